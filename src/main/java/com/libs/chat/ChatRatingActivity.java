/*
 * Shows a small dialog-styled screen with five rating buttons and a close button, and reports the
 * choice to the caller as the result code. A rating button sets 5 down to 1 and finishes, while
 * close sets 0.
 */
package com.libs.chat;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.libs.AppResources;

public class ChatRatingActivity extends Activity implements View.OnClickListener {
    @Override
    public void onClick(View arg0) {
        // The button id maps straight to the result code, from rateFive giving 5 down to rateOne
        // giving 1.
        if (arg0.getId() == AppResources.Ids.rateFive) {
            setResult(5);
        } else if (arg0.getId() == AppResources.Ids.rateFour) {
            setResult(4);
        } else if (arg0.getId() == AppResources.Ids.rateThree) {
            setResult(3);
        } else if (arg0.getId() == AppResources.Ids.rateTwo) {
            setResult(2);
        } else if (arg0.getId() != AppResources.Ids.rateOne) {
            return;
        } else {
            setResult(1);
        }
        finish();
    }

    @Override
    @SuppressLint({"NewApi"})
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(1);
        setContentView(AppResources.LayoutIds.chatRating);
        setFinishOnTouchOutside(true);
        findViewById(AppResources.Ids.ratingCloseButton).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // 0 equals Activity.RESULT_CANCELED, so the caller can tell a dismissal from any
                // rating. Touching outside also finishes, but without calling setResult.
                ChatRatingActivity.this.setResult(0);
                ChatRatingActivity.this.finish();
            }
        });
        findViewById(AppResources.Ids.rateFive).setOnClickListener(this);
        findViewById(AppResources.Ids.rateFour).setOnClickListener(this);
        findViewById(AppResources.Ids.rateThree).setOnClickListener(this);
        findViewById(AppResources.Ids.rateTwo).setOnClickListener(this);
        findViewById(AppResources.Ids.rateOne).setOnClickListener(this);
    }
}
