/*
 * Settings screen for the review player. Four rows each open a single-choice dialog built from a
 * string array, and three rows toggle check boxes. A dialog choice is written straight to
 * SettingStore, and then refreshLabels re-reads every stored index and shows the matching option
 * text. Tapping a check-box row only flips the box; the box's change listener persists the value.
 * ReviewActivityApp reads these settings again when it resumes.
 */
package com.libs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import app.settings2.SettingStore;

public class SettingReviewActivity extends Activity {
	public static final String TAG = "SettingReviewActivity";
	public static int REQUEST_CODE = 1223;

	/**
	 * Bound in onCreate to the auto-repeat, flash-card and sound check boxes, in that order.
	 */
	public CheckBox firstCheckBox;
	public CheckBox secondCheckBox;
	public CheckBox thirdCheckBox;

	/**
	 * Delay-display picker. The stored index is preselected, clamped to the last option. A pick
	 * stores the 0-based position, dismisses the dialog and refreshes the labels.
	 */
	public final void showModeDialog() {
		// show a select dialog
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(AppResources.StringIds.delayDisplayTitle);
		String[] values = getResources().getStringArray(AppResources.ArrayResources.delayDisplayOptions);
		// A stored value beyond the array selects the last option; for example, 6 with 4 options
		// preselects index 3.
		int index = Math.min(SettingStore.getReviewDelayDisplay(this),values.length -1);
		builder.setSingleChoiceItems(values, index, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(final DialogInterface dialog, int which) {
				// The stored value is the option's position, which is the same index refreshLabels
				// reads back.
				SettingStore.setReviewDelayDisplay(SettingReviewActivity.this,which);
				dialog.dismiss();
				refreshLabels();
			}
		});
		builder.show();
	}

	/**
	 * Same pattern for the number-sound setting, with its own options array.
	 */
	public final void showLanguageDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(AppResources.StringIds.numberSoundTitle);
		String[] values = getResources().getStringArray(AppResources.ArrayResources.numberSoundOptions);
		int index = Math.min(SettingStore.getReviewNumberSound(this),values.length -1);
		builder.setSingleChoiceItems(values, index, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(final DialogInterface dialog, int which) {
				SettingStore.setReviewNumberSound(SettingReviewActivity.this,which);
				dialog.dismiss();
				refreshLabels();
			}
		});
		builder.show();
	}

	/**
	 * The time-move index chosen here is what ReviewActivityApp uses for its auto-advance delay
	 * and interval label.
	 */
	public final void showIntervalDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(AppResources.StringIds.timeMoveTitle);
		String[] values = getResources().getStringArray(AppResources.ArrayResources.timeMoveOptions);
		int index = Math.min(SettingStore.getReviewTimeMove(this),values.length -1);
		builder.setSingleChoiceItems(values, index, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(final DialogInterface dialog, final int which) {
				SettingStore.setReviewTimeMove(SettingReviewActivity.this, which);
				dialog.dismiss();
				refreshLabels();
			}
		});
		builder.show();
	}

	/**
	 * Time-off picker. In ReviewActivityApp, index 0 arms no sleep timer, and a higher index
	 * selects an entry in the minutes array.
	 */
	public final void showThemeDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(AppResources.StringIds.timeOffTitle);
		String[] values = getResources().getStringArray(AppResources.ArrayResources.timeOffOptions);
		int index = Math.min(SettingStore.getReviewTimeOff(this),values.length -1);
		builder.setSingleChoiceItems(values, index, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				SettingStore.setReviewTimeOff(SettingReviewActivity.this, which);
				dialog.dismiss();
				refreshLabels();
			}
		});
		builder.show();
	}

	/**
	 * The static launchers only forward to the instance dialogs; the row click listeners in
	 * onCreate call them.
	 */
	public static void launchLanguageDialog(final SettingReviewActivity activity) {
		activity.showLanguageDialog();
	}

	public static void launchModeDialog(final SettingReviewActivity activity) {
		activity.showModeDialog();
	}

	public static void launchIntervalDialog(final SettingReviewActivity activity) {
		activity.showIntervalDialog();
	}

	public static void launchThemeDialog(final SettingReviewActivity activity) {
		activity.showThemeDialog();
	}

	/**
	 * Re-reads all four option indexes, clamps each to its array and sets the row texts, and then
	 * re-syncs the auto-repeat box.
	 */
	public void refreshLabels() {
		// update labels
		TextView intervalLabel = (TextView) findViewById(AppResources.Ids.timeMoveText);
		String[] values = getResources().getStringArray(AppResources.ArrayResources.timeMoveOptions);
		int index = Math.min(SettingStore.getReviewTimeMove(this), values.length -1);
		intervalLabel.setText(values[index]);

		TextView themeLabel = (TextView) findViewById(AppResources.Ids.timeOffText);
		values = getResources().getStringArray(AppResources.ArrayResources.timeOffOptions);
		index = Math.min(SettingStore.getReviewTimeOff(this), values.length -1);
		themeLabel.setText(values[index]);

		TextView languageLabel = (TextView) findViewById(AppResources.Ids.numberSoundText);
		values = getResources().getStringArray(AppResources.ArrayResources.numberSoundOptions);
		index = Math.min(SettingStore.getReviewNumberSound(this), values.length -1);
		languageLabel.setText(values[index]);

		TextView modeLabel = (TextView) findViewById(AppResources.Ids.delayDisplayText);
		values = getResources().getStringArray(AppResources.ArrayResources.delayDisplayOptions);
		index = Math.min(SettingStore.getReviewDelayDisplay(this), values.length -1);
		modeLabel.setText(values[index]);

		// setChecked fires the change listener only when the state differs, and the listener then
		// writes the stored value back unchanged.
		firstCheckBox.setChecked(SettingStore
				.isReviewAutoRepeat(this));
	}

	@Override
	public void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(AppResources.LayoutIds.activitySettingReview);

		firstCheckBox = (CheckBox) findViewById(AppResources.Ids.autoRepeatCheckBox);
		secondCheckBox = (CheckBox) findViewById(AppResources.Ids.flashCardCheckBox);
		thirdCheckBox = (CheckBox) findViewById(AppResources.Ids.soundCheckBox);

		// Runs before any change listener is attached, so loading the stored state here writes
		// nothing back.
		refreshLabels();

		findViewById(AppResources.Ids.timeMoveRow).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SettingReviewActivity.launchIntervalDialog(SettingReviewActivity.this);
			}
		});

		findViewById(AppResources.Ids.timeOffRow).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SettingReviewActivity.launchThemeDialog(SettingReviewActivity.this);
			}
		});

		findViewById(AppResources.Ids.numberSoundRow).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SettingReviewActivity.launchLanguageDialog(SettingReviewActivity.this);
			}
		});

		findViewById(AppResources.Ids.delayDisplayRow).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SettingReviewActivity.launchModeDialog(SettingReviewActivity.this);
			}
		});

		// auto repeat
		firstCheckBox.setChecked(SettingStore.isReviewAutoRepeat(this));
		// The row click just flips the box; the listener below saves it, so row taps and box taps
		// go through one path.
		findViewById(AppResources.Ids.autoRepeatRow).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				firstCheckBox.setChecked(!firstCheckBox.isChecked());
			}
		});

		// Attached after the initial setChecked, so showing the stored state does not trigger a
		// save.
		firstCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean checked) {
				SettingStore.setReviewAutoRepeat(SettingReviewActivity.this, checked);
			}
		});

		// flash card mode
		secondCheckBox.setChecked(SettingStore.isReviewFlashCard(this));
		findViewById(AppResources.Ids.flashCardRow).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				secondCheckBox.setChecked(!secondCheckBox.isChecked());
			}
		});

		// Stores the flash-card flag on every change of the second box.
		secondCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean checked) {
				SettingStore.setReviewFlashCard(SettingReviewActivity.this, checked);
			}
		});

		// ReviewActivityApp reads this flag when a page is selected to decide whether the card's
		// audio plays.
		thirdCheckBox.setChecked(SettingStore.isReviewSound(this));
		findViewById(AppResources.Ids.soundRow).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				thirdCheckBox.setChecked(!thirdCheckBox.isChecked());
			}
		});

		thirdCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean checked) {
				SettingStore.setReviewSound(SettingReviewActivity.this, checked);
			}
		});
	}

}
