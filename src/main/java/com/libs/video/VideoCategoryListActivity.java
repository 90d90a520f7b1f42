/*
 * Lists video categories loaded in the background. onCreate sets the header color, the back
 * button, the list click handler and the banner, and starts loadCategories. The WebserviceTask
 * reports back through the handler field, which fills categories and the adapter, or shows the
 * error dialog when nothing comes back. Tapping a category opens VideoListActivity with that
 * category.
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
import android.widget.TextView;
import android.widget.ListView;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.libs.AppResources.ColorIds;
import com.libs.AppResources.Ids;
import com.libs.AppResources.LayoutIds;
import com.libs.AppResources.StringIds;
import com.libs.entry.VideoCategoryEntry;
import com.libs.entry.WebserviceMess;

import app.settings2.WebserviceTask;
import app.util4.AdManager;
import app.util4.AppUtils;
import app.video.CategoryInsetsListener;
import ui.adapter.VideoCategoryAdapter;

import java.util.ArrayList;

public class VideoCategoryListActivity extends Activity {
	
	/**
	 * Stays null until the handler receives a response. It is also the bound for item clicks.
	 */
	public ArrayList<VideoCategoryEntry> categories; 
	public ListView listView;
	public VideoCategoryAdapter adapter;
	public View progressView;

	public static WindowInsetsCompat applyTopInsets(int color, View headerView, WindowInsetsCompat windowInsets) {
		Insets systemBarInsets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
		headerView.setMinimumHeight(systemBarInsets.top);
		headerView.setVisibility(View.VISIBLE);
		headerView.setBackgroundColor(color);
		return windowInsets;
	}

	public static void openErrorDialog(VideoCategoryListActivity activity) {
		activity.showErrorDialog();
	}

	@SuppressLint("NewApi")
    public void loadCategories(){
		WebserviceMess mess = new WebserviceMess();
		mess.setMessId(4);
		WebserviceTask task = new WebserviceTask(this, handler, mess);
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
	@Override
    @SuppressLint({"InlinedApi", "NewApi"})
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState); 
        
        // The window feature must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(LayoutIds.activity_video_category_list);
		
		// Color.WHITE equals -1, so a missing extra and an explicit -1 both resolve to
		// video_header.
		int headerColor = getIntent().getIntExtra("PUT_DATA_COLOR_HEADER", 
				Color.WHITE);
		if(headerColor == -1){
			headerColor = getColor(ColorIds.video_header);    			
		}		
		findViewById(Ids.header).setBackgroundColor(headerColor);
		ViewCompat.setOnApplyWindowInsetsListener(findViewById(Ids.status_bar), new CategoryInsetsListener(headerColor));
		
		((TextView)findViewById(Ids.title)).setText(StringIds.video_categories);    	
		
		progressView = findViewById(Ids.progress);
		
		this.findViewById(Ids.btn_back).setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		loadCategories();
		
		listView = findViewById(Ids.list_view);
		listView.setCacheColorHint(0);
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Clicks before data has loaded, or outside the list range, are ignored.
				if(categories == null || position < 0 || position > (categories.size() - 1)){
					return;
				}
				VideoCategoryEntry clickedCategory = categories.get(position);
				Intent intent = new Intent(VideoCategoryListActivity.this, VideoListActivity.class);
				// The next screen always gets video_header, not the color this screen used.
				intent.putExtra("PUT_DATA_COLOR_HEADER", VideoCategoryListActivity.this.getColor(ColorIds.video_header));
				intent.putExtra("entry", clickedCategory);
				startActivity(intent);
			}
			
		});        
        AdManager.loadBanner(this, (ViewGroup) this.findViewById(Ids.ad_container));
    }
    /** Listener cho msv khi nhận dc kết quả trả về của Webservice */
  	public Handler handler = new Handler(new Handler.Callback() {
  		// Once the screen is finishing, the message is dropped without touching views.
  		@SuppressLint({ "InlinedApi", "NewApi" })
  		@Override
  		public boolean handleMessage(Message msg) {
  			if(isFinishing()){
  				return false;
  			}
  			progressView.setVisibility(View.GONE);		  			
  			
  			WebserviceMess kq = (WebserviceMess) msg.obj;
  			// The result data is cast unchecked to a category list. An empty or null list opens
  			// the error dialog only when AppUtils.checkNoConnection returns false.
  			categories = (ArrayList<VideoCategoryEntry>) kq.getData();			
  			if(categories != null && categories.size() > 0){
                // Khởi tạo adapter & đổ dữ liệu
  				adapter = new VideoCategoryAdapter(VideoCategoryListActivity.this, categories);
                        
  				listView.setAdapter(adapter);
  				// The list fades in from alpha 0 to 1 over 400.
  				AppUtils.animateAlpha(listView, 0, 1, 400);
  			}else{
  				if(!AppUtils.checkNoConnection(VideoCategoryListActivity.this)){
  					showErrorDialog();
  				}
  			}
  			return false;
  		}
  	});
    @Override
    public void onResume() {
    	// Redraws existing rows on return to this screen; it has no effect before the first load.
    	if(adapter != null){
    		adapter.notifyDataSetChanged();
    	}
        super.onResume();    	
    }
	
	/** Hiển thị thông báo lỗi, bấm OK thì đóng màn hình */
	public final void showErrorDialog(){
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
