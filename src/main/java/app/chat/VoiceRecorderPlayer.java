/*
 * Records microphone audio into a cache file named by fileName under "chat" and plays that file
 * back. startRecording builds a recorder only when none exists, and stopRecording stops it without
 * clearing the field, so a second recording needs release() in between. Playback calls are
 * synchronized on this object; recorder calls are not.
 */
package app.chat;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.MediaRecorder;

import app.util4.StorageUtil;

import java.io.File;
import java.io.FileInputStream;

public class VoiceRecorderPlayer {

	private MediaPlayer player;
	private MediaRecorder recorder = null;
	/**
	 * Empty until a recording starts; stopRecording returns this path.
	 */
	private String outputPath = "";
	private String fileName;
	private boolean recording = false;
	private Context context;

	public VoiceRecorderPlayer(Context context, String fileName){
		this.context = context;
		this.fileName = fileName;
	}

	public double getAmplitude() {
		// MediaRecorder reports the peak amplitude since the previous call, so polling this gives
		// a level meter; it returns 0 when no recorder exists.
		return  recorder != null ? recorder.getMaxAmplitude() : 0;
	}

	public boolean isRecording(){
		return recording;
	}

	public int play() {
		synchronized(this){
			try{
				if (player != null){
					// An existing player is reset and reused rather than recreated.
					player.reset();
				}
				else{
					player = new MediaPlayer();
				}
				File file = StorageUtil.findCacheFile(context, "chat", fileName);
				if (file != null){
					FileInputStream fis = new FileInputStream(file);
					player.setDataSource(fis.getFD());
					fis.close();
					player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                        @Override
                        public void onPrepared(MediaPlayer player) {
                            player.start();
                        }
                    });

					// Prepared before returning, so the duration below is the file's.
					player.prepare();
				}
			}catch(Exception _e){
				player = null;
			}
		}
		// Returns the clip length in milliseconds, or 0 when setup threw and player was cleared.
		return (player != null ? player.getDuration() : 0);
	}

	public void release(){
		synchronized(this){
			if (player != null){
				try{
					player.release();
				}catch(Exception _e){}
				player = null;
			}
		}

		if (recorder != null){
			try{
				recorder.release();
			}catch(Exception _e){}
			recorder = null;
		}
	}

	public void setRecording(boolean recording){
		this.recording = recording;
	}

	public void startRecording() {
		File file = StorageUtil.createCacheFile(context, "chat", fileName);
		if (file != null){
			if (recorder == null){
				recorder = new MediaRecorder();
				recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
				// Audio is recorded as 3GPP with the AMR narrowband encoder.
				recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
				recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
				outputPath = file.getAbsolutePath();
				recorder.setOutputFile(outputPath);

				try {
					recorder.prepare();
					recorder.start();
					setRecording(true);
				}catch(Exception _e){
					// On failure the recorder is dropped and recording stays false.
					recorder = null;
				}
			}
		}
	}

	public String stopRecording(){
		if (recorder != null){
			try{
				recorder.stop();
			}catch(Exception _e){}
		}
		setRecording(false);
		return outputPath;
	}

	public void stopPlayback(){
		synchronized(this){
			try{
				if (player != null){
					if (player.isPlaying()){
						player.stop();
					}
					player.release();
				}
			}
			catch(Exception _e){
			}

			player = null;
		}
	}

}
