package com.elvetra.tienganhlopx;

import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.FragmentActivity;

import app.settings2.SettingStore;

import elvetra.co.thitoeic.R;

import app.list.WordListFragment;

import app.util4.AdManager;

/**
 * Hosts a type 1 WordListFragment for the lesson given by the "id" and "name" extras. A missing id
 * becomes 0.
 */
public class LessonDetailActivity extends FragmentActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_lesson_detail);
		int color = SettingStore.getColorChosen(this, 0xff028bca);
		findViewById(R.id.header).setBackgroundColor(color);
		ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.txtStatusBar),
				(v, insets) -> {
					// The spacer's height follows the top system bar inset. It becomes visible
					// only once insets arrive.
					v.setMinimumHeight(insets.getInsets(WindowInsetsCompat.Type.systemBars()).top);
					v.setVisibility(View.VISIBLE);
					return insets;
				});
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		// savedInstanceState is non-null when there is fragment state
		// saved from previous configurations of this activity
		// (e.g. when rotating the screen from portrait to landscape).
		// In this case, the fragment will automatically be re-added
		// to its container so we don't need to manually add it.
	

		if (savedInstanceState == null) {
			// Title, fragment and banner are set up only on first creation. After recreation the
			// fragment comes back by itself, as the note above says.
			String name = getIntent().getStringExtra("name");
			if (name != null) {
				((TextView) findViewById(R.id.txtTitle)).setText(name);
			}
			Bundle arguments = new Bundle();
			arguments.putInt("id", getIntent().getIntExtra("id", 0));
			arguments.putInt("type", 1);
			arguments.putString("name", name);
			WordListFragment fragment = new WordListFragment();
			fragment.setArguments(arguments);
			getSupportFragmentManager().beginTransaction()
					.add(R.id.lesson_detail_container, fragment).commit();
			AdManager.loadBanner(this,
					(ViewGroup) findViewById(R.id.lnAdmob));
		}
		findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
					finish();
			}
		});
	}
}
