/*
 * Lets the user view and change reminder, game and appearance settings, saving each change to
 * PrefsStore, GameSettings or SettingStore as soon as the user taps. onCreate binds the views and
 * paints the section titles and icons with the saved header color. It then wires the feedback
 * button and version label, prepares the color picker, and calls setClickListeners before
 * refreshSettings. refreshSettings reads the stores again and syncs the checkboxes, time labels
 * and weekday buttons. The dialogs for time of day, weekdays and start or end time write their
 * choice back and update the labels. The startHour/startMinute/endHour/endMinute strings hold
 * zero-padded text shared by refreshSettings, the time picker listener and the picker's starting
 * values, and finish reschedules the reminder alarm before the activity closes.
 */
package com.elvetra.tienganhlopx;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import at.markushi.ui.CircleButton;

import ui.StatusBarInsetsListener;

import com.libs.colorpicker.ColorPickerDialog;
import com.libs.colorpicker.ColorSwatch;
import com.libs.translate.PopupDictionaryActivity;
import com.elvetra.tienganhlopx.receiver.AlarmReceiver;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;

import app.cache.ToeicTextDatabase;
import app.db.WordDatabase;
import settings.GameSettings;
import app.settings.PrefsStore;
import app.settings2.SettingStore;
import app.util4.AppUtils;
import app.util4.ColorPalette;
import app.util4.DialogHelper;

import elvetra.co.thitoeic.R;

public class SettingActivity
        extends AppCompatActivity {
    public CheckBox autoGameCheckBox;
    public LinearLayout colorLayout;
    /**
     * Weekday flags from PrefsStore, indexed 0 to 6 for Monday to Sunday as updateDayButtons reads
     * them; the weekday dialog edits this same array in place.
     */
    public boolean[] remindDays = null;
    public View commentButton;
    public ColorPickerDialog colorPickerDialog;
    public LinearLayout dateRemindLayout;
    public CharSequence[] dayNames;
    /**
     * Two-digit text such as "07"; showTimePicker parses it with Integer.parseInt, so it must stay
     * numeric.
     */
    public String endHour = "00";
    public String endMinute = "00";
    public TextView fridayButton;
    public LinearLayout helpLayout;
    public LinearLayout settingRowLayout;
    /**
     * Current header and accent color, loaded in onCreate and replaced whenever a new color is
     * picked.
     */
    public int headerColor;
    /**
     * Filled just before the time-of-day dialog is built, because the dialog's listener reads the
     * chosen label from it by index.
     */
    public CharSequence[] timeInDayEntries;
    public TextView languageText;
    public LinearLayout musicBackgroundLayout;
    public CheckBox musicBackgroundCheckBox;
    public TextView mondayButton;
    public LinearLayout remindLayout;
    public CheckBox remindCheckBox;
    public LinearLayout remindToggleLayout;
    public TextView saturdayButton;
    public LinearLayout shareLayout;
    public LinearLayout soundLayout;
    public CheckBox soundCheckBox;
    public TextView sundayButton;
    public TextView thursdayButton;
    public ImageView backImage;
    public TextView timeEndText;
    public LinearLayout timeEndLayout;
    public TextView timeInDayText;
    public LinearLayout timeInDayLayout;
    public String startHour = "00";
    public String startMinute = "00";
    public Calendar calendar;
    public LinearLayout timeStartLayout;
    public TextView timeStartText;
    public TextView tuesdayButton;
    public TextView wednesdayButton;

    // Gives the status bar placeholder the height of the system bar inset and shows it.
    public static WindowInsetsCompat applyStatusBarInsets(View view, WindowInsetsCompat windowInsetsCompat) {
        // Takes the top inset of the system bars, i.e. the status bar height, as the placeholder's
        // minimum height.
        int height = windowInsetsCompat.getInsets(WindowInsetsCompat.Type.systemBars()).top;
        view.setMinimumHeight(height);
        view.setVisibility(View.VISIBLE);
        return windowInsetsCompat;
    }

    @Override
    public void finish() {
        // The alarm is rescheduled through AppUtils before super.finish, so the stored reminder
        // settings are applied however the screen is left.
        AppUtils.scheduleAlarm(this, AlarmReceiver.class, true);
        super.finish();
    }

    /**
     * Single-choice dialog for the reminder time-of-day setting. The stored value is 1-based while
     * dialog indexes are 0-based: a stored 3 preselects index 2, and tapping index 0 stores 1 and
     * shows "1" in the label.
     */
    public final void showTimeInDayDialog() {
        AlertDialog.Builder b = new AlertDialog.Builder(this);
        b.setTitle((int) R.string.chooseTime);
        timeInDayEntries = AppUtils.getTimeOptions(this);
        // A stored value of 0 gives -1, which AlertDialog treats as no item preselected.
        int i = PrefsStore.getTimeInDay(this) - 1;
        b.setSingleChoiceItems(timeInDayEntries, i, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Toast.makeText(SettingActivity.this, SettingActivity.this.getResources().getString(R.string.youChoose) + SettingActivity.this.timeInDayEntries[which], Toast.LENGTH_SHORT).show();
                PrefsStore.setTimeInDay(SettingActivity.this, which + 1);
                SettingActivity.this.timeInDayText.setText("" + (which + 1));
                PrefsStore.setTimeInDay(SettingActivity.this, which + 1);
                // Closes the dialog after a single pick, so no confirm button is needed.
                dialog.cancel();
            }
        });
        b.show();
    }

    /**
     * Multi-choice dialog over the seven weekday names. The listener updates remindDays and saves
     * the whole array on every toggle, so a choice is stored even if the dialog is dismissed
     * without the button. It then calls refreshSettings so the weekday buttons below are recolored
     * at once.
     */
    public void showDateRemindDialog() {
        dayNames = getResources().getStringArray(R.array.dateRemindInWeek);
        AlertDialog.Builder b = new AlertDialog.Builder(this);
        b.setTitle((int) R.string.chooseDateRemind);
        remindDays = PrefsStore.getDateRemindInWeek(this);
        b.setMultiChoiceItems(dayNames, remindDays, new DialogInterface.OnMultiChoiceClickListener() {
            public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                if (isChecked) {
                    remindDays[which] = true;
                    PrefsStore.setDateRemindInWeek(SettingActivity.this, remindDays);
                } else {
                    remindDays[which] = false;
                    PrefsStore.setDateRemindInWeek(SettingActivity.this, remindDays);
                }
                SettingActivity.this.refreshSettings();
            }
        });
        // The button only refreshes the screen; every toggle has already been saved by the item
        // listener.
        b.setNegativeButton(getResources().getString(R.string.choose), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                SettingActivity.this.refreshSettings();
            }
        });
        b.create().show();
    }

    @Override
    @SuppressLint("CutPasteId")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        this.timeInDayLayout = (LinearLayout) findViewById(R.id.timeIndaySetting);
        this.timeStartLayout = (LinearLayout) findViewById(R.id.timeStartSetting);
        this.timeEndLayout = (LinearLayout) findViewById(R.id.timeEndSetting);
        this.dateRemindLayout = (LinearLayout) findViewById(R.id.dateRemindSetting);
        this.autoGameCheckBox = (CheckBox) findViewById(R.id.checkAddRemindAutoGame);
        this.soundLayout = (LinearLayout) findViewById(R.id.checkSoundLayout);
        this.soundCheckBox = (CheckBox) findViewById(R.id.checkSound);
        this.remindCheckBox = (CheckBox) findViewById(R.id.checkRemind);
        this.remindLayout = (LinearLayout) findViewById(R.id.remindLayout);
        this.remindToggleLayout = (LinearLayout) findViewById(R.id.checkRemindLayout);
        this.musicBackgroundLayout = (LinearLayout) findViewById(R.id.checkMusicBackgroundLayout);
        this.musicBackgroundCheckBox = (CheckBox) findViewById(R.id.checkMusicBackground);
        this.timeInDayText = (TextView) findViewById(R.id.textTimeInDay);
        this.timeStartText = (TextView) findViewById(R.id.textTimeStart);
        this.timeEndText = (TextView) findViewById(R.id.texttimeEnd);
        this.languageText = (TextView) findViewById(R.id.tv_language);
        this.helpLayout = (LinearLayout) findViewById(R.id.btnHelp);
        this.shareLayout = (LinearLayout) findViewById(R.id.btnShare);
        this.backImage = (ImageView) findViewById(R.id.imgBack);
        this.colorLayout = (LinearLayout) findViewById(R.id.btnColor);
        this.mondayButton = (TextView) findViewById(R.id.btnMo);
        this.tuesdayButton = (TextView) findViewById(R.id.btnTu);
        this.wednesdayButton = (TextView) findViewById(R.id.btnWe);
        this.thursdayButton = (TextView) findViewById(R.id.btnTh);
        this.fridayButton = (TextView) findViewById(R.id.btnFr);
        this.saturdayButton = (TextView) findViewById(R.id.btnSa);
        this.sundayButton = (TextView) findViewById(R.id.btnSu);

        // Saved header color, with a default blue when none was chosen yet
        headerColor = SettingStore.getColorChosen(this, -16610358);
        // A top placeholder view is given the status bar height through an insets listener.
        View tvStatusBar = findViewById(R.id.txtStatusBar);
        ViewCompat.setOnApplyWindowInsetsListener(tvStatusBar, new StatusBarInsetsListener(0));
        findViewById(R.id.header).setBackgroundColor(headerColor);
        ((TextView) findViewById(R.id.text_remind)).setTextColor(headerColor);
        ((TextView) findViewById(R.id.text_game_setting)).setTextColor(headerColor);
        ((TextView) findViewById(R.id.text_choose_language)).setTextColor(headerColor);
        ((TextView) findViewById(R.id.text_choose_color)).setTextColor(headerColor);
        ((TextView) findViewById(R.id.text_share)).setTextColor(headerColor);
        ((TextView) findViewById(R.id.text_help)).setTextColor(headerColor);
        ((TextView) findViewById(R.id.text_rate)).setTextColor(headerColor);
        ((TextView) findViewById(R.id.text_comment)).setTextColor(headerColor);
        ((CircleButton) findViewById(R.id.icRemind)).setColor(headerColor);
        ((CircleButton) findViewById(R.id.icGameSetting)).setColor(headerColor);
        ((CircleButton) findViewById(R.id.icLanguage)).setColor(headerColor);
        ((CircleButton) findViewById(R.id.icColor)).setColor(headerColor);
        ((CircleButton) findViewById(R.id.icShare)).setColor(headerColor);
        ((CircleButton) findViewById(R.id.icHelp)).setColor(headerColor);
        ((CircleButton) findViewById(R.id.icFiveStar)).setColor(headerColor);
        ((CircleButton) findViewById(R.id.icComment)).setColor(headerColor);

        // Loaded here as well as in updateDayButtons, so the array exists even when reminders are
        // off and refreshSettings skips the weekday refresh.
        this.remindDays = PrefsStore.getDateRemindInWeek(this);
        this.commentButton = findViewById(R.id.btnComment);
        // Builds a feedback mail from two texts. The first is "app name [model version - OS
        // release]". The second is the TOEIC text database path, its size in bytes and its
        // availability flag, or "(-1)" when there is no database file.
        findViewById(R.id.btnComment).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                String sysInfo = SettingActivity.this.getString(R.string.app_name) + " [" + AppUtils.getDeviceModel() + " " + AppUtils.getAppVersion(SettingActivity.this) + " - " + Build.VERSION.RELEASE + "]";
                String dbInfo;
                File dbFile = ToeicTextDatabase.getDatabaseFile(SettingActivity.this);
                if (dbFile != null) {
                    // For example a 2048-byte file that is available gives its absolute path, a
                    // newline, then "#2048 #true".
                    dbInfo = dbFile.getAbsolutePath() + "\n#" + dbFile.length() + " #" + ToeicTextDatabase.isAvailable(SettingActivity.this);
                } else {
                    dbInfo = "(-1)";
                }
                AppUtils.sendFeedbackEmail(sysInfo, dbInfo, SettingActivity.this);
            }
        });
        // The icon reuses the comment row's handler through performClick, so both start the same
        // feedback mail.
        findViewById(R.id.icComment).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                SettingActivity.this.commentButton.performClick();
            }
        });
        PackageInfo pInfo = null;
        try {
            // Flags 0 asks only for the basic package details, enough for versionName.
            pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        ((TextView) findViewById(R.id.version)).setText(getResources().getString(R.string.version) + " " + pInfo.versionName);
        this.colorPickerDialog = new ColorPickerDialog();
        // The picker is set up with the shared palette and the current headerColor, and its
        // selection handler is attached later in setClickListeners.
        this.colorPickerDialog.setup(R.string.choose_color, ColorPalette.PALETTE, this.headerColor, 4, 2);
        setClickListeners();
        refreshSettings();
    }

    /**
     * Each on/off setting gets two handlers. The row handler reads the checkbox, flips it itself
     * and saves the new value. The checkbox handler runs after CompoundButton has already toggled,
     * so isChecked is already the new state. Both paths store the same result.
     */
    public final void setClickListeners() {
        this.musicBackgroundLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Row tap: the box has not changed yet, so an unchecked box means music is being
                // turned on.
                if (!musicBackgroundCheckBox.isChecked()) {
                    GameSettings.setMusicOn(SettingActivity.this, true);
                    musicBackgroundCheckBox.setChecked(true);
                    return;
                }
                GameSettings.setMusicOn(SettingActivity.this, false);
                musicBackgroundCheckBox.setChecked(false);
            }
        });
        this.musicBackgroundCheckBox.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The CheckBox has toggled before this listener runs, so the stored value simply
                // mirrors isChecked.
                if (SettingActivity.this.musicBackgroundCheckBox.isChecked()) {
                    GameSettings.setMusicOn(SettingActivity.this, true);
                } else {
                    GameSettings.setMusicOn(SettingActivity.this, false);
                }
            }
        });
        this.remindToggleLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Turning reminders on shows the reminder section and refreshes it so its labels
                // hold the stored values. Turning them off only hides the section.
                if (!remindCheckBox.isChecked()) {
                    remindCheckBox.setChecked(true);
                    PrefsStore.setNotifyStateRemind(SettingActivity.this, true);
                    remindLayout.setVisibility(View.VISIBLE);
                    SettingActivity.this.refreshSettings();
                    return;
                }
                remindCheckBox.setChecked(false);
                PrefsStore.setNotifyStateRemind(SettingActivity.this, false);
                remindLayout.setVisibility(View.GONE);
            }
        });
        this.remindCheckBox.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Same outcome as the row handler, but the box has already toggled, so the new
                // state is read directly.
                if (remindCheckBox.isChecked()) {
                    PrefsStore.setNotifyStateRemind(SettingActivity.this, true);
                    remindLayout.setVisibility(View.VISIBLE);
                    SettingActivity.this.refreshSettings();
                    return;
                }
                PrefsStore.setNotifyStateRemind(SettingActivity.this, false);
                remindLayout.setVisibility(View.GONE);
            }
        });
        this.timeInDayLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                showTimeInDayDialog();
            }
        });
        this.timeStartLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // 1 selects the start time in showTimePicker.
                showTimePicker(1);
            }
        });
        this.timeEndLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Any value other than 1 selects the end time.
                showTimePicker(0);
            }
        });
        this.soundLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Row tap for sound, with the same flip-then-save logic as the music row.
                if (!soundCheckBox.isChecked()) {
                    GameSettings.setSoundOn(SettingActivity.this, true);
                    soundCheckBox.setChecked(true);
                    return;
                }
                GameSettings.setSoundOn(SettingActivity.this, false);
                soundCheckBox.setChecked(false);
            }
        });
        this.soundCheckBox.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (SettingActivity.this.soundCheckBox.isChecked()) {
                    GameSettings.setSoundOn(SettingActivity.this, true);
                } else {
                    GameSettings.setSoundOn(SettingActivity.this, false);
                }
            }
        });
        // Stores whether reminders are added automatically during a game, mirroring the
        // already-toggled checkbox.
        this.autoGameCheckBox.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (SettingActivity.this.autoGameCheckBox.isChecked()) {
                    PrefsStore.setAutoAddRemindInGame(SettingActivity.this, true);
                } else {
                    PrefsStore.setAutoAddRemindInGame(SettingActivity.this, false);
                }
            }
        });
        // Row tap for the same auto-add setting; it flips the box itself because the row does not
        // toggle it.
        findViewById(R.id.lnAddRemindAutoGame).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (!autoGameCheckBox.isChecked()) {
                    PrefsStore.setAutoAddRemindInGame(SettingActivity.this, true);
                    autoGameCheckBox.setChecked(true);
                    return;
                }
                PrefsStore.setAutoAddRemindInGame(SettingActivity.this, false);
                autoGameCheckBox.setChecked(false);
            }
        });
        this.dateRemindLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                showDateRemindDialog();
            }
        });
        findViewById(R.id.ln_choose_language).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The shared meanCache is replaced with an empty list before the language picker
                // opens.
                WordDatabase.meanCache = new ArrayList<>();
                PopupDictionaryActivity.showLanguagePicker(SettingActivity.this, new View.OnClickListener() {
                    public void onClick(View v) {
                        // Runs as the picker's callback and shows the language now held in
                        // SettingStore.
                        languageText.setText(SettingStore.getLanguage(SettingActivity.this));
                    }
                }, true, true);
            }
        });
        this.helpLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                SettingActivity.this.startActivity(new Intent(SettingActivity.this, HelpActivity.class));
            }
        });
        findViewById(R.id.fiveStar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the store page for this app's own package name.
                AppUtils.openPlayStore(SettingActivity.this, SettingActivity.this.getPackageName());
            }
        });
        this.shareLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                shareApp();
            }
        });
        this.backImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                SettingActivity.this.finish();
            }
        });
        this.colorLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The picker is shown as a fragment with the tag "colorpicker".
                SettingActivity.this.colorPickerDialog.show(SettingActivity.this.getSupportFragmentManager(), "colorpicker");
            }
        });
        // Saves the new color, keeps headerColor in step and repaints the header, section titles
        // and icons. The set of views must match the one painted in onCreate, or some views would
        // keep the old color until the screen is reopened.
        this.colorPickerDialog.setOnColorSelectedListener(new ColorSwatch.OnColorSelectedListener() {
            @Override
            public void onColorSelected(int newColor) {
                SettingStore.setColorChosen(SettingActivity.this, newColor);
                headerColor = newColor;
                findViewById(R.id.header).setBackgroundColor(newColor);
                ((TextView) findViewById(R.id.text_remind)).setTextColor(newColor);
                ((TextView) findViewById(R.id.text_game_setting)).setTextColor(newColor);
                ((TextView) findViewById(R.id.text_choose_language)).setTextColor(newColor);
                ((TextView) findViewById(R.id.text_choose_color)).setTextColor(newColor);
                ((TextView) findViewById(R.id.text_share)).setTextColor(newColor);
                ((TextView) findViewById(R.id.text_help)).setTextColor(newColor);
                ((TextView) findViewById(R.id.text_rate)).setTextColor(newColor);
                ((TextView) findViewById(R.id.text_comment)).setTextColor(newColor);
                ((CircleButton) findViewById(R.id.icRemind)).setColor(newColor);
                ((CircleButton) findViewById(R.id.icGameSetting)).setColor(newColor);
                ((CircleButton) findViewById(R.id.icLanguage)).setColor(newColor);
                ((CircleButton) findViewById(R.id.icColor)).setColor(newColor);
                ((CircleButton) findViewById(R.id.icShare)).setColor(newColor);
                ((CircleButton) findViewById(R.id.icHelp)).setColor(newColor);
                ((CircleButton) findViewById(R.id.icFiveStar)).setColor(newColor);
                ((CircleButton) findViewById(R.id.icComment)).setColor(newColor);
            }
        });
    }

    /**
     * Without a network it shows an error message and stops. Otherwise it sends a plain-text share
     * through a chooser: the app name as subject and a body of a newline, the description, a blank
     * line, the store link and a final newline.
     */
    public void shareApp() {
        if (!AppUtils.isNetworkAvailable(this)) {
            DialogHelper.showMessage((int) R.string.error_no_network, this);
            return;
        }
        try {
            // The store link is built from this app's package name.
            Uri uri = Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName());
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra("android.intent.extra.SUBJECT", getString(R.string.app_name));
            String append = "\n" + getString(R.string.fb_description) + "\n\n";
            shareIntent.putExtra("android.intent.extra.TEXT", append + uri.toString() + "\n");
            startActivity(Intent.createChooser(shareIntent, getString(R.string.how_share)));
        } catch (Exception e) {
        }
    }

    /**
     * Opens a 24-hour picker for the reminder window. start == 1 edits the start time and any
     * other value edits the end time. A start must be strictly earlier than the stored end, and an
     * end strictly later than the stored start, so equal times are rejected with an error dialog
     * and nothing is saved. A valid pick is saved as hour and minute and shown zero-padded, e.g. 7
     * and 5 become "07:05".
     */
    public void showTimePicker(final int start) {
        TimePickerDialog.OnTimeSetListener timeSetListener = new TimePickerDialog.OnTimeSetListener() {
            // A new listener, and so a new counter, is created on every showTimePicker call, so
            // each dialog handles exactly one callback.
            public int fired = 0;

            public void onTimeSet(TimePicker timepicker, int i, int j) {
                // Only the first callback of this listener is handled
                if (this.fired != 0) {
                    return;
                }
                this.fired++;
                if (start == 1) {
                    // Compared with the end time saved in PrefsStore, not the endHour/endMinute
                    // text. With end 21:30, a start of 21:15 passes on the equal hour and 15 < 30,
                    // while 21:30 fails.
                    if (i < PrefsStore.getTimeEndHour(SettingActivity.this) || (i == PrefsStore.getTimeEndHour(SettingActivity.this) && j < PrefsStore.getTimeEndMinute(SettingActivity.this))) {
                        SettingActivity.this.startHour = i + "";
                        SettingActivity.this.startMinute = j + "";
                        // Single digits are padded so the label reads e.g. "09:05" and the strings
                        // parse back cleanly when the picker reopens.
                        if (i < 10) {
                            SettingActivity.this.startHour = "0" + i;
                        }
                        if (j < 10) {
                            SettingActivity.this.startMinute = "0" + j;
                        }
                        PrefsStore.setTimeStartHour(SettingActivity.this, i);
                        PrefsStore.setTimeStartMinute(SettingActivity.this, j);
                        SettingActivity.this.timeStartText.setText(SettingActivity.this.startHour + ":" + SettingActivity.this.startMinute);
                        return;
                    }
                    DialogHelper.showDialog((int) R.string.error_title, (int) R.string.error_choose_time, SettingActivity.this);
                    return;
                } else if (i > PrefsStore.getTimeStartHour(SettingActivity.this) || (i == PrefsStore.getTimeStartHour(SettingActivity.this) && j > PrefsStore.getTimeStartMinute(SettingActivity.this))) {
                    SettingActivity.this.endHour = i + "";
                    SettingActivity.this.endMinute = j + "";
                    if (i < 10) {
                        SettingActivity.this.endHour = "0" + i;
                    }
                    if (j < 10) {
                        SettingActivity.this.endMinute = "0" + j;
                    }
                    PrefsStore.setTimeEndHour(SettingActivity.this, i);
                    PrefsStore.setTimeEndMinute(SettingActivity.this, j);
                    SettingActivity.this.timeEndText.setText(SettingActivity.this.endHour + ":" + SettingActivity.this.endMinute);
                    return;
                } else {
                    DialogHelper.showDialog((int) R.string.error_title, (int) R.string.error_choose_time, SettingActivity.this);
                    return;
                }
            }
        };
        TimePickerDialog timePickerDialog;
        if (start == 1) {
            // The dialog opens at the last shown start time. Integer.parseInt turns padded text
            // like "07" back into 7, and the fields stay "00" if refreshSettings has not yet
            // filled them.
            timePickerDialog = new TimePickerDialog(this, timeSetListener, Integer.parseInt(this.startHour), Integer.parseInt(this.startMinute), true);
            timePickerDialog.setTitle((int) R.string.chooseTimeStart);
        } else {
            timePickerDialog = new TimePickerDialog(this, timeSetListener, Integer.parseInt(this.endHour), Integer.parseInt(this.endMinute), true);
            timePickerDialog.setTitle((int) R.string.chooseTimeEnd);
        }
        timePickerDialog.show();
    }

    /**
     * Pulls every stored value back into the views. Only when reminders are on does it also fill
     * the time-of-day label, the padded start and end times and the weekday button colors. When
     * reminders are off it unchecks the box and hides the section, leaving the labels untouched.
     * It never makes the section visible; only the reminder toggle handlers do that.
     */
    public void refreshSettings() {
        this.languageText.setText(SettingStore.getLanguage(this));
        if (PrefsStore.isNotifyStateRemind(this)) {
            this.remindCheckBox.setChecked(true);
            this.timeInDayText.setText(PrefsStore.getTimeInDay(this) + "");
            this.startHour = PrefsStore.getTimeStartHour(this) + "";
            // Pads single digits, e.g. a stored hour of 9 becomes "09", so these strings match the
            // format showTimePicker writes.
            if (PrefsStore.getTimeStartHour(this) < 10) {
                this.startHour = "0" + PrefsStore.getTimeStartHour(this);
            }
            this.startMinute = PrefsStore.getTimeStartMinute(this) + "";
            if (PrefsStore.getTimeStartMinute(this) < 10) {
                this.startMinute = "0" + PrefsStore.getTimeStartMinute(this);
            }
            this.timeStartText.setText(this.startHour + ":" + this.startMinute);
            this.endHour = PrefsStore.getTimeEndHour(this) + "";
            if (PrefsStore.getTimeEndHour(this) < 10) {
                this.endHour = "0" + PrefsStore.getTimeEndHour(this);
            }
            this.endMinute = PrefsStore.getTimeEndMinute(this) + "";
            if (PrefsStore.getTimeEndMinute(this) < 10) {
                this.endMinute = "0" + PrefsStore.getTimeEndMinute(this);
            }
            this.timeEndText.setText(this.endHour + ":" + this.endMinute);
            updateDayButtons();
        } else {
            this.remindCheckBox.setChecked(false);
            this.remindLayout.setVisibility(View.GONE);
        }
        if (GameSettings.isMusicEnabled(this)) {
            this.musicBackgroundCheckBox.setChecked(true);
        } else {
            this.musicBackgroundCheckBox.setChecked(false);
        }
        if (GameSettings.isSoundEnabled(this)) {
            this.soundCheckBox.setChecked(true);
        } else {
            this.soundCheckBox.setChecked(false);
        }
        if (PrefsStore.isAutoAddRemindInGame(this)) {
            this.autoGameCheckBox.setChecked(true);
        } else {
            this.autoGameCheckBox.setChecked(false);
        }
    }

    /**
     * Reloads the weekday flags and colors the seven day buttons, Monday at index 0 through Sunday
     * at index 6. A true flag gets alarm_on and false gets alarm_off. The stored array needs at
     * least seven entries.
     */
    public final void updateDayButtons() {
        // Replaces the field with a fresh copy from PrefsStore, so the buttons show what was saved
        // rather than any unsaved state.
        this.remindDays = PrefsStore.getDateRemindInWeek(this);
        if (!this.remindDays[0]) {
            this.mondayButton.setBackgroundColor(getResources().getColor(R.color.alarm_off));
        } else {
            this.mondayButton.setBackgroundColor(getResources().getColor(R.color.alarm_on));
        }
        if (!this.remindDays[1]) {
            this.tuesdayButton.setBackgroundColor(getResources().getColor(R.color.alarm_off));
        } else {
            this.tuesdayButton.setBackgroundColor(getResources().getColor(R.color.alarm_on));
        }
        if (!this.remindDays[2]) {
            this.wednesdayButton.setBackgroundColor(getResources().getColor(R.color.alarm_off));
        } else {
            this.wednesdayButton.setBackgroundColor(getResources().getColor(R.color.alarm_on));
        }
        if (!this.remindDays[3]) {
            this.thursdayButton.setBackgroundColor(getResources().getColor(R.color.alarm_off));
        } else {
            this.thursdayButton.setBackgroundColor(getResources().getColor(R.color.alarm_on));
        }
        if (!this.remindDays[4]) {
            this.fridayButton.setBackgroundColor(getResources().getColor(R.color.alarm_off));
        } else {
            this.fridayButton.setBackgroundColor(getResources().getColor(R.color.alarm_on));
        }
        if (!this.remindDays[5]) {
            this.saturdayButton.setBackgroundColor(getResources().getColor(R.color.alarm_off));
        } else {
            this.saturdayButton.setBackgroundColor(getResources().getColor(R.color.alarm_on));
        }
        if (!this.remindDays[6]) {
            this.sundayButton.setBackgroundColor(getResources().getColor(R.color.alarm_off));
        } else {
            this.sundayButton.setBackgroundColor(getResources().getColor(R.color.alarm_on));
        }
    }
}
