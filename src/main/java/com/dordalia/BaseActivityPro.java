/*
 * Base screen for a word-practice lesson that listens for spoken keywords. onCreate reads the
 * lesson and its word entries from the launching intent and loads the three cue sounds.
 * processRecording runs once the record permission is granted: it opens the database, merges saved
 * word progress and starts the recognizer off the main thread, then calls onLoaded and
 * refreshAdapter on the main thread. The static state, the recognizer and the players are guarded
 * by one lock on the TAG string, shared by isIdle, initRecognizer and onDestroy. finish saves
 * lesson and category progress on a worker thread before the screen closes.
 */
package com.dordalia;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.libs.AppResources;
import com.libs.entry.EntryProLesson;
import com.libs.entry.GameWordEntry;

import recognition.AssetUnpacker;
import recognition.RecognitionResult;
import recognition.ResultListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;
import java.util.ArrayList;

import app.db2.LibDatabase;
import app.settings2.SettingStore;
import app.ui.AudioController;
import app.ui.PlaybackCallback;
import speech.Recognizer;
import app.ui.WordListener;
import app.ui.WordListAdapter;
import app.util4.AppUtils;
import app.util4.AudioFallbackListener;
import app.util4.DialogHelper;
import app.util4.WordHistory;

import org.apache.commons.io.IOUtils;

public abstract class BaseActivityPro extends Activity implements ResultListener, WordListener {
		public static final String TAG = "BaseActivityPro";
		public static final String MENU_SEARCH = "menu";
		public static final String FORECAST_SEARCH = "forecast";
		public static final int STATE_IDLE = 0;
		public static final int STATE_RUNNING = 2;
		public static final int STATE_DONE = 3;
		/**
		 * Static, so it is shared by every instance of every subclass; onCreate resets it to
		 * STATE_IDLE and isIdle reads it under the TAG lock.
		 */
		public static int state = STATE_IDLE;
		public static final int PERMISSION_REQUEST_RECORD = 1;
		public static final int STATE_READY = 1;
		public MediaPlayer feedbackPlayer=null, endPlayer=null, startPlayer=null;
		public ArrayList<GameWordEntry> entries;
		public WordListAdapter adapter;
		public EntryProLesson lesson;
		public AudioController pcmPlayer;
		public int savedVolume;
		public AudioManager audioManager;
		public AudioFallbackListener helper;
		public Recognizer recognizer;
		/**
		 * Key phrase registered with the recognizer under MENU_SEARCH in initRecognizer; it is
		 * also appended to logged setup errors.
		 */
		public String keyword = "";
		public GameWordEntry currentEntry = null;
		/**
		 * File name of the pronunciation dictionary, resolved inside the unpacked asset directory;
		 * it must be set before initRecognizer runs.
		 */
		public String dictName;
		public int retries = 0, attempts = 0;
		public TextView textView;
		public LibDatabase dataStore;
 		public ListView listView;
 		public ProgressDialog progressDialog = null;

		/**
		 * Called once the recognizer has been set up, before the adapter is refreshed
		 */
		public void onLoaded() {

		}

		/**
		 * Called as the screen starts to close, before progress is saved.
		 */
		public void onFinishing() {}

		/** Subclasses may prepare more; the base has nothing to prepare. */
		public void prepare() {}

		/**
		 * Called when a word has been scored and saved.
		 */
		public abstract void onWordUpdated(GameWordEntry word, Handler handler);
		 
		public static boolean isIdle(){
			// Locks on the TAG string literal, the same object initRecognizer and onDestroy lock
			// on, so this waits while a recognizer is being set up or torn down.
			synchronized(TAG){
				if(state == STATE_IDLE)
					return true;
			}
			return false;
		}
		
		public void showToast(){
			Toast.makeText(this, AppResources.StringIds.toast_message , Toast.LENGTH_LONG).show();
		}
		
		@Override
		public void finish(){
			// The dialog stays up until the worker thread below has saved progress.
			showProgress(getString(AppResources.StringIds.finishing_message));
			onFinishing();
			new Thread(new Runnable(){
				@Override
				public void run() {
					// Nothing is saved when processRecording never created the database or the
					// intent carried no lesson.
					if(dataStore!=null && lesson!=null){
						dataStore.calculateLessonProgress(lesson);
						dataStore.updateCateProgress(lesson.getCate_id());
					}
					
					runOnUiThread(new Runnable(){
						@Override
						public void run() {
							// Skips closing when the activity is already finishing, for example
							// after finishBase.
							if(isFinishing())
								return;
							dismissProgress();
							BaseActivityPro.super.finish();
						}
					});
				}
			}).start();
		}
		
		@Override
		public void onBeginningOfSpeech() {}
		  
		@Override
		public void onResult(RecognitionResult result) {}

		/**
		 * Only explains the missing permission through a dialog; unlike ensureRecordPermission it
		 * does not request it.
		 */
		public final void checkRecordPermission(){
      		if (ContextCompat.checkSelfPermission(
            			this, Manifest.permission.RECORD_AUDIO)
            			!= PackageManager.PERMISSION_GRANTED) {
        			DialogHelper.showPermissionDialog( getString(AppResources.StringIds.record_permission_message), this);
        	}
		}
		/**
		 * Allows 4 seconds, plus time per word for phrases of three or more words: 50 ms per word
		 * when the review-sound setting is at most 1, otherwise 200 ms, capped at 30 seconds. For
		 * "one two three four" with the setting at 2 this gives 4000 + 4 × 200 = 4800 ms; with the
		 * setting at 1 it gives 4200 ms.
		 */
		public int computeTimeout(String keyword){
			if(keyword == null)
				return 4000;
			String[] parts = keyword.split(" ");
			int customTimeout = 4000;
			if(parts.length >= 3){
				customTimeout += SettingStore.getReviewNumberSound(this) <= 1 ? parts.length * 50 : parts.length *200;
			}
			if(customTimeout > 30000)
				customTimeout = 30000;
			return customTimeout; 
		}
		
		
        /**
         * Requests the record audio permission when it is missing.
         * Returns whether the permission is already granted.
         */
        public boolean ensureRecordPermission() {
        	if (ContextCompat.checkSelfPermission(getApplicationContext(),
					Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
				// The answer arrives in onRequestPermissionsResult, which starts processRecording
				// on a grant.
				ActivityCompat.requestPermissions(BaseActivityPro.this,
						new String[] { Manifest.permission.RECORD_AUDIO },
						PERMISSION_REQUEST_RECORD);
				return false;
        	}
			return true;
        }
        
        public void dismissProgress(){
    		if(progressDialog != null){
    			try{
    				progressDialog.dismiss();
    			} catch(Exception e){
    				
    			}
    			// Cleared even when dismiss threw, so showProgress can create a new dialog next
    			// time.
    			progressDialog = null;
    		}
    	}
      
        
        
    	@Override
		public void onCreate(@Nullable Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			state = STATE_IDLE;
        	AppUtils.prepare(this);
			// Either extra may be absent, but with neither there is nothing to practise and the
			// screen closes at once.
			lesson = (EntryProLesson) getIntent().getSerializableExtra("entry");
			entries = (ArrayList<GameWordEntry>) getIntent().getSerializableExtra("entries");
			if(entries == null && this.lesson == null){
				finish();
				return;
			}
			audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
			helper = new AudioFallbackListener(this);
			// A sound that cannot be created leaves its player null; the play methods check for
			// null, so a missing sound is skipped silently.
			try{
				startPlayer = MediaPlayer.create(this, AppResources.RawIds.start_sound);
				startPlayer.setVolume(0.4f, 0.4f);
	 		} catch(Exception e){
	 			startPlayer = null;
	 		}

			try{
				feedbackPlayer = MediaPlayer.create(this, AppResources.RawIds.feedback_sound);
				feedbackPlayer.setVolume(0.4f, 0.4f);
	 		} catch(Exception e){
	 			feedbackPlayer = null;
	 		}
	 		 try {
	 			 endPlayer = MediaPlayer.create(this, AppResources.RawIds.end_sound);
	 			 endPlayer.setVolume(0.4f, 0.4f);
	 		} catch (Exception e) {
	 			 endPlayer = null;
	 		}
	 		  	 
	 	}
    	
    	@Override
    	public void onDestroy() {
    		if(dataStore!=null){
    			dataStore.closeDatabase();
    		}
    		
    		if(helper!=null)
    			helper.release();
    		// Holding the TAG lock keeps this from tearing down the recognizer while
    		// initRecognizer is still building it on the worker thread.
    		synchronized(TAG){
    			if(recognizer!=null){
    				recognizer.cancel();
    				recognizer.shutdown();
    			}
    			if(startPlayer!=null){
    				try{
    					startPlayer.release();
    				} catch(Exception e){}
    				startPlayer = null;
    			}
    			if(feedbackPlayer!=null){
    				try{
    					feedbackPlayer.release();
    				} catch(Exception e){}
    				feedbackPlayer = null;
    			}
    			if(endPlayer!=null){
    				try{
    					endPlayer.release();
    				} catch(Exception e){}
    				endPlayer = null;
    			}
    		}
    		
    		super.onDestroy();
    	}

  	   @Override
  	   public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
  	       super.onRequestPermissionsResult(requestCode, permissions, grantResults);
  	       // 1 is PERMISSION_REQUEST_RECORD, the code ensureRecordPermission requests with.
  	       if (requestCode == 1) {
  	           // Request for record audio permission.
  	           if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
  	               processRecording();
  	           } else {
  	        	 // On denial, shows the explanation dialog rather than asking again.
  	        	 checkRecordPermission();
  	           }
  	       }
  	   }

   		@Override
 		public void onSaveInstanceState(Bundle outState) {
 			super.onSaveInstanceState(outState);
 		}

		/**
		 * Reads a recording saved as my_audio/<sanitized word>.raw under the external cache and
		 * returns it as 16-bit little-endian samples. Returns null when there is no external cache
		 * dir, no file, a failed read, or 200 bytes or fewer. A 1000-byte file keeps 800 bytes and
		 * yields 400 samples; an odd byte count left after the cut loses its final byte. An
		 * IOException from opening the file reaches the caller.
		 */
		public final short[] loadAudio(String wordData)
				throws IOException {
			String word = AppUtils.sanitizeFileName(wordData);
			short[] samples = null;
			File audioDir = getExternalCacheDir();
			if (audioDir == null)
				return null;

			File audioFile = new File(audioDir, "my_audio" + File.separator
					+ word + ".raw");
			if (!audioFile.exists())
				return null;

			InputStream in = new FileInputStream(audioFile);
			byte[] bytes = null;
			try {
				bytes = IOUtils.toByteArray(in);
			} catch (Exception e) {
			}
			try {
				in.close();
			} catch (Exception e) {
			}
			if (bytes != null && bytes.length > 200) {
				// drop the last 200 bytes of the recording
				byte[] cutBytes = new byte[bytes.length
						- 200];
				System.arraycopy(bytes, 0, cutBytes, 0, bytes.length
						- 200);
				ShortBuffer b = ByteBuffer.wrap(cutBytes)
						.order(ByteOrder.LITTLE_ENDIAN).asShortBuffer();

				samples = new short[b.limit()];
				b.get(samples);

			}
			return samples;
		}
	 
    	/**
    	 * Starts feedbackPlayer; startPlayer is only started by playDelayed.
    	 */
    	public void playStartSound() {
    		
    		try{
    			if(feedbackPlayer!=null){
    				feedbackPlayer.start();
    			}
    		} catch(Exception e){
    			
    		}
		}
    	
    	public void playEndSound() {
    		 
    		try{
    			if(endPlayer!=null){
    				endPlayer.start();
    			}
    		} catch(Exception e){
    			
    		}
    	}
    	
		/**
		 * Plays a saved recording through a new AudioController, stopping any earlier one first.
		 * With no recording, the callback fires at once so callers can go on.
		 */
		public void playRecording(String wordData, final PlaybackCallback callback) {
			short[] samples = null;
			try {
				samples = loadAudio(wordData);
			} catch (IOException e1) {
				e1.toString();
			}

			if (samples == null) {
				if (callback != null) {
					callback.onComplete();
				}
				return;
			}
			if(pcmPlayer!=null)
				pcmPlayer.stop();
			// Raises the music stream for playback: the current volume is lifted to at least half
			// of maximum and then multiplied by 1.6. With a maximum of 15 and a current volume of
			// 4, savedVolume becomes 7 and playback runs at 11.
			savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			final int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		    if(savedVolume < maxVolume/2) savedVolume= maxVolume/2;
		    int newVolume = (int)(savedVolume*1.6f);
		    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, newVolume, 0);
			
			this.pcmPlayer = new AudioController(samples, new PlaybackCallback() {

				@Override
				public void onComplete() {
					 
					// Restores savedVolume, which is the lifted value, so a volume that was below
					// half of maximum comes back as half of maximum.
					audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, savedVolume, 0);
					if (callback != null) {
						callback.onComplete();
					}
				}

				@Override
				public void onProgress(int percent) {
					

				}

			});

			pcmPlayer.play();
		}
		
		public void playDelayed() {
			
			// The Handler binds to the calling thread's looper, so this must be called from a
			// looper thread, normally the main thread; startPlayer plays 500 ms later unless the
			// screen is closing.
			final Handler delay = new Handler();
	        delay.postDelayed(new Runnable() {
	            @Override
	            public void run() {
	        		if(isFinishing())
	        			return;
	        		if(startPlayer!=null){ 
	        			try{
	            			startPlayer.start();
	            		} catch(Exception e){
	            		}
	        		}
	        	}
	        }, 500);
        
		}
		
		/**
		 * Database work and recognizer setup run on a worker thread; the error message, onLoaded,
		 * refreshAdapter and dismissing the dialog then run back on the main thread, in that
		 * order.
		 */
		public void processRecording(){
			if(isFinishing())
				return;
			showProgress(getString(AppResources.StringIds.loading_message));
			new Thread(new Runnable() {
	    			public void run() {
	    				// Created once and reused on later calls; onDestroy closes it.
	    				if(dataStore == null){
	    					dataStore = new LibDatabase(BaseActivityPro.this);
	        			}
	    				if(lesson != null){
	    					dataStore.mergeWordProgress(entries, lesson.getId(), lesson.getCate_id());
	    				}
	    				final String error = initRecognizer();
	    				runOnUiThread(new Runnable() {
		    				   
		    				//and show error
		    				public void run(){
		    					if(isFinishing())
		    	        			return;
		    					if(error != null){
		    						// An error text containing ENOSPC (no space left on device)
		    						// gets the dedicated message instead of the raw exception
		    						// text.
		    						if(error.contains("ENOSPC")){
		    							DialogHelper.showMessage(AppResources.StringIds.no_space_message , BaseActivityPro.this);
		    						} else {
		    							DialogHelper.showMessage(error, BaseActivityPro.this);
		    						}
		    						
		    					}
		    					// Runs even when setup failed, so subclasses may find recognizer
		    					// still null here.
		    					onLoaded();
			    				refreshAdapter();
			    				dismissProgress();
		    				}
	    				});
		    			}
		    		}).start();
		
		}

	    
    	public void refreshAdapter(){ 
    		if(adapter!=null)
    			adapter.notifyDataSetChanged(); 
    	}

		
		/**
		 * Returns null on success or on a missing record permission, otherwise an error text for
		 * the user. Builds the recognizer from the "en-us-ptm" acoustic model and the dictName
		 * dictionary in the unpacked assets, records into my_audio under the external cache, and
		 * starts listening for keyword under MENU_SEARCH with this activity as listener.
		 */
		public String initRecognizer(){
			synchronized(TAG){
				Recognizer rec;
				try{
					
					
					rec = Recognizer.defaultSetup();
	        	} catch(UnsatisfiedLinkError e){
	        		WordHistory.saveError("BaseActivityPro_so", e.toString(), this);
	        		return "Lib not found";
	        	}
				try{
					
					AssetUnpacker assets = new AssetUnpacker(this);
					File assetDir = assets.getAssetsDir();
					
					File modelsDir = new File(getExternalCacheDir(), "my_audio");
					modelsDir.mkdirs();
					
					rec.setup("-hmm", new File(assetDir, "en-us-ptm").getPath());
					rec.setup("-dict", new File(assetDir, dictName).getPath());
			 
					this.recognizer = rec.setRecordingDir(modelsDir).getRecognizer();
					recognizer.addListener(this);
	 				recognizer.addKeyphraseSearch(MENU_SEARCH , keyword);
					recognizer.startListening(MENU_SEARCH);  
				} catch(SecurityException se){
					checkRecordPermission();
				} catch (Exception e) {
					// The recognizer field may already be set when a later step throws, so it is
					// stopped and cleared here.
					if(recognizer!=null){
						recognizer.stop();
						recognizer.shutdown();
						recognizer = null;
					}
					String err = e.toString();
					String title = "BaseActivityPro";
					if(lesson != null){
						err = lesson.getName() + "\n" + err;
					}
					WordHistory.saveError(title, err  + "\n" + keyword, this);
					return e+ "\n" +keyword; 
				}
			}
			 
			return null; 
		}
		
 
		 
    	/**
    	 * Only one dialog at a time: while one is showing, later calls are ignored, message
    	 * included.
    	 */
    	public void showProgress(final String msg){
    		if(isFinishing())
    			return;
    		if(progressDialog!=null && progressDialog.isShowing()){
    			return;
    		}
			try{
				progressDialog = new ProgressDialog(this);
    		} catch(Exception e){
    			return;
    		}
    		progressDialog.setMessage(msg);
    		progressDialog.setCancelable(true);
    		progressDialog.show();
    	}
    	/**
    	 * Closes through Activity.finish directly, skipping onFinishing and the progress save in
    	 * the overridden finish.
    	 */
    	public final void finishBase(){
    		super.finish();
    	}
	}
