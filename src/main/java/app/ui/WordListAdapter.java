/*
 * Adapts a list of GameWordEntry items to WordItemView rows, reusing recycled rows and rebinding
 * them on each call. It keeps the selected position, whose row name is drawn in the highlight
 * color, and a recordingEnabled flag passed to every row as its interactive state. Bulk helpers
 * change display names, favorites or recording flags on all entries.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.libs.AppResources;
import com.libs.entry.GameWordEntry;

import java.util.ArrayList;

public class WordListAdapter extends BaseAdapter {

    public Context context;
    public ArrayList<GameWordEntry> entries;

    /**
     * -1 highlights no row.
     */
    public int selectedPosition = -1;

    public boolean recordingEnabled = true;

    public int highlightColor;

    public WordListAdapter(Activity context, ArrayList<GameWordEntry> entries) {
        this.context = context;
        this.entries = entries;
        highlightColor = this.context.getResources().getColor(AppResources.ColorIds.highlight);
    }

    /**
     * Entries are changed in place without notifyDataSetChanged, so rows already on screen keep
     * their old names until the list redraws.
     */
    public void applyDisplayMode(int mode) {
        for (GameWordEntry item : entries) {
            item.buildDisplayName(mode);
        }
    }

    public void clearFavorites() {
        if (entries != null) {
            for (GameWordEntry item : entries) {
                if (item.isFavorite()){
                    item.setFavorite(false);
                    // Each change is persisted per entry through the favorites database.
                    item.updateItSelfToFavDB(context);
                }
            }
        }
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public boolean isRecordingEnabled() {
        return recordingEnabled;
    }

    public void setRecordingEnabled(boolean recordingEnabled) {
        this.recordingEnabled = recordingEnabled;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public void stopAllRecording(){
        if (entries == null){
            return;
        }
        for (GameWordEntry item : entries) {
            item.setRecording(false);
        }
        // Notifying rebinds the visible rows, and bind then stops their speaker animations.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list is replaced with an empty one, so getItem and getView calls that follow
        // getCount do not see null.
        if (entries == null){
            entries = new ArrayList<>();
        }
        return entries.size();
    }

    @Override
    public Object getItem(int position) {
        return entries.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        GameWordEntry item = entries.get(position);

        WordItemView view;
        // Recycled rows are cast to WordItemView and rebound, so every row this adapter hands out
        // must be one.
        if (convertView == null) {
            view = new WordItemView(context);
        }else {
            view = (WordItemView) convertView;
        }
        view.bind(item, position, recordingEnabled);
        if (selectedPosition == position){
            view.setNameColor(highlightColor);
        }else {
            // -1 restores the default name color
            view.setNameColor(-1);
        }

        return view;
    }

    @Override
    public boolean isEnabled(int position) {
        // An empty list reports every position as disabled.
        if (getCount() == 0) {
            return false;
        }
        return super.isEnabled(position);
    }
}
