/*
 * Shows one of the user's saved question lists (favorite, recent or failed) as tabbed pages of
 * grouped entries. onCreate reads the list type from the intent, wires the header buttons, edit
 * bar and ad banner, then starts a worker thread that runs loadList. loadList reads the groups
 * through FavoriteDbHelper and posts them to handler, which builds a LessonPagerAdapter and binds
 * the tab strip. The delete button goes through clearList, which empties the matching table and
 * then reloads through the same loadList path. Edit mode is pushed both to the pages already
 * attached to the pager and to the adapter.
 */
package elvetra.co.thitoeic;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.astuetz.PagerSlidingTabStrip;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.BaseAdView;

import java.util.ArrayList;

import insets.UserInsetsListener;

import app.ui.adapter.LessonPagerAdapter;

import app.util4.AdManager;
import app.util4.DialogHelper;

import app.cache.FavoriteDbHelper;

import app.settings2.SettingStore;

import ui.lesson.UserPageView;

import elvetra.co.thitoeic.entry.UserEntry;

public class UserActivity extends FragmentActivity {
	// list types
	public static final int TYPE_FAVORITE = 1;
	public static final int TYPE_RECENT = 2;
	public static final int TYPE_FAILED = 3;
	/**
	 * No branch in loadList, clearList or updateTitle handles this value, so an activity opened
	 * with it posts a null list and its pager never gets an adapter.
	 */
	public static final int TYPE_OTHER = 4;
	
	// controls
	public ViewPager pager;
	public PagerSlidingTabStrip tabStrip;
	public ProgressBar progressBar;
	public View editLayout;
	public TextView titleView;
	
	// ads
	public AdView adView;
	public ViewGroup adContainer;
	
	public LessonPagerAdapter listAdapter;
	
	/**
	 * Static, so every UserActivity shares this value and the newest one to run onCreate
	 * overwrites it. loadList and clearList read this activity's own listType instead.
	 */
	public static int currentType = 1;
	
	// list type of this activity, read from its own intent
	private int listType = TYPE_FAVORITE;
	
	/**
	 * The handler is created while the activity is constructed, so it is bound to that thread's
	 * looper, and its callback runs there even though loadList posts from the worker thread.
	 * progressBar, pager and tabStrip must already be set by onCreate when the first message
	 * arrives.
	 */
	public Handler handler = new Handler(new Handler.Callback() {			
		@Override
		public boolean handleMessage(Message msg) {
			progressBar.setVisibility(View.GONE);
			pager.setVisibility(View.VISIBLE);
			@SuppressWarnings("unchecked")
			ArrayList<ArrayList<UserEntry>> list = (ArrayList<ArrayList<UserEntry>>) msg.obj;
			// A null list (unknown type) or an empty outer list only hides the spinner and leaves
			// the pager empty. A non-empty list whose groups are all empty still gets an adapter
			// and tabs.
			if (list != null) {
				if (list.size() != 0) {
					listAdapter = new LessonPagerAdapter(UserActivity.this);
					listAdapter.setPages(list);
					pager.setAdapter(listAdapter);
					tabStrip.setViewPager(pager);
					// if empty, no need to show banner
					if (countItems(list) == 0) {
						if (adContainer != null)
							adContainer.setVisibility(View.GONE);
					}
				}
			}
			// Returning false lets Handler go on to its own handleMessage, which does nothing for
			// this handler.
			return false;
		}
	});
	
	/**
	 * Nothing is written to outState and super is not called, so no view state is kept. A
	 * recreated activity rebuilds its list from the database in onCreate.
	 */
	@Override
	@SuppressLint("MissingSuperCall")
	public void onSaveInstanceState(Bundle outState) {
		// state is not saved
	}
	
	/**
	 * A null outer list or null groups count as zero, so the result is never negative.
	 */
	public int countItems(ArrayList<ArrayList<UserEntry>> list) {
		int count = 0;
		if (list != null)
			for (ArrayList<UserEntry> item : list) {
				if (item != null)
					count += item.size();
			}
		return count;
	}
	
	// status bar height and bottom padding of the edit bar
	public static WindowInsetsCompat applyInsets(UserActivity activity, View view, WindowInsetsCompat compat) {
		Insets insets = compat.getInsets(WindowInsetsCompat.Type.systemBars());
		// The status bar spacer gets at least the top system-bar inset as its height, so the
		// header sits below the status bar.
		view.setMinimumHeight(insets.top);
		view.setVisibility(View.VISIBLE);
		View editLayout = activity.editLayout;
		// Left, top and right padding stay as they are. The bottom padding becomes the bottom
		// inset plus 20 px, for example an inset of 48 gives 68.
		editLayout.setPadding(editLayout.getPaddingLeft(), activity.editLayout.getPaddingTop(), activity.editLayout.getPaddingRight(), insets.bottom + 20);
		return compat;
	}
	
	/**
	 * Static wrapper that lets code outside the activity reach the private loadList. It is also
	 * the entry point of the worker thread started in onCreate.
	 */
	public static void reloadData(UserActivity activity) {
		activity.loadList();
	};
	
	/**
	 * Static wrapper for the private clearList. It runs on the calling thread, which is the UI
	 * thread when the delete dialog calls it.
	 */
	public static void refreshList(UserActivity activity) {
		activity.clearList();
	}
	
	public static PagerSlidingTabStrip getTabStrip(UserActivity activity) {
		return activity.tabStrip;
	}
	
	public static ViewPager getPager(UserActivity activity) {
		return activity.pager;
	};
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// update new banner
		BaseAdView lastBanner = adView;
		// The new banner is loaded before the old one is destroyed, and adView always ends up
		// pointing at the newest banner.
		adView = AdManager.loadBanner(this, adContainer);
		if (lastBanner != null)
			lastBanner.destroy();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_list_activity);
		
		// set header
		int headerColor = SettingStore.getColorChosen(this, 0xFF028BCA);
		findViewById(R.id.header).setBackgroundColor(headerColor);
		
		// set status bar height
		View statusBarView = findViewById(R.id.txtStatusBar);
		ViewCompat.setOnApplyWindowInsetsListener(statusBarView, new UserInsetsListener(this));
		
		// load QUIZ type
		currentType = listType = getIntent().getIntExtra("type", TYPE_FAVORITE);
	
		titleView = (TextView) findViewById(R.id.txtTitle);
		editLayout = findViewById(R.id.lnEditList);
		editLayout.setVisibility(View.GONE);
		
		// button guide
		View guideBtn = findViewById(R.id.icon_guide);
		guideBtn.setOnClickListener(new OnClickListener() {				
			@Override
			public void onClick(View v) {
				DialogHelper.showDialog(R.string.translate_guide_title, R.string.translate_guide, UserActivity.this);
			}
		});
		
		// button clear list		
		View clearBtn = findViewById(R.id.btnClear);
		clearBtn.setVisibility(View.VISIBLE);
		clearBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (editLayout.getVisibility() == View.GONE) {
					editLayout.setVisibility(View.VISIBLE);
				} else {
					editLayout.setVisibility(View.GONE);
				}
				// The edit mode always follows the bar's new visibility, so each press of this
				// button toggles both.
				setEditMode(editLayout.getVisibility() == View.VISIBLE);
			}
		});
		
		updateTitle();
		
		// update visible buttons
		findViewById(R.id.icon_star).setVisibility(View.GONE);
		findViewById(R.id.icon_menu).setVisibility(View.GONE);
		// back button
		View backBtn = findViewById(R.id.imgBack);
		if (backBtn != null) {
			backBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					onBackPressed();
				}
			});
		}
		
		// pager
		pager = (ViewPager) findViewById(R.id.pager);
		pager.setOffscreenPageLimit(1);
		tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		
		// button delete
		findViewById(R.id.btnDeleteAll).setOnClickListener(new OnClickListener() {
			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(UserActivity.this);
				builder.setIcon(android.R.drawable.ic_dialog_alert)
				.setMessage(R.string.empty_list_confirm)
				.setPositiveButton(R.string.btnOK, new DialogInterface.OnClickListener() {						
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// This clears the table, reloads and hides the edit bar. It does not call
						// setEditMode, so the mode is left to the new adapter that the reload
						// installs.
						refreshList(UserActivity.this);
						editLayout.setVisibility(View.GONE);
					}
				})
				.setNegativeButton(R.string.btnCancel, null);
				builder.show();
			}
		});
		
		findViewById(R.id.btnDone).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (editLayout.getVisibility() == View.GONE) {
					editLayout.setVisibility(View.VISIBLE);
				} else {
					editLayout.setVisibility(View.GONE);
				}
				// Unlike the clear button, this toggles the bar but always turns edit mode off. It
				// is meant to be pressed while the bar is visible, which hides it.
				setEditMode(false);
			}
		});
		
		// ads container
		adContainer = (ViewGroup) findViewById(R.id.lnAdmob);
		adView = AdManager.loadBanner(this, adContainer);
		
		// The database read runs off the UI thread. Its result only reaches the views through
		// handler.
		new Thread(new Runnable() {			
			@Override
			public void run() {
				reloadData(UserActivity.this);
			}
		}).start();	
	}
	
	/**
	 * The title follows the shared static currentType, so it shows the type of whichever
	 * UserActivity ran onCreate last. TYPE_OTHER leaves the layout's own text.
	 */
	public void updateTitle() {
		switch (currentType) {
		case TYPE_FAVORITE:
			titleView.setText(R.string.home_favorite_txt);
			break;
		case TYPE_RECENT:
			titleView.setText(R.string.home_recent_txt);
			break;
		case TYPE_FAILED:
			titleView.setText(R.string.home_fail_txt);
			break;
		}
	}

	@Override
	public void onDestroy() {
		if (adView != null)
			adView.destroy();
		super.onDestroy();
	}
	
	// set edit mode
	public void setEditMode(boolean edit) {
		// Every pager child is cast to UserPageView. Only the pages that are attached at this
		// moment get the flag, and the adapter's editable flag covers pages created later.
		for (int i = 0; i < pager.getChildCount(); i++) {
			UserPageView child = (UserPageView) pager.getChildAt(i);
			child.setEditMode(edit);
		}
		if (listAdapter != null)
			listAdapter.setEditable(edit);
	}
	
	// save favorite lists
	public void saveList(ArrayList<ArrayList<UserEntry>> list) {
		// A null list is skipped. Otherwise the groups are written through markFavoritesGrouped.
		if (list == null) return;
		FavoriteDbHelper db = new FavoriteDbHelper(this);
		db.markFavoritesGrouped(list);
	}
	
	private void clearList() {
		FavoriteDbHelper favorDb = new FavoriteDbHelper(this);
		switch (listType) {
		case TYPE_FAVORITE:
			favorDb.clearFavorites();
			break;
		case TYPE_RECENT:
			favorDb.clearRecent();
			break;
		case TYPE_FAILED:
			favorDb.clearFailTable();
			break;
		}
		
		// Reloading after the clear posts the now emptied list to handler, so the pages are
		// rebuilt to match the database.
		loadList();
	}

	private void loadList() {
		FavoriteDbHelper favorDb = new FavoriteDbHelper(this);
		ArrayList<ArrayList<UserEntry>> list = null;
		switch (listType) {
		case TYPE_FAVORITE:
			list = favorDb.getFavoriteGroups();
			break;
		case TYPE_RECENT:
			// The recent and failed groups are read from named tables, and each result is also
			// passed to saveList before it is shown.
			list = favorDb.loadGroupedEntries("recent_tbl");
			saveList(list);
			break;
		case TYPE_FAILED:
			list = favorDb.loadGroupedEntries("fail_table");
			saveList(list);
			break;
		}
		Message message = new Message();
		message.what = 0;
		message.obj = list;
		handler.sendMessage(message);
	}
	
	@Override
	public void onPause() {
		if (adView != null)
			adView.pause();
		super.onPause();
	}
	
	@Override
	public void onResume() {
		// This only redraws pages from the adapter's current data. It does not reload from the
		// database.
		if (listAdapter != null)
			listAdapter.notifyDataSetChanged();
		
		if (adContainer != null) {
			// A purchase only hides the container. The banner itself is still resumed below.
			if (SettingStore.isPurchased(this)) {
				adContainer.setVisibility(View.GONE);
			}
		}
		
		super.onResume();
		if (adView != null)
			adView.resume();
	}
	
	@Override
	public void onStart() {
		super.onStart();
	}
	
	@Override
	public void onStop() {
		super.onStop();
	}
	
}
