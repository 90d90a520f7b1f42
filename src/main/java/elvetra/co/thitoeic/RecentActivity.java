/*
 * Shows recently viewed entries from FavoriteDbHelper, with delete per item, an edit mode and a
 * clear-all action. onCreate starts a background thread that loads the entries, passes them
 * through markFavorites and posts to handler. The handler then fills the list on the main thread
 * or shows the empty message. The entries list is shared by the loader, the adapter and the delete
 * paths, so removals act on that same list before the adapter is told to refresh.
 */
package elvetra.co.thitoeic;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import java.util.ArrayList;

import app.settings2.SettingStore;
import app.util4.AdManager;
import app.cache.FavoriteDbHelper;
import app.ui.adapter.LessonListAdapter;
import ui.lesson.UserLessonItemView;

import elvetra.co.thitoeic.entry.UserEntry;

public class RecentActivity extends Activity implements UserLessonItemView.OnTrashClickListener {
	public ArrayList<UserEntry> entries;
	public ListView listView;
	public LessonListAdapter adapter;
	public View editList;// lnEditList
	public ProgressBar progressBar;
	public TextView noDataText;
	public ImageView clearButton;

	/**
	 * Built during construction on the main thread, so it may touch views. The adapter is created
	 * here only when the load returned entries.
	 */
	public Handler handler = new Handler(new Handler.Callback() {

		public boolean handleMessage(Message msg) {
			progressBar.setVisibility(View.GONE);
			if (entries == null || entries.size() == 0) {
				noDataText.setVisibility(View.VISIBLE);
				return false;
			}
			clearButton.setVisibility(View.VISIBLE);
			adapter = new LessonListAdapter(RecentActivity.this,
					true);
			adapter.setEntries(entries);
			adapter.setListener(RecentActivity.this);
			listView.setAdapter(adapter);

			return false;
		}// end handleMessage() method
	});

	// Sizes the status bar placeholder to the system bar inset
	public static WindowInsetsCompat applyStatusBarInset(View view, WindowInsetsCompat insets) {
		view.setMinimumHeight(insets.getInsets(WindowInsetsCompat.Type.systemBars()).top);
		view.setVisibility(View.VISIBLE);
		return insets;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recent);

		progressBar = (ProgressBar) findViewById(R.id.progress_bar_loading);
		listView = (ListView) findViewById(R.id.list_view);
		clearButton = (ImageView) findViewById(R.id.btnClear);
		noDataText = (TextView) findViewById(R.id.text_no_data);
		editList = findViewById(R.id.lnEditList);

		int currentColor2 = SettingStore.getColorChosen(this, -16610358);
		findViewById(R.id.header).setBackgroundColor(currentColor2);


		ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.txtStatusBar),
				RecentActivity::applyStatusBarInset);

		findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		clearButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Toggles the edit bar and puts the adapter into edit mode exactly when the bar
				// ends up visible.
				if (editList.getVisibility() == View.GONE) {
					editList.setVisibility(View.VISIBLE);
				} else {
					editList.setVisibility(View.GONE);
				}
				adapter.setEditable2(editList.getVisibility() == View.VISIBLE);
				adapter.notifyDataSetChanged();

			}
		});

		findViewById(R.id.btnDeleteAll).setOnClickListener(
				new View.OnClickListener() {

					@SuppressLint("NewApi")
					@Override
					public void onClick(View v) {

						AlertDialog.Builder builder = new AlertDialog.Builder(
								RecentActivity.this);
						builder.setIcon(android.R.drawable.ic_dialog_alert)
								.setMessage(R.string.empty_list_confirm)
								.setPositiveButton(R.string.btnOK,
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int which) {
												// Runs on the main thread. reload queries again,
												// replaces entries and posts to handler, so the
												// adapter is pointed at the new list before it
												// refreshes; the edit bar is then closed.
												FavoriteDbHelper dbHelper = new FavoriteDbHelper(RecentActivity.this);
												dbHelper.clearRecent();
												reload(RecentActivity.this);
												adapter.setEntries(entries);
												adapter.notifyDataSetChanged();
												editList.setVisibility(View.GONE);
											}
										}).setNegativeButton(R.string.btnCancel, null);
						builder.show();

					}
				});
		findViewById(R.id.btnDone).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (editList.getVisibility() == View.GONE) {
							editList.setVisibility(View.VISIBLE);
						} else {
							editList.setVisibility(View.GONE);
						}
						// Unlike the clear button, Done always takes the adapter out of edit mode,
						// whatever the bar's new visibility.
						adapter.setEditable2(false);
						adapter.notifyDataSetChanged();

					}
				});
		new Thread(new Runnable() {

			@Override
			public void run() {
				reload(RecentActivity.this);
			}
		}).start();

		AdManager.loadBanner(this, (ViewGroup)findViewById(R.id.lnAdmob));
	}

	public static void reload(RecentActivity activity) {
		activity.loadEntries();
	}

	/**
	 * Called both from the loader thread and from the clear-all dialog. It replaces entries and
	 * always posts a message, so the handler runs again after each load.
	 */
	public final void loadEntries() {
		FavoriteDbHelper dbHelper = new FavoriteDbHelper(this);
		this.entries = dbHelper.getRecentEntries();
		saveEntries(entries);
		Message msg = new Message();
		msg.what = 0;
		msg.obj = entries;
		handler.sendMessage(msg);
	}

	public void saveEntries(ArrayList<UserEntry> entries) {
		// Skips a null result from getRecentEntries.
		if (entries == null) return;
		FavoriteDbHelper dbHelper = new FavoriteDbHelper(this);
		dbHelper.markFavorites(entries);
	}

	@Override
	public void onTrashClicked(UserEntry entry) {
		FavoriteDbHelper dbHelper = new FavoriteDbHelper(this);
		// Deletes the row from the database first, then removes the same object from the shared
		// list, so the list view matches without a reload.
		dbHelper.deleteRecent(entry);
		if (entries != null) {
			entries.remove(entry);
			adapter.notifyDataSetChanged();
		}
	}

	@SuppressLint("MissingSuperCall")
	@Override
	public void onSaveInstanceState(Bundle outState) {}

}
