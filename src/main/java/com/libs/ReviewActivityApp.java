/*
 * Shows a swipeable review of word entries passed in the launching intent, with a page counter, a
 * seek bar, play/pause auto-advance and optional audio when a page is selected. onCreate reads the
 * extras, wires the views and listeners, registers an audio-becoming-noisy receiver, and then
 * calls setupPager to build the adapter. The play button toggles autoPlaying. startAutoPlay posts
 * a delayed message to autoPlayHandler, which advances one page and reschedules itself while
 * autoPlaying stays true. onResume arms timerHandler as a sleep timer, which clicks the play
 * button to stop a running auto-play. onDestroy releases the adapter's player, drops pending
 * messages and unregisters the receiver.
 */
package com.libs;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.libs.entry.GameWordEntry;

import app.util4.AppUtils;
import app.util4.DialogHelper;
import app.settings2.SettingStore;
import ui.adapter.ReviewPagerAdapter;

import java.util.ArrayList;

public class ReviewActivityApp extends Activity {
    public static final String TAG = "ReviewActivityApp";

    public static final int MAX_RETRY_COUNT = 2;
    /**
     * Deserialized from the "entries" extra; its size sets the page count, the seek bar maximum
     * and the counter's denominator.
     */
    public ArrayList<GameWordEntry> entries;
    public TextView pageCounter;
    public TextView label;
    public ReviewPagerAdapter adapter;

    /**
     * Replaced in onCreate by the "color" extra, or by the default color resource when that extra
     * is absent; it tints the theme and the header background.
     */
    public int color = Color.WHITE;
    public ViewPager viewPager;
    public SeekBar seekBar;
    public ImageView playButton;
    /**
     * Read by both handlers and the noisy receiver. The play button's click handler flips it
     * through startAutoPlay or stopAutoPlay and swaps the icon at the same time.
     */
    public boolean autoPlaying = false;

    public BroadcastReceiver noisyReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The receiver acts only while auto-play runs, because performClick toggles: a click
            // while stopped would start playback instead of pausing it.
            if (!isFinishing() && autoPlaying) {
                if (playButton != null) {
                    playButton.performClick();
                }
            }
        }
    };

    /**
     * Sleep timer. onResume posts message 9 after the configured minutes. When it fires, a running
     * auto-play is stopped by clicking the play button, so the icon changes too.
     */
    public Handler timerHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(final Message msg) {
            if (ReviewActivityApp.this.isFinishing()) {
                return false;
            }
            if (autoPlaying) {
                playButton.performClick();
            }
            return false;
        }
    });

    public Handler autoPlayHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message arg0) {
            // Any queued advance is cleared first, so at most one pending message exists even if a
            // message was already scheduled.
            autoPlayHandler.removeMessages(0);

            if (!autoPlaying) {
                return false;
            }

            int nextItem = viewPager.getCurrentItem();
            // Wraps at the last page. For example, with 5 entries, current item 4 becomes -1, and
            // setCurrentItem(-1 + 1) returns to page 0.
            if (nextItem == adapter.getCount() - 1)
                nextItem = -1;

            viewPager.setCurrentItem(nextItem + 1);
            // Later advances use the adjusted time-move setting in seconds. The first advance uses
            // the delay computed in startAutoPlay instead.
            int time = SettingStore.getReviewTimeMoveAdjusted(ReviewActivityApp.this) * 1000;
            // The view has already wrapped to the first page. Without auto-repeat, the click stops
            // playback there and returns before rescheduling.
            if (nextItem == -1 && !SettingStore.isReviewAutoRepeat(ReviewActivityApp.this)) {
                if (autoPlaying) {
                    playButton.performClick();
                    return false;
                }
            }
            // Reschedules itself, which keeps the loop going until stopAutoPlay removes message 0
            // or autoPlaying turns false.
            autoPlayHandler.sendEmptyMessageDelayed(0, time);
            return false;
        }
    });

    // Set up the pager and its controls for the entries
    public final void setupPager() {
        // A single entry leaves no other page to seek or auto-advance to, so both controls are
        // removed from the layout. With two or more entries they become visible; onCreate started
        // them invisible.
        if (entries.size() < 2) {
            seekBar.setVisibility(View.GONE);
            playButton.setVisibility(View.GONE);
        } else {
            seekBar.setVisibility(View.VISIBLE);
            playButton.setVisibility(View.VISIBLE);
        }
        // The maximum equals the entry count and progress holds the 1-based page number. For
        // example, 5 entries give a range of 0..5, and page index 2 shows progress 3.
        seekBar.setMax(entries.size());
        seekBar.setSecondaryProgress(seekBar.getMax());
        adapter = new ReviewPagerAdapter(this, entries);
        viewPager.setAdapter(adapter);

        // Syncs the counter and seek bar with page 0 right after the adapter is set.
        updatePageIndicator();
    }

    public void stopAutoPlay() {
        // Only clears the state and pending advance; the play icon is not touched here, so callers
        // outside the click handler leave it as it was.
        autoPlaying = false;
        autoPlayHandler.removeMessages(0);
    }

    public void startAutoPlay() {
        autoPlaying = true;
        // First delay is (time-move setting + 2) seconds as a long. For example, a setting of 3
        // waits 5000 ms before the first page change.
        autoPlayHandler.sendEmptyMessageDelayed(0,
                (SettingStore.getReviewTimeMove(ReviewActivityApp.this) + 2) * 1000l);
    }

    @SuppressLint("SetTextI18n")
    public void updatePageIndicator() {
        // The shown page is 1-based; for example, item 0 of 10 entries shows "1 / 10".
        pageCounter.setText((viewPager.getCurrentItem() + 1) + " / " + entries.size());
        seekBar.setProgress(viewPager.getCurrentItem() + 1);
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        setContentView(AppResources.LayoutIds.activityReview);
        // Without extras the activity finishes before any view is found. Fields like label and
        // adapter then stay null, which is why onResume and onDestroy check them.
        if (getIntent().getExtras() == null) {
            finish();
            return;
        }

        // Unchecked cast of the serializable extra; a missing key leaves entries null, handled
        // below.
        entries = (ArrayList<GameWordEntry>) getIntent().getExtras().getSerializable("entries");

        // A missing or empty list shows a message and finishes when the dialog's handler is
        // called. Returning here skips the receiver registration and setupPager.
        if (entries == null || entries.isEmpty()) {
            DialogHelper.showMessage(
                    this.getString(AppResources.StringIds.noEntriesMessage,
                        1), this, new Handler(new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    finish();
                    return false;
                }
            }));
            return;
        }

        // Hardware volume keys adjust the media stream while this screen is in front.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        color = getIntent().getIntExtra("color", getColor(AppResources.ColorIds.reviewDefaultColor));
        AppUtils.applyThemeColor(this, color);

        // store the # of pages
        pageCounter = (TextView) findViewById(AppResources.Ids.reviewPageText);
        label = (TextView) findViewById(AppResources.Ids.reviewIntervalText);
        seekBar = (SeekBar) findViewById(AppResources.Ids.reviewSeekBar);
        // Kept invisible until setupPager decides between visible and gone from the entry count.
        seekBar.setVisibility(View.INVISIBLE);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Jumps only when the drag ends, without smooth scrolling. Progress is the 1-based
                // page number, so page index = progress - 1.
                viewPager.setCurrentItem(seekBar.getProgress() - 1, false);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }
        });

        findViewById(AppResources.Ids.reviewHeader).setBackgroundColor(color);

        String title = getIntent().getStringExtra("title");
        TextView titleTxt = (TextView) findViewById(AppResources.Ids.reviewTitleText);
        // With a title extra, the text is the review title resource, a space, and then the title;
        // otherwise the resource text is shown alone.
        if (title != null) {
            titleTxt.setText(getString(AppResources.StringIds.reviewTitle) + " " + title);
        } else
            titleTxt.setText(AppResources.StringIds.reviewTitle);

        findViewById(AppResources.Ids.reviewBackButton).setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                finish();
            }
        });

        viewPager = (ViewPager) findViewById(AppResources.Ids.reviewViewPager);

        // Keeps one page on each side of the current one built, so neighbouring cards usually
        // exist when a page is selected.
        viewPager.setOffscreenPageLimit(1);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // This method will be invoked when a new page becomes selected.
            @Override
            public void onPageSelected(final int position) {
                if (isFinishing()) {
                    return;
                }
                updatePageIndicator();

                if (viewPager == null)
                    return;

                // When sound is on, the card is looked up by a tag equal to its position. The
                // card's audio plays after 200 ms. If no view carries that tag yet, nothing plays.
                if (SettingStore.isReviewSound(ReviewActivityApp.this)) {
                    final ReviewPagerAdapter.ReviewCardView card = (ReviewPagerAdapter.ReviewCardView) (viewPager
                            .findViewWithTag(position));
                    if (card != null) {
                        new android.os.Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                card.playAudio();
                            }
                        }, 200);
                    }
                }
            }

            // This method will be invoked when the current page is
            // scrolled
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            // Called when the scroll state changes
            // 0 means there is no scrolling
            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        playButton = (ImageView) findViewById(AppResources.Ids.reviewPlayButton);
        playButton.setVisibility(View.INVISIBLE);
        playButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Stopped state switches to the pause icon and starts auto-play; running state
                // switches to the play icon and stops it.
                if (!autoPlaying) { // play
                    playButton.setImageResource(AppResources.Drawables.pauseIcon);
                    startAutoPlay();
                } else {
                    playButton.setImageResource(AppResources.Drawables.playIcon);
                    stopAutoPlay();
                }
            }
        });

        findViewById(AppResources.Ids.reviewSettingsButton).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Changes made in the settings screen take effect in onResume, which refreshes the
                // interval label and re-arms the sleep timer.
                Intent intent = new Intent(ReviewActivityApp.this, SettingReviewActivity.class);
                startActivity(intent);
            }

        });
        IntentFilter filter = new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
        // From Tiramisu on, the three-argument form with RECEIVER_EXPORTED is used; older versions
        // use the two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            this.registerReceiver(noisyReceiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            this.registerReceiver(noisyReceiver, filter);
        }
        // Runs last because it needs viewPager, seekBar and playButton, all found above.
        setupPager();
    }

    @Override
    public void onDestroy() {
        // The adapter is null when onCreate returned early.
        if (adapter != null)
            adapter.releasePlayer();
        // Drops a pending sleep-timer message so it cannot fire after destruction.
        timerHandler.removeMessages(9);
        stopAutoPlay();
        try {
            unregisterReceiver(noisyReceiver);
        } catch (IllegalArgumentException e) {
            // the receiver is not registered when onCreate returned early
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        String[] values = getResources().getStringArray(AppResources.ArrayResources.timeMoveOptions);
        // Clamps the stored setting to the last label. For example, a stored 7 with 5 options
        // shows index 4.
        int index = Math.min(SettingStore.getReviewTimeMove(this), values.length - 1);
        if (label != null)
            label.setText(values[index]);

        int timeOff = SettingStore.getReviewTimeOff(ReviewActivityApp.this);

        // A time-off value of 0 arms nothing. Otherwise the value indexes a minutes array, clamped
        // to its end; for example, 10 minutes gives 600000 ms. Removing message 9 first replaces
        // an earlier timer instead of stacking a second one.
        if (timeOff > 0) {
            int[] values2 = getResources().getIntArray(AppResources.ArrayResources.timeOffMinutes);
            long time = 1000L * 60 * values2[Math.min(timeOff, values2.length - 1)];
            timerHandler.removeMessages(9);
            timerHandler.sendEmptyMessageDelayed(9, time);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
}
