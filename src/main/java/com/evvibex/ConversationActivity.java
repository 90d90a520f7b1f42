/*
 * Runs a spoken-dialogue drill over a list of GameWordEntry lines that share one cached sound
 * file. Once the user picks a character in the mode dialog, playEntry plays the file and either
 * waits out the current line (mode 1) or pauses and opens the platform speech recognizer at once
 * (mode 0). onActivityResult grades the recognized text with a Levenshtein-based score, saves a 1
 * to 3 star grade through SpeakingDatabase, then plays the next line and re-arms handler,
 * repeating until the last entry. position, currentEntry and mediaPlayer are shared by every step,
 * and the static recognizerState caches whether a recognizer exists.
 */
package com.evvibex;

import app.speaking.GameWordAdapter;
import app.speaking.SpeakingDatabase;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.speech.RecognizerIntent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.libs.entry.GameWordEntry;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

import app.game.GameDialogs;

import resources.R;

import app.util4.AdManager;
import app.util4.AppUtils;
import app.util4.DialogHelper;
import app.util4.StorageUtil;

public class ConversationActivity extends Activity  {
	/**
	 * Request code that onActivityResult matches to pick out replies from the recognizer.
	 */
	public final int speechRequestCode = 100;
    /**
     * Static, so every instance shares it: -1 means not yet checked, 0 means no recognizer was
     * found or the query failed, and 1 means a recognizer activity resolves.
     */
    public static int recognizerState = -1;
	
	public ListView listView;
	public ImageView backButton;
	public TextView titleView;
	public TextView modeText;
	
	public MediaPlayer mediaPlayer;
	
	public String character1, character2;
	public GameWordAdapter adapter;
	public GameWordEntry currentEntry;
	
	public ArrayList<GameWordEntry> entries = null;
	/**
	 * Which character the user voices: 0 puts character2 in the label and 1 puts character1; it is
	 * also the checked index in showModeDialog.
	 */
	public int mode = 1;
	/**
	 * Index into entries of the line being practised; every update also sets currentEntry to
	 * entries.get(position).
	 */
	public int position = 0;
	
	public String fileName = "";
	public String folderName = "";

	public ViewGroup adContainer;
	public AdView adView;
	
	@SuppressLint("DefaultLocale") 
	public static int levenshteinDistance(String lhs, String rhs) {                                                                
		lhs = lhs.toLowerCase();
		rhs = rhs.toLowerCase();
		int len0 = lhs.length() + 1;                                                     
		int len1 = rhs.length() + 1;                                                     

		// the array of distances                                                       
		int[] cost = new int[len0];                                                     
		int[] newcost = new int[len0];                                                  

		// initial cost of skipping prefix in lhs                                 
		for (int i = 0; i < len0; i++) cost[i] = i;                                     

		// dynamically computing the array of distances                                  

		// transformation cost for each letter in rhs                                    
		for (int j = 1; j < len1; j++) {                                                
			// initial cost of skipping prefix in rhs                             
			newcost[0] = j;                                                             

			// transformation cost for each letter in lhs                                
			for(int i = 1; i < len0; i++) {                                             
				// matching current letters in both strings                             
				int match = (lhs.charAt(i - 1) == rhs.charAt(j - 1)) ? 0 : 1;             

				// computing cost for each transformation                               
				int cost_replace = cost[i - 1] + match;                                     
				// cost still holds the row for the previous rhs prefix and newcost the row being
				// filled, so cost[i] is the cell above and newcost[i-1] the cell to the left.
				int cost_insert  = cost[i] + 1;                                             
				int cost_delete  = newcost[i - 1] + 1;                                      

				// keep minimum cost                                                    
				newcost[i] = Math.min(Math.min(cost_insert, cost_delete), cost_replace );   
			}                                                                           

			// swap cost/newcost arrays                                                 
			int[] swap = cost; cost = newcost; newcost = swap;                          
		}                                                                               

		// the distance is the cost for transforming all letters in both strings        
		return cost[len0 - 1];                                                          
	}
	
	/**
	 * Scores closeness from 0 to 1 as (longer length minus edit distance) divided by the longer
	 * length, and two empty strings score 1.0. Example: "hello" and "helo" have distance 1, so the
	 * score is (5 - 1) / 5 = 0.8. Case is ignored because levenshteinDistance lower-cases both
	 * strings.
	 */
	public static double similarity(String s1, String s2) {                                                                 
		String longer = s1, shorter = s2;                                               
		if (s1.length() < s2.length()) { // longer should always have greater length    
			longer = s2; shorter = s1;                                                  
		}                                                                               
		int longerLength = longer.length();                                             
		if (longerLength == 0) { return 1.0; /* both strings are zero length */ }      

		return (longerLength - levenshteinDistance(longer, shorter)) / (double) longerLength; 
	}
    @SuppressLint({"NewApi", "InlinedApi"})
	@SuppressWarnings("deprecation")
	public void showInstallSearchDialog() {
		// Used wherever recognizerState is not 1. The positive button hands a package name to
		// AppUtils.openPlayStore, and onResume then re-runs checkSpeechRecognizer when the user
		// comes back.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(R.string.googlesearch_needs_to_be_installed);

		builder.setPositiveButton(getResources().getString(R.string.go_to_google_play),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						AppUtils.openPlayStore(ConversationActivity.this, "com.google.android.googlequicksearchbox");
					}
				});

		builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.show();
	}
    /**
     * Queries only while the state is -1 or 0, so once a recognizer is found it is never queried
     * again; an exception counts as none found.
     */
    public void checkSpeechRecognizer(Context context) {
        if (recognizerState == -1 || recognizerState == 0) {
            try {
                PackageManager pm = context.getPackageManager();
                List<ResolveInfo> activities = pm.queryIntentActivities(
                        new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), 0);

                if (activities.size() == 0) {
                    recognizerState = 0;
                } else {
                    recognizerState = 1;
                }
            } catch (Exception ex) {
                recognizerState = 0;
            }
        }
    }
	@Override
	public void finish() {
		releasePlayer();
		super.finish();
	}

	/**
	 * Repeat calls do nothing because of the null check and the reset to null; release errors are
	 * ignored.
	 */
	private void releasePlayer() {
		if (mediaPlayer != null) {
			try {
				mediaPlayer.release();
			} catch (Exception e) {
			}
			
			mediaPlayer = null;
		}
	}
	
	/**
	 * @return play OK
	 */
	public final boolean playEntry() {
		// Returns false when the file is not cached or the player could not be built. Playback
		// always starts at 0 ms. In mode 1, handler fires after the current entry's length, e.g.
		// start 2000 and end 5500 give 3500 ms. In mode 0, the player is paused at once so the
		// user speaks first.
		File file = StorageUtil.findCacheFile(this, folderName, fileName);
	    
	    if (file != null) {
	    	seekAndPlay(0);
	    	// seekAndPlay nulls the player when setup throws, and this check catches that.
	    	if (mediaPlayer == null) return false;
	    	
	    	if (mode == 1) {//talk
	    		handler.sendEmptyMessageDelayed(0, (currentEntry.getEndTime() - currentEntry.getStartTime()));
	    	} else if (mode == 0) {//translate
	    		try {
	    			mediaPlayer.pause();
				} catch (Exception e) {
				}

	    		adapter.setSelectedPosition(position);
	    		adapter.notifyDataSetChanged();
                if (recognizerState == 1) {
                    startSpeechRecognition();
                } else {
                    showInstallSearchDialog();
                }
	    	}
    		
	    	return true;
	    } else {
	    	GameDialogs.showMessage(R.string.speaking_play_song, this);
	    }
	    
	    return false;
	}

	/**
	 * Reuses an existing player by seeking. Otherwise it builds one from the cached file: the
	 * stream only lends its descriptor to setDataSource and is closed right after, and prepare
	 * runs synchronously before the seek. Any exception releases the player and leaves mediaPlayer
	 * null.
	 */
	public void seekAndPlay(int startTime) {
		if (mediaPlayer != null) {
			mediaPlayer.seekTo(startTime);
			mediaPlayer.start();
    	} else {
    		mediaPlayer = new MediaPlayer();
    		
    		try {
    			File songFile = StorageUtil.findCacheFile(this, folderName, fileName);
            	
            	if (songFile != null) {
            		FileInputStream fis = new FileInputStream(songFile);
            		try {
            			mediaPlayer.setDataSource(fis.getFD());
            		} finally {
            			fis.close();
            		}
            		
    				mediaPlayer.prepare();
    				mediaPlayer.seekTo(startTime);
    		    	mediaPlayer.start();
            	}
			} catch (Exception e) {
				releasePlayer();
				return;
			}
    	}
	}

	/**
	 * entries must hold at least one item, since index 0 is read.
	 */
	public void resetToFirst() {
		this.position = 0;
		currentEntry = entries.get(0);
		listView.smoothScrollToPosition(position);
	}
	
	// Moves to the next entry once the current line has been played
	public Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			// Nothing happens once the player is gone. Otherwise it pauses at the end of the line
			// just played and, unless that was the last entry, selects the next entry and opens
			// the recognizer 400 ms later. After the last entry the drill stays paused.
			if (mediaPlayer!=null) {
				try {
					mediaPlayer.pause();
				} catch (Exception e) {}
				
				if (position < entries.size() - 1) {
					position += 1;
					currentEntry = entries.get(position);
			    	
					adapter.setSelectedPosition(position);
					adapter.notifyDataSetChanged();
					// Scrolls to the row after the newly selected one.
					listView.smoothScrollToPosition(position  + 1);
					
					// This is posted on a separate Handler, so onDestroy's
					// removeCallbacksAndMessages on handler does not cancel it;
					// startSpeechRecognition returns early once the activity is finishing.
					new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (recognizerState == 1) {
                                startSpeechRecognition();
                            } else {
                                showInstallSearchDialog();
                            }
                        }
                    }, 400);
				}
			}
			return false;
		}
	});
	
	/**
	 * Must match the item order in showModeDialog, where index 0 is character2 and index 1 is
	 * character1.
	 */
	public final void updateModeLabel() {
		switch (mode) {
		case 0://translate
			modeText.setText(getString(R.string.record_from) + " " + character2);
			break;
		case 1://talk
			modeText.setText(getString(R.string.record_from) + " " + character1);
			break;

		default:
			break;
		}
	}
	
	public final void setupHeader() {
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		String title = getIntent().getStringExtra("EXTRA_TITLE");
		titleView.setText(title);
	}
	
	public final void showModeDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.record_mode);
		
		// Each item index equals a mode value, so the checked item and the tapped index map
		// straight onto mode.
		final CharSequence[] items = {getString(R.string.record_from) + " " + character2, getString(R.string.record_from) + " " + character1};
		builder.setSingleChoiceItems(items, mode, new DialogInterface.OnClickListener() {
		    public void onClick(DialogInterface dialog, int item) {
		    	dialog.cancel();
		    	mode = item;
		    	
		    	modeText.setText(items[item]);
		    	
		    	// Every mode change restarts the drill from the first entry and plays the sound
		    	// file from its beginning.
		    	resetToFirst();
		    	adapter.setMode(mode);
		    	adapter.notifyDataSetChanged();
		    	playEntry();
		    }
		});

		builder.show();
	}
	
	public final void startSpeechRecognition() {
		// This can run from delayed callbacks, so it stops when the activity is closing.
		if (isFinishing()) return;
		if (!AppUtils.isNetworkAvailable(ConversationActivity.this)) {
			GameDialogs.showMessage(R.string.check_network, ConversationActivity.this);
			return;
		}
		
		Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);

		// The language is "ko" when the package name contains "korean" and "en" otherwise, and the
		// same code goes into every language extra.
		String lang = getPackageName().contains("korean")? "ko" : "en";
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, lang);
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_PREFERENCE, lang);
		intent.putExtra(RecognizerIntent.EXTRA_ONLY_RETURN_LANGUAGE_PREFERENCE, lang);
		intent.putExtra("android.speech.extra.EXTRA_ADDITIONAL_LANGUAGES" ,new String[]{lang});
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
				RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
		// One result is requested, though onActivityResult still scans every string returned.
		intent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 1);
		intent.putExtra(RecognizerIntent.EXTRA_PROMPT, currentEntry.getName());

		try {
			// A launch failure calls checkSpeechRecognizer, which re-queries only when the state
			// is not already 1.
			startActivityForResult(intent, speechRequestCode);
		} catch (Exception e) {
            checkSpeechRecognizer(this);
		}
	}


    /**
     * Callback for speech recognition activity
     * */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    	// Only a successful reply with data is graded; a cancelled recognizer leaves the drill
    	// where it is.
    	if (requestCode == speechRequestCode && resultCode == RESULT_OK && data != null) {
            ArrayList<String> results = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);

            String currentWord = currentEntry.getName();
            // Only surrounding spaces, "?" and "!" are stripped from the expected line; other
            // punctuation and the letter case stay.
            currentWord = currentWord.trim().replace("?", "").trim().replace("!", "").trim();

            if (results != null) {
            	// bestKey starts at the first result and max at 0, so when every score is 0 the
            	// first string is kept and graded one star.
            	String bestKey = results.get(0);
            	double max = 0;
            	for (int i = 0; i < results.size(); i++) {
					double sim = similarity(results.get(i), currentWord);
					if (sim > max) {
						bestKey = results.get(i);
						max = sim;
					}
				}
            	
            	
            	// Three stars need an exact, case-sensitive match; any other best score of at
            	// least 0.40 gives two stars, and a lower score gives one. Example: "How are you?"
            	// becomes "How are you"; the result "how are you" fails equals but scores 1.0, so
            	// it earns two stars.
            	if (bestKey.equals(currentWord)) {// bingo
            		currentEntry.setStar(3);
            	} else {
					if (max >= 0.40 && max <= 1) {//gan dung
                        currentEntry.setStar(2);
                    } else {//fail
                        currentEntry.setStar(1);
                    }
            	}
            	
            	// The grade is saved before moving on, so it persists even if the user leaves
            	// mid-drill.
            	new SpeakingDatabase(this).saveEntry(currentEntry);
            	adapter.notifyDataSetChanged();
            	
            	// Both modes go on the same way: play the next entry's span from its start time
            	// and arm handler for its length, which pauses and reopens the recognizer. Nothing
            	// is scheduled after the last entry.
            	if (mode == 0 || mode == 1) {
                    if(position < entries.size() - 1){
                        //chua phai bai nay cuoi cung
                        position ++;
                        currentEntry = entries.get(position);

                        adapter.setSelectedPosition(position);
                        adapter.notifyDataSetChanged();
    	
    					currentEntry = entries.get(position);
    					listView.smoothScrollToPosition(position  + 1);
    					seekAndPlay(currentEntry.getStartTime());
    					handler.sendEmptyMessageDelayed(0, currentEntry.getEndTime() - currentEntry.getStartTime());
    				}
    			}
            }
        }
    	
        super.onActivityResult(requestCode, resultCode, data);
    }
	
	@SuppressWarnings("unchecked")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // Reset so that checkSpeechRecognizer below queries again rather than trusting the static
        // value left by an earlier instance.
        recognizerState = -1;
		setContentView(R.layout.activity_conversation);
		
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		checkSpeechRecognizer(this);
        AppUtils.prepare(this);
		
		backButton = (ImageView)findViewById(R.id.back_button);
		titleView = (TextView)findViewById(R.id.header_title);
		listView = (ListView)findViewById(R.id.list);
		modeText = (TextView)findViewById(R.id.mode_text);
		modeText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showModeDialog();
			}
		});
		
		character1 = getIntent().getStringExtra("EXTRA_CHARACTER_1");
		character2 = getIntent().getStringExtra("EXTRA_CHARACTER_2");
		fileName = getIntent().getStringExtra("EXTRA_FILE_SOUND_NAME");
		folderName = getIntent().getStringExtra("EXTRA_FOLDER_SOUND_NAME");
		
		
		
		setupHeader();
		// Runs before entries are loaded; with the default mode 1 the label names character1.
		updateModeLabel();
		
		// entries arrives as a serialized ArrayList under "entries". Without it, a message is
		// shown, finish runs from the handler given to DialogHelper.showMessage, and the return
		// skips the list and ad setup.
		if (getIntent() != null && getIntent().getExtras() != null) {
			entries = (ArrayList<GameWordEntry>)getIntent().getExtras().getSerializable("entries");
		}
		
		if (entries == null) {
			DialogHelper.showMessage(R.string.can_not_load_data, this, new Handler(new Handler.Callback() {
				@Override
				public boolean handleMessage(Message msg) {
					finish();
					return false;
				}
			}));
			
			return;
		}

		adapter = new GameWordAdapter(this, entries, character1, character2, mode);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The parameter shadows the field, hence the qualified assignment. Tapping a row
				// starts recognition for that line without playing its audio.
				ConversationActivity.this.position = position;
				currentEntry = entries.get(position);
				
				if (recognizerState == 1) {
                    startSpeechRecognition();
                } else {
                    showInstallSearchDialog();
                }
			}
		});
		
		resetToFirst();

		// The mode dialog opens 200 ms later, and choosing a mode is what starts playback.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				showModeDialog();
			}
		}, 200);
		
		adContainer = (ViewGroup)findViewById(R.id.ad_container);
		adView = AdManager.loadBanner(this, adContainer);
	}

	@Override
	public void onResume() {
        // Rechecks on each resume, which picks up a recognizer installed while the user was away.
        checkSpeechRecognizer(this);
		super.onResume();
	}

	@Override
	public void onDestroy() {
		// Drops pending advance messages before the player is released.
		handler.removeCallbacksAndMessages(null);
		releasePlayer();
		super.onDestroy();
	}

}
