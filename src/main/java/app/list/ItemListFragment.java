/*
 * Shows a list of lessons fetched in the background: loadData starts a WebserviceTask with message
 * id 3 on the thread-pool executor, and the task's reply reaches MyHandler through the shared
 * handler, which builds a LessonListAdapter over the returned data and installs it. The attached
 * activity must implement LessonClickListener; it is stored in callbacks and passed into each new
 * adapter. Loading runs once the activity is created, from loadIfEmpty when no rows exist, and on
 * each matching "my-event" broadcast, for which onCreate registers a receiver on the application
 * context.
 */
package app.list;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.ListFragment;

import com.libs.entry.WebserviceMess;

import java.util.ArrayList;

import adapters.LessonListAdapter;
import listener.LessonClickListener;
import app.settings.WebserviceTask;
import elvetra.co.thitoeic.R;

public class ItemListFragment extends ListFragment {

    public static final String ACTIVATED_POSITION_KEY = "activated_position";

    public LessonClickListener callbacks = null;

    public final int activePosition = ListView.INVALID_POSITION;

    public LessonListAdapter adapter;
    public Handler handler;

    public BroadcastReceiver receiver;

    public ItemListFragment() {
        // The Handler is built in the constructor, so it binds to the looper of the thread
        // creating the fragment, and MyHandler runs there when the task posts its result.
        handler = new Handler(new MyHandler());
    }

    private class MyHandler implements Handler.Callback {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            WebserviceMess webserviceMess = (WebserviceMess) msg.obj;

            // Each reply builds a new adapter rather than adding to the old one, so a reload shows
            // only the newest result.
            ArrayList array = (ArrayList) webserviceMess.getData();
            adapter = new LessonListAdapter(getActivity(), array, callbacks);
            setListAdapter(adapter);

            return false;
        }
    }

    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // The check runs before callbacks is set, so an activity without the interface fails at
        // attach time instead of leaving callbacks null for the adapter.
        if (!(activity instanceof LessonClickListener)) {
            throw new IllegalStateException("Activity must implement " + "fragment's Callbacks.");
        }

        callbacks = (LessonClickListener) activity;
    }

    private void loadData() {
        WebserviceMess webserviceMess = new WebserviceMess();
        webserviceMess.setMessId(3);

        WebserviceTask asyncTask = new WebserviceTask(getActivity(), handler, webserviceMess);
        asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }


    public void loadIfEmpty() {
        // A null adapter means no reply has arrived yet and an empty one means the last reply had
        // no items; either case sends a fresh request.
        if (adapter == null || adapter.isEmpty()) {
            loadData();
        }
    }

    public static void refreshData(ItemListFragment itemListFragment) {
        // Reloads unconditionally, unlike loadIfEmpty.
        itemListFragment.loadData();
    }

    public static LessonClickListener getCallbacks(ItemListFragment itemListFragment) {
        return itemListFragment.callbacks;
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // One dimension drives the spacing: rows are separated by its full height and the blank
        // header and footer each get half, so a 16 px value gives 16 px gaps between rows and 8 px
        // at top and bottom.
        int dividerSize = getResources().getDimensionPixelSize(R.dimen.item_list_padding);
        getListView().setBackgroundResource(R.color.background_color);
        getListView().setDivider(null);
        getListView().setDividerHeight(dividerSize);
        // A ColorDrawable of 0 is fully transparent, so pressed rows show no highlight.
        getListView().setSelector(new ColorDrawable(0));
        getListView().setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

        TextView v = new TextView(getActivity());
        v.setHeight(dividerSize / 2);
        getListView().addHeaderView(v);

        v = new TextView(getActivity());
        v.setHeight(dividerSize / 2);
        getListView().addFooterView(v);

        // The request is sent only after the list is styled and given its header and footer, so
        // the adapter set on reply finds them in place.
        loadData();
    }

    public void onListItemClick(@NonNull ListView listView, View view, int position, long id) {
        super.onListItemClick(listView, view, position, id);
    }

    public void onDetach() {
        super.onDetach();
        // Adapters built after this point receive null callbacks.
        callbacks = null;
    }

    @Override
    public void onDestroy() {
        // The adapter is detached from the list before the base teardown runs.
        setListAdapter(null);
        super.onDestroy();
    }

    public void onSaveInstanceState(@NonNull Bundle outState) {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without an activity there is no application context to register with, so no receiver is
        // created.
        if (getActivity() == null) {
            return;
        }
        // Reloads the list on any "my-event" broadcast whose "mess" extra is not "data"
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (getActivity() != null) {
                    String mess = intent.getStringExtra("mess");
                    if (mess.equals("data")) {
                        return;
                    }
                    refreshData(ItemListFragment.this);
                }
            }
        };
        IntentFilter intentFilter  = new IntentFilter("my-event");
        // RECEIVER_NOT_EXPORTED exists from API 33 and keeps other apps' broadcasts out; older
        // versions use the overload without flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getActivity().getApplicationContext().registerReceiver(receiver, intentFilter,Context.RECEIVER_NOT_EXPORTED);
        }else{
            getActivity().getApplicationContext().registerReceiver(receiver, intentFilter);
        }
    }
}
