/*
 * Shows the game menu screen. onCreate sets the layout and attaches an insets listener to the
 * status bar area. If the package name contains neither "korean" nor "japan" and the stored
 * language code is "other", it only shows a non-cancelable dialog that finishes the activity.
 * Otherwise it reads the ads flag, adds GameMenuFragment and wires the back button. onResume may
 * show an interstitial when ads are on and nothing was purchased.
 */
package com.games;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import app.game.InsetsListener;

import app.gamemenu.GameMenuFragment;

import app.settings2.SettingStore;

import app.util4.AdManager;

import elvetra.co.thitoeic.R;

public class GameHomeActivity extends AppCompatActivity {
    public boolean adsEnabled;

    public GameHomeActivity() {
        this.adsEnabled = true;
    }

    /**
     * The view's minimum height is set to the top system-bar inset, so a 63 px status bar gives a
     * 63 px strip. The insets are returned unconsumed so other listeners still receive them.
     */
    public static WindowInsetsCompat applyWindowInsets(GameHomeActivity activity, View view, WindowInsetsCompat windowInsets) {
        // The call throws NullPointerException at once if activity is null.
        activity.getClass();
        int statusBarHeight = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars()).top;

        view.setMinimumHeight(statusBarHeight);
        view.setVisibility(View.VISIBLE);
        view.setBackgroundColor(activity.getColor(R.color.status_bar));
        return windowInsets;
    }

    public void finish() {
        super.finish();
    }

    public final void showExitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.you_dont_have_this_app);
        builder.setCancelable(false);
        builder.setPositiveButton(getResources().getString(R.string.ok),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                });
        builder.show();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Android requires window features to be requested before setContentView adds content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_home_new);


        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.info_bars_new), new InsetsListener(this));

        String pkgName = getPackageName();
        if (!pkgName.contains("korean") && !pkgName.contains("japan") && SettingStore.getCodeLanguage(this).equals("other")) {
            showExitDialog();
        } else {
            // The flag defaults to true. In the dialog branch it stays true from the constructor,
            // so onResume still runs the ad check there.
            adsEnabled = getIntent().getBooleanExtra("display_ads", true);
            GameMenuFragment menuFragment = new GameMenuFragment();
            // commitAllowingStateLoss does not throw when the activity state has already been
            // saved.
            getSupportFragmentManager().beginTransaction().add(R.id.game_menu_fragment, menuFragment).commitAllowingStateLoss();
            findViewById(R.id.cmd_game_home_back).setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    finish();
                }
            });
        }
    }

    /**
     * This stores nothing and skips the superclass call, so no state is kept for recreation.
     */
    @Override
    @SuppressLint("MissingSuperCall")
    public void onSaveInstanceState(Bundle outState) {
    }

    /**
     * The up button finishes the activity, and every item is reported as handled.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            super.finish();
        }
        return true;
    }

    public void onResume() {
        super.onResume();
        if (adsEnabled) {
            // Show an ad on about two of every three resumes
            if (!SettingStore.isPurchased(this) && System.currentTimeMillis() % 3 != 0) {
                AdManager.showInterstitial(this);
            }
        }
    }
}
