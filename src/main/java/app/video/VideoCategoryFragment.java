/*
 * Shows a list of video categories fetched from a webservice and opens a video list screen for the
 * tapped one. onCreateView inflates the layout and calls loadCategories, which runs a
 * WebserviceTask on the thread-pool executor with responseHandler as its reply target. The handler
 * expects a Message whose obj is a WebserviceMess; it hides the loading view, stores the returned
 * list in categories, and either binds it to the ListView through VideoCategoryAdapter or reports
 * failure. The item-click listener reads the same categories field, so taps made before data
 * arrive are ignored.
 */
package app.video;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.libs.AppResources;
import com.libs.entry.VideoCategoryEntry;
import com.libs.entry.WebserviceMess;
import com.libs.video.VideoListActivity;

import java.util.ArrayList;

import app.util4.AppUtils;

import app.settings2.WebserviceTask;

import ui.adapter.VideoCategoryAdapter;

public class VideoCategoryFragment extends Fragment {
	public View loadingView;
	public ListView categoryList;
	public ArrayList<VideoCategoryEntry> categories;
	public VideoCategoryAdapter categoryAdapter;
	public Handler responseHandler = new Handler(new Handler.Callback() {

		@Override
		@SuppressLint({ "InlinedApi", "NewApi" })
		public boolean handleMessage(Message msg) {
			// The reply can arrive after the fragment has lost its activity or the activity is
			// closing; returning early avoids touching views or building a dialog against a null
			// or closing context.
			if (getActivity() == null || getActivity().isFinishing())
				return false;
			loadingView.setVisibility(View.GONE);
			final WebserviceMess mess = (WebserviceMess) msg.obj;
			categories = (ArrayList<VideoCategoryEntry>) mess.getData();
			// A null or empty list counts as a failure: when the no-connection check returns true
			// nothing more is shown here, otherwise the generic load-failed dialog appears.
			if (categories == null || categories.size() <= 0) {
				if (AppUtils.checkNoConnection(getActivity()))
					return false;
				showErrorDialog();
				return false;
			}
			categoryAdapter = new VideoCategoryAdapter(getActivity(), categories);
			categoryList.setAdapter(categoryAdapter);
			AppUtils.animateAlpha(categoryList, 0, 1f, 400L);
			return false;
		}
	});

	/**
	 * @return new instance
	 */
	public static VideoCategoryFragment newInstance() {
		// The arguments Bundle stays empty, and nothing in this fragment reads it back.
		Bundle args = new Bundle();
		VideoCategoryFragment fragment = new VideoCategoryFragment();
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Builds a plain dialog with the load-failed text and an OK button that only dismisses it; no
	 * new request is started from here.
	 */
	private void showErrorDialog() {
		AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
		dialog.setMessage(AppResources.StringIds.load_failed);
		dialog.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	public void loadCategories() {
		WebserviceMess mess = new WebserviceMess();
		mess.setMessId(4);
		WebserviceTask task = new WebserviceTask(getActivity(), responseHandler, mess);
		// Using the thread-pool executor lets this request run alongside other AsyncTasks instead
		// of waiting on the serial default executor.
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[] {});
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(AppResources.LayoutIds.fragment_video_category, container, false);
		loadingView = root.findViewById(AppResources.ViewIds.layout_loading);
		// Starting the request before categoryList is assigned relies on the reply being delivered
		// later as a Handler message, not synchronously inside this call.
		loadCategories();
		categoryList = (ListView) root.findViewById(AppResources.ViewIds.listView_category);
		categoryList.setCacheColorHint(0);
		categoryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
				// Taps are ignored until data has arrived or when the position falls outside
				// 0..size-1; with 3 categories, positions 0 to 2 open a list and any other value
				// returns here.
				if (categories == null || position < 0 || position > categories.size() - 1)
					return;
				Intent intent = new Intent(getActivity(), VideoListActivity.class);
				// The next activity receives the header color under this key and the chosen
				// VideoCategoryEntry under "entry"; the entry type must be Serializable or
				// Parcelable for this putExtra call to compile.
				intent.putExtra("PUT_DATA_COLOR_HEADER", getResources().getColor(AppResources.ColorIds.video_header));
				intent.putExtra("entry", categories.get(position));
				startActivity(intent);
			}
		});
		return root;
	}

}
