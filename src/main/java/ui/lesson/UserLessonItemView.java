/*
 * Shows one saved lesson as a list row: a title built from the lesson id, a star that adds or
 * removes the entry in the favorites store, and a trash icon that passes the entry to an
 * OnTrashClickListener. When the row is expanded, bind also shows a badge with a color and Roman
 * numeral for lesson types 1 to 7. Tapping the row or the badge opens WrapActivity for that
 * lesson. bind can be called again to reuse the row for another entry.
 */
package ui.lesson;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import at.markushi.ui.CircleButton;

import app.cache.FavoriteDbHelper;

import elvetra.co.thitoeic.R;
import elvetra.co.thitoeic.WrapActivity;
import elvetra.co.thitoeic.entry.UserEntry;

public class UserLessonItemView extends LinearLayout {
    public FrameLayout typeFrame;
    /**
     * Read only by bind, so setExpanded takes effect at the next bind.
     */
    public boolean expanded = false;
    public Context context;
    public TextView titleText;
    public ImageView trashIcon;
    public ImageView favoriteIcon;
    public CircleButton typeButton;
    public TextView typeText;
    public TextView recentText;
    public ImageView typeIcon;
    public UserEntry userEntry;
    public LinearLayout lessonLayout;
    /**
     * While this is null, trash clicks are ignored.
     */
    public OnTrashClickListener trashListener;

    public UserLessonItemView(final Context context, UserEntry entry) {
        super(context);
        this.context = context;
        View root = inflate(context, R.layout.user_lesson_item, this);
        lessonLayout = findViewById(R.id.user_lesson);
        typeFrame = findViewById(R.id.type);
        typeButton = findViewById(R.id.icType);
        typeText = findViewById(R.id.text_type_recent);
        titleText = root.findViewById(R.id.txtTitle);
        favoriteIcon = root.findViewById(R.id.icon_favorite);
        // Flips both the stored favorite and the entry's flag, then redraws the star. It uses the
        // entry bound at click time, so a rebound row acts on its new entry.
        favoriteIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                FavoriteDbHelper db = new FavoriteDbHelper(getContext());
                if (userEntry.isFavorite()) {
                    db.deleteFavorite(userEntry);
                    userEntry.setFavorite(false);
                } else {
                    db.insertFavorite(userEntry);
                    userEntry.setFavorite(true);
                }
                updateFavoriteIcon();
            }
        });
        trashIcon = root.findViewById(R.id.icon_trash);
        trashIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (trashListener != null) {
                    trashListener.onTrashClicked(userEntry);
                }
            }
        });
        typeIcon = root.findViewById(R.id.icon_type);
        // The type icon is always hidden; the badge shows the type instead.
        typeIcon.setVisibility(GONE);
        // Binds last, after every child view has been found.
        bind(entry);
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public void updateFavoriteIcon() {
        if (userEntry.isFavorite()) {
            favoriteIcon.setImageResource(R.drawable.star_on);
        } else {
            favoriteIcon.setImageResource(R.drawable.star_off);
        }
    }

    /**
     * A row that isn't expanded leaves the badge frame and click listeners as they were. Listeners
     * set by an earlier expanded bind read userEntry at click time, so they open the newly bound
     * lesson.
     */
    public void bind(UserEntry entry) {
        userEntry = entry;
        if (isExpanded()) {
            typeFrame.setVisibility(VISIBLE);
            findViewById(R.id.line).setVisibility(VISIBLE);
            // Each of types 1 to 7 gets its own badge color and numeral. Any other type keeps the
            // badge's previous color and text.
            switch (entry.getType()) {
                case 1:
                    typeButton.setColor(0xffffc107);
                    typeText.setText("I");
                    break;
                case 2:
                    typeButton.setColor(0xff2196f3);
                    typeText.setText("II");
                    break;
                case 3:
                    typeButton.setColor(0xff795548);
                    typeText.setText("III");
                    break;
                case 4:
                    typeButton.setColor(0xff00bcd4);
                    typeText.setText("IV");
                    break;
                case 5:
                    typeButton.setColor(0xff673ab7);
                    typeText.setText("V");
                    break;
                case 6:
                    typeButton.setColor(0xff009688);
                    typeText.setText("VI");
                    break;
                case 7:
                    typeButton.setColor(0xff8bc34a);
                    typeText.setText("VII");
                    break;
            }

            // The row and the badge both start WrapActivity with CLEAR_TOP and the lesson's type
            // and id as the "type" and "id" extras.
            lessonLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, WrapActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("type", userEntry.getType());
                    intent.putExtra("id", userEntry.getLesson_id());
                    context.startActivity(intent);
                }
            });
            typeButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, WrapActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("type", userEntry.getType());
                    intent.putExtra("id", userEntry.getLesson_id());
                    context.startActivity(intent);
                }

            });

        }
        // The title is the format_item string filled with the lesson id.
        titleText.setText(context.getString(R.string.format_item, userEntry.getLesson_id()));
        updateFavoriteIcon();
        // Only editable entries show the trash icon.
        if (entry.isEditable())
            trashIcon.setVisibility(VISIBLE);
        else
            trashIcon.setVisibility(GONE);
    }

    public void setTrashListener(OnTrashClickListener trashListener) {
        this.trashListener = trashListener;
    }

    public interface OnTrashClickListener {
        void onTrashClicked(UserEntry entry);
    }
}
