/*
 * start packs the launcher's header colour and the entry into the intent. onCreate reads both,
 * closes at once without an entry, then wires the title, the back button and the status-bar insets
 * before choosing to play or to download. download works on its own thread and returns to the UI
 * thread, which plays the file, shows an error dialog whose callback closes the screen, or shows
 * nothing. The progress view is hidden only by play or by a failed download.
 */
package com.libs.video;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.libs.AppResources.ColorIds;
import com.libs.AppResources.Ids;
import com.libs.AppResources.LayoutIds;
import com.libs.AppResources.StringIds;
import com.libs.entry.VideoEntry;

import app.util4.AppUtils;
import app.util4.DialogHelper;
import app.video.VideoPlayInsetsListener;

import java.io.File;

/**
 * Plays one video of a category: its downloaded file, which is first downloaded to the entry's
 * file path when it is not there yet, so that the list can later offer to delete it.
 */
public class VideoPlayActivity extends Activity {

	public VideoEntry entry;
	public VideoView videoView;
	public View progressView;

	public static void start(Activity activity, VideoEntry entry) {
		Intent intent = new Intent(activity, VideoPlayActivity.class);
		// The colour is resolved from the launching activity's resources, so the receiver gets a
		// ready ARGB int.
		intent.putExtra("PUT_DATA_COLOR_HEADER", activity.getColor(ColorIds.video_header));
		intent.putExtra("entry", entry);
		activity.startActivity(intent);
	}

	public static WindowInsetsCompat applyTopInsets(int color, View headerView, WindowInsetsCompat windowInsets) {
		// Delegates to the list screen, so both screens lay out their headers against the insets
		// the same way.
		return VideoListActivity.applyTopInsets(color, headerView, windowInsets);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(LayoutIds.activity_video_play);

		// Color.WHITE is the int -1 (0xFFFFFFFF), so a missing extra and an explicit white both
		// take the video_header colour below.
		int headerColor = getIntent().getIntExtra("PUT_DATA_COLOR_HEADER", Color.WHITE);
		if (headerColor == -1) {
			headerColor = getColor(ColorIds.video_header);
		}
		findViewById(Ids.header).setBackgroundColor(headerColor);

		entry = (VideoEntry) getIntent().getSerializableExtra("entry");
		// Closing before any view uses the entry keeps the lines below from reading a null entry.
		if (entry == null) {
			finish();
			return;
		}
		// The listener gets the same colour as the header.
		ViewCompat.setOnApplyWindowInsetsListener(findViewById(Ids.status_bar), new VideoPlayInsetsListener(headerColor));
		((TextView) findViewById(Ids.title)).setText(entry.getName());
		progressView = findViewById(Ids.progress);
		findViewById(Ids.btn_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		videoView = findViewById(Ids.video_view);
		videoView.setMediaController(new MediaController(this));
		// With the file already on disk, playback starts at once; otherwise the progress view
		// stays up until the download ends.
		if (entry.isFileExist()) {
			play();
		} else {
			download();
		}
	}

	/** Downloads the video off the main thread, then plays it or tells why it cannot. */
	public void download() {
		final File file = new File(entry.getFile_path());
		final String url = entry.getUrl();
		new Thread(new Runnable() {
			@Override
			public void run() {
				// A blocking call, hence the worker thread; it writes to the same path play later
				// reads.
				final boolean downloaded = AppUtils.downloadFile(VideoPlayActivity.this, file, url, 30000, "video");
				// Views may be touched only on the UI thread, so the outcome is handed back there.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// If the user left during the download, neither playback nor a dialog is
						// started on a closing screen.
						if (isFinishing()) {
							return;
						}
						if (downloaded) {
							play();
						} else {
							progressView.setVisibility(View.GONE);
							// The dialog appears only when AppUtils.checkNoConnection returns
							// false; otherwise the failure ends with just the progress view
							// hidden.
							if (!AppUtils.checkNoConnection(VideoPlayActivity.this)) {
								showErrorDialog();
							}
						}
					}
				});
			}
		}).start();
	}

	public void play() {
		progressView.setVisibility(View.GONE);
		videoView.setVideoPath(entry.getFile_path());
		videoView.start();
	}

	/** Shows the load error; OK closes the screen. */
	public final void showErrorDialog() {
		DialogHelper.showMessage(StringIds.load_error, this, new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				// Any message DialogHelper sends to this Handler closes the screen; returning
				// false lets the Handler's own handleMessage run as well.
				finish();
				return false;
			}
		}));
	}
}
