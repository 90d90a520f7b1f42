/*
 * Shows the splash layout; finishSplash closes the activity unless it is already finishing, so
 * repeated calls are harmless.
 */
package com.libs;

import android.app.Activity;
import android.os.Bundle;

public class SplashBase extends Activity {
    public void finishSplash() {
        if (this.isFinishing()) return;
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutIds.activitySplash);
    }
}
