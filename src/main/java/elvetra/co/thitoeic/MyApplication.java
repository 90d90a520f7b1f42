package elvetra.co.thitoeic;

import android.app.Application;
import android.content.IntentFilter;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.libs.receiver.FavoriteReceiver;

public class MyApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		// Forces the light theme for the whole app, whatever the system dark mode setting.
		AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
		// The games send "add_favorite" through the local broadcast manager, which reaches only
		// receivers registered in code; review cards reach the manifest's FavoriteReceiver.
		LocalBroadcastManager.getInstance(this).registerReceiver(new FavoriteReceiver(),
				new IntentFilter(FavoriteReceiver.ACTION));
	}
}
