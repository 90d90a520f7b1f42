/*
 * Hosts a SpeakingFragment for the lesson and word entries passed in the intent, under a header
 * whose title and colour come from the intent. Creation also loads a banner ad and asks for
 * microphone permission, and the screen closes if that is refused. finish is overridden: it shows
 * a progress dialog, recalculates lesson and category progress through LibDatabase on a worker
 * thread, then dismisses the dialog on the UI thread and reaches Activity.finish through
 * finishBase. The back button, the home arrow and a permission refusal all go through this save.
 */
package com.evvibex;

import app.speaking.SpeakingFragment;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.ads.AdView;
import com.libs.entry.EntryProLesson;
import com.libs.entry.GameWordEntry;

import resources.R;

import java.util.ArrayList;

import app.util4.AdManager;
import app.util4.AppUtils;

import app.db2.LibDatabase;

public class SpeakingActivity extends AppCompatActivity  {
	public ImageView backButton;
	
	public EntryProLesson lesson;
	
	public ArrayList<GameWordEntry> entries;
	public ViewGroup adContainer;
	public AdView adView;

	/**
	 * Holds the one dialog shown while saving; showProgress makes a new one only when none is
	 * showing, so repeated finish calls do not stack dialogs.
	 */
	public ProgressDialog progressDialog = null;
	private void dismissProgress() {
		if (progressDialog != null) {
			try {
				progressDialog.dismiss();
			} catch (Exception e) {
			}
			progressDialog = null;
		}
	}
	private void showProgress(String message) {
		if (this.isFinishing()) return;
		if (progressDialog == null || !progressDialog.isShowing()) {
			try {
				progressDialog = new ProgressDialog(this);
			} catch (Exception e) {
				return;
			}
			progressDialog.setMessage(message);
			progressDialog.setCancelable(true);
			progressDialog.show();
		}
	}

	@Override
	public void finish() {
		showProgress(getString(R.string.saving_progress));
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Runs off the UI thread. With no lesson, the database is only opened and closed,
				// and it is closed before work returns to the UI thread.
				LibDatabase db = new LibDatabase(SpeakingActivity.this);
				if (lesson != null) {
					db.calculateLessonProgress(lesson);
					db.updateCateProgress(lesson.getCate_id());
				}
				db.closeDatabase();


				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// When finish was called twice, the second save thread returns here once
						// the first has already ended the activity.
						if (SpeakingActivity.this.isFinishing()) return;
						dismissProgress();
						finishBase();
					}
				});
			}
		}).start();

	}
	/**
	 * Calls Activity.finish directly, skipping the saving override; it runs only after progress is
	 * written.
	 */
	public final void finishBase() {
		super.finish();
	}
	public final void showFragment(Fragment fragment) {
		getSupportFragmentManager().beginTransaction()
		.replace(R.id.fragment_container, fragment, "fragment")
		.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).commit();
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_conversation2);
		
		
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		if (getSupportActionBar() != null)
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        AppUtils.prepare(this);
		
		backButton = (ImageView)findViewById(R.id.back_button);
		// Color.WHITE is also the default, so a header colour is applied only when a non-white
		// value was passed.
		int bgColor = getIntent().getIntExtra("PUT_DATA_COLOR_HEADER", Color.WHITE);
		
		if(bgColor != Color.WHITE) {
			findViewById(R.id.header).setBackgroundColor(bgColor);
		}
		
		// getExtras() must not be null here; a missing "entry" only falls back to the generic
		// title, and the fragment then gets a null lesson.
		lesson = (EntryProLesson)getIntent().getExtras().getSerializable("entry");
		
		TextView title = (TextView)findViewById(R.id.header_title);
		if(lesson == null) {
			title.setText(getString(R.string.conversation));
		}else{
			title.setText(lesson.getMean());
		}
		
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		entries = (ArrayList<GameWordEntry>) getIntent().getExtras().getSerializable("entries");
		showFragment(SpeakingFragment.newInstance(entries, lesson, false));
		
		adContainer = (ViewGroup)findViewById(R.id.ad_container);
		adView = AdManager.loadBanner(this, adContainer);

		requestRecordPermission();
	}

	public final void requestRecordPermission() {
		// Asks only when RECORD_AUDIO is not yet granted; the answer arrives in
		// onRequestPermissionsResult.
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO)
				!= PackageManager.PERMISSION_GRANTED) {

			// Danh sách các quyền cần yêu cầu
			String[] permissions = {
					Manifest.permission.RECORD_AUDIO
			};

			// Yêu cầu quyền nếu quyền chưa được cấp
			ActivityCompat.requestPermissions(this,
					permissions,
					PERMISSION_REQUEST_CODE);
		}
	}

	private static final int PERMISSION_REQUEST_CODE = 10;

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Only this activity's request code is handled; a refusal closes the screen through the
		// saving finish.
		if(requestCode == PERMISSION_REQUEST_CODE) {
			// An interrupted request delivers empty results; treat it as denied
			if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
				finish();
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Returns true for every item, so all selections are consumed, though only the home arrow
		// acts.
		int id = item.getItemId();

		if (id == android.R.id.home) {
			finish();
		}
		return true;
	}
}
