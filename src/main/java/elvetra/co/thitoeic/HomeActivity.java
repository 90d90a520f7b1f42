/*
 * Home menu screen that sends taps to the game, the seven TOEIC parts, settings, other apps,
 * favourites, recent items and failed items, and manages a banner ad across the activity
 * lifecycle. onCreate wires each text button and its matching circle icon to the single onClick,
 * loads the banner only for users who have not purchased, and schedules an alarm. onResume
 * repaints the chosen colour and resumes or hides the ad, while onPause and onDestroy pause and
 * release it. The adView field is shared state: it is null whenever no banner was loaded, and
 * every call on it checks for null first.
 */
package elvetra.co.thitoeic;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.FragmentActivity;

import at.markushi.ui.CircleButton;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.BaseAdView;
import com.libs.ads.AdsListActivity;
import com.libs.translate.PopupDictionaryActivity;
import com.elvetra.tienganhlopx.MainGameActivity;
import com.elvetra.tienganhlopx.SettingActivity;
import com.elvetra.tienganhlopx.receiver.AlarmReceiver;

import java.io.File;

import app.settings2.SettingStore;
import app.util4.AdManager;
import app.util4.AppUtils;
import app.util4.WordHistory;

import app.cache.ToeicTextDatabase;
import helper.NavigationHelper;

public class HomeActivity extends FragmentActivity implements View.OnClickListener {

    public static final String TAG = "HomeActivity";
    /**
     * Container the banner is loaded into; kept so a banner can be reloaded into the same place
     * after a configuration change, and hidden once a purchase is recorded.
     */
    public ViewGroup adContainer;
    /**
     * Current banner, or null when none was loaded because the user purchased or canShowBanner
     * returned false.
     */
    public AdView adView;
    /**
     * Colour read in onResume and applied to the header, the labels and the circle icons.
     */
    public int currentColor;


    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reloads only when a banner already exists, so purchased users never get one here. The
        // old banner is held in previous and destroyed only after the new one is assigned, so
        // adView is not left pointing at a destroyed view.
        if (adView != null) {
            BaseAdView previous = adView;
            adView = AdManager.loadBanner(this, adContainer);
            previous.destroy();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home);

        // Each destination has a text button and a circle icon. Both use this activity as
        // listener, and onClick maps each pair to one case, so a new entry needs both ids here and
        // in onClick.
        findViewById(R.id.btnHomeGame).setOnClickListener(this);
        findViewById(R.id.btnHomePart1).setOnClickListener(this);
        findViewById(R.id.btnHomePart2).setOnClickListener(this);
        findViewById(R.id.btnHomeOtherApp).setOnClickListener(this);
        findViewById(R.id.btnHomePart3).setOnClickListener(this);
        findViewById(R.id.btnHomePart4).setOnClickListener(this);
        findViewById(R.id.btnHomePart5).setOnClickListener(this);
        findViewById(R.id.btnHomePart6).setOnClickListener(this);
        findViewById(R.id.btnHomePart7).setOnClickListener(this);
        findViewById(R.id.btnSetting).setOnClickListener(this);
        findViewById(R.id.btnHomeFavorite).setOnClickListener(this);
        findViewById(R.id.btnHomeRecent).setOnClickListener(this);
        findViewById(R.id.btnHomeFail).setOnClickListener(this);
        
        findViewById(R.id.icHomeGame).setOnClickListener(this);
        findViewById(R.id.icHomePart1).setOnClickListener(this);
        findViewById(R.id.icHomePart2).setOnClickListener(this);
        findViewById(R.id.icHomeOtherApp).setOnClickListener(this);
        findViewById(R.id.icHomePart3).setOnClickListener(this);
        findViewById(R.id.icHomePart4).setOnClickListener(this);
        findViewById(R.id.icHomePart5).setOnClickListener(this);
        findViewById(R.id.icHomePart6).setOnClickListener(this);
        findViewById(R.id.icHomePart7).setOnClickListener(this);
        findViewById(R.id.icSetting).setOnClickListener(this);
        findViewById(R.id.icHomeFavorite).setOnClickListener(this);
        findViewById(R.id.icHomeRecent).setOnClickListener(this);
        findViewById(R.id.icHomeFail).setOnClickListener(this);

        // Hardware volume keys on this screen adjust the media (music) stream rather than the
        // ringer.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        // Keeps the soft keyboard hidden when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        adContainer = findViewById(R.id.lnAdmob);

        // A banner loads only when both checks pass; otherwise adView stays null and the later
        // lifecycle methods skip their ad handling.
        if (SettingStore.isPurchased(this) == false) {
            if (AppUtils.canShowBanner(this)) {
                adView = AdManager.loadBanner(HomeActivity.this, adContainer);
            }
        }

        // The status bar placeholder takes its height from the system bar inset; see
        // applyStatusBarInset.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.txtStatusBar),
                HomeActivity::applyStatusBarInset);

        AppUtils.prepare(this);
        //Check language
        if (SettingStore.getCodeLanguage(this).equals("")) {
            PopupDictionaryActivity.showLanguagePicker(this, null,true, false);
        }

        // Schedules AlarmReceiver on every onCreate of this activity.
        AppUtils.scheduleAlarm(this, AlarmReceiver.class, false);
    }//end onCreate method

    // Sizes the status bar placeholder to the system bar inset
    public static WindowInsetsCompat applyStatusBarInset(View view, WindowInsetsCompat insets) {
        // Uses the top of the system bars inset as the minimum height, so a 24dp status bar makes
        // the placeholder at least 24dp tall. The view is then shown, and the same insets are
        // returned unconsumed so other views still receive them.
        view.setMinimumHeight(insets.getInsets(WindowInsetsCompat.Type.systemBars()).top);
        view.setVisibility(View.VISIBLE);
        return insets;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @SuppressLint("MissingSuperCall")
    @Override
    public void onBackPressed() {
        // When the text database is unavailable, a report is sent before leaving. It holds the
        // database path and byte length, or "null (-1)" when no file object is returned; a 0-byte
        // file gives "<path>\n#0".
        if (!ToeicTextDatabase.isAvailable(this)) {
            File f = ToeicTextDatabase.getDatabaseFile(HomeActivity.this);
            String lengthDb = f == null ? "null (-1)" : (f.getAbsolutePath() + "\n#" + f.length());
            WordHistory.report(TAG, "No db file\n" + lengthDb, HomeActivity.this);
        }
        super.onBackPressed();
    }

    @SuppressLint("NewApi")
    @Override
    public void onClick(View v) {
        Intent intent;
        // Stays 0 for every destination except the parts. Only the Part 1–7 cases change it, and
        // the block after the switch runs only for them.
        int typeGame = 0;
        switch (v.getId()) {
            case R.id.btnHomeGame:
            case R.id.icHomeGame:
                startActivity(new Intent(HomeActivity.this, MainGameActivity.class));
                break;
            case R.id.btnHomePart1:
            case R.id.icHomePart1:
                typeGame = 1;
                break;
            case R.id.btnHomePart2:
            case R.id.icHomePart2:
                typeGame = 2;
                break;
            case R.id.btnHomePart3:
            case R.id.icHomePart3:
                typeGame = 3;
                break;
            case R.id.btnHomePart4:
            case R.id.icHomePart4:
                typeGame = 4;
                break;
            case R.id.btnHomePart5:
            case R.id.icHomePart5:
                typeGame = 5;
                break;
            case R.id.btnHomePart6:
            case R.id.icHomePart6:
                typeGame = 6;
                break;
            case R.id.btnHomePart7:
            case R.id.icHomePart7:
                typeGame = 7;
                break;


            case R.id.btnSetting:
            case R.id.icSetting:
                startActivity(new Intent(HomeActivity.this, SettingActivity.class));
                break;

            case R.id.btnHomeOtherApp:
            case R.id.icHomeOtherApp:
                startActivity(new Intent(getApplicationContext(), AdsListActivity.class));
                break;

            case R.id.btnHomeFavorite:
            case R.id.icHomeFavorite:
                // Favourites and failed items share UserActivity and are told apart by the type
                // extra: 1 here, 3 for failed items.
                intent = new Intent(HomeActivity.this, UserActivity.class);
                intent.putExtra("type", 1);
                startActivity(intent);
                break;

            case R.id.btnHomeRecent:
            case R.id.icHomeRecent:
                startActivity(new Intent(HomeActivity.this, RecentActivity.class));
                break;

            case R.id.btnHomeFail:
            case R.id.icHomeFail:
                intent = new Intent(HomeActivity.this, UserActivity.class);
                intent.putExtra("type", 3);
                startActivity(intent);
                break;

        }//end switch(v.getId())
        // Example: tapping icHomePart3 sets typeGame to 3, so WrapActivity starts with type 3 and
        // with the unit id NavigationHelper returns for part 3.
        if (typeGame != 0) {
            int idUnit = NavigationHelper.getUnitId(HomeActivity.this, typeGame);
            Intent i = new Intent(HomeActivity.this, WrapActivity.class);
            i.putExtra("type", typeGame);
            i.putExtra("id", idUnit);
            startActivity(i);
        }

    }//end onClick(Vie v) method

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
                                    ContextMenu.ContextMenuInfo menuInfo) {

        super.onCreateContextMenu(menu, v, menuInfo);
    }//end onCreateContextMenu() method

    @Override
    public void onPause() {

        // Pauses the banner while the screen is not in the foreground; onResume resumes it for
        // users who have not purchased.
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }//end onPause() method

    @Override
    public void onResume() {
        // Read on every resume, not only in onCreate, so a colour stored while this screen was in
        // the background is applied on return. The second argument is the default used when no
        // colour is stored.
        currentColor = SettingStore.getColorChosen(this, -16610358);
        findViewById(R.id.header).setBackgroundColor(currentColor);
        ((TextView) findViewById(R.id.text_toeic_vocabulary)).setTextColor(currentColor);
        ((TextView) findViewById(R.id.text_part1)).setTextColor(currentColor);
        ((TextView) findViewById(R.id.text_part2)).setTextColor(currentColor);
        ((TextView) findViewById(R.id.text_part3)).setTextColor(currentColor);
        ((TextView) findViewById(R.id.text_part4)).setTextColor(currentColor);
        ((TextView) findViewById(R.id.text_part5)).setTextColor(currentColor);
        ((TextView) findViewById(R.id.text_part6)).setTextColor(currentColor);
        ((TextView) findViewById(R.id.text_part7)).setTextColor(currentColor);
        ((TextView) findViewById(R.id.text_favourate)).setTextColor(currentColor);
        ((TextView) findViewById(R.id.text_recent)).setTextColor(currentColor);
        ((TextView) findViewById(R.id.text_fail)).setTextColor(currentColor);

        ((TextView) findViewById(R.id.text_other_app)).setTextColor(currentColor);
        ((TextView) findViewById(R.id.text_setting)).setTextColor(currentColor);
        
        ((CircleButton)findViewById(R.id.icHomeGame)).setColor(currentColor);
        ((CircleButton)findViewById(R.id.icHomePart1)).setColor(currentColor);
        ((CircleButton)findViewById(R.id.icHomePart2)).setColor(currentColor);
        ((CircleButton)findViewById(R.id.icHomePart3)).setColor(currentColor);
        ((CircleButton)findViewById(R.id.icHomePart4)).setColor(currentColor);
        ((CircleButton)findViewById(R.id.icHomePart5)).setColor(currentColor);
        ((CircleButton)findViewById(R.id.icHomePart6)).setColor(currentColor);
        ((CircleButton)findViewById(R.id.icHomePart7)).setColor(currentColor);
        ((CircleButton)findViewById(R.id.icHomeFavorite)).setColor(currentColor);
        ((CircleButton)findViewById(R.id.icHomeRecent)).setColor(currentColor);
        ((CircleButton)findViewById(R.id.icHomeFail)).setColor(currentColor);
        ((CircleButton)findViewById(R.id.icHomeOtherApp)).setColor(currentColor);
        ((CircleButton)findViewById(R.id.icSetting)).setColor(currentColor);
        
        
        
        
        super.onResume();
        // Purchase is checked again on each resume, so the ad area is hidden as soon as a purchase
        // is recorded.
        if (SettingStore.isPurchased(this) == true) {
            adContainer.setVisibility(View.GONE);
        } else {
            if (adView != null) {
                adView.resume();
            }
        }
        //Check Ad Native
        if(!AppUtils.isFlagSet(this, 1114)){
            // A native ad is requested on each resume unless AppUtils reports that flag as set.
            AdManager.loadNativeAd(this);
        }

    }//end onResume() method

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        // Releases the banner and clears the field, so no later call reaches a destroyed view.
        if (adView != null) {
            adView.destroy();
            adView = null;
        }
        super.onDestroy();
    }

    @Override
    public void onStart() {

        super.onStart();
    }

    @Override
    public void onStop() {

        super.onStop();
    }//end onStop() method


}
