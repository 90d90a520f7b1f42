/*
 * Shows an optional message and up to three choice buttons, with texts from the intent extras
 * "mess", "b1", "b2" and "b3". Tapping a button sets result 200 with "opt" set to 1, 2 or 3 on the
 * launching intent and finishes without a transition animation. Touching outside the window closes
 * it without setting a result here.
 */
package com.libs.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.libs.AppResources;

public class ActivityOption extends Activity{

    public static final int CODE_OPTION = 12329;
    public final void finishWithOption(int resultCode, int option){
        // The option is written to the launching intent, so the caller gets back its own extras
        // along with "opt".
        Intent i = getIntent();
        i.putExtra("opt", option);
        setResult(resultCode, i);
        finish();
        overridePendingTransition(0, 0);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(AppResources.LayoutIds.activityOption);

        String mess = getIntent().getStringExtra("mess");
        TextView txtCaption = (TextView)findViewById(AppResources.Ids.messageText);
        // A null or empty message hides the caption entirely instead of showing blank space.
        if(mess == null || mess.equals("")){
            txtCaption.setVisibility(View.GONE);
        } else {
            txtCaption.setText(mess);
        }

        String b1 = getIntent().getStringExtra("b1");
        Button b1Button = (Button)findViewById(AppResources.Ids.firstOptionButton);
        // A null label hides its button. The listener is still attached, but a GONE view receives
        // no taps. The same rule holds for the second and third buttons.
        if(b1 != null){
            b1Button.setText(b1);
        } else {
            b1Button.setVisibility(View.GONE);
        }
        b1Button.setOnClickListener(v -> finishWithOption(200, 1));

        String b2 = getIntent().getStringExtra("b2");
        Button b2Button = (Button)findViewById(AppResources.Ids.secondOptionButton);
        if(b2 != null){
            b2Button.setText(b2);
        } else {
            b2Button.setVisibility(View.GONE);
        }
        b2Button.setOnClickListener(v -> finishWithOption(200, 2));

        String b3 = getIntent().getStringExtra("b3");
        Button b3Button = (Button)findViewById(AppResources.Ids.thirdOptionButton);
        if(b3 != null){
            b3Button.setText(b3);
        } else {
            b3Button.setVisibility(View.GONE);
        }
        b3Button.setOnClickListener(v -> finishWithOption(200, 3));

        // An outside touch finishes the activity, and since no result is set on that path, the
        // caller sees the default cancelled result.
        setFinishOnTouchOutside(true);
    }
}
