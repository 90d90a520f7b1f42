/*
 * Shows one English example sentence (rendered from HTML) with its Vietnamese translation and lets
 * the user hear it or look up a tapped word. onCreate reads the texts, sound name and id from the
 * launching intent; it closes at once when no id is given. It then sends a web request whose reply
 * only reveals the sound button and records the result code. The sound button plays the cached
 * file named after the %20 form of the sound extra through a reused MediaPlayer, falls back to
 * text-to-speech of the shown English text when that file is absent, and otherwise shows a toast.
 * The player and speech engine are released on finish and again on destroy.
 */
package com.elvetra.tienganhlopx;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.speech.tts.TextToSpeech;
import android.text.Html;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.libs.entry.WebserviceMess;
import com.libs.translate.PopupDictionaryActivity;

import app.settings.WebserviceTask;

import app.settings2.SettingStore;

import java.io.File;
import java.util.Locale;

import app.util4.DialogHelper;
import app.util4.AppUtils;
import app.util4.StorageUtil;

import elvetra.co.thitoeic.R;

public class ExampleActivity extends Activity {
	/**
	 * Intent extra keys read in onCreate; a caller that leaves out EXTRA_ID gets -1 and the screen
	 * closes immediately.
	 */
	public static String EXTRA_ENGLISH = "PARAM_ENGLISH";
	public static String EXTRA_VIET = "PARAM_VIET";
	public static String EXTRA_MP3 = "PARAM_MP3";
	public static String EXTRA_ID = "PARAM_ID";
	public static String EXTRA_MP3_EXAMPLE = "PARAM_MP3_EXAMPLE";
	public String english = "", vietnamese = "";
	public TextView exampleEnView, exampleViView;
	public String mp3FileName = "", mp3Example = "";
	public int exampleId = 0;
	public TextToSpeech tts;
	/**
	 * isTTSInitialized becomes true only inside the asynchronous onInit callback, so speech is
	 * unavailable until the engine reports success.
	 */
	public boolean isTTSInitialized = false, success = false;

	public final void setText() {
		exampleEnView.setText(Html.fromHtml(english));
		exampleViView.setText(vietnamese);

	}

	/**
	 * Request payload placed in the web service message; as an inner class it can only be created
	 * from an activity instance.
	 */
	public class SoundRequest {
		public int requestType = 0;
		public String fileName = "";

		public int getRequestType() {
			return requestType;
		}

		public String getFileName() {
			return fileName;
		}

		public void setRequestType(int requestType) {
			this.requestType = requestType;
		}

		public void setFileName(String fileName) {
			this.fileName = fileName;
		}
	}

	/**
	 * Sends message id 11 carrying a request of type 13 for the sound name prepared in onCreate.
	 */
	public void requestExamples() {
		WebserviceMess message = new WebserviceMess();
		message.setMessId(11);
		SoundRequest soundRequest = new SoundRequest();
		soundRequest.requestType = 13;
		soundRequest.fileName = mp3Example;
		message.setData(soundRequest);

		// Built in onCreate on the main thread, so this handler's callback runs there and may
		// touch views.
		Handler handler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				WebserviceMess message = (WebserviceMess) msg.obj;
				((Button) findViewById(R.id.btnSound))
						.setVisibility(View.VISIBLE);
				((ProgressBar) findViewById(R.id.progress))
						.setVisibility(View.INVISIBLE);
				// success is true only for code 200; any other code leaves it false.
				finishOnSuccess(message.getErrorCode());
				return false;
			}
		});
		WebserviceTask task = new WebserviceTask(this, handler, message);
		// Runs on the thread pool executor rather than the default serial one, so it does not wait
		// behind other AsyncTasks.
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	public final void finishOnSuccess(int code) {
		success = (code == 200);
	}

	public PackageManager packageManager;
	public String audioPath;

	public MediaPlayer mediaPlayer;

	public final void initializeTTS() {
		try {
			tts = new TextToSpeech(ExampleActivity.this,
					new TextToSpeech.OnInitListener() {
						@Override
						public void onInit(int status) {
							if (status == TextToSpeech.SUCCESS) {
								isTTSInitialized = true;
								Log.d("TTS", "isTTSInitialized = true;");
							} else {
								isTTSInitialized = false;
								Log.d("TTS", "isTTSInitialized = false;");
							}
						}
					});
		} catch (Exception e) {
			Log.e("TTS", "initializeTTS : " + e.toString());
		}
	}

	public void speakUSLocale(String text) {
		if (isTTSInitialized && tts != null) {
			try {
				Locale US = Locale.US;
				// A negative result means the US locale is missing or unsupported; the language is
				// then left unchanged and the engine's current one is used.
				if (tts.isLanguageAvailable(US) >= 0) {
					tts.setLanguage(US);
				}
				// QUEUE_FLUSH cuts off anything still being spoken, so repeated taps restart the
				// sentence.
				tts.speak(text, TextToSpeech.QUEUE_FLUSH, null);
			} catch (Exception e) {
				Log.e("TTS", "speakUSLocale : " + e.toString());
			}
		}
	}

	/**
	 * Frees the player and engine. Nulling them makes a second call do nothing.
	 */
	private void releasePlayers() {
		// Each release is wrapped separately so a failure freeing the player still lets the speech
		// engine shut down.
		if (mediaPlayer != null) {
			try {
				mediaPlayer.release();
			} catch (Exception e) {
			}
			mediaPlayer = null;
		}
		if (tts != null) {
			try {
				tts.shutdown();
			} catch (Exception e) {
			}
			tts = null;
		}
	}

	@Override
	public void finish() {
		// Freeing the player and engine here covers every close through finish, including the early
		// exit in onCreate.
		releasePlayers();
		super.finish();
	}

	@Override
	protected void onDestroy() {
		// Covers a destroy without finish, such as rotation or the system reclaiming the screen.
		releasePlayers();
		super.onDestroy();
	}

	@SuppressLint("ClickableViewAccessibility")
	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, which is why it sits directly after super.onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_example);
		// Hardware volume keys then adjust the media stream used for playback and speech.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		int color = SettingStore.getColorChosen(this, 0xff028bca);
		findViewById(R.id.header_layout).setBackgroundColor(color);
		english = getIntent().getStringExtra(EXTRA_ENGLISH);
		vietnamese = getIntent().getStringExtra(EXTRA_VIET);
		mp3FileName = getIntent().getStringExtra(EXTRA_MP3);
		exampleId = getIntent().getIntExtra(EXTRA_ID, -1);
		// The %20 form is sent in the request and is also the name of the downloaded file in the
		// cache folder "audio", where the sound button looks for it.
		String mp3Extra = getIntent().getStringExtra(EXTRA_MP3_EXAMPLE);
		mp3Example = mp3Extra != null ? mp3Extra.replace(" ", "%20") : "";

		if (exampleId == -1) {
			finish();
			return;
		}
		// When shown as a dialog, a tap outside does not close it.
		setFinishOnTouchOutside(false);

		exampleEnView = (TextView) findViewById(R.id.example_en);
		exampleEnView.setOnTouchListener(new View.OnTouchListener() {
			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					// The touch coordinates are turned into a character offset, and the word
					// around that offset is looked up; an empty result (for instance a tap between
					// words) does nothing.
					int pos = exampleEnView.getOffsetForPosition(event.getX(),
							event.getY());
					String example = AppUtils.getWordAt(exampleEnView.getText()
							.toString(), pos, true);
					if (example.length() >= 1) {
						String code = SettingStore
								.getCodeLanguage(ExampleActivity.this);
						String defaultCode = app.media.AppUtils.getLanguageCode();
						// An empty stored code falls back to the device default language. A true
						// result from openExternalDictionary ends the tap without opening the popup.
						if (code.equals("")) {
							if (AppUtils.openExternalDictionary(defaultCode, example,
									ExampleActivity.this)) {
								return true;
							}
							code = defaultCode;
						} else {
							if (AppUtils.openExternalDictionary(code, example,
									ExampleActivity.this)) {
								return true;
							}
						}
						if (AppUtils.isNetworkAvailable(ExampleActivity.this)) {
							Intent intent = new Intent(ExampleActivity.this,
									PopupDictionaryActivity.class);
							intent.putExtra("EXTRA_WORD", example);
							intent.putExtra("EXTRA_TO", code);
							startActivity(intent);
						} else {
							DialogHelper.showToast(R.string.error_no_network,
									ExampleActivity.this);
						}
					}
				}
				// Returning true consumes every touch on the English text, not only the ones that
				// open a dictionary.
				return true;
			}
		});
		exampleViView = (TextView) findViewById(R.id.example_vi);

		((Button) findViewById(R.id.btnSound)).setVisibility(View.INVISIBLE);
		// The sound button stays hidden until the handler in requestExamples shows it.
		requestExamples();

		findViewById(R.id.btnClose).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			
				finish();
			}
		});

		findViewById(R.id.btnSound).setOnClickListener(new View.OnClickListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {
				packageManager = getPackageManager();
				audioPath = getPackageName();
				// Any exception here ends the click silently; a missing cache file yields an empty
				// path, which fails the exists check below and leads to the speech fallback.
				try {
					PackageInfo packageInfo = packageManager.getPackageInfo(
							audioPath, 0);
					File audioFile = StorageUtil.findCacheFile(ExampleActivity.this, "audio", mp3Example);
					audioPath = audioFile != null ? audioFile.getAbsolutePath() : "";
				} catch (Exception e) {
					e.printStackTrace();
					return;
				}
				if (new File(audioPath).exists()) {
					// A player kept from an earlier tap is reset to its idle state, which
					// setDataSource requires.
					if (mediaPlayer != null) {
						mediaPlayer.reset();
					} else {
						mediaPlayer = new MediaPlayer();
					}
					try {
						mediaPlayer.setDataSource(audioPath);
					} catch (Exception e) {
						DialogHelper.showToast(R.string.error_media,
								ExampleActivity.this);
						e.printStackTrace();
					}

					try {
						if (mediaPlayer != null) {
							// prepare is synchronous, so a local file is loaded on the UI thread
							// before start.
							mediaPlayer.prepare();
							mediaPlayer.start();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					// Reads the displayed text, which is the HTML-stripped form of the English
					// example.
					if (isTTSInitialized && tts != null) {
						speakUSLocale(exampleEnView.getText().toString());
					} else {
						// With no engine, the toast tells the user whether the device is online to
						// separate a missing example sound from a missing connection.
						if (AppUtils.isNetworkAvailable(ExampleActivity.this)) {
							DialogHelper.showToast(
									R.string.error_cannot_read_example,
									ExampleActivity.this);
						} else {
							DialogHelper.showToast(
									R.string.no_internet_connection,
									ExampleActivity.this);
						}
					}
				}
			}
		});

		setText();
		// Started last, so a sound tap made before onInit reports success falls through to the
		// toasts.
		initializeTTS();
	}
}
