/*
 * Mic button that follows the speech callbacks and can also fake a pulsing level ring.
 * startListening shows the ready state, then after one second switches to active and pulses every
 * 150 ms with random low levels. Every start, stop, result and error bumps sequence, so an older
 * pending start does nothing.
 */
package com.dordalia;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;

import speech.SpeechLevelListener;
import app.util4.RandomUtil;

public class MySpeaker extends BaseVoiceLayout implements SpeechLevelListener {
	public static final int MSG_PULSE = 1;
	public static final int MSG_UNUSED = 2;
	public final static String TAG2 = "MySpeaker";
	public int sequence = 0;
	/**
	 * Each pulse feeds setLevel a random level from 0 to 4, which falls in its lowest band, and
	 * reschedules itself only while active.
	 */
	public Handler pulseHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			 
			double level;
				level = RandomUtil.randomDouble(0d, 4d);
			 setLevel(level);
			 if (state == STATE_ACTIVE){
			pulseHandler.removeMessages(MSG_PULSE);
			 pulseHandler.sendEmptyMessageDelayed(MSG_PULSE, 150);
			 }
			 
			 return false;
		}
	});
	
	public MySpeaker(Context context) {
		super(context);
		initViews();
	}

	public MySpeaker(Context context, AttributeSet attrs) {
		super(context, attrs); 
		initViews();
	}

	@Override
	public void onReadyForSpeech(Bundle params) {
		state = STATE_ACTIVE;
		updateView();
	}

	@Override
	public void onLevel(double dbRMS) {
		setLevel(dbRMS);
	}

	@Override
	public void onResult(double score, String keyword) {
		Context c = getContext();
		sequence++;
 		// Pending pulses are not removed here; the next one still runs once, then stops because
 		// the state is no longer active.
 		state = STATE_NONE;
		updateView();
	}

	@Override
	public void onSilence() {
		 
		
	}

	@Override
	public void onError(String error) {
		Context c = getContext();
		sequence++;
 		state = STATE_NONE;
		updateView();
   	}
	
	public void startListening(){
		state = STATE_READY;
		updateView();
		 
		final Handler waiting = new Handler();
		waiting.postDelayed(new Runnable() {
        	int expected;
        	{
        		sequence++;
        		expected = sequence;
        	}
        	@Override
            public void run() {
        		// a newer start or stop call supersedes this one
        		if(expected != sequence)
        			return;
            	state = STATE_ACTIVE; 
            	updateView();
            	pulseHandler.sendEmptyMessageDelayed(MSG_PULSE, 0);
        	}
        }, 1000);
		 
	}
 
	public void stopListening() {
		sequence++;
		pulseHandler.removeMessages(MSG_PULSE);
		state = STATE_NONE;
		updateView();
		 
	}
	 
	/**
	 * Separate from BaseVoiceLayout's private initViews, which has already built the views when
	 * the constructors call this one.
	 */
	public final void initViews() {

	}

	
	
	
}
