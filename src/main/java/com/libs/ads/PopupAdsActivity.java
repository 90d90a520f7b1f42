/*
 * Shows one AdEntry, passed under EXTRA_AD, as a dialog with icon, name and description. Cancel
 * returns RESULT_CANCELED. Open returns RESULT_FIRST_USER and opens a web address or a store page.
 * Both buttons finish the activity. Outside touches and the back key do not close it.
 */
package com.libs.ads;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.libs.AppResources.Ids;
import com.libs.AppResources.LayoutIds;
import com.libs.entry.AdEntry;

import app.util4.AppUtils;
import app.util4.ImageLoader;

public class PopupAdsActivity extends Activity {
    /**
     * Overwritten in onCreate by the intent extra, which may be null.
     */
    public AdEntry ad = new AdEntry();
    /**
     * Intent key under which callers put the serialized AdEntry.
     */
    public static String EXTRA_AD = "item_show_ad";

    @Override
    public void finish() {

        super.finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature must run before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(LayoutIds.activity_popup_ads);
        setFinishOnTouchOutside(false);

        final ImageView imageView = (ImageView) findViewById(Ids.img_ad_icon);
        TextView title = (TextView) findViewById(Ids.tv_ad_name);
        TextView des = (TextView) findViewById(Ids.tv_ad_description);

        Intent i = getIntent();
        ad = (AdEntry) i.getSerializableExtra(EXTRA_AD);
        // Without an ad it returns before the text and buttons are bound.
        if (ad == null)
            return;
        // An icon value shorter than two characters, such as "", skips loading and leaves the
        // image as the layout defines it.
        if (ad.getIcon().length() > 1) {
            // The icon value is a path appended to a fixed base address.
            String url = "https://files.example" + ad.getIcon();
            ImageLoader.loadUrlRounded(
                    this,
                    url,
                    imageView,
                    new RequestListener<Drawable>() {
                        // Hides the image on failure so no empty slot remains; returning false
                        // lets Glide pass the failure on to the target.
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            //fails
                            imageView.setVisibility(View.GONE);
                            return false;
                        }

                        // Called from onResourceReady to make the image visible once it has
                        // loaded.
                        public boolean onIconReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            imageView.setVisibility(View.VISIBLE);
                            return false;
                        }

                        // Returning false lets Glide set the drawable on the target itself.
                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            onIconReady(resource, model, target, dataSource, isFirstResource);
                            return false;
                        }
                    }
            );
        }
        title.setText(ad.getAppname());
        des.setText(ad.getDes());

        findViewById(Ids.btn_cancel).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        findViewById(Ids.btn_open_ad).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Tells the caller the user chose to open the ad.
                setResult(Activity.RESULT_FIRST_USER);

                // A pack value containing "http" is opened as a web address; anything else is
                // treated as a package name for the store.
                if (ad.getPack().contains("http")) {
                    AppUtils.openUrl(PopupAdsActivity.this, ad.getPack());
                } else {
                    AppUtils.openPlayStore(PopupAdsActivity.this, ad.getPack());
                }
                finish();
            }
        });

    }

    /**
     * The empty override swallows the back key.
     */
    @Override
    public void onBackPressed() {

    }
}
