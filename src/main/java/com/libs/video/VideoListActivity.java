/*
 * Lists the videos of one category, received as the "entry" extra. loadVideos sends request 5 with
 * the category id, and the handler fills the list or shows the error dialog. Tapping a video opens
 * VideoPlayActivity. Every close goes through finish, which plays the back transition. onResume
 * may show an interstitial.
 */
package com.libs.video;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.libs.AppResources.AnimIds;
import com.libs.AppResources.ColorIds;
import com.libs.AppResources.Ids;
import com.libs.AppResources.LayoutIds;
import com.libs.AppResources.StringIds;
import com.libs.entry.VideoCategoryEntry;
import com.libs.entry.VideoEntry;
import com.libs.entry.WebserviceMess;

import app.settings2.SettingStore;
import app.settings2.WebserviceTask;
import app.util4.AdManager;
import app.util4.AppUtils;
import app.video.VideoListInsetsListener;
import ui.adapter.VideoAdapter;

import java.util.ArrayList;

public class VideoListActivity extends Activity {
	
	
	public View progressView;
	/**
	 * Null until the handler receives a response. It is also the bound for item clicks.
	 */
	public ArrayList<VideoEntry> videos;
	public ListView listView;
	public VideoCategoryEntry category;
	public VideoAdapter adapter;

	public static WindowInsetsCompat applyTopInsets(int color, View headerView, WindowInsetsCompat windowInsets) {
		Insets systemBarInsets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
		headerView.setMinimumHeight(systemBarInsets.top);
		headerView.setVisibility(View.VISIBLE);
		headerView.setBackgroundColor(color);
		return windowInsets;
	}

	public static void openErrorDialog(VideoListActivity activity) {
		activity.showErrorDialog();
	}

    /**
     * Needs category to be set; onCreate calls this only after the null check.
     */
    public void loadVideos(){
		WebserviceMess mess = new WebserviceMess();
		mess.setMessId(5);
		mess.setData(category.getId());
		WebserviceTask task = new WebserviceTask(this, handler, mess);
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
	@SuppressLint({"InlinedApi", "NewApi"})
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
              
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(LayoutIds.activity_video_list);
		
		int headerColor = getIntent().getIntExtra("PUT_DATA_COLOR_HEADER",
				Color.WHITE);
		// As with the category screen, white is -1, so a missing extra also falls back to
		// video_header.
		if(headerColor == -1){
			headerColor = getColor(ColorIds.video_header);    			
		}

		findViewById(Ids.header).setBackgroundColor(headerColor);
		
		category = (VideoCategoryEntry)this.getIntent().getSerializableExtra("entry");
		// Without a category extra the screen closes before the title, insets listener or loading
		// are set up.
		if(category == null) {
			finish();
			return;
		}
		ViewCompat.setOnApplyWindowInsetsListener(findViewById(Ids.status_bar), new VideoListInsetsListener(headerColor));
		((TextView)findViewById(Ids.title)).setText(category.getName());
		progressView = findViewById(Ids.progress);
		
		this.findViewById(Ids.btn_back).setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		loadVideos();
		
		listView = findViewById(Ids.list_view);
		listView.setCacheColorHint(0);
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Clicks before data arrives or outside the list range are ignored.
				if(videos == null || position < 0 || position > (videos.size() - 1)){
					return;
				}
				VideoEntry clickedVideo = videos.get(position);
				Intent intent = new Intent(VideoListActivity.this, VideoPlayActivity.class);
				intent.putExtra("PUT_DATA_COLOR_HEADER", VideoListActivity.this.getColor(ColorIds.video_header));
				intent.putExtra("entry", clickedVideo);
				startActivity(intent);
			}
			
		});       
        AdManager.loadBanner(this, (ViewGroup) this.findViewById(Ids.ad_container));
    }
    /** Listener cho msv khi nhận dc kết quả trả về của Webservice */
  	public Handler handler = new Handler(new Handler.Callback() {
  		@SuppressLint({ "InlinedApi", "NewApi" })
  		@Override
  		public boolean handleMessage(@NonNull Message msg) {
  			// Once finishing, the response is dropped without touching views.
  			if(isFinishing()){
  				return false;
  			}
  			progressView.setVisibility(View.GONE);		  			
  			
  			WebserviceMess kq = (WebserviceMess) msg.obj;
  			// An empty or null result opens the error dialog only when AppUtils.checkNoConnection
  			// returns false.
  			videos = (ArrayList<VideoEntry>) kq.getData();			
  			if(videos != null && videos.size() > 0){
                // Khởi tạo adapter & đổ dữ liệu
  				adapter = new VideoAdapter(VideoListActivity.this, videos);
                        
  				listView.setAdapter(adapter);
  				AppUtils.animateAlpha(listView, 0, 1, 400);
  			}else{
  				if(!AppUtils.checkNoConnection(VideoListActivity.this)){
					showErrorDialog();
  				}
  			}
  			return false;
  		}
  	});
    @Override
    public void onResume() {
    	if(adapter != null){
    		adapter.notifyDataSetChanged();
    	}
    	super.onResume();
		// Unless purchased, an interstitial shows whenever the current millisecond count is not a
		// multiple of 4: a count ending in 1001 gives 1 and shows it, one ending in 1004 gives 0
		// and skips it.
		if(!SettingStore.isPurchased(this) && (System.currentTimeMillis() % 4) != 0){
			AdManager.showInterstitial(this);
		}
    }
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Applies the same back transition as finish().
		overridePendingTransition(AnimIds.back_enter, AnimIds.back_exit);
	}    
    @Override
	public void finish() {
		super.finish();
		overridePendingTransition(AnimIds.back_enter, AnimIds.back_exit);
	}
	/** Hiển thị thông báo lỗi, bấm OK thì đóng màn hình */
	public final void showErrorDialog(){
		// The dialog is built on the UI thread from the handler callback.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(StringIds.load_error);
		builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {			
			@Override
			public void onClick(DialogInterface dialogInterface, int which) {
				dialogInterface.dismiss();
				finish();
			}
		});
		builder.show();
	}
	    
}
