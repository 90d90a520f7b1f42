/*
 * Backs a list view with UserEntry items, drawing each as a UserLessonItemView that gets the
 * adapter's editable flag and shared trash listener. The entries list is handed out and replaced
 * by reference, and only removeEntry notifies observers.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

import elvetra.co.thitoeic.entry.UserEntry;
import ui.lesson.UserLessonItemView;

public class LessonListAdapter extends BaseAdapter {

    public UserLessonItemView.OnTrashClickListener listener;
    public ArrayList<UserEntry> entries = new ArrayList<>();
    public Context context;
    public boolean editable;


    public LessonListAdapter(Context context, boolean editable) {
        super();
        this.context = context;
        this.editable = editable;
    }

    public ArrayList<UserEntry> getEntries() {
        return entries;
    }

    public void removeEntry(UserEntry error) {
        entries.remove(error);
        notifyDataSetChanged();
    }

    public void setListener(UserLessonItemView.OnTrashClickListener listener) {
        this.listener = listener;
    }

    /**
     * Sets the flag on each entry, not the adapter's own editable field, and does not notify
     * observers.
     */
    public void setEditable2(boolean editable) {
        for (int i = 0; i < entries.size(); i++) {
            entries.get(i).setEditable(editable);
        }
    }

    /**
     * Swaps the list reference without notifying; call notifyDataSetChanged afterwards, and later
     * changes to the passed list show through.
     */
    public void setEntries(ArrayList<UserEntry> entries) {
        this.entries = entries;
    }

    @Override
    public int getCount() {
        return entries.size();
    }

    @Override
    public Object getItem(int i) {
        return entries.get(i);
    }

    @Override
    public long getItemId(int i) {
        return entries.get(i).getLesson_id();
    }

    @Override
    public View getView(int i, View revertView, ViewGroup viewGroup) {
        final UserEntry entry = entries.get(i);
        UserLessonItemView view;
        // Assumes recycled views are UserLessonItemView; the constructor's entry only matters for
        // new rows, since bind refreshes every row with the current entry.
        if (revertView != null) {
            view = ((UserLessonItemView) revertView);
        } else {
            view = new UserLessonItemView(context, entry);
        }
        view.setExpanded(editable);
        view.bind(entry);
        view.setTrashListener(listener);
        return view;
    }

}
