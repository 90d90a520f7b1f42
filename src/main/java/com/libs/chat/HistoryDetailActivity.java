/*
 * Shows the entries of one history record, chosen by the "id" extra, loading them from
 * HistoryRepository on a worker thread and filling the list on the main thread through a Handler.
 * Tapping an entry opens TranslateActivityV2 with that entry's sentence and copying allowed. The
 * details field is shared between the loader, the handler and the click listener.
 */
package com.libs.chat;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import app.chat.HistoryItem;
import app.chat.VoiceMessageAdapter;

import app.db2.HistoryRepository;

import com.libs.AppResources;
import com.libs.translate.TranslateActivityV2;

import java.util.ArrayList;

public class HistoryDetailActivity extends Activity {
    public ArrayList<HistoryItem> details;
    public ListView detailList;
    public View emptyView;
    public Handler loadHandler;
    public int recordId;

    public final void loadDetails() {
        new Thread(new Runnable() {
            public void run() {
                HistoryRepository repository = new HistoryRepository(HistoryDetailActivity.this);
                // Replaces the details field, then signals the handler; the list gets its adapter
                // only when that message is handled.
                details = repository.getDetails(recordId);
                loadHandler.sendEmptyMessage(0);
            }
        }).start();
    }

    @Override
    @SuppressLint({"NewApi"})
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().requestFeature(8);
        if (getActionBar() != null) {
            getActionBar().hide();
        }
        setContentView(AppResources.LayoutIds.historyDetail);
        findViewById(AppResources.Ids.backButton).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                HistoryDetailActivity.this.onBackPressed();
            }
        });
        // Defaults to -1 when the caller passed no "id" extra, and this value is passed unchanged
        // to getDetails.
        recordId = getIntent().getIntExtra("id", -1);
        detailList = (ListView) findViewById(AppResources.Ids.historyDetailList);
        detailList.setEmptyView(findViewById(AppResources.Ids.emptyText));
        detailList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads from the details field by position. The list has no adapter until details
                // has been loaded, so no item can be tapped before then.
                HistoryItem item = (HistoryItem) details.get(position);
                if (item != null) {
                    Intent intent = new Intent(HistoryDetailActivity.this, TranslateActivityV2.class);
                    intent.putExtra("isAllowCopy",true);
                    intent.putExtra("sentence", item.getSentence());
                    startActivity(intent);
                    return;
                }
            }
        });
        ((TextView) findViewById(AppResources.Ids.titleText)).setText(AppResources.StringIds.historyDetailTitle);
        emptyView = findViewById(AppResources.Ids.loadingView);
        // Created before loadDetails is called, because the worker thread posts to loadHandler as
        // soon as loading ends. If the order were swapped, that thread could find the field still
        // null.
        loadHandler = new Handler(new Handler.Callback() {
            public boolean handleMessage(Message msg) {
                if (HistoryDetailActivity.this.isFinishing()) {
                    return false;
                }
                detailList.setAdapter(new VoiceMessageAdapter(HistoryDetailActivity.this, details));
                emptyView.setVisibility(View.GONE);
                return false;
            }
        });
        loadDetails();
    }
}
