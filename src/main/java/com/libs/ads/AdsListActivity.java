/*
 * Shows a list of ad entries fetched from a web service. onCreate wires up the views and calls
 * loadAds, which fades in the progress view and runs a WebserviceTask that reports back through
 * handler. The handler hides the progress view, moves entries whose package is installed to the
 * end and binds an AdEntryAdapter. When no data comes back and there is no network, a dialog
 * closes the activity. finish and back both play the close animation.
 */
package com.libs.ads;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.libs.AppResources.AnimIds;
import com.libs.AppResources.Ids;
import com.libs.AppResources.LayoutIds;
import com.libs.AppResources.StringIds;
import com.libs.entry.AdEntry;
import com.libs.entry.WebserviceMess;

import ui.adapter.AdEntryAdapter;

import java.util.ArrayList;

import app.util4.AppUtils;

import app.settings2.WebserviceTask;

public class AdsListActivity extends AppCompatActivity {


    /**
     * Replaced with each result and holds the list in its reordered form.
     */
    public ArrayList<AdEntry> ads;
    public ListView adsListView;
    public AdEntryAdapter adapter;
    public View progressView;

    public static WindowInsetsCompat applyInsetsPadding(View view, WindowInsetsCompat insets) {
        Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        view.setMinimumHeight(systemBars.top);
        view.setVisibility(View.VISIBLE);
        return insets;
    }

    /**
     * Static entry point that only forwards to showLoadError.
     */
    public static void showLoadErrorFor(AdsListActivity activity) {
        activity.showLoadError();
    }

    @Override
    public void finish() {
        super.finish();
        // The transition override must follow finish to replace the default exit animation.
        overridePendingTransition(AnimIds.close_enter, AnimIds.close_exit);
    }

    /**
     * Receives the WebserviceTask result; msg.obj is cast to WebserviceMess, and its data to a
     * list of AdEntry.
     */
    public Handler handler = new Handler(new Handler.Callback() {

        @Override
        @SuppressLint({"InlinedApi", "NewApi"})
        public boolean handleMessage(Message msg) {
            // Ignores results that arrive after the activity has started closing.
            if (isFinishing()) return false;
            progressView.setVisibility(View.GONE);
            WebserviceMess mess = (WebserviceMess) msg.obj;
            ads = (ArrayList<AdEntry>) mess.getData();
            if (ads != null) {
                // Move ads for already installed apps to the end of the list
                ArrayList<AdEntry> installedAds = new ArrayList<>();
                // After a removal, i is decremented so the following increment stays on the same
                // index. Example: with [A,B,C] and only A installed, A is removed at i=0, i goes
                // to -1 then back to 0, and B is checked next.
                int i = 0;
                while (i < ads.size()) {
                    if (app.util.AppUtils.isPackageInstalled(AdsListActivity.this, ads.get(i).getPack())) {
                        installedAds.add(ads.get(i));
                        ads.remove(i);
                        i--;
                    }
                    i++;
                }
                // Installed entries go at the end, in the order they were found.
                ads.addAll(installedAds);

                // An empty list sets no adapter, so only the progress view is hidden.
                if (ads.size() > 0) {
                    adapter = new AdEntryAdapter(AdsListActivity.this, ads);
                    adsListView.setAdapter(adapter);
                    AppUtils.animateAlpha(adsListView, 0, 1, 400);
                }
            } else {
                // With no data but a working network, nothing is shown apart from hiding the
                // progress view.
                if (!AppUtils.isNetworkAvailable(AdsListActivity.this)) {
                    showLoadError();
                }
            }
            return false;
        }
    });

    public void loadAds() {
        // Fades the progress view to 0.9 alpha over 2000 ms.
        AppUtils.animateAlpha(progressView, 0, 0.9f, 2000);
        WebserviceMess mess = new WebserviceMess();
        mess.setMessId(8);
        // THREAD_POOL_EXECUTOR runs the task in parallel instead of on the serial AsyncTask
        // executor.
        new WebserviceTask(this, handler, mess).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(AnimIds.close_enter, AnimIds.close_exit);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_ads_list);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(Ids.status_bar_space), (v, insets) -> applyInsetsPadding(v, insets));
        Intent i = getIntent();

        String tilte = i.getStringExtra("title");
        // A missing or empty title keeps the toolbar text from the layout.
        if (tilte != null && !tilte.equals("")) {
            ((TextView) findViewById(Ids.tv_toolbar_title)).setText(tilte);
        }
        progressView = findViewById(Ids.progress_view);
        findViewById(Ids.btn_close).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // adsListView is assigned below this call. The handler uses it only while processing a
        // message on the main thread, and that cannot happen before onCreate returns.
        loadAds();


        adsListView = (ListView) findViewById(Ids.list_ads);
        // A cache color hint of 0 makes the list's scrolling cache transparent.
        adsListView.setCacheColorHint(0);
        adsListView.addHeaderView(AppUtils.createSpacer(this, 20));
        adsListView.addFooterView(AppUtils.createSpacer(this, 100));
    }

    public final void showLoadError() {
        // Its only button dismisses the dialog and closes the activity.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(StringIds.no_network_connection);
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        });
        builder.show();
    }
}
