/*
 * Launch screen that starts ad and language setup on a background thread, runs a MessageTask, and
 * then opens HomeActivity. Whether the text database is available decides the path. startHandler
 * goes home if it is; otherwise it runs the task once more with retryHandler. If the database is
 * still unavailable, a not-enough-memory message is shown and home opens once that message's
 * handler runs.
 */
package elvetra.co.thitoeic;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import com.libs.entry.WebserviceMess;

import app.util4.AdManager;
import app.util4.DialogHelper;
import app.util4.LanguageUtil;

import app.cache.ToeicTextDatabase;
import helper.MessageTask;

public class Splash extends Activity {
	public static final String TAG = "Splash";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				AdManager.initialize(Splash.this);
				LanguageUtil.applyDefaultLanguage(Splash.this);
			}
		}).start();
		fetchMessages(startHandler);

	}//end onCreate() method
	
	/**
	 * Built with the main looper during construction, so it may start activities.
	 */
	public Handler startHandler = new Handler(new Handler.Callback() {

		public boolean handleMessage(Message msg) {
			if (ToeicTextDatabase.isAvailable(Splash.this)) {
				navigateHome(Splash.this);
			} else {
				fetchMessages(retryHandler);
			}
			return false;
		}//end handleMessage() method
	});

	public Handler retryHandler = new Handler(new Handler.Callback() {

		public boolean handleMessage(Message msg) {
			if (ToeicTextDatabase.isAvailable(Splash.this)) {
				navigateHome(Splash.this);
			} else {
				// Home opens anyway once DialogHelper calls the inner handler, so the app goes on
				// even though the database check failed.
				DialogHelper.showMessage(R.string.error_not_enough_memory, Splash.this, new Handler(new Handler.Callback() {
					
					@Override
					public boolean handleMessage(Message msg) {
						navigateHome(Splash.this);
						return false;
					}
				}) 
						);
			}
			return false;
		}//end handleMessage() method
	});
	

	public final void fetchMessages(Handler handler) {
		WebserviceMess mess = new WebserviceMess();
		
		// Both the first request and the retry send message id 1; only the handler differs.
		mess.setMessId(1);
		new MessageTask(this, handler, mess).executeOnExecutor(
				AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
	}
	public final void openHome() {
		Intent intent = new Intent(Splash.this, HomeActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		startActivity(intent);
		// Finishing removes the splash from the back stack, so Back on the home screen does not
		// return here.
		finish();
	}//end openHome() method

	public static void requestMessages(Splash activity, Handler handler) {
		activity.fetchMessages(handler);
	}
	
	public static void navigateHome(Splash activity) {
		activity.openHome();
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

	}
}
