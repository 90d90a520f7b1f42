/*
 * Settings screen for a speaking conversation. It offers a person picked from the names in the
 * "persons" extra and a difficulty picked from a string array. Each picker is a single-choice
 * dialog that stores the chosen index in SettingStore and then refreshes both labels. Without the
 * extra, the activity finishes before wiring any view.
 */
package com.libs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.settings2.SettingStore;

public class SettingSpeakingConversationActivity extends Activity {
	public static final String TAG = "SettingSpeakingConversationActivity";
    /**
     * Names from the intent; the stored speaking-person index is a position in this array.
     */
    public String[] persons;

	public final void showPersonDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(AppResources.StringIds.speakingPersonTitle);
		// The stored person index is clamped to the last name, so a shorter list preselects its
		// final entry.
		int checkedItem = Math.min(SettingStore.getSpeakingPerson(this), persons.length - 1);
		builder.setSingleChoiceItems(persons, checkedItem, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(final DialogInterface dialog, int which) {
				SettingStore.setSpeakingPerson(SettingSpeakingConversationActivity.this, which);
				dialog.dismiss();
				refreshLabels();
			}
		});
		builder.show();
	}

	public final void showRoleDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(AppResources.StringIds.speakingDifficultTitle);
		String[] values = getResources().getStringArray(AppResources.ArrayResources.speakingDifficultOptions);
		int index = Math.min(SettingStore.getSpeakingDifficult(this), values.length -1);
		builder.setSingleChoiceItems(values, index, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(final DialogInterface dialog, int which) {
				SettingStore.setSpeakingDifficult(SettingSpeakingConversationActivity.this, which);
				dialog.dismiss();
				refreshLabels();
			}
		});
		builder.show();
	}

	public static void launchRoleDialog(final SettingSpeakingConversationActivity activity) {
		activity.showRoleDialog();
	}

	public static void launchPersonDialog(final SettingSpeakingConversationActivity activity) {
		activity.showPersonDialog();
	}


	/**
	 * Shows the stored person and difficulty, each clamped to its array, so an out-of-range index
	 * shows the last option.
	 */
	public void refreshLabels() {
		TextView roleLabel = (TextView) findViewById(AppResources.Ids.speakingPersonText);
		int checkedItem = Math.min(SettingStore.getSpeakingPerson(this), persons.length - 1);
		roleLabel.setText(persons[checkedItem]);

		TextView levelLabel = (TextView) findViewById(AppResources.Ids.speakingDifficultText);
		String[] values = getResources().getStringArray(AppResources.ArrayResources.speakingDifficultOptions);
		int index = Math.min(SettingStore.getSpeakingDifficult(this), values.length -1);
		levelLabel.setText(values[index]);
	}

	@Override
	public void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(AppResources.LayoutIds.activitySettingSpeakingConversation);

        persons = getIntent().getStringArrayExtra("persons");

        // A missing extra finishes here; refreshLabels and the dialogs index persons, so they must
        // not run without it.
        if (persons == null) {
            finish();
            return;
        }

        findViewById(AppResources.Ids.speakingBackButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
		// Called once persons is set, filling both labels before any row is tapped.
		refreshLabels();

		findViewById(AppResources.Ids.speakingPersonRow).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SettingSpeakingConversationActivity.launchPersonDialog(SettingSpeakingConversationActivity.this);
			}
		});

		findViewById(AppResources.Ids.speakingDifficultRow).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SettingSpeakingConversationActivity.launchRoleDialog(SettingSpeakingConversationActivity.this);
			}
		});
	}
}
