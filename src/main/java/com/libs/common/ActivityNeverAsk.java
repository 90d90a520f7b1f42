/*
 * Shows a message with OK and cancel buttons and a checkbox. The texts come from the intent extras
 * "mess", "cancel" and "ok". OK returns result 200 and cancel returns 2, and both write the
 * checkbox state into the launching intent under "check" before finishing without a transition
 * animation. Touches outside the window don't close it.
 */
package com.libs.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.libs.AppResources;

public class ActivityNeverAsk extends Activity{
    public static final int CODE_NEVER_ASK = 1229;

    public final void setResultWithCheck(int resultCode){
        // Puts the checkbox state on the intent that started the activity, so the caller also gets
        // its own extras back with the result.
        Intent i = getIntent();
        i.putExtra("check", ((CheckBox)findViewById(AppResources.Ids.neverAskCheck)).isChecked());
        setResult(resultCode,i);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(AppResources.LayoutIds.activityNeverAsk);
        String mess = getIntent().getStringExtra("mess");
        ((TextView)findViewById(AppResources.Ids.messageText)).setText(mess);
        String cancel = getIntent().getStringExtra("cancel");
        // A missing button extra keeps the layout's default label.
        if(cancel != null){
            ((Button)findViewById(AppResources.Ids.cancelButton)).setText(cancel);
        }
        String ok = getIntent().getStringExtra("ok");
        if(ok != null){
            ((Button)findViewById(AppResources.Ids.okButton)).setText(ok);
        }
        this.setFinishOnTouchOutside(false);
        findViewById(AppResources.Ids.cancelButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores taps once finishing has begun. The OK handler has no such check.
                if(isFinishing())
                    return;
                reportResult(ActivityNeverAsk.this, 2);
                finish();
                overridePendingTransition(0, 0);
            }
        });

        findViewById(AppResources.Ids.okButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportResult(ActivityNeverAsk.this, 200);
                finish();
                overridePendingTransition(0, 0);
            }
        });
    }

    /**
     * Forwards to setResultWithCheck on the given activity.
     */
    public static void reportResult(ActivityNeverAsk self, int code){
        self.setResultWithCheck(code);
    }
}
