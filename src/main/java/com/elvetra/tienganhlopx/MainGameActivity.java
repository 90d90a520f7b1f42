/*
 * Hosts the main tabbed screen: a home list, a favourites word list and a reminder word list, plus
 * a game button and a banner ad. The game button installs a callback handler and then sends web
 * message 14; the reply list is shuffled, passed through meaning loading and handed to the game
 * screen. Lesson clicks coming from the list fragments open the lesson detail screen with the
 * lesson's id and name. Launching with an alarm item id opens the reminder tab and passes that id
 * to its fragment.
 */
package com.elvetra.tienganhlopx;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import listener.LessonClickListener;

import com.astuetz.PagerSlidingTabStrip;
import com.games.GameHomeActivity;
import com.libs.entry.EntryProLesson;
import com.libs.entry.WebserviceMess;

import app.settings.WebserviceTask;

import java.util.ArrayList;

import app.util4.RandomUtil;

import app.settings2.SettingStore;

import app.db.WordDatabase;

import app.model.LessonProgress;

import app.list.ItemListFragment;

import app.list.WordListFragment;

import app.util4.AdManager;

import elvetra.co.thitoeic.R;

public class MainGameActivity extends FragmentActivity implements
		LessonClickListener {

	public ViewPager viewPager;
	public TabPagerAdapter pagerAdapter;
	public PagerSlidingTabStrip tabStrip;
	/**
	 * Static, so it is shared by every instance and updated by the tab strip's page listener.
	 */
	public static int currentPage;
	public int primaryColor = 0xff3498db, lightColor = 0xfff4842d,
			accentColor = 0xffc74b46, darkColor = 0xff666666;
	public int currentColor = primaryColor;
	/**
	 * Replaced in loadGameEntries before each request; requestEntries posts its reply to whatever
	 * handler is current.
	 */
	public Handler handler = new Handler();
	public ItemListFragment homeFragment = null;
	public int alarmItemId = -1;
	public ArrayList<?> entries = null;

	/**
	 * Skipping the super call means no view or fragment state is written to outState.
	 */
	@SuppressLint("MissingSuperCall")
	@Override
	public void onSaveInstanceState(Bundle outState) {
		// No call for superclass method
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		currentColor = savedInstanceState.getInt("currentColor");
	}

	public final void loadGameEntries() {
		handler = new Handler(new Handler.Callback() {
			@SuppressWarnings({"unchecked", "rawtypes"})
			@Override
			public boolean handleMessage(Message msg) {
				WebserviceMess message = (WebserviceMess) msg.obj;
				if (message != null && message.getData() != null) {
					entries = (ArrayList<?>) message.getData();
					// An empty reply list starts nothing.
					if (entries.size() == 0) {
					} else {
						// The list is shuffled and limited to 200 entries, then meanings are
						// loaded into those same objects before they are sent on.
						RandomUtil.shuffleAndTrim((ArrayList) entries, 200);
						WordDatabase.loadMeanings(
								(ArrayList) entries,
								MainGameActivity.this);

						Intent intent = new Intent(MainGameActivity.this,
								GameHomeActivity.class);
						// A lesson with id -1, named by the home_game string, stands for this
						// mixed set rather than a real lesson.
						EntryProLesson lession = new EntryProLesson();
						lession.setId(-1);
						lession.setName(getString(R.string.home_game));
						intent.putExtra("entry", lession);
						// The ArrayList goes as a Serializable extra, so every element must be
						// serializable.
						intent.putExtra("entries", entries);
						intent.putExtra("font_size", 30);
						startActivity(intent);
					}
				}

				return false;
			}
		});

		requestEntries();
	}

	private void requestEntries() {
		WebserviceMess message = new WebserviceMess();
		message.setMessId(14);
		WebserviceTask task = new WebserviceTask(this, handler, message);
		// Shows a progress display with the processing text while the request runs.
		task.showProgressWithResource("", R.string.processing);
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_game);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		int color = SettingStore.getColorChosen(this, 0xff028bca);
		findViewById(R.id.header).setBackgroundColor(color);
		ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.txtStatusBar),
				(v, insets) -> {
					v.setMinimumHeight(insets.getInsets(WindowInsetsCompat.Type.systemBars()).top);
					v.setVisibility(View.VISIBLE);
					return insets;
				});

				findViewById(R.id.imgBack).setOnClickListener(
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
									finish();
							}
						});

		findViewById(R.id.btnGame).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadGameEntries();
			}
		});

		tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		viewPager = (ViewPager) findViewById(R.id.pager);
		pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
		viewPager.setAdapter(pagerAdapter);

		// Converts 3 dp to pixels, for example 6 px at a density of 2.0.
		final int pageMargin = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 3, getResources()
						.getDisplayMetrics());
		viewPager.setPageMargin(pageMargin);
		// Keeps up to three pages on each side alive, so with three tabs no tab fragment is torn
		// down while swiping.
		viewPager.setOffscreenPageLimit(3);
		tabStrip.setViewPager(viewPager);

		tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int currentPage) {
				MainGameActivity.currentPage = currentPage;
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		alarmItemId = getIntent().getIntExtra("item_id_alarm", -1);
		// Page index 2 is the reminder tab built in getItem.
		if (alarmItemId != -1) {
			currentPage = 2;
			viewPager.setCurrentItem(2);
		}

		AdManager.loadBanner(this,
				(ViewGroup) findViewById(R.id.lnAdmob));
	}

	@Override
	public void onLessonClick(View view, int idx, long id, Object item) {
		// The item must be a LessonProgress, or this cast throws ClassCastException.
		EntryProLesson lesson = (LessonProgress) item;
		Intent intent = new Intent(this, LessonDetailActivity.class);
		intent.putExtra("id", lesson.getId());
		intent.putExtra("name", lesson.getName());
		startActivity(intent);
	}

	public class TabPagerAdapter extends FragmentPagerAdapter {
		public String[] tabTitles = new String[] {};

		public TabPagerAdapter(FragmentManager fm) {
			super(fm);
			// The tab count comes from the length of this array, while getItem builds only
			// positions 0 to 2 and returns null for any other.
			tabTitles = getApplicationContext().getResources()
					.getStringArray(R.array.tabs);
		}

		@Override
		public int getCount() {
			return tabTitles.length;
		}

		@Override
		public Fragment getItem(int position) {
			if (position == 0) {
				// homeFragment keeps a reference to the most recently created page 0 fragment.
				homeFragment = new ItemListFragment();
				return homeFragment;
			} else {
				if (position == 1) {
					Fragment fragment = new WordListFragment();
					Bundle arguments = new Bundle();
					arguments.putInt("type", 2);
					arguments.putString("name",
							getString(R.string.tab_favorite));
					fragment.setArguments(arguments);
					return fragment;
				} else {
					if (position == 2) {
						Fragment fragment = new WordListFragment();
						Bundle arguments = new Bundle();
						arguments.putInt("type", 3);
						// The reminder list receives alarmItemId as it stands when this fragment
						// is created, -1 when no alarm started the screen.
						arguments.putInt("item_id_alarm", alarmItemId);
						arguments
								.putString("name", getString(R.string.tab_remind));
						fragment.setArguments(arguments);
						return fragment;
					}
				}
			}
			return null;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return tabTitles[position];
		}

	}
}
