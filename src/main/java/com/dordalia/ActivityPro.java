/*
 * Drives a word-practice list with speech scoring. onCreate reads lesson and entries once
 * super.onCreate has run, builds the list and title, stores a JSGF grammar in keyword, and calls
 * processRecording only after the record permission check passes. The recognizer callbacks share
 * currentEntry, state, recognizer and adapter, mostly inside blocks synchronized on the literal
 * "BaseActivityPro". A result or a timeout goes through scoreAttempt, which saves the word and
 * redraws the title. Word audio is played on one reused MediaPlayer, which onDestroy releases.
 */
package com.dordalia;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.libs.AppResources.ColorIds;
import com.libs.AppResources.Ids;
import com.libs.AppResources.LayoutIds;
import com.libs.AppResources.StringIds;
import com.libs.entry.GameWordEntry;

import recognition.RecognitionResult;

import app.settings2.SettingStore;
import app.ui.PlayableLessonView;
import app.ui.PlaybackCallback;
import app.ui.ScoreCalculator;
import app.ui.WindowInsetsHandler;
import app.ui.WordListAdapter;
import app.util4.AdManager;
import app.util4.AppUtils;
import app.util4.DialogHelper;

public class ActivityPro extends BaseActivityPro implements View.OnClickListener{

	public boolean allowDelete = false;
	public MediaPlayer mp;

	/**
	 * Sets the header's minimum height to the top system-bar inset, shows the header, paints it in
	 * the given color, and returns the same insets unchanged.
	 */
	public static WindowInsetsCompat applyTopInsets(int color, View headerView, WindowInsetsCompat windowInsets) {
		Insets systemBarInsets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
		headerView.setMinimumHeight(systemBarInsets.top);
		headerView.setVisibility(View.VISIBLE);
		headerView.setBackgroundColor(color);
		return windowInsets;
	}
	@SuppressLint("SetTextI18n")
    @Override
	public void onLoaded() {
        if(entries != null) {
			int star = countStarred();
			String hd = lesson.getName();
			if(lesson.getId() == 1401 || lesson.getId() < 0){
				textView.setText(hd + " (" + entries.size() + ")");
			}else{
				textView.setText(hd + " (" + star
						+ "/" + entries.size() + ")");
			}
			if(getActionBar() != null) {
				setTitle(textView.getText());
			}
		}
	}

	/**
	 * Counts entries whose star value is above 2: a star of 3 counts and a star of 2 does not. A
	 * null or empty list gives 0.
	 */
	public int countStarred(){
		if(entries == null) {
			return 0;
		}
		int star = 0;
		for(int i=0;i<entries.size();i++){
			if(entries.get(i).getStar() > 2){
				star++;
			}
		}
		return star;
	}
	@Override
	public void onPlayPosition(int position) {

	}

	@Override
	public void onWordUpdated(GameWordEntry word, Handler handler) {
		if(isFinishing()){
			return;
		}
	}

	/**
	 * Returns false without listening for a null word or one with an empty name. It also returns
	 * false when there is no recognizer, after showing the error dialog. Otherwise it sets
	 * currentEntry so that later callbacks score this word, and returns whatever startListening
	 * returns.
	 */
	@Override
	public boolean onStartRecording(GameWordEntry word) {
		// A string literal is interned, so this lock is shared with the other blocks here that
		// synchronize on the same literal: onError, onTimeout, onPartialResult and
		// onStopRecording.
		synchronized ("BaseActivityPro") {
		   if(word == null || word.getName().equals("")){
				return false;
			}
			if(recognizer == null){
				DialogHelper.showDialog(getString(StringIds.recognizer_error_title),
						getString(StringIds.recognizer_error_message), ActivityPro.this);
				return false;
			}
			state = 2;
		  playDelayed();

			currentEntry = word;
			// The timeout passed to the recognizer is derived from the word's name through
			// computeTimeout.
			int numPass = this.computeTimeout(word.getName());
			word.getName();
			return recognizer.startListening(numPass,
				   word.getName());
		}
	}
	/**
	 * Returns an empty string when there are no entries, so the keyword is empty for an empty
	 * lesson.
	 */
	public final String buildJsgfGrammar(){
		if(entries == null || entries.size() == 0){
			return "";
		}
		// For names cat and dog this yields "#JSGF V1.0;\ngrammar menu;\npublic <item> = cat | dog
		// ; \n", with each name passed through ScoreCalculator.toId first.
		StringBuilder sb = new StringBuilder("#JSGF V1.0;\n");
		sb.append("grammar menu;\n");
		// The first name is written with no separator, so " | " appears only between alternatives.
		// With one entry the rule holds just that name.
		sb.append("public <item> = "+ ScoreCalculator.toId(entries.get(0).getName()));
		for(int i=1;i<entries.size();i++){
			sb.append(" | "+ ScoreCalculator.toId(entries.get(i).getName()));
		}
		sb.append(" ; ");
		sb.append("\n");
		return sb.toString();
	}
	@Override
	public void onError(Exception error) {
		if (isFinishing()){
		   return;
		}
		synchronized ("BaseActivityPro") {
		   if (currentEntry != null && adapter != null && recognizer != null){
			   currentEntry.setRecording(false);
			   adapter.notifyDataSetChanged();
			 error.getMessage();
			   recognizer.cancel();
		   }
		}
	}

	@Override
	public void onSpeak(int key, Handler handler) {
		// Any recording in progress is stopped before playback starts. Keys past the last index
		// return without playing.
		onStopRecording();
		if(entries == null || key > (entries.size() - 1)){
			return;
		}
		state = 3;
		this.playRecording(entries.get(key).getName(), new PlaybackCallback() {			
			@Override
			public void onProgress(int msec) {
				
			}			
			@Override
			public void onComplete() {
				
			}
		});
	}
	/**
	 * Expects currentEntry to be set. The score is computed from the expected name, the recognized
	 * text, the try count before this attempt, the package name and the current starred count. The
	 * try count is then incremented through a byte cast, so 127 becomes -128. The new star value
	 * is saved, and onLoaded refreshes the title because the starred count may have changed.
	 */
	public final int scoreAttempt(String foundWord){
		//cal score
		int score = ScoreCalculator.calculateScore(currentEntry.getName(),
				foundWord,currentEntry.getTrying(), getPackageName(),countStarred());
		currentEntry.setTrying((byte)(currentEntry.getTrying() + 1));
		currentEntry.setStar(score);
		final GameWordEntry updateWord = currentEntry;
		dataStore.saveWord(updateWord);

		// Only under this one package name is the update also passed to onWordUpdated, with no
		// handler.
		if(getPackageName().equals("com.elvetra.phatamtienganh")) {
			onWordUpdated(updateWord, null);
		}
		onLoaded();
		return score;
	}
	@Override
	public void onTimeout() {
		if (isFinishing()){
		   return;
		}

		synchronized ("BaseActivityPro") {
			if (currentEntry == null || adapter == null
					|| recognizer == null) {
				return;
			}
			currentEntry.setRecording(false);
			scoreAttempt("");
			adapter.notifyDataSetChanged();
			recognizer.cancel();
		}
	}
	@Override
	public void onEndOfSpeech() {
	}

	@Override
	public void onPartialResult(RecognitionResult response) {
		synchronized ("BaseActivityPro") {
		   // Partial results are ignored for multi-word names; for a single word, any non-empty
		   // partial text stops the recognizer, which then reports it as the result.
		   if (response != null && currentEntry != null && currentEntry.getName().contains(" ")){
			   return;
		   }
		   String partialResult = response == null ? null : response.getText();
		   if (partialResult != null && partialResult.length() > 0 && recognizer != null){
			   recognizer.stop();
		   }
		}
	}

	@Override
	public void onResult(RecognitionResult response) {
		if (isFinishing()){
			return;
		}

		state = 0;
		if (currentEntry == null || adapter == null){
			return;
		}
		currentEntry.setRecording(false);
		int final_result = -1 ;
		if(response != null){
			final_result = scoreAttempt(response.getText()); 
		}
		if(final_result <= 0){
			playEndSound();
			showToast();
		}else{
			playStartSound();
		}
		adapter.notifyDataSetChanged();
	}
	/**
	 * A null or empty path does nothing. The existing player is reset for reuse; if reset throws,
	 * a new player is created instead. Playback starts in onPrepared after the asynchronous
	 * prepare. Any exception while setting the source or preparing falls back to speaking the word
	 * through helper.
	 */
	public void playAudioFile(String path,String w){
		if(path != null && !path.equals("")) {
			try{
				if (mp != null) {
					mp.reset();
				}
			}catch (Exception e){
				mp = null;
			}
			if(mp == null){
				mp = new MediaPlayer();
			}
			try {
				// Under this package name the path is an asset path opened as an
				// AssetFileDescriptor. The descriptor can be closed once setDataSource returns;
				// other package names pass the path directly.
				if(getPackageName().equals("com.elvetra.tienganhlop13")) {
					AssetFileDescriptor descriptor = getAssets().openFd(path);
					try {
						mp.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
					} finally {
						descriptor.close();
					}
				}else{
					mp.setDataSource(path);
				}
				mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

					@Override
					public void onPrepared(MediaPlayer mp) {
						try{
							mp.start();
						}catch(Exception err){}
					}
				});
				mp.prepareAsync();
			} catch (Exception ex) {
				helper.speak(w);
			}
		}
	}

	@Override
	public void onPlayEntry(GameWordEntry word) {
		onStopRecording();
		if(word == null){
			return;
		}
		if(getPackageName().equals("com.elvetra.tienganhlop13")) {
			playAudioFile(word.getMp3(), word.getName());
			return;
		}
		word.playAudio(this, helper);
	}

	@Override
	public void onStopRecording() {
		synchronized ("BaseActivityPro") {
			attempts++;
			state = 0;
			stopRecognizer();
			if (recognizer != null) {
				recognizer.cancel();
			}
			if (adapter != null) {
				adapter.setSelectedPosition(-1);
				adapter.stopAllRecording();
			}
		}
	}
	/**
	 * Stops only pcmPlayer when it is set. The recognizer is cancelled separately by
	 * onStopRecording.
	 */
	public final void stopRecognizer(){
		if(pcmPlayer != null){
			pcmPlayer.stop();
		}
	}

	@Override
	public void onDestroy() {
		// The player is released before super.onDestroy and set to null, so any later
		// playAudioFile call would build a new one.
		if (mp != null) {
			mp.release();
			mp = null;
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View ve) {
		if(getPackageName().equals("com.elvetra.phatamtienganh")) {
			Intent i = new Intent("start_practice");
			i.setPackage(getPackageName());
			i.putExtra("entries", entries);
			i.putExtra("lesson", lesson);
			if (ve.getId() == Ids.btn_practice1) {
				i.putExtra("id", 1);
			} else if (ve.getId() == Ids.btn_practice2) {
				i.putExtra("id", 2);
			} else if (ve.getId() == Ids.btn_practice3) {
				i.putExtra("id", 3);
			}
			sendBroadcast(i);
		}
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
	  super.onCreate(savedInstanceState);
	   // Two exact package names get the learn-English name. The other names are tested by
	   // substring, in order, with the default name last.
	   if(this.getPackageName().contentEquals("elvetra.co.hoctienganhv2")||
	   this.getPackageName().contentEquals("elvetra.co.hoctienganh")){
		   dictName = this.getString(StringIds.name_learn_english);
	   }else {
		   if (this.getPackageName().contains("phatam")) {
			   dictName = this.getString(StringIds.name_pronunciation);
		   } else if(this.getPackageName().contains("tienganhlop13")){
			   dictName = this.getString(StringIds.name_grade);
		   }else{
			   dictName = this.getString(StringIds.name_default);
		   }
	   }
      setContentView(LayoutIds.activity_pro);
     
		// lesson and entries are read after super.onCreate, and if either is still null the screen
		// closes before any view is wired.
		if(lesson == null || entries == null){
			finish();
			return;
		}
      // With "allow_delete" set, the delete button clears favorites on a background thread. The
      // progress dialog is then dismissed and the list refreshed on the UI thread.
      allowDelete = getIntent().getBooleanExtra("allow_delete", false);
      if(allowDelete){
      	findViewById(Ids.btn_delete).setVisibility(View.VISIBLE);
      	findViewById(Ids.btn_delete).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(adapter == null){return;				
				}
				showProgress(getString(StringIds.deleting));
				new Thread(new Runnable() {
					
					@Override
					public void run() {
						adapter.clearFavorites();
						runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								dismissProgress();
								adapter.notifyDataSetChanged();
							}
						});						
					}
				}).start();
				
			}
		});
      }else{
      	findViewById(Ids.btn_delete).setVisibility(View.GONE);
      }
      // The "color" extra falls back to pro_header. The same color paints the header and is handed
      // to the insets handler of the status-bar view.
      int headerColor = this
					  .getIntent()
					  .getIntExtra("color",
							  this.getColor(ColorIds.pro_header));  		
          
      findViewById(Ids.header).setBackgroundColor(headerColor);
      ViewCompat.setOnApplyWindowInsetsListener(findViewById(Ids.status_bar), new WindowInsetsHandler(headerColor));

      findViewById(Ids.btn_back).setOnClickListener(new View.OnClickListener() {
        
        @Override
        public void onClick(View v) {
          finish();
        }
      });
      findViewById(Ids.btn_action).setVisibility(View.GONE);
      listView = ((ListView) findViewById(Ids.list_view));
      listView.setCacheColorHint(0);
      listView.setBackgroundColor(this.getColor(ColorIds.list_background));
	  View header;
      // A 4-unit spacer is used when the list is empty or "display_header" is false. Otherwise the
      // lesson header's three practice buttons route to onClick, and lesson id -1 hides its views.
      if(entries.size() == 0 || !this.getIntent().getBooleanExtra("display_header", false)){    	  
    	  header =  AppUtils.createSpacer(this, 4);
      }else{
		PlayableLessonView l = new PlayableLessonView(this,lesson);
		header = l;
		header.findViewById(Ids.btn_practice1).setOnClickListener(this);
		header.findViewById(Ids.btn_practice2).setOnClickListener(this);
		header.findViewById(Ids.btn_practice3).setOnClickListener(this);
		if(lesson.getId() == -1){
			l.hideViews();
		}
	  }
      listView.addHeaderView(header);
      View footer =  AppUtils.createSpacer(this, 100);
      listView.addFooterView(footer);
      adapter = new WordListAdapter(this, entries);
      listView.setAdapter(adapter);
      if(getActionBar() != null) {
		  getActionBar().setDisplayHomeAsUpEnabled(true);
      }
      // textView must be assigned before onLoaded, which writes the title into it.
      textView = (TextView)findViewById(Ids.title);
      onLoaded();
      keyword = buildJsgfGrammar();
	  // An empty lesson shows only the empty view, with no banner and no recording setup.
	  if(entries.size() == 0){
		  findViewById(Ids.empty_view).setVisibility(View.VISIBLE);
		  listView.setVisibility(View.GONE);
	  }else {
		  AdManager.loadBanner(this, (ViewGroup) this.findViewById(Ids.ad_container));
		  if (this.ensureRecordPermission()) {
			  processRecording();
		  }
	  }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
      // Returns true for every item; only the home item closes the screen.
      if(item.getItemId() == android.R.id.home){
        finish();
      }
        return true;
    }
	@Override
	public void onResume(){
		super.onResume();
		// An interstitial is shown unless purchased and the current millisecond count is a
		// multiple of 4. For example, a count ending in 1002 gives 2 and the ad shows, while one
		// ending in 1000 gives 0 and it is skipped.
		if(!SettingStore.isPurchased(this) && (System.currentTimeMillis() % 4) != 0){
			AdManager.showInterstitial(this);
		}
	}
@Override
public void prepare() {
	super.prepare();
}
}
