/*
 * Inflates item_ad into itself, keeps its three child views, and fills them through bind, which
 * the constructor calls and which can be called again for another entry. The click listener reads
 * the entry field at tap time, so after a rebind a tap uses the newest entry's pack.
 */
package widget;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.libs.AppResources;
import com.libs.entry.AdEntry;

import app.util4.AppUtils;
import app.util4.ImageLoader;

/**
 * One row of the "other apps" list: the app's icon, name and description. A tap opens the app's
 * store page, or the ad's web page when its pack is a URL (as PopupAdsActivity does).
 */
public class AdItemView extends LinearLayout {

    private final Activity activity;
    private final ImageView iconView;
    private final TextView nameView;
    private final TextView descriptionView;
    private AdEntry entry;

    public AdItemView(Activity activity, AdEntry entry) {
        super(activity);
        this.activity = activity;
        LayoutInflater.from(activity).inflate(AppResources.LayoutIds.item_ad, this, true);
        iconView = (ImageView) findViewById(AppResources.Ids.img_ad_icon);
        nameView = (TextView) findViewById(AppResources.Ids.tv_ad_name);
        descriptionView = (TextView) findViewById(AppResources.Ids.tv_ad_description);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any pack that contains "http" anywhere goes to openUrl; every other pack goes to
                // openPlayStore.
                if (AdItemView.this.entry.getPack().contains("http")) {
                    AppUtils.openUrl(AdItemView.this.activity, AdItemView.this.entry.getPack());
                } else {
                    AppUtils.openPlayStore(AdItemView.this.activity, AdItemView.this.entry.getPack());
                }
            }
        });
        bind(entry);
    }

    public void bind(AdEntry entry) {
        this.entry = entry;
        nameView.setText(entry.getAppname());
        descriptionView.setText(entry.getDes());
        // Cleared first so that a rebound row does not keep the previous entry's icon while the
        // new one loads, or when the entry has none.
        iconView.setImageDrawable(null);
        // Icons of length 0 or 1 are skipped; a longer value is appended to a fixed prefix and
        // loaded rounded.
        if (entry.getIcon().length() > 1) {
            ImageLoader.loadUrlRounded(activity, "https://files.example" + entry.getIcon(), iconView, null);
        }
    }
}
