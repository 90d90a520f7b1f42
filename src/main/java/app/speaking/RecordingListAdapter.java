/*
 * Lists words whose rows let the user record their own pronunciation, marks each as recorded, and
 * plays it back before the word's reference audio. Each RecordingItemView drives one adapter-wide
 * MediaRecorder: a record tap posts a start message after 100 ms, startRecording writes into the
 * DataKeys.RECORD_FOLDER cache folder, and a stop message fires after estimateDuration unless the
 * mic button stops it first. On stop the recorder is released and, if it had started, a per-word
 * flag is saved in SharedPreferences, which bind reads to choose the idle or done panel.
 */
package app.speaking;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.libs.entry.EntryProLesson;
import com.libs.entry.GameWordEntry;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import app.util4.AssetAudioPlayer;
import app.util4.AudioFallbackListener;
import app.util4.StorageUtil;

public class RecordingListAdapter extends BaseAdapter {
	public Activity activity;
	public ArrayList<GameWordEntry> entries;

	/**
	 * One recorder shared by every row; it is null before any recording and after each release or
	 * failed start, and the stop paths use that to tell whether anything was recorded.
	 */
	public MediaRecorder recorder;
	public AudioFallbackListener helper;

	public AdapterView.OnItemClickListener itemClickListener = null;

	public static final String PREFS_NAME = "MY_REF";
	public static final String RECORDED_KEY_PREFIX = "IS_RECORDED_EXAMPLE";

	public RecordingListAdapter(Activity activity, ArrayList<GameWordEntry> entries, EntryProLesson  entry, boolean isMexu) {
		this.activity = activity;
		this.entries = entries;
		helper = new AudioFallbackListener(activity);
	}

	/**
	 * The key is RECORDED_KEY_PREFIX plus the word trimmed, lowercased in the default locale, with
	 * spaces and hyphens turned into underscores, so "Ice-cream Cone" reads
	 * IS_RECORDED_EXAMPLEice_cream_cone. A key never saved reads as false.
	 */
	public static boolean isRecordedExample(Context context, String sound) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		String sound_prefix = sound.trim().toLowerCase(Locale.getDefault());
		if (sound_prefix.contains(" ")){
			sound_prefix = sound_prefix.replace(" ", "_");
		}
		if (sound_prefix.contains("-")){
			sound_prefix = sound_prefix.replace("-", "_");
		}

		boolean result  = prefs.getBoolean(RECORDED_KEY_PREFIX + sound_prefix, false);
		return result;
	}

	public static boolean hasRecordedExample(Context context, String sound){
		return isRecordedExample(context, sound);
	}
	/**
	 * Must normalise the word exactly as isRecordedExample does or saved flags will not be found;
	 * commit writes synchronously before returning.
	 */
	public static void saveRecordedFlag(Context context, String sound, boolean isEnable) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		String sound_prefix = sound.trim().toLowerCase(Locale.getDefault());
		if (sound_prefix.contains(" ")){
			sound_prefix = sound_prefix.replace(" ", "_");
		}
		if (sound_prefix.contains("-")){
			sound_prefix = sound_prefix.replace("-", "_");
		}
		editor.putBoolean(RECORDED_KEY_PREFIX + sound_prefix, isEnable);
		editor.commit();
	}
	@Override
	public int getCount() {
		// A null list counts as empty, so the list never asks getView or getItem for a row.
		return entries == null ? 0 : entries.size();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {
		GameWordEntry entry = entries.get(position);

		RecordingItemView mainView;
		if (view == null) {
			mainView = new RecordingItemView(activity);
		} else {
			mainView = (RecordingItemView)view;
		}

		mainView.bind(entry, position);

		return mainView;
	}

	@Override
	public GameWordEntry getItem(int position) {
		return entries.get(position);
	}

	public void release(){
		helper.stop();
	}

	public ArrayList<GameWordEntry> getEntries() {
		return entries;
	}

	/**
	 * Gives 3 s plus 200 ms per character of the trimmed name: "apple" gives 200 × 5 + 3000 = 4000
	 * ms. The same value sets the auto-stop delay of a recording and the gap before the reference
	 * audio in schedulePlayback.
	 */
	public final int estimateDuration(GameWordEntry sound){
		if (sound == null || sound.getName().equals("")){
			return 3000;
		}
		return 200 * sound.getName().trim().length() + 3000;
	}
	public final void schedulePlayback(final GameWordEntry entry) {
		//play recorded audio file function
		playRecordedFile(entry.getName());

		// The reference audio starts after estimateDuration so it follows the user's recording
		// instead of overlapping it; the task runs on the Timer's own thread, and cancelling after
		// the single run lets that thread end.
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				playAudio(entry);
				timer.cancel();
			}
		}, estimateDuration(entry));
	}

	public final void playAudio(final GameWordEntry entry) {
		entry.playAudio(activity, helper);
	}
	/**
	 * File names follow the flag-key rules, also turn '/' into '_', and add .mp3, so "on/off"
	 * becomes on_off.mp3. If StorageUtil.findCacheFile returns null, nothing plays.
	 */
	public final void playRecordedFile(String word) {
		String voiceName = word.trim().toLowerCase(Locale.getDefault());
		if (voiceName.contains(" ")){
			voiceName = voiceName.replace(" ", "_");
		}
		if (voiceName.contains("-")){
			voiceName = voiceName.replace("-", "_");
		}
		String sound = "";
		if (voiceName.contains("/")){
			sound = voiceName.replace("/", "_") + ".mp3";
		} else {
			sound = voiceName + ".mp3";
		}
		File fileCache = StorageUtil.findCacheFile(activity, DataKeys.RECORD_FOLDER, sound);
		if (fileCache != null) {
			AssetAudioPlayer.playFile(activity, fileCache.getAbsolutePath());
		}
	}

	public final void startRecording(String word) {
		String voiceName = word.trim().toLowerCase(Locale.getDefault());
		if (voiceName.contains(" ")){
			voiceName = voiceName.replace(" ", "_");
		}
		if (voiceName.contains("-")){
			voiceName = voiceName.replace("-", "_");
		}
		String sound = "";
		if (voiceName.contains("/")){
			sound = voiceName.replace("/", "_") + ".mp3";
		} else {
			sound = voiceName + ".mp3";
		}
		// An existing recorder is reset and reused; after releaseRecorder the field is null and a
		// new one is built.
		if (recorder != null) {
			recorder.reset();
		} else {
			recorder = new MediaRecorder();
		}
		// MediaRecorder needs this order: audio source, then output format, then encoder and
		// output file, all before prepare and start.
		recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
		recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
		File fileCache = StorageUtil.createCacheFile(activity, DataKeys.RECORD_FOLDER, sound);
		recorder.setOutputFile(fileCache.getAbsolutePath());

		try {
			recorder.prepare();
			recorder.start();
		} catch (Exception e) {
			// A failed prepare or start is printed and the recorder is released at once, so the
			// field is null.
			e.printStackTrace();
			releaseRecorder();

		}
	}

	public final void releaseRecorder() {
		if (recorder != null) {
			// Stop and release failures are ignored. The field is cleared so that startRecording builds a
			// fresh recorder instead of resetting a released one.
			try {
				recorder.stop();
			}
			catch (Exception e) {
			}
			try {
				recorder.release();
			}
			catch (Exception e) {
			}
			recorder = null;
		}
	}

	public void setItemClickListener(AdapterView.OnItemClickListener listener){
		itemClickListener = listener;
	}

	public class RecordingItemView extends LinearLayout {

		public GameWordEntry entry;
		public int position;

		public LinearLayout recordingPanel;
		public LinearLayout donePanel;
		public View idlePanel;

		public View container;

		public ImageView star1;
		public ImageView star2;
		public ImageView star3;
		public ImageView star4;
		public ImageView star5;

		public TextView numberLabel;

		public TextView proLabel;
		public TextView meanLabel;

		public ImageButton micButton;

		/**
		 * Runs on the thread that created the view, 100 ms after a record tap; it starts recording
		 * and queues the stop message, carrying the entry as obj, due after estimateDuration.
		 */
		public Handler startHandler = new Handler(new android.os.Handler.Callback() {
			public boolean handleMessage(Message msg) {
				micButton.setVisibility(View.VISIBLE);
				micButton.setClickable(true);

				getAdapter().startRecording(entry.getName());
				entry.setRecording(true);

				stopHandler.sendMessageDelayed(stopHandler.obtainMessage(0, entry), getAdapter().estimateDuration(entry));
				return false;
			}
		});

		public Handler stopHandler = new Handler(new android.os.Handler.Callback() {
			public boolean handleMessage(Message msg) {
				// Uses the entry sent with the message instead of the field, because the row may
				// have been rebound to another word while recording.
				GameWordEntry recorded = (GameWordEntry) msg.obj;
				recorded.setRecording(false);

				recordingPanel.setVisibility(GONE);
				idlePanel.setVisibility(GONE);

				micButton.setVisibility(View.INVISIBLE);
				micButton.setClickable(false);

				donePanel.setVisibility(VISIBLE);

				// Read before releaseRecorder clears the field: non-null means startRecording
				// succeeded, so only a started recording is flagged and played back.
				boolean started = getAdapter().recorder != null;
				getAdapter().releaseRecorder();
				if (started) {
					saveRecordedFlag(getAdapter().activity, recorded.getName(), true);

					getAdapter().playRecordedFile(recorded.getName());
				}
				bind(entry, position);
				return false;
			}
		});

		public RecordingItemView(Context c){
			super(c);
			View mainView = View.inflate(c, (com.libs.AppResources.LayoutResources.item_recording_word), this);

			container = mainView.findViewById(com.libs.AppResources.IdResources.item_container);

			star1 = (ImageView) mainView.findViewById(com.libs.AppResources.IdResources.star1);
			star2 = (ImageView) mainView.findViewById(com.libs.AppResources.IdResources.star2);
			star3 = (ImageView) mainView.findViewById(com.libs.AppResources.IdResources.star3);
			star4 = (ImageView) mainView.findViewById(com.libs.AppResources.IdResources.star4);
			star5 = (ImageView) mainView.findViewById(com.libs.AppResources.IdResources.star5);

			numberLabel = (TextView) mainView.findViewById(com.libs.AppResources.IdResources.tv_number);
			proLabel = (TextView) mainView.findViewById(com.libs.AppResources.IdResources.tv_pro);
			meanLabel = (TextView) mainView.findViewById(com.libs.AppResources.IdResources.tv_mean);

			mainView.findViewById(com.libs.AppResources.IdResources.speaking_continue).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (getAdapter().itemClickListener != null) {
						// Parent and view are passed as null, so listeners can rely only on
						// position and id.
						getAdapter().itemClickListener.onItemClick(null, null, position, entry.getId());
					}
				}
			});

			idlePanel = mainView.findViewById(com.libs.AppResources.IdResources.idle_panel);
			recordingPanel = (LinearLayout) mainView.findViewById(com.libs.AppResources.IdResources.recording_panel);
			donePanel = (LinearLayout) mainView.findViewById(com.libs.AppResources.IdResources.done_panel);

			micButton = (ImageButton) mainView.findViewById(com.libs.AppResources.IdResources.btn_mic);

			mainView.findViewById(com.libs.AppResources.IdResources.btn_play_audio).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					getAdapter().playAudio(entry);
				}
			});

			// Switches the row to the recording panel at once; the mic button stays invisible
			// until startHandler shows it, and num_correct rises on every attempt.
			idlePanel.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					idlePanel.setVisibility(GONE);
					donePanel.setVisibility(GONE);
					recordingPanel.setVisibility(VISIBLE);
					micButton.setVisibility(View.INVISIBLE);

					micButton.setClickable(true);
					entry.setNum_correct(entry.getNum_correct()+1);
					startHandler.sendEmptyMessageDelayed(0, 100);
				}
			});

			micButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Removes the pending auto-stop so it cannot run after this manual stop;
					// unlike the auto-stop path, this one does not play the recording back.
					stopHandler.removeMessages(0);
					entry.setRecording(false);
					recordingPanel.setVisibility(GONE);
					idlePanel.setVisibility(GONE);
					donePanel.setVisibility(VISIBLE);

					micButton.setVisibility(View.INVISIBLE);
					micButton.setClickable(false);

					boolean started = getAdapter().recorder != null;
					getAdapter().releaseRecorder();
					if (started) {
						saveRecordedFlag(getAdapter().activity, entry.getName(), true);
					}
					bind(entry, position);
				}
			});

			mainView.findViewById(com.libs.AppResources.IdResources.btn_play_recorded).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					getAdapter().schedulePlayback(entry);
				}
			});

			// Same steps as the idle-panel tap; the new recording gets the same file name as the
			// previous one.
			mainView.findViewById(com.libs.AppResources.IdResources.btn_record_again).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					idlePanel.setVisibility(GONE);
					donePanel.setVisibility(GONE);
					recordingPanel.setVisibility(VISIBLE);
					micButton.setVisibility(View.INVISIBLE);
					micButton.setClickable(true);
					startHandler.sendEmptyMessageDelayed(0, 100);
					entry.setNum_correct(entry.getNum_correct()+1);
				}
			});
		}

		public void bind(GameWordEntry entry, int position){
			this.entry = entry;
			this.position = position;
			// A recording in progress takes precedence; otherwise the saved flag chooses the done
			// panel over the idle panel.
			if (entry.isRecording()){
				idlePanel.setVisibility(GONE);
				donePanel.setVisibility(GONE);
				recordingPanel.setVisibility(VISIBLE);
			}
			else{
				if (isRecordedExample(getAdapter().activity, entry.getName())){
					idlePanel.setVisibility(GONE);
					donePanel.setVisibility(VISIBLE);
				}
				else{
					idlePanel.setVisibility(VISIBLE);
					donePanel.setVisibility(GONE);
				}
				recordingPanel.setVisibility(GONE);
			}

			if (position % 2 == 0){
				container.setBackgroundResource(com.libs.AppResources.ColorIds.row_even);
			}
			else {
				container.setBackgroundResource(com.libs.AppResources.ColorIds.row_odd);
			}

			// Numbering starts at 1: position 0 shows "1. apple".
			numberLabel.setText(position + 1 + ". " + entry.getName());// number + name to text view
			proLabel.setText(entry.getPro());


			meanLabel.setText(entry.getMean());
			// All five stars are reset first because the view is recycled, then one more fills per
			// point: star 3 shows three full and two empty, and any value above 5 fills all five.
			star1.setImageResource(com.libs.AppResources.drawable.star_empty);
			star2.setImageResource(com.libs.AppResources.drawable.star_empty);
			star3.setImageResource(com.libs.AppResources.drawable.star_empty);
			star4.setImageResource(com.libs.AppResources.drawable.star_empty);
			star5.setImageResource(com.libs.AppResources.drawable.star_empty);

			if (entry.getStar()>0){
				star1.setImageResource(com.libs.AppResources.drawable.star_full);
			}
			if (entry.getStar() > 1){
				star2.setImageResource(com.libs.AppResources.drawable.star_full);
			}
			if (entry.getStar() > 2){
				star3.setImageResource(com.libs.AppResources.drawable.star_full);
			}
			if (entry.getStar() > 3){
				star4.setImageResource(com.libs.AppResources.drawable.star_full);
			}
			if (entry.getStar() > 4){
				star5.setImageResource(com.libs.AppResources.drawable.star_full);
			}
		}

		/**
		 * Gives the row access to the outer adapter, whose recorder, listener and activity every
		 * row shares.
		 */
		final RecordingListAdapter getAdapter(){
			return RecordingListAdapter.this;
		}
	}
}
