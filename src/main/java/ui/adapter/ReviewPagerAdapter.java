/*
 * Pages review flash cards in a ViewPager, one ReviewCardView per word. Each card shows a word's
 * name, meaning and pronunciation, and can hide them under a cover depending on a review setting.
 * A card can toggle the favorite flag and announce the change by broadcast, and it plays audio
 * through one AudioFallbackListener that all cards share. Cards are created fresh in
 * instantiateItem and removed in destroyItem, and releasePlayer frees the shared player.
 */
package ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.PagerAdapter;

import com.libs.R;
import com.libs.SettingReviewActivity;
import com.libs.entry.GameWordEntry;

import java.util.ArrayList;

import app.settings2.SettingStore;
import app.util4.AudioFallbackListener;

public class ReviewPagerAdapter extends PagerAdapter {

    public final Activity activity;
    public final ArrayList<GameWordEntry> entries;
    /**
     * One player serves the whole adapter; it is created in the constructor and passed to each
     * entry's playAudio.
     */
    public AudioFallbackListener player;

    public ReviewPagerAdapter(Activity activity, ArrayList<GameWordEntry> entries) {
        this.activity = activity;
        this.entries = entries;
        this.player = new AudioFallbackListener(activity);
    }

    @Override
    public int getCount() {
        return entries.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the card view itself as the page key, so an identity comparison
        // is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {

        // No view is reused here: each page gets a new card, which is bound before it is added to
        // the container.
        ReviewCardView cardView = new ReviewCardView(activity);
        cardView.bind(entries.get(position));

        container.addView(cardView);
        cardView.setTag(position);
        return cardView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

        View itemView = (View) object;
        // Removing the view is the counterpart of addView in instantiateItem; without it the
        // container would keep pages the pager has dropped.
        container.removeView(itemView);
        if (object instanceof ReviewCardView) {
            ReviewCardView view = (ReviewCardView) object;
            view.reset();
        }
    }

    public class ReviewCardView extends LinearLayout {

        public View itemView;
        public TextView nameView, meanView, proView;
        public View audioView;
        public GameWordEntry entry;
        public ImageView favoriteView;

        public ReviewCardView(final Context context) {
            super(context);
            itemView = View.inflate(activity, R.layout.item_review_card, this);
            nameView = itemView.findViewById(R.id.tv_review_name);
            meanView = itemView.findViewById(R.id.tv_review_mean);
            proView = itemView.findViewById(R.id.tv_review_pro);


            // Tapping reveal swaps the cover for the content; updateCoverState covers the card
            // again on the next bind when flash-card mode is on.
            itemView.findViewById(R.id.btn_reveal).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemView.findViewById(R.id.layout_cover).setVisibility(View.GONE);
                    itemView.findViewById(R.id.layout_content).setVisibility(View.VISIBLE);
                }
            });

            itemView.findViewById(R.id.btn_review_setting).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, SettingReviewActivity.class);
                    activity.startActivity(intent);
                }
            });
            favoriteView = itemView.findViewById(R.id.img_favorite);
            favoriteView.setVisibility(View.VISIBLE);
            // Flips the favorite flag on the bound entry, updates the icon and shows a toast, then
            // broadcasts "add_favorite" limited to this app's package with the entry as an extra,
            // both when adding and when removing.
            favoriteView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    entry.setFavorite(!entry.isFavorite());
                    if (entry.isFavorite()) {
                        favoriteView.setImageResource(R.drawable.ic_favorite_on);
                        Toast.makeText(getContext(), getContext().getString(R.string.msg_favorite_added), Toast.LENGTH_LONG).show();
                    } else {
                        favoriteView.setImageResource(R.drawable.ic_favorite_off);
                        Toast.makeText(getContext(), getContext().getString(R.string.msg_favorite_removed), Toast.LENGTH_LONG).show();
                    }

                    Intent intent = new Intent("add_favorite");
                    intent.setPackage(getContext().getPackageName());
                    intent.putExtra("entry", entry);
                    activity.sendBroadcast(intent);
                }
            });

            itemView.findViewById(R.id.layout_actions).setVisibility(View.VISIBLE);

            audioView = itemView.findViewById(R.id.btn_audio);
            audioView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    playAudio();
                }
            });
        }

        public void reset() {
        }


        public GameWordEntry getEntry() {
            return entry;
        }

        public void playAudio() {
            // Plays through the adapter's shared player rather than one per card.
            entry.playAudio(activity, player);
        }

        public final void updateCoverState() {
            // In flash-card mode the cover hides the content until it is revealed; otherwise the
            // content shows directly.
            if (SettingStore.isReviewFlashCard(getContext())) {
                itemView.findViewById(R.id.layout_cover).setVisibility(View.VISIBLE);
                itemView.findViewById(R.id.layout_content).setVisibility(View.GONE);
            } else {
                itemView.findViewById(R.id.layout_cover).setVisibility(View.GONE);
                itemView.findViewById(R.id.layout_content).setVisibility(View.VISIBLE);
            }
        }

        public void bind(GameWordEntry entry) {
            // A null entry leaves the card as it was, including its earlier entry.
            if (entry == null)
                return;

            // The cover is reset first, so each bind starts in the state the setting asks for,
            // even after an earlier reveal.
            updateCoverState();
            this.entry = entry;

            if (entry.isFavorite()) {
                favoriteView.setImageResource(R.drawable.ic_favorite_on);
            } else {
                favoriteView.setImageResource(R.drawable.ic_favorite_off);
            }

            nameView.setText(entry.getName());
            meanView.setText(entry.getMean());
            proView.setText(entry.getPro());

            // Long names get a taller name view: a 25-character name gets a minimum height of 200
            // pixels, and a 12-character name gets 50.
            if (entry.getName().length() > 20) {
                nameView.setMinHeight(200);
            } else {
                nameView.setMinHeight(50);
            }

        }

        @Override
        public void onDetachedFromWindow() {
            super.onDetachedFromWindow();
        }
    }


    /**
     * Call once the pager is done, since every card plays through this one player.
     */
    public void releasePlayer() {
        player.release();
    }

}
