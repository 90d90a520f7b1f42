/*
 * Shows a dialog-styled screen of toggle groups for gender, membership, country and age, each
 * behaving as a single-choice set, and returns the chosen filter to the caller. On creation it
 * restores the toggles from ChatPreferences; the done button calls buildResult, which writes the
 * choice back to ChatPreferences and into the result intent, then finishes. In each group one
 * option always selects freely, while the others check SettingStore.isPurchased on every click and
 * show an upgrade dialog when it is false. The toggle fields are the state shared between setup,
 * the click handlers and buildResult, so onCreate must look them all up before loadSettings runs.
 */
package com.libs.chat;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ToggleButton;

import app.chat.ChatPreferences;

import app.settings2.SettingStore;

import com.libs.AppResources;

public class ChatFilterActivity extends Activity {
    public static final String TAG = "ChatFilterActivity";
    public static final String IN_APP_KEY =  "chat_inapp";
    public static final int PURCHASE_REQUEST_CODE = 10001;
    /**
     * Ten toggles in four groups. The click handlers keep exactly one checked per group, but
     * loadSettings can leave a group with none checked when a stored value is out of range, and
     * buildResult's else branches then decide the value.
     */
    public ToggleButton age20PlusToggle, ageUnder20Toggle, ageAnyToggle;
    public ToggleButton countryZero, countryOne;
    public ToggleButton genderZero, genderOne, genderTwo;
    public ToggleButton memberOnly, memberAny;

    /**
     * Hook used by the done button. It only delegates to buildResult, which sets the result
     * without finishing, so the caller must finish afterwards.
     */
    public static void commitResult(final ChatFilterActivity self) {
        self.buildResult();
    }

    public void onReady() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only logs the codes and defers to the base class, so no request code is handled
        // specially here.
        Log.d(TAG, "onActivityResult(" + requestCode + "," + resultCode + "," + data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void showMessage(final String message) {
        showDialog(message, null);
    }

    /**
     * The dialog is non-cancelable, so only its OK button closes it. A null listener, as
     * showMessage passes, just dismisses it; a non-null one runs on the press, as in onCreate,
     * where it finishes the activity.
     */
    public void showDialog(final String message, final DialogInterface.OnClickListener listener) {
        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setMessage(message);
        alertDialogBuilder.setNeutralButton(android.R.string.ok, listener);
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.create().show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(1);
        setContentView(AppResources.LayoutIds.chatFilter);
        // Touching outside closes the screen without calling buildResult, so preferences are not
        // saved and the caller gets the default canceled result.
        setFinishOnTouchOutside(true);
        // The result has to be set before finish, or it would not reach the caller.
        findViewById(AppResources.Ids.filterDoneButton).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ChatFilterActivity.commitResult(ChatFilterActivity.this);
                ChatFilterActivity.this.finish();
            }
        });
        this.genderTwo = (ToggleButton) findViewById(AppResources.Ids.genderTwo);
        this.genderZero = (ToggleButton) findViewById(AppResources.Ids.genderZero);
        this.genderOne = (ToggleButton) findViewById(AppResources.Ids.genderOne);
        this.countryZero = (ToggleButton) findViewById(AppResources.Ids.countryZero);
        this.countryOne = (ToggleButton) findViewById(AppResources.Ids.countryOne);
        this.ageAnyToggle = (ToggleButton) findViewById(AppResources.Ids.ageAny);
        this.ageUnder20Toggle = (ToggleButton) findViewById(AppResources.Ids.ageUnder20);
        this.age20PlusToggle = (ToggleButton) findViewById(AppResources.Ids.age20Plus);
        this.memberOnly = (ToggleButton) findViewById(AppResources.Ids.memberOnly);
        this.memberAny = (ToggleButton) findViewById(AppResources.Ids.memberAny);
        // A ToggleButton flips its own state before its click listener runs. The free option
        // therefore forces itself back to checked, so clicking it when it is already checked
        // leaves it selected instead of emptying the group.
        this.memberOnly.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                ChatFilterActivity.this.memberOnly.setChecked(true);
                ChatFilterActivity.this.memberAny.setChecked(false);
            }
        });
        // Every option except the first of each group requires a purchase
        this.memberAny.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                // The purchase check runs on every click, not once at creation. Without a
                // purchase, unchecking the toggle undoes its own flip, so the option that was
                // checked before stays selected.
                if (SettingStore.isPurchased(ChatFilterActivity.this)) {
                    ChatFilterActivity.this.memberOnly.setChecked(false);
                    ChatFilterActivity.this.memberAny.setChecked(true);
                    return;
                }
                ChatFilterActivity.this.showUpgradeDialog();
                ChatFilterActivity.this.memberAny.setChecked(false);
            }
        });
        // Same pattern as the membership group: the free option always regains its checked state
        // and clears both other ages.
        this.ageAnyToggle.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                ChatFilterActivity.this.ageAnyToggle.setChecked(true);
                ChatFilterActivity.this.ageUnder20Toggle.setChecked(false);
                ChatFilterActivity.this.age20PlusToggle.setChecked(false);
            }
        });
        this.ageUnder20Toggle.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                if (SettingStore.isPurchased(ChatFilterActivity.this)) {
                    ChatFilterActivity.this.ageAnyToggle.setChecked(false);
                    ChatFilterActivity.this.ageUnder20Toggle.setChecked(true);
                    ChatFilterActivity.this.age20PlusToggle.setChecked(false);
                    return;
                }
                ChatFilterActivity.this.showUpgradeDialog();
                ChatFilterActivity.this.ageUnder20Toggle.setChecked(false);
            }
        });
        this.age20PlusToggle.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                if (SettingStore.isPurchased(ChatFilterActivity.this)) {
                    ChatFilterActivity.this.ageAnyToggle.setChecked(false);
                    ChatFilterActivity.this.ageUnder20Toggle.setChecked(false);
                    ChatFilterActivity.this.age20PlusToggle.setChecked(true);
                    return;
                }
                ChatFilterActivity.this.showUpgradeDialog();
                ChatFilterActivity.this.age20PlusToggle.setChecked(false);
            }
        });
        // In the gender group the free option is genderTwo, not genderZero.
        this.genderTwo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                ChatFilterActivity.this.genderTwo.setChecked(true);
                ChatFilterActivity.this.genderZero.setChecked(false);
                ChatFilterActivity.this.genderOne.setChecked(false);
            }
        });
        this.genderZero.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                if (SettingStore.isPurchased(ChatFilterActivity.this)) {
                    ChatFilterActivity.this.genderTwo.setChecked(false);
                    ChatFilterActivity.this.genderZero.setChecked(true);
                    ChatFilterActivity.this.genderOne.setChecked(false);
                    return;
                }
                ChatFilterActivity.this.showUpgradeDialog();
                ChatFilterActivity.this.genderZero.setChecked(false);
            }
        });
        this.genderOne.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                if (SettingStore.isPurchased(ChatFilterActivity.this)) {
                    ChatFilterActivity.this.genderTwo.setChecked(false);
                    ChatFilterActivity.this.genderZero.setChecked(false);
                    ChatFilterActivity.this.genderOne.setChecked(true);
                    return;
                }
                ChatFilterActivity.this.showUpgradeDialog();
                ChatFilterActivity.this.genderOne.setChecked(false);
            }
        });
        // countryZero is the free country option, so it selects without a purchase check.
        this.countryZero.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                ChatFilterActivity.this.countryZero.setChecked(true);
                ChatFilterActivity.this.countryOne.setChecked(false);
            }
        });
        this.countryOne.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                if (SettingStore.isPurchased(ChatFilterActivity.this)) {
                    ChatFilterActivity.this.countryZero.setChecked(false);
                    ChatFilterActivity.this.countryOne.setChecked(true);
                    return;
                }
                ChatFilterActivity.this.showUpgradeDialog();
                ChatFilterActivity.this.countryOne.setChecked(false);
            }
        });
        // Must run after every toggle is found, because it calls setChecked on these fields.
        loadSettings();
        // When the key resource is blank, a dialog covers the screen and its OK button finishes
        // the activity. The toggles have already been loaded by then.
        if (getString(AppResources.StringIds.base64Key).equals("")) {
            showDialog("Base64 must not be empty", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    ChatFilterActivity.this.finish();
                }
            });
        }
    }

    @SuppressLint({"NewApi"})
    public void showUpgradeDialog() {
        Log.d(TAG, "Upgrade button clicked; launching purchase flow for upgrade.");
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle(AppResources.StringIds.upgradeTitle);
        dialog.setMessage(AppResources.StringIds.upgradeMessage);
        dialog.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Turns the checked toggles into intent extras and stored preferences using the same indexes.
     * Within each group the branches are tested in order and the final else takes whatever is
     * left, so even a group with nothing checked still yields a value.
     */
    public final void buildResult() {
        ChatPreferences prefs = new ChatPreferences(this);
        Intent intent = new Intent();
        // Copies the caller's extras first so the result echoes them back; the putExtra calls
        // below overwrite any keys with the same names.
        intent.putExtras(getIntent());
        if (this.genderTwo.isChecked()) {
            intent.putExtra("gender", 2);
            prefs.setFilterGender(2);
        } else if (this.genderZero.isChecked()) {
            intent.putExtra("gender", 0);
            prefs.setFilterGender(0);
        } else {
            intent.putExtra("gender", 1);
            prefs.setFilterGender(1);
        }
        if (this.memberOnly.isChecked()) {
            intent.putExtra("member", 0);
            prefs.setFilterMember(0);
        } else {
            intent.putExtra("member", 1);
            prefs.setFilterMember(1);
        }
        if (this.countryZero.isChecked()) {
            intent.putExtra("country", 0);
            prefs.setFilterCountry(0);
        } else {
            intent.putExtra("country", 1);
            prefs.setFilterCountry(1);
        }
        // Age goes out as a range but is stored as an index: any gives 0 to 1000 with index 0,
        // under 20 gives 0 to 20 with index 1, and the final else gives 20 to 1000 with index 2.
        // For example, a checked ageUnder20Toggle yields age_min 0, age_max 20 and
        // setFilterAge(1).
        if (this.ageAnyToggle.isChecked()) {
            intent.putExtra("age_min", 0);
            intent.putExtra("age_max", 1000);
            prefs.setFilterAge(0);
        } else if (this.ageUnder20Toggle.isChecked()) {
            intent.putExtra("age_min", 0);
            intent.putExtra("age_max", 20);
            prefs.setFilterAge(1);
        } else {
            intent.putExtra("age_min", 20);
            intent.putExtra("age_max", 1000);
            prefs.setFilterAge(2);
        }
        // -1 is Activity.RESULT_OK, so the caller receives these extras as an accepted filter.
        setResult(-1, intent);
    }

    /**
     * Checks the toggle whose index matches the stored value in each group, using the indexes
     * buildResult writes, so a saved filter comes back on the next visit. Paid options are
     * restored without a purchase check. A stored value outside a group's range leaves all of its
     * toggles unchecked.
     */
    public final void loadSettings() {
        ChatPreferences prefs = new ChatPreferences(this);
        this.genderTwo.setChecked(prefs.getFilterGender() == 2);
        this.genderZero.setChecked(prefs.getFilterGender() == 0);
        this.genderOne.setChecked(prefs.getFilterGender() == 1);
        this.memberOnly.setChecked(prefs.getFilterMember() == 0);
        this.memberAny.setChecked(prefs.getFilterMember() == 1);
        this.countryZero.setChecked(prefs.getFilterCountry() == 0);
        this.countryOne.setChecked(prefs.getFilterCountry() == 1);
        this.ageAnyToggle.setChecked(prefs.getFilterAge() == 0);
        this.ageUnder20Toggle.setChecked(prefs.getFilterAge() == 1);
        this.age20PlusToggle.setChecked(prefs.getFilterAge() == 2);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
