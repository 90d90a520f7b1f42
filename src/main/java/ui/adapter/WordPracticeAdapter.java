/*
 * Shows practice words as WordPracticeItemView rows over the adapter's own copy of the entries.
 * setEntries swaps the contents of that copy, and getView recycles row views and rebinds each one
 * to its current entry.
 */
package ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.libs.entry.WordEntryPractice;

import java.util.ArrayList;
import java.util.List;

import widget.WordPracticeItemView;

public class WordPracticeAdapter extends BaseAdapter {

    public List<WordEntryPractice> entries = new ArrayList<>();
    public boolean checkable = false;
    public Context context;

    public WordPracticeAdapter(Context context, List<WordEntryPractice> entries) {
        this.context = context;
        this.entries.addAll(entries);
    }

    public List<WordEntryPractice> getEntries() {
        // Returns the adapter's own list, so changes made through it alter what the adapter shows.
        return entries;
    }


    public void setEntries(List<WordEntryPractice> entries) {
        this.entries.clear();
        this.entries.addAll(entries);
    }

    public void setCheckable(boolean checkable) {
        this.checkable = checkable;
    }


    @Override
    public int getCount() {
        if (entries == null)
            entries = new ArrayList<>();
        return entries.size();
    }

    @Override
    public Object getItem(int position) {
        // Valid positions run from 0 to size-1; with 2 entries, position 2 returns null.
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

        // Unlike getItem, this has no range check on the position.
        final WordEntryPractice entry = entries.get(position);

        WordPracticeItemView itemView;
        if (view == null) {
            itemView = new WordPracticeItemView(context, entry);
        } else {
            itemView = (WordPracticeItemView) view;
        }

        itemView.bind(entry);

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
