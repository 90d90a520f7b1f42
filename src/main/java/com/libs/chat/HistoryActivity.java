/*
 * Lists past chats from HistoryRepository, loading them on a worker thread and filling the list on
 * the main thread through a Handler. Tapping an entry opens HistoryDetailActivity with that
 * record's id. The action icon switches the adapter in and out of edit mode.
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.chat.RecentChatAdapter;
import app.chat.RecentChatItem;

import app.db2.HistoryRepository;

import com.libs.AppResources;

import java.util.ArrayList;

public class HistoryActivity extends Activity {
    public ImageView actionIcon;
    public View emptyView;
    public RecentChatAdapter historyAdapter;
    public ListView historyList;
    public Handler loadHandler;
    public ArrayList<RecentChatItem> records;

    public final void loadHistory() {
        // A Handler built with only a callback binds to the looper of the thread that creates it.
        // Since onCreate calls this method, the callback runs on the main thread, where it may
        // touch views. It must exist before the worker thread starts, because the worker sends its
        // message to it.
        loadHandler = new Handler(new Handler.Callback() {
            public boolean handleMessage(Message msg) {
                // If the activity is finishing by the time loading ends, the views are left alone.
                if (HistoryActivity.this.isFinishing()) {
                    return false;
                }
                // The action icon appears only when there is at least one record, so edit mode
                // cannot be reached on an empty list.
                if (records != null && records.size() > 0) {
                    actionIcon.setVisibility(View.VISIBLE);
                }
                HistoryActivity.this.historyAdapter = new RecentChatAdapter(HistoryActivity.this, records);
                HistoryActivity.this.historyList.setAdapter(HistoryActivity.this.historyAdapter);
                historyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Reads the item from the adapter currently attached, not from the records
                        // field.
                        RecentChatItem item = ((RecentChatAdapter) historyList.getAdapter()).getItem(position);
                        Intent intent = new Intent(HistoryActivity.this, HistoryDetailActivity.class);
                        intent.putExtra("id", item.getId());
                        startActivity(intent);
                    }
                });
                // The emptyView field holds the loading view, hidden once loading ends; the list's
                // own empty text was set up in onCreate.
                emptyView.setVisibility(View.GONE);
                return false;
            }
        });
        // Records are read off the main thread, then handed to the handler
        new Thread(new Runnable() {
            public void run() {
                HistoryRepository repository = new HistoryRepository(HistoryActivity.this);
                records = repository.getRecords();
                // Signals the main thread only after records has been assigned, so the callback
                // sees the loaded list.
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
        setContentView(AppResources.LayoutIds.history);
        findViewById(AppResources.Ids.backButton).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                HistoryActivity.this.onBackPressed();
            }
        });
        ((TextView) findViewById(AppResources.Ids.titleText)).setText(AppResources.StringIds.historyTitle);
        historyList = (ListView) findViewById(AppResources.Ids.historyList);
        historyList.setEmptyView(findViewById(AppResources.Ids.emptyText));
        actionIcon = (ImageView) findViewById(AppResources.Ids.actionIcon);
        emptyView = findViewById(AppResources.Ids.loadingView);
        actionIcon.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Before loading finishes the adapter is null and the tap does nothing; after that
                // each tap toggles edit mode.
                if (HistoryActivity.this.historyAdapter != null) {
                    if (HistoryActivity.this.historyAdapter.isEditMode()) {
                        HistoryActivity.this.historyAdapter.exitEditMode();
                        return;
                    }
                    HistoryActivity.this.historyAdapter.enterEditMode();
                }
            }
        });
        loadHistory();
    }
}
