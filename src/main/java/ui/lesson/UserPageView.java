/*
 * Lists saved lessons through a LessonListAdapter and shows an empty-page text when there are
 * none. Tapping an item opens WrapActivity with its type and id. The page is also the adapter's
 * trash listener: it deletes the entry from the favorite, recent or fail table chosen by
 * UserActivity.currentType, removes it from the list and refreshes the list and empty view.
 */
package ui.lesson;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import app.cache.FavoriteDbHelper;
import app.ui.adapter.LessonListAdapter;

import elvetra.co.thitoeic.R;
import elvetra.co.thitoeic.UserActivity;
import elvetra.co.thitoeic.WrapActivity;
import elvetra.co.thitoeic.entry.UserEntry;

public class UserPageView extends LinearLayout implements UserLessonItemView.OnTrashClickListener {
    public Context context;
    public boolean editMode = false;
    public ListView listView;
    public TextView emptyText;
    public LessonListAdapter adapter;
    public ArrayList<UserEntry> entries;

    public UserPageView(Context context, ArrayList<UserEntry> entries) {
        super(context);
        this.context = context;
        View root = inflate(context, R.layout.user_page, this);
        emptyText = root.findViewById(R.id.txtEmptyPage);
        listView = root.findViewById(R.id.listview);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                UserEntry entry = (UserEntry) adapter.getItem(position);
                Intent intent = new Intent(getContext(), WrapActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("type", entry.getType());
                intent.putExtra("id", entry.getLesson_id());
                getContext().startActivity(intent);
            }
        });
        adapter = new LessonListAdapter(context, false);
        // The adapter forwards row trash clicks to onTrashClicked here.
        adapter.listener=this;
        listView.setAdapter(adapter);
        setEntries(entries);
        // The empty view is updated after setEntries, which doesn't update it itself.
        updateEmptyView();
    }

    @Override
    public void onTrashClicked(final UserEntry entry) {
        FavoriteDbHelper db = new FavoriteDbHelper(getContext());
        // currentType 1 deletes from favorites, 2 from recents and 3 from fails. Any other value
        // deletes nothing from the database, but the entry is still removed from the list below.
        switch (UserActivity.currentType) {
            case 1:
                db.deleteFavorite(entry);
                break;
            case 2:
                db.deleteRecent(entry);
                break;
            case 3:
                db.deleteFail(entry);
                break;
        }
        if (entries != null) {
            // Removing the entry and notifying the adapter lets the empty text appear once the
            // last entry is gone.
            entries.remove(entry);
            adapter.notifyDataSetChanged();
            updateEmptyView();
        }
    }

    /**
     * Passes the edit flag to the adapter and redraws the rows.
     */
    public void setEditMode(boolean edit) {
        editMode = edit;
        adapter.setEditable2(edit);
        adapter.notifyDataSetChanged();
    }

    /**
     * Replaces the adapter's data. Callers must call updateEmptyView themselves.
     */
    public void setEntries(ArrayList<UserEntry> entries) {
        this.entries = entries;
        adapter.setEntries(entries);
        adapter.notifyDataSetChanged();
    }

    public final void updateEmptyView() {
        // Both a null list and an empty list hide the list view and show the empty text.
        if (entries == null || entries.size() == 0) {
            listView.setVisibility(GONE);
            emptyText.setVisibility(VISIBLE);
        } else {
            listView.setVisibility(VISIBLE);
            emptyText.setVisibility(GONE);
        }


    }
}
