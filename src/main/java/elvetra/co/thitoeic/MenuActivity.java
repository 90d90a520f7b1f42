/*
 * Picker dialog that counts the questions stored for one part and lists them as numbered titles,
 * returning the chosen number to the caller. onCreate reads the type extra, runs the count query
 * on a background thread and passes the count to the handler, which builds the list on the main
 * thread. Result codes: 200 with an id extra on a pick, 1 when type is missing or the count is
 * zero or less, and 2 on cancel.
 */
package elvetra.co.thitoeic;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import app.cache.ToeicTextDatabase;

public class MenuActivity extends AppCompatActivity {

	public int type = 0;
	/**
	 * Built when the activity is constructed on the main thread, so handleMessage runs there and
	 * may touch listView. msg.obj carries the Integer count.
	 */
	public Handler handler = new Handler(new Handler.Callback() {

			public boolean handleMessage(Message msg) {
				Integer countItem = (Integer)msg.obj;
				if(countItem <= 0){
					setResult(1);
					finish();
				}else{
					String[] strSet = new String[countItem] ;
					for (int i = 0; i < strSet.length; i++) {
					   // With a count of 3, the rows are question_title formatted with 1, 2 and 3.
					   strSet[i] = getString(R.string.question_title, (i + 1));
			}
					final ArrayAdapter aa = new ArrayAdapter(MenuActivity.this,
							R.layout.menu_item, R.id.text1, strSet);
					listView.setAdapter(aa);

				}
				
				return false;
			}//end handleMessage() method
		});
	public ListView listView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.menu_activity);
		setFinishOnTouchOutside(true);
		listView = (ListView) findViewById(R.id.listview);
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				Intent i = new Intent();
				// List position is 0-based, so the first row returns id 1.
				i.putExtra("id", arg2 + 1);
				MenuActivity.this.setResult(200, i);
				finish();
			}
		});

		// ///Populate
		type = getIntent().getIntExtra("type", -1);
		if(type == -1){
			setResult(1);
			finish();
			return;
		}
		findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				setResult(2);
				finish();
				
			}
		});
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				String table = "";
				// Types 1–7 map to tables p1–p7. Any other type leaves table empty, so the thread
				// returns without posting and the list stays empty.
				switch (type) {
				case 1:
					table = "p1";
					break;
				case 2:
					table = "p2";
			
					break;
				case 3:
					table = "p3";
					
					break;
				case 4:
					table = "p4";
					break;
				case 5:
					table = "p5";
					break;
				case 6:
					table = "p6";
					break;
				case 7:
					table = "p7";
					break;

				default:
					break;
				}
				if(table.equals("")) return;
				ToeicTextDatabase db = new ToeicTextDatabase(MenuActivity.this);
				Integer countItem = db.getCount(table,type);
				db.closeDatabase();
				Message msg = handler.obtainMessage(0, countItem);
				handler.sendMessage(msg);
			}
		}).start();
		
	}
	
	@SuppressLint("MissingSuperCall")
	@Override
	public void onSaveInstanceState(Bundle outState) {
	}
}
