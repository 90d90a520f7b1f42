package elvetra.co.thitoeic;

import android.app.Application;

import androidx.appcompat.app.AppCompatDelegate;

public class MyApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		// Forces the light theme for the whole app, whatever the system dark mode setting.
		AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
	}
}
