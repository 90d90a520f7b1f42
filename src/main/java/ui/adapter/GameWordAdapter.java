/*
 * Shows game words as rows of a word and its meaning. The adapter keeps its own list, filled by
 * copying from the constructor argument or from setEntries. getView recycles one GameWordItemView
 * per row and rebinds it on every call, so a reused row shows the current entry.
 */
package ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.libs.R;
import com.libs.entry.GameWordEntry;

import java.util.ArrayList;

public class GameWordAdapter extends BaseAdapter {

    public ArrayList<GameWordEntry> entries = new ArrayList<>();
    public Context context;

    public GameWordAdapter(Context context, ArrayList<GameWordEntry> entries) {
        this.context = context;
        this.entries.addAll(entries);
    }

    /**
     * Replaces the contents rather than the list object, so the adapter keeps the same list; the
     * view refreshes only once notifyDataSetChanged is called.
     */
    public synchronized void setEntries(ArrayList<GameWordEntry> entries) {
        this.entries.clear();
        this.entries.addAll(entries);
    }


    @Override
    public int getCount() {
        if (entries == null)
            entries = new ArrayList<>();
        return entries.size();
    }

    @Override
    public Object getItem(int position) {
        // Valid positions run from 0 to size-1; with 3 entries, position 3 or -1 returns null.
        if (position >= 0 && position <= entries.size() - 1)
            return entries.get(position);
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        // An out-of-range position returns null instead of throwing from the list.
        if (position >= entries.size())
            return null;

        final GameWordEntry entry = entries.get(position);

        GameWordItemView itemView;
        if (view == null) {
            itemView = new GameWordItemView(context, entry);
        } else {
            itemView = (GameWordItemView) view;
        }

        itemView.bind(entry);

        return itemView;
    }

    @Override
    public boolean isEnabled(int position) {
        if (getCount() == 0)
            return false;
        return super.isEnabled(position);
    }


    public class GameWordItemView extends LinearLayout {

        public TextView nameView, meanView;
        public GameWordEntry entry;

        public GameWordItemView(Context context, GameWordEntry entry) {
            super(context);
            this.entry = entry;
            View view = View.inflate(context, R.layout.item_game_word, this);
            nameView = view.findViewById(R.id.tv_word_name);
            meanView = view.findViewById(R.id.tv_word_mean);
            bind(entry);
        }

        public void bind(GameWordEntry entry) {
            this.entry = entry;
            nameView.setText(entry.getName());

            // An empty meaning hides the meaning line; VISIBLE is set again in the other branch
            // because a recycled row may still be hidden.
            if (entry.getMean().equals("")) {
                meanView.setVisibility(GONE);
            } else {
                meanView.setVisibility(VISIBLE);
                meanView.setText(entry.getMean());
            }
        }
    }
}
