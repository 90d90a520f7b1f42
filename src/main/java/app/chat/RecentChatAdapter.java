/*
 * Backs a list of recent chats, one row per RecentChatItem, with an edit mode that shows a delete
 * button on each row. The adapter keeps the list passed to its constructor by reference. Deleting
 * removes the item from that list, refreshes the rows at once, and then deletes the same item
 * through HistoryRepository on a new background thread.
 */
package app.chat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.libs.AppResources;

import app.db2.HistoryRepository;

import java.util.ArrayList;

public class RecentChatAdapter extends BaseAdapter {

    private final ArrayList<RecentChatItem> items;
    private final Context context;

    private final LayoutInflater inflater;

    /**
     * Toggled only through enterEditMode and exitEditMode, which both call notifyDataSetChanged so
     * visible rows rebind and show or hide their delete buttons.
     */
    private boolean editMode = false;

    public RecentChatAdapter(Context context, ArrayList<RecentChatItem> items) {
        this.items = items;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public RecentChatItem getItem(int position) {
        if (this.items != null && position < this.items.size()) {
            return this.items.get(position);
        }
        return null;
    }

    public void exitEditMode(){
        this.editMode = false;
        this.notifyDataSetChanged();
    }

    public boolean isEditMode(){
        return editMode;
    }

    public void enterEditMode(){
        this.editMode = true;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.items != null ? this.items.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        final RecentChatItem item = getItem(position);
        // Uses the chat's own id as the row id; positions out of range give 0.
        return item != null ? item.getId() : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;

        final RecentChatItem item = getItem(position);

        if (view == null) {
            // Rows are inflated without a parent; a recycled convertView is reused and fully
            // rebound below.
            view = inflater.inflate(AppResources.LayoutIds.item_recent_chat, null);
        }

        if(editMode){
            view.findViewById(AppResources.Ids.btn_delete).setVisibility(View.VISIBLE);
            // The listener is attached on every bind in edit mode and captures this position's
            // item, so a recycled row deletes the item it currently shows.
            view.findViewById(AppResources.Ids.btn_delete).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The in-memory removal and refresh happen first on the UI thread; the
                        // database delete then runs on its own thread, so the UI does not wait on
                        // it.
                        items.remove(item);
                        notifyDataSetChanged();

                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                HistoryRepository repo = new HistoryRepository(context);

                                repo.deleteItem(item);
                            }
                        }).start();
                    }
                }
            );
        } else {
            view.findViewById(AppResources.Ids.btn_delete).setVisibility(View.INVISIBLE);
        }

        TextView subtitle = (TextView) view.findViewById(AppResources.Ids.tv_path);
        // Each field is placed into a format string resource rather than shown raw.
        subtitle.setText(context.getString(AppResources.StringIds.recent_chat_path, item.getPath()));

        TextView title = (TextView) view.findViewById(AppResources.Ids.tv_title);
        title.setText(context.getString(AppResources.StringIds.recent_chat_title,item.getTitle()));

        TextView time = (TextView) view.findViewById(AppResources.Ids.tv_subtitle);
        time.setText(context.getString(AppResources.StringIds.recent_chat_subtitle, item.getSubtitle()));

        return view;
    }

    @SuppressWarnings("RedundantIfStatement")
    @Override
    public boolean isEnabled(int position) {
        // With no rows, every position reports disabled instead of deferring to BaseAdapter.
        if(getCount() == 0) {
            return false;
        }

        return super.isEnabled(position);
    }

}
