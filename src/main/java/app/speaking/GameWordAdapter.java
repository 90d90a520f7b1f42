/*
 * Binds a list of GameWordEntry words to rows that alternate between two speakers, and copies star
 * ratings from the speaking database onto those words. The constructor and notifyDataSetChanged
 * both query the database and set each word's star from any stored entry whose normalised name
 * matches, counting matches in matchedCount. getView and isEnabled share one mode rule: mode 0
 * marks even rows as the ones to speak, mode 1 odd rows, and only those rows accept clicks.
 * selectedPosition picks the single highlighted row.
 */
package app.speaking;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.libs.entry.GameWordEntry;

import java.util.ArrayList;

public class GameWordAdapter extends BaseAdapter {
	public final LayoutInflater inflater;
	public MediaPlayer mediaPlayer;
	public String firstLabel = "";
	public String secondLabel = "";
	/**
	 * Values 0 and 1 equal DataKeys.MODE_FIRST and MODE_SECOND; getView and isEnabled treat any
	 * other value as neither.
	 */
	public int mode;
	public final ArrayList<GameWordEntry> entries;
	public Activity activity;
	public Resources res;
	/**
	 * -1 matches no row because positions start at 0, so nothing is highlighted until
	 * setSelectedPosition is called.
	 */
	public int selectedPosition = -1;
	/**
	 * Counts name matches, not distinct words: a word that matches two stored entries adds 2.
	 */
	public int matchedCount;

	public GameWordAdapter(Activity yourActivity, ArrayList<GameWordEntry> data, String firstLabel, String secondLabel, int mode) {
		entries = data;
		activity = yourActivity;
		res = yourActivity.getResources();
		this.firstLabel = firstLabel;
		this.secondLabel = secondLabel;
		this.mode = mode;
		inflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		SpeakingDatabase participant = new SpeakingDatabase(activity);
        ArrayList<GameWordEntry> starredEntryList = new ArrayList<GameWordEntry>();
        // With no words the database is not queried, and the empty list skips the star loop below.
        if (data != null && data.size() > 0) {
        	starredEntryList = participant.queryEntries(false);
        }
        matchedCount = 0;
        //to set star to word list
        if (starredEntryList.size() > 0){
        	for (int i = 0; i<data.size(); i++){
        		GameWordEntry entry = data.get(i);
        		for (int j = 0; j<starredEntryList.size(); j++){
        			GameWordEntry starredEntry = starredEntryList.get(j);
        			// Names are compared after trimming and deleting every '?' and apostrophe, so
        			// "What's up?" matches "Whats up". The trim runs first, so "Hi ?" keeps a
        			// trailing space and does not equal "Hi". When several stored entries match,
        			// the star of the last one wins.
        			if (entry.getName().trim().replace("?", "").replace("'", "").equals(starredEntry.getName().trim().replace("?", "").replace("'", ""))){
        				entry.setStar(starredEntry.getStar());
        				matchedCount++;
        			}
        		}
        	}
        }
	}
	public int getCount() {
		return entries.size();
	}

	@Override
	public GameWordEntry getItem(int i) {
		return entries.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}
	public int getSelectedPosition() {
		return selectedPosition;
	}
	public int getMode(){
		return mode;
	}
	public void setSelectedPosition(int position) {
		selectedPosition = position;
	}

	public void setMode(int mode){
		this.mode = mode;
	}
	@Override
	public void finalize() throws Throwable {
		if (mediaPlayer != null) {
			try {
				mediaPlayer.release();
			}
			catch (Exception e) {
			}
			mediaPlayer = null;
		}
		super.finalize();
	}
	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		final GameWordEntry entry = entries.get(position);
		// A recycled convertView is reused, so the views below are set on every call to replace
		// what its previous row showed.
		if (convertView == null){
			vi = inflater.inflate(com.libs.AppResources.LayoutResources.item_game_word, null);
		}
		FrameLayout dialog = (FrameLayout)vi.findViewById(com.libs.AppResources.IdResources.word_frame);
		LinearLayout speaking_continue = (LinearLayout)vi.findViewById(com.libs.AppResources.IdResources.speaking_continue);
		ImageView star1 = (ImageView)vi.findViewById(com.libs.AppResources.IdResources.star1);
		ImageView star2 = (ImageView)vi.findViewById(com.libs.AppResources.IdResources.star2);
		ImageView star3 = (ImageView)vi.findViewById(com.libs.AppResources.IdResources.star3);

		ImageView speaking_done = (ImageView)vi.findViewById(com.libs.AppResources.IdResources.speaking_done);
		TextView txt_name = (TextView)vi.findViewById(com.libs.AppResources.IdResources.txt_name);

		LinearLayout wordlayout = (LinearLayout)vi.findViewById(com.libs.AppResources.IdResources.word_layout);
		TextView tvType_1 = (TextView)vi.findViewById(com.libs.AppResources.IdResources.tv_type_1);
		TextView tvType_2 = (TextView)vi.findViewById(com.libs.AppResources.IdResources.tv_type_2);
		txt_name.setText(entry.getName());

		// Even rows carry the first label and odd rows the second; only the label view for that
		// row is visible.
		if (position % 2 == 0) {
			wordlayout.setBackgroundResource(com.libs.AppResources.drawable.bg_word_even);
			tvType_1.setVisibility(View.VISIBLE);
			tvType_2.setVisibility(View.GONE);
			tvType_1.setText(firstLabel);
		} else {
			wordlayout.setBackgroundResource(com.libs.AppResources.drawable.bg_word_odd);
			tvType_1.setVisibility(View.GONE);
			tvType_2.setVisibility(View.VISIBLE);
			tvType_2.setText(secondLabel);
		}
		// In mode 0 the first speaker's label becomes speaking_label and even rows show the
		// continue panel while odd rows show the done mark; mode 1 mirrors this for the second
		// speaker and odd rows. Other modes leave both views as the layout or the recycled row had
		// them.
		if (mode == 0){
			tvType_1.setText(activity.getString(com.libs.AppResources.StringIds.speaking_label));
			if (position % 2 == 0){
				speaking_done.setVisibility(View.GONE);
				speaking_continue.setVisibility(View.VISIBLE);
			} else {
				speaking_done.setVisibility(View.VISIBLE);
				speaking_continue.setVisibility(View.GONE);
			}

		} else if (mode == 1){
			tvType_2.setText(activity.getString(com.libs.AppResources.StringIds.speaking_label));
			if (position % 2 == 1){
				speaking_done.setVisibility(View.GONE);
				speaking_continue.setVisibility(View.VISIBLE);
			} else {
				speaking_done.setVisibility(View.VISIBLE);
				speaking_continue.setVisibility(View.GONE);
			}
		}
		if (position == selectedPosition)  {
			dialog.setBackgroundResource(com.libs.AppResources.ColorIds.selected_item);
		} else{
			dialog.setBackgroundResource(com.libs.AppResources.drawable.bg_word_frame);
		}
		int star = entry.getStar();
		// default covers 0, negative values and anything above 3, drawn as three empty stars; star
		// 2, for example, fills the first two.
		switch(star){
			default:
				star1.setImageResource(com.libs.AppResources.drawable.star_empty);
				star2.setImageResource(com.libs.AppResources.drawable.star_empty);
				star3.setImageResource(com.libs.AppResources.drawable.star_empty);
				break;
			case 1:
				star1.setImageResource(com.libs.AppResources.drawable.star_full);
				star2.setImageResource(com.libs.AppResources.drawable.star_empty);
				star3.setImageResource(com.libs.AppResources.drawable.star_empty);
				break;
			case 2:
				star1.setImageResource(com.libs.AppResources.drawable.star_full);
				star2.setImageResource(com.libs.AppResources.drawable.star_full);
				star3.setImageResource(com.libs.AppResources.drawable.star_empty);
				break;
			case 3:
				star1.setImageResource(com.libs.AppResources.drawable.star_full);
				star2.setImageResource(com.libs.AppResources.drawable.star_full);
				star3.setImageResource(com.libs.AppResources.drawable.star_full);
				break;
		}
		return vi;
	}
	@Override
	public boolean isEnabled(int position) {
		// Matches getView: mode 0 enables only even rows and mode 1 only odd rows, the rows that
		// show the continue panel; any other mode enables all rows.
		if (mode == 0){
			if (position % 2 ==1){
				return false;
			} else {
				return true;
			}
		} else if (mode == 1){
			if (position % 2 ==0){
				return false;
			} else {
				return true;
			}
		} else {
			return true;
		}
	}
	@Override
	public void notifyDataSetChanged() {
		// Re-reads stars from the database on every refresh, before super notifies observers, so
		// rows redrawn afterwards show current stars. Unlike the constructor it queries even for
		// an empty list, and words with no match keep the star they already held.
		SpeakingDatabase participant = new SpeakingDatabase(activity);
        ArrayList<GameWordEntry> starredEntryList = participant.queryEntries(false);
        matchedCount = 0;
        //to set star to word list
        if (starredEntryList.size() > 0){
        	for (int i = 0; i<entries.size(); i++){
        		GameWordEntry entry = entries.get(i);
        		for (int j = 0; j<starredEntryList.size(); j++){
        			GameWordEntry starredEntry = starredEntryList.get(j);
        			if (entry.getName().trim().replace("?", "").replace("'", "").equals(starredEntry.getName().trim().replace("?", "").replace("'", ""))){
        				entry.setStar(starredEntry.getStar());
                		matchedCount++;
        			}
        		}
        	}
        }
		super.notifyDataSetChanged();
	}
}
