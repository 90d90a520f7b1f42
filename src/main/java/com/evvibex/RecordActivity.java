/*
 * Counts down and then records the microphone for the word passed in the wordName extra, in a
 * window sized like a dialog. A 10-second CountDownTimer ticks each second, lowering countdown and
 * posting to handler, which updates the text and calls startRecording when countdown reaches 0.
 * The close button, the back key and the timer's end all stop and release the recorder and cancel
 * the timer, and onDestroy also clears pending messages.
 */
package com.evvibex;

import android.app.Activity;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import resources.R;

import java.io.File;
import java.util.Locale;

import app.util4.StorageUtil;

public class RecordActivity extends Activity {
	
	public MediaRecorder recorder;
	public String wordName;
	/**
	 * Lowered before each message is posted, so the first message already sees 2; it goes negative
	 * while recording runs.
	 */
	public int countdown = 3;
	public CountDownTimer countDownTimer;

	public Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			// Values from -1 to -5 change nothing on screen; below -5 the done text shows and the
			// close button is hidden.
			if (countdown > 0) {
				countdownText.setText("" + countdown);
			}
			else if (countdown == 0) {
				countdownText.setText(R.string.recording);
				
				ImageView voiceIcon = (ImageView)findViewById(R.id.record_voice_icon);
				voiceIcon.setImageResource(R.drawable.ic_recording);
				
				startRecording(wordName);
			} else if (countdown < -5) {
				countdownText.setText(R.string.record_done);
				findViewById(R.id.record_close).setVisibility(View.GONE);
			}
			
			
			return false;
		}
	});
	
    public TextView countdownText;
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return false;
	}
	
	/**
	 * The name is trimmed, lower-cased, and spaces, hyphens and slashes become underscores, as
	 * RecordingListAdapter names the file it plays back. Example: "Good-bye Now" becomes
	 * "good_bye_now.mp3". The file holds 3GP/AMR-NB audio whatever its extension.
	 */
	public final void startRecording(String wordName) {
		wordName = wordName.trim().toLowerCase(Locale.getDefault());
		if (wordName.contains(" ")) {
			wordName = wordName.replace(" ", "_");
		}
		if (wordName.contains("-")) {
			wordName = wordName.replace("-", "_");
		}
		if (wordName.contains("/")) {
			wordName = wordName.replace("/", "_");
		}
		
		
		String myfileName = wordName + ".mp3";
		// A recorder left from an earlier call is reset and reused rather than replaced.
		if (recorder != null) {
			recorder.reset();
		} else {
			recorder = new MediaRecorder();
		}
		
		recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
		recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
		// The file goes in the "record" cache folder under the derived name.
		File outFile = StorageUtil.createCacheFile(this, "record", myfileName);
		recorder.setOutputFile(outFile.getAbsolutePath());
		
		try {
			// Start is only called after a successful prepare; a failure is logged and the recorder released.
			recorder.prepare();
			recorder.start();
		} catch (Exception e) {
			e.printStackTrace();
			releaseRecorder();
		}
	}
	
	public final void releaseRecorder() {
		if (recorder != null) {
			// Stopping first finishes the file, so it can be played back.
			try {
				recorder.stop();
			} catch (Exception e) {
			}
			try {
				recorder.release();
			} catch (Exception e) {
				
			}
			
			recorder = null;
		}
	}
	
	public final void cancelTimer() {
		if (countDownTimer != null) {
			countDownTimer.cancel();
			countDownTimer = null;
		}
	}
	
	@Override
	public void finish() {
		releaseRecorder();
		cancelTimer();
		super.finish();
	}
	
	@Override
	public void onBackPressed() {
		releaseRecorder();
		cancelTimer();
		super.onBackPressed();
	}
	
	@Override
	protected void onDestroy() {
		cancelTimer();
		// Removes queued countdown messages so that none reach handler after the recorder is gone.
		handler.removeCallbacksAndMessages(null);
		releaseRecorder();
		super.onDestroy();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// No title bar for the dialog
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.sgames_record_activity);
		
		// Lay out the dialog
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// Width is 85% of the screen width, and height follows the content.
		getWindow().setLayout(((int) (dm.widthPixels * 0.85)), LayoutParams.WRAP_CONTENT);

		countdownText = (TextView)findViewById(R.id.record_countdown);
		wordName = getIntent().getStringExtra("wordName");
		
		TextView wordText = (TextView)findViewById(R.id.record_word_name);
		wordText.setText(wordName);
		
		findViewById(R.id.record_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				RecordActivity.this.finish();
			}
		});

		// COUNT DOWN
		countDownTimer = new CountDownTimer(10000, 1000) {
            public void onTick(long millisUntilFinished) {
            	countdown--;
				handler.sendEmptyMessage(0);
			}

            public void onFinish() {
            	RecordActivity.this.finish();
            }
         }.start();
		
		
	}
	
}
