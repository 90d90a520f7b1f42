/*
 * Feeds a list of ad entries to an AdapterView, one AdItemView per row. Rows are recycled: a new
 * view is built only when there is none to reuse, and otherwise the old view is rebound to the
 * entry at that position.
 */
package ui.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.libs.entry.AdEntry;

import java.util.ArrayList;

import widget.AdItemView;

public class AdEntryAdapter extends BaseAdapter {

    public final Activity activity;
    public final ArrayList<AdEntry> entries;

    public AdEntryAdapter(Activity activity, ArrayList<AdEntry> entries) {
        this.activity = activity;
        this.entries = entries;
    }

    @Override
    public int getCount() {
        if (entries == null)
            return 0;
        return entries.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position index, not the AdEntry; the entry itself is reachable only through
        // the public entries list.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View view, ViewGroup parent) {

        final AdEntry entry = entries.get(position);
        AdItemView itemView;
        if (view == null) {

            itemView = new AdItemView(activity, entry);
        } else {
            itemView = (AdItemView) view;
            itemView.bind(entry);
        }


        return itemView;
    }

    @Override
    public boolean isEnabled(int position) {
        // With no entries every position is disabled, so taps are ignored.
        if (getCount() == 0)
            return false;

        return super.isEnabled(position);

    }
}
