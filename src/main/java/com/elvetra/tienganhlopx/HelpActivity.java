package com.elvetra.tienganhlopx;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import app.settings2.SettingStore;

import elvetra.co.thitoeic.R;

/**
 * Help screen opened from the settings' help row: the header in the chosen colour, a back button
 * and the help text.
 */
public class HelpActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        findViewById(R.id.header).setBackgroundColor(SettingStore.getColorChosen(this, -16610358));
        findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                finish();
            }
        });
    }
}
