/*
 * Loads a word list through WebserviceTask and shows it under a sticky header that slides away
 * when the list scrolls down and slides back when it scrolls up. The header has actions to launch
 * the games, mark every word for reminders and, in review and test lists, delete every word.
 * onCreate reads the type, name and alarm item from the arguments and registers a broadcast
 * receiver that triggers reloads. onCreateView inflates the layout and a separate list header, and
 * onActivityCreated styles the list and sends the first request. Replies reach loadHandler,
 * favoriteHandler or deleteHandler, which update the shared words list and adapter, while a
 * text-to-speech engine, alive from attach to detach, reads tapped words aloud.
 */
package app.list;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.ListFragment;

import com.games.GameHomeActivity;
import com.larswerkman.quickreturnlistview.QuickReturnListView;
import com.libs.entry.EntryProLesson;
import com.libs.entry.WebserviceMess;
import com.elvetra.tienganhlopx.MainGameActivity;
import com.elvetra.tienganhlopx.layout.WordLayoutItem;

import app.util.AppUtils;
import app.settings.PrefsStore;
import app.settings.WebserviceTask;
import app.db.FavoriteGameDb;
import app.model.GameWord;
import adapters.WordListAdapter;
import app.util4.DialogHelper;

import java.util.ArrayList;
import java.util.Locale;

import elvetra.co.thitoeic.R;

/**
 * Shows a list of words under a quick-return header with actions for
 * playing games, adding reminders and deleting words.
 */

public class WordListFragment extends ListFragment implements View.OnClickListener, WordLayoutItem.OnWordClickListener {
    /**
     * List kinds chosen by the "type" argument; each one selects a different load message id in
     * requestData and a different set of header buttons.
     */
    public static final int TYPE_LESSON = 1;
    public static final int TYPE_REVIEW = 2;
    public static final int TYPE_TEST = 3;
    /**
     * Stays lesson until onCreate reads the "type" argument.
     */
    public int type = TYPE_LESSON;
    /**
     * Current list, replaced by each load reply and shared with the adapter, the game launch
     * intent and the bulk messages sent by sendMessage.
     */
    public ArrayList<GameWord> words;
    public String name = "";
    /**
     * Stays -3 unless the arguments carry an "id" when a lesson list is requested.
     */
    public int lessonId = -3;
    public WordListAdapter adapter;
    /**
     * Cached heights of the sticky header and of the list content; 0 means not measured yet, so
     * the next global layout pass measures them again.
     */
    public int headerHeight = 0;
    public int quickReturnHeight = 0;
    /**
     * Header states: fully shown, hidden after scrolling past its height, or partly revealed while
     * the user scrolls back up.
     */
    public static final int STATE_SHOWN = 0;
    public static final int STATE_HIDDEN = 1;
    public static final int STATE_SCROLLING = 2;
    public int scrollState = STATE_SHOWN;
    public TextView emptyView;
    /**
     * Translation at which the header was last hidden or last fully revealed; upward movement in
     * the scrolling state is measured from here.
     */
    public int previousOffset = 0;
    public View headerView;
    public View stickyView;
    public QuickReturnListView quickReturnListView;
    public View placeholderView;
    /**
     * Recomputed on each scroll event, and left at 0 until the list has computed its scroll
     * position.
     */
    public int scrollOffset;
    /**
     * Id of a word to highlight and scroll to, taken from the "item_id_alarm" argument; -1 means
     * none.
     */
    public int alarmItemId = -1;
    public BroadcastReceiver dataReceiver;
    /**
     * False until the first reply has set up the list; onActivityCreated clears it so that a
     * recreated view is set up again.
     */
    public boolean dataLoaded = false;
    public View progressBar;
    public Handler loadHandler = new Handler(new Handler.Callback() {

        // Receives the load reply posted by the task started in requestData; replies that arrive
        // after the fragment has lost its activity are dropped.
        public boolean handleMessage(Message msg) {
            if (getActivity() == null) {
                return false;
            }
            WebserviceMess mess = (WebserviceMess) msg.obj;
            words = (ArrayList<GameWord>) mess.getData();
            // Favorite and reminder flags come from the local database, not from the reply, so
            // they are stamped onto each word before display.
            FavoriteGameDb favDb = new FavoriteGameDb(getActivity());
            favDb.markFavorites(words);
            favDb.markRemind(words);
            // The adapter is kept across reloads; later replies only swap its list.
            if (adapter == null) {
                adapter = new WordListAdapter(getActivity(), words);
                adapter.setSelectionListener(WordListFragment.this);
            } else {
                adapter.setWords(words);
            }
            // The first reply attaches the adapter and the scroll handling; later replies only
            // redraw the rows.
            if (dataLoaded == false) {
                setupListView();
                dataLoaded = true;
            } else {
                adapter.notifyDataSetChanged();
            }
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
            updateEmptyState();
            return false;
        }
    });

    /**
     * Builds a load message whose id depends on the list type and runs it in the background, with
     * the reply going to loadHandler. It does nothing without an activity or arguments.
     */
    private void requestData() {
        if (getActivity() == null || isDetached() || getArguments() == null) {
            return;
        }
        WebserviceMess mess = new WebserviceMess();
        switch (type) {
            case WordListFragment.TYPE_LESSON:
                if (this.getArguments().containsKey("id")) {
                    lessonId = getArguments().getInt("id");
                }
                mess.setMessId(4);
                mess.setData(lessonId);
                break;
            case WordListFragment.TYPE_REVIEW:
                mess.setMessId(5);
                break;
            case WordListFragment.TYPE_TEST:
                mess.setMessId(6);
                break;
        }
        WebserviceTask task = new WebserviceTask(getActivity(),
                loadHandler, mess);
        // THREAD_POOL_EXECUTOR lets the load run in parallel instead of waiting behind other
        // AsyncTasks on the default serial executor.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }


    /**
     * Set by the engine's init callback, which arrives after the constructor has returned, so
     * words tapped before then are not spoken.
     */
    public boolean speechReady = false;
    public TextToSpeech speech = null;

    /**
     * Initialize a TTS object
     */
    public final void initTextToSpeech() {
        // The engine is not created for a finishing activity; a failed constructor is only logged
        // and leaves speech null.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        try {
            speech = new TextToSpeech(getActivity(),
                    new TextToSpeech.OnInitListener() {
                        @Override
                        public void onInit(int status) {
                            if (status == TextToSpeech.SUCCESS) {
                                speechReady = true;
                            } else {
                                speechReady = false;
                            }
                        }
                    }
            );
        } catch (Exception e) {
            Log.e("TTS", "initializeTTS : " + e.toString());
        }

    }

    public boolean isSpeechReady() {
        return (speechReady == true && speech != null);
    }

    /**
     * Enters delete mode: the lesson header slides left off screen while the delete panel slides
     * in from the right, both over 500 ms.
     */
    public final void slidePanelsOut() {
        if (getActivity() == null) return;
        int widthScreen = AppUtils.getScreenWidth(getActivity());

        ObjectAnimator anim = ObjectAnimator.ofFloat(lessonDetailLayout,
                "translationX", 0, -widthScreen);
        anim.setDuration(500);
        anim.start();

        ObjectAnimator anim1 = ObjectAnimator.ofFloat(deleteLayout,
                "translationX", widthScreen, 0);
        anim1.setDuration(500);
        anim1.start();
        // The delete-mode flag is stored per page, keyed by MainGameActivity.currentPage.
        PrefsStore.setDeleteWordItem(getActivity(), MainGameActivity.currentPage, true);
    }

    /**
     * Leaves delete mode by playing the slidePanelsOut animations in reverse and clearing the flag
     * for the current page.
     */
    public final void slidePanelsBack() {
        int widthScreen = AppUtils.getScreenWidth(getActivity());
        ObjectAnimator anim = ObjectAnimator.ofFloat(lessonDetailLayout,
                "translationX", -widthScreen, 0);
        anim.setDuration(500);
        anim.start();

        ObjectAnimator anim1 = ObjectAnimator.ofFloat(deleteLayout,
                "translationX", 0, widthScreen);
        anim1.setDuration(500);
        anim1.start();
        PrefsStore.setDeleteWordItem(getActivity(), MainGameActivity.currentPage, false);
    }

    public LinearLayout playGameLayout;
    public LinearLayout remindLayout;
    public LinearLayout deleteAllLayout;
    public LinearLayout lessonDetailLayout;
    public LinearLayout deleteLayout;
    /**
     * Handles the reply to sendMessage: when its message id is 7, every word is flagged favorite;
     * for any other id, every word is flagged learned; the rows are then redrawn.
     */
    public Handler favoriteHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            WebserviceMess mess = (WebserviceMess) msg.obj;
            for (GameWord item : words) {
                if (mess.getMessId() == 7) {
                    item.setFavorite(true);
                } else {
                    item.setLearned(true);
                }
                adapter.notifyDataSetChanged();
            }
            return false;
        }
    });

    public Handler deleteHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            WebserviceMess mess = (WebserviceMess) msg.obj;
            // Only a 200 error code clears the list, but the empty state is refreshed either way.
            if (mess.getErrorCode() == 200) {
                words.clear();
                adapter.notifyDataSetChanged();
                // Zeroing the cached heights makes the next layout pass measure the now empty list
                // again.
                resetScrollState();
            }
            updateEmptyState();
            return false;
        }
    });


    /**
     * Reloads the list with the same message that the first load used.
     */
    public void refresh() {
        requestData();
    }

    public void resetScrollState() {
        headerHeight = 0;
        // Clearing this flag makes the global layout listener call computeScrollY again.
        quickReturnListView.setScrollYComputed(false);
        quickReturnHeight = 0;
    }

    /**
     * Transaction of animation
     */

    public final void animateDeleteHeaderIcon(View view) {
        // Each call loads a new TransitionDrawable and reverse-plays it with cross-fading over 400
        // ms, so every tap replays the icon animation from a fresh state.
        ImageView imgDelete = (ImageView) view
                .findViewById(R.id.imgDeleteHeader);
        TransitionDrawable drawable = (TransitionDrawable) getResources()
                .getDrawable(R.drawable.transition_delete);
        drawable.setCrossFadeEnabled(true);
        imgDelete.setImageDrawable(drawable);
        TransitionDrawable vect = (TransitionDrawable) imgDelete
                .getDrawable();
        vect.reverseTransition(400);
    }

    public final void animateDeleteAllIcon(View view) {
        // Same 400 ms cross-fade as the delete header icon, applied to the delete-all icon.
        ImageView imgDelete = (ImageView) view
                .findViewById(R.id.imgDeleteAll);
        TransitionDrawable drawable = (TransitionDrawable) getResources()
                .getDrawable(R.drawable.transition_delete);
        drawable.setCrossFadeEnabled(true);
        imgDelete.setImageDrawable(drawable);
        TransitionDrawable vect = (TransitionDrawable) imgDelete
                .getDrawable();
        vect.reverseTransition(400);
    }

    public final void animateDeleteFinishIcon(View view) {
        // Same 400 ms cross-fade, using the finish-delete transition drawable.
        ImageView imgFinishDelete = (ImageView) view
                .findViewById(R.id.imgDeleteFinish);
        TransitionDrawable drawableFinishDelete = (TransitionDrawable) getResources()
                .getDrawable(R.drawable.transition_delete_finish);
        drawableFinishDelete.setCrossFadeEnabled(true);
        imgFinishDelete.setImageDrawable(drawableFinishDelete);
        TransitionDrawable vectFinish = (TransitionDrawable) imgFinishDelete
                .getDrawable();
        vectFinish.reverseTransition(400);
    }

    public final void animatePlayGameIcon(View view) {
        // Same 400 ms cross-fade, using the play-game transition drawable.
        ImageView imgPlayGame = (ImageView) view
                .findViewById(R.id.imgPlayGameHeader);
        TransitionDrawable drawable = (TransitionDrawable) getResources()
                .getDrawable(R.drawable.transition_play_game);
        drawable.setCrossFadeEnabled(true);
        imgPlayGame.setImageDrawable(drawable);
        TransitionDrawable vect = (TransitionDrawable) imgPlayGame
                .getDrawable();
        vect.reverseTransition(400);
    }

    public final void animateRemindIcon(View view) {
        // Same 400 ms cross-fade, using the remind transition drawable.
        ImageView imgRemind = (ImageView) view.findViewById(R.id.imgRemindHeader);
        TransitionDrawable drawable = (TransitionDrawable) getResources()
                .getDrawable(R.drawable.transition_remind);
        drawable.setCrossFadeEnabled(true);
        imgRemind.setImageDrawable(drawable);
        TransitionDrawable vect = (TransitionDrawable) imgRemind
                .getDrawable();
        vect.reverseTransition(400);

    }

    /**
     * Shows the empty text and hides the sticky header when no words are loaded; otherwise it
     * shows the header with the buttons for the list type. Activity.isDestroyed needs API 17,
     * hence the lint suppression.
     */
    @SuppressLint("NewApi")
    public void updateEmptyState() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (getActivity().isDestroyed()) {
            return;
        }
        if (words.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            stickyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            stickyView.setVisibility(View.VISIBLE);
            // Lessons leave the delete button as onCreateView hid it, and tests leave the remind
            // button hidden the same way.
            switch (type) {
                case TYPE_LESSON:
                    playGameLayout.setVisibility(View.VISIBLE);
                    remindLayout.setVisibility(View.VISIBLE);
                    break;
                case TYPE_REVIEW:
                    deleteAllLayout.setVisibility(View.VISIBLE);
                    playGameLayout.setVisibility(View.VISIBLE);
                    remindLayout.setVisibility(View.VISIBLE);
                    break;
                case TYPE_TEST:
                    deleteAllLayout.setVisibility(View.VISIBLE);
                    playGameLayout.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    /**
     * Setup list words
     */

    public void setupListView() {

        // A list with no adapter yet is being filled for the first time, so only that case fades
        // in over 500 ms.
        if (quickReturnListView.getAdapter() == null) {
            Animation anim = new AlphaAnimation(0.0f, 1.0f);
            anim.setDuration(500);
            anim.setFillBefore(false);
            anim.setFillAfter(true);
            quickReturnListView.startAnimation(anim);
        }
        // Highlights the alarm word, if there is one, before the adapter is attached.
        adapter.setSelectedId(alarmItemId);
        quickReturnListView.setAdapter(adapter);
        // The type and page check limits measuring to lesson lists, to the review list while page
        // 1 is current and to the test list while page 2 is current; each cached value is measured
        // only while it is still 0.
        quickReturnListView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (type == TYPE_LESSON || (type == TYPE_REVIEW && MainGameActivity.currentPage == 1) || (type == TYPE_TEST && MainGameActivity.currentPage == 2)) {
                            Log.d("dev", "WordListFragment onGlobalLayout ");
                            if (headerHeight == 0) {
                                headerHeight = stickyView.getHeight();
                            }
                            if (!quickReturnListView.scrollYIsComputed()) {
                                quickReturnListView.computeScrollY();
                            }
                            if (quickReturnHeight == 0) {
                                quickReturnHeight = quickReturnListView.getListHeight();
                            }
                        }
                    }
                });

        // Waits a second for the rows to lay out, then scrolls to the alarm word; the +1 skips the
        // header view added in onActivityCreated, which takes list position 0.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (alarmItemId >= 0) {
                    int position = adapter.indexOfId(alarmItemId);
                    quickReturnListView.smoothScrollToPosition(position + 1);
                }
            }
        }, 1000);
        quickReturnListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // Same type and page check as the layout listener; scrollState below is the field,
                // not the parameter of onScrollStateChanged.
                if (type == TYPE_LESSON || (type == TYPE_REVIEW && MainGameActivity.currentPage == 1) || (type == TYPE_TEST && MainGameActivity.currentPage == 2)) {
                    scrollOffset = 0;
                    if (quickReturnListView.scrollYIsComputed()) {
                        scrollOffset = quickReturnListView.getComputedScrollY();
                    }
                    int translationY;
                    int topPlaceHolder = placeholderView.getTop();
                    // Combines the placeholder's top with the computed scroll offset, which is
                    // capped at the list's maximum scroll (content height minus visible height),
                    // so the value stops changing at the bottom of the list.
                    translationY = topPlaceHolder
                            - Math.min(quickReturnHeight - quickReturnListView.getHeight(), scrollOffset);

                    // Example with headerHeight 120: the header stays shown until translationY
                    // drops below -120, then turns hidden, with previousOffset following the
                    // lowest value. If the user scrolls back up, the next rise moves the state to
                    // scrolling; at -450 after a low of -500, scrollDiff is 50 - 120 = -70, so the
                    // header peeks 50 pixels into view.
                    switch (scrollState) {
                        case STATE_SHOWN:
                            if (translationY < -headerHeight) {
                                scrollState = STATE_HIDDEN;
                                previousOffset = translationY;
                            }
                            break;

                        case STATE_HIDDEN:
                            if (translationY <= previousOffset) {
                                previousOffset = translationY;
                            } else {
                                scrollState = STATE_SCROLLING;
                            }
                            break;

                        case STATE_SCROLLING:
                            // At -350 after a low of -500 the difference is +30, so the reference
                            // moves up to -470 and the header stays fully shown instead of sliding
                            // down too far.
                            int scrollDiff = (translationY - previousOffset) - headerHeight;
                            if (scrollDiff > 0) {
                                previousOffset = translationY - headerHeight;
                                scrollDiff = 0;
                            }

                            // Reaching the top of the list returns to the shown state; the
                            // positive value is clamped to 0 below.
                            if (translationY > 0) {
                                scrollDiff = translationY;
                                scrollState = STATE_SHOWN;
                            }

                            // Falling more than one header height below the reference hides the
                            // header again and restarts tracking from here.
                            if (scrollDiff < -headerHeight) {
                                previousOffset = translationY;
                                scrollState = STATE_HIDDEN;
                            }
                            translationY = scrollDiff;
                            break;

                        default:
                            translationY = 0;
                            break;
                    }
                    // The header never moves below its resting place.
                    if (translationY > 0) {
                        translationY = 0;
                    }

                    // When both the new and the current translation are beyond -100, the header is
                    // already out of sight, so the update is skipped; equal values are skipped as
                    // well.
                    if (translationY < -100 && stickyView.getTranslationY() < -100) {
                    } else {
                        if (translationY != stickyView.getTranslationY()) {
                            Log.d("dev", "WordListFragment translationY = " + translationY);
                            stickyView.setTranslationY(translationY);
                        }
                    }
                }
            }
        });
    }


    @Override
    public void onWordClick(String item) {
        // Taps are ignored until the engine has reported success and after it has been shut down.
        if (getActivity() == null || getActivity().isFinishing() || item == null || !speechReady || speech == null) {
            return;
        }
        try {
            Locale loc = Locale.US;
            // isLanguageAvailable returns a negative code when the language is missing or not
            // supported, in which case the engine keeps its current language. QUEUE_FLUSH drops
            // any word that is still being spoken.
            if (speech.isLanguageAvailable(loc) >= 0) {
                speech.setLanguage(loc);
            }
            speech.speak(item, TextToSpeech.QUEUE_FLUSH, null);
        } catch (Exception e) {
            Log.e("TTS", "speakUSLocale : " + e.toString());
        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // With no divider drawable, the set height leaves a plain gap of item_list_padding pixels
        // between rows.
        int paddingDividerHeight = (int) getResources().getDimensionPixelSize(R.dimen.item_list_padding);

        quickReturnListView = (QuickReturnListView) getListView();
        quickReturnListView.setBackgroundResource(R.color.background_color);
        quickReturnListView.setDivider(null);
        quickReturnListView.setDividerHeight(paddingDividerHeight);

        // A transparent selector hides the pressed-row highlight.
        quickReturnListView.setSelector(new ColorDrawable(Color.TRANSPARENT));

        quickReturnListView
                .setScrollBarStyle(ListView.SCROLLBARS_OUTSIDE_OVERLAY);
        // A 10-pixel footer adds space below the last row.
        TextView textPadding = new TextView(getActivity());
        textPadding.setHeight(10);
        quickReturnListView.addFooterView(textPadding);
        // The header is added here, before setupListView sets the adapter, so it takes list
        // position 0 and shifts every word down by one.
        quickReturnListView.addHeaderView(headerView);
        dataLoaded = false;
        requestData();

    }

    @Override
    public void onAttach(Activity activity) {
        // The engine is created on attach and shut down in onDetach.
        initTextToSpeech();
        super.onAttach(activity);
    }

    @Override
    public void onClick(View v) {
        // Handles the play game, remind all and delete mode buttons; the delete-all and finish
        // rows get their own listeners in onCreateView.
        switch (v.getId()) {
            case R.id.imgPlayGameHeaderLayout:
                animatePlayGameIcon(v);
                // A loaded list with fewer than five words shows an error dialog instead of
                // starting the games.
                if (words != null && words.size() < 5) {
                    DialogHelper.showDialog(R.string.error_title, R.string.error_game, getActivity());
                } else {
                    Intent ii = new Intent(getActivity(),
                            GameHomeActivity.class);
                    // The games screen receives the lesson as an entry holding its id and name,
                    // along with the word list, type, name, id and a font size of 30.
                    EntryProLesson t = new EntryProLesson();
                    t.setId(lessonId);
                    t.setName(name);
                    ii.putExtra("entry", t);
                    ii.putExtra("entries", this.words);
                    ii.putExtra("type", type);
                    ii.putExtra("name", this.name);
                    ii.putExtra("id", lessonId);
                    ii.putExtra("font_size", 30);
                    startActivity(ii);
                }
                break;
            case R.id.imgRemindHeaderLayout:
                animateRemindIcon(v);
                AlertDialog.Builder builder = new AlertDialog.Builder(
                        getActivity());
                builder.setMessage(R.string.remind_add_all_ask);
                builder.setCancelable(true);
                builder.setPositiveButton(
                        getResources().getString(android.R.string.ok),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int whichButton) {
                                dialog.dismiss();
                                // Sends every loaded word with message id 8; favoriteHandler
                                // receives the reply.
                                sendMessage(8);
                            }
                        });
                builder.setNegativeButton(android.R.string.cancel,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.dismiss();
                            }
                        });
                AlertDialog reload = builder.show();
                break;
            case R.id.imgDeleteHeaderLayout:
                animateDeleteHeaderIcon(v);
                if (adapter != null) {
                    // Delete mode only starts once a list has loaded; the redraw lets the rows
                    // reflect the new mode.
                    slidePanelsOut();
                    adapter.notifyDataSetChanged();
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without an activity or arguments the fields keep their defaults and no receiver is
        // registered.
        if (getActivity() == null || getArguments() == null) {
            return;
        }
        type = getArguments().getInt("type");
        name = getArguments().getString("name");
        alarmItemId = getArguments().getInt("item_id_alarm", -1);

        // Registered on the application context, so onDestroy must unregister it from that same
        // context.
        dataReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (getActivity() == null) {
                    return;
                }
                String msg = intent.getStringExtra("mess");
                // A "data" broadcast is ignored by lesson lists, by the review list while page 1
                // is current and by the test list while page 2 is current; every other broadcast
                // reloads once the list view exists.
                if (msg != null && msg.equals("data")) {
                    if (type == TYPE_LESSON) {
                        return;
                    }
                    if (1 == MainGameActivity.currentPage
                            && type == TYPE_REVIEW) {
                        return;
                    }
                    if (2 == MainGameActivity.currentPage
                            && type == TYPE_TEST) {
                        return;
                    }
                }
                if (quickReturnListView != null) {
                    requestData();
                }
            }
        };
        IntentFilter i = new IntentFilter("my-event");
        // From API 33 the receiver is registered as not exported, so only broadcasts sent from
        // this app reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getActivity().getApplicationContext().registerReceiver(
                    dataReceiver, i, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getActivity().getApplicationContext().registerReceiver(
                    dataReceiver, i);
        }

        // Delete mode starts off for pages 1 and 2.
        PrefsStore.setDeleteWordItem(getActivity(), 1, false);
        PrefsStore.setDeleteWordItem(getActivity(), 2, false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup root,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment, null);
        // header_game is inflated separately because onActivityCreated adds it as a list header;
        // its placeholder gives the scroll handler its reference point.
        headerView = inflater.inflate(R.layout.header_game, null);
        stickyView = view.findViewById(R.id.sticky);
        placeholderView = headerView.findViewById(R.id.placeholder);

        progressBar = view.findViewById(R.id.progressBar);
        emptyView = (TextView) view.findViewById(R.id.textNotEntry);
        lessonDetailLayout = (LinearLayout) view.findViewById(R.id.lnLessonDetailHeader);
        deleteLayout = (LinearLayout) view.findViewById(R.id.lnDeleteLayout);
        playGameLayout = (LinearLayout) view.findViewById(R.id.imgPlayGameHeaderLayout);
        deleteAllLayout = (LinearLayout) view.findViewById(R.id.imgDeleteHeaderLayout);
        remindLayout = (LinearLayout) view.findViewById(R.id.imgRemindHeaderLayout);

        view.findViewById(R.id.imgPlayGameHeaderLayout).setOnClickListener(this);
        view.findViewById(R.id.imgRemindHeaderLayout).setOnClickListener(this);
        view.findViewById(R.id.imgDeleteHeaderLayout).setOnClickListener(this);
        view.findViewById(R.id.lnDeleteAll).setOnClickListener(this);
        // Leaves delete mode when a list has loaded, with the same redraw as entering it.
        view.findViewById(R.id.lnDeleteFinish).setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                animateDeleteFinishIcon(v);
                if (adapter != null) {
                    slidePanelsBack();
                    adapter.notifyDataSetChanged();
                }
            }
        });
        // A tap animates the delete-all icon and asks for confirmation before anything is deleted.
        view.findViewById(R.id.lnDeleteAll).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                animateDeleteAllIcon(v);
                WordListFragment.this.confirmDeleteAll();
            }
        });

        // Lessons have no delete button and tests have no remind button; updateEmptyState keeps
        // them hidden.
        switch (type) {
            case TYPE_LESSON:
                view.findViewById(R.id.imgDeleteHeaderLayout).setVisibility(View.GONE);
                break;
            case TYPE_TEST:
                view.findViewById(R.id.imgRemindHeaderLayout).setVisibility(View.GONE);
                break;
        }
        // The delete panel starts one screen width to the right, off screen, which is where
        // slidePanelsBack leaves it.
        deleteLayout.setTranslationX(AppUtils.getScreenWidth(getActivity()));
        return view;
    }

    @Override
    public void onDestroy() {
        // Unregistered from the same application context it was registered on; nulling the field
        // prevents a second unregister.
        if (dataReceiver != null && getActivity() != null) {
            getActivity().getApplicationContext().unregisterReceiver(dataReceiver);
            dataReceiver = null;
        }
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        // Releases the engine created in onAttach.
        shutdownTts();
        super.onDetach();
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Sends the whole word list under the given message id, with a processing message shown;
     * favoriteHandler applies the reply.
     */
    public final void sendMessage(int messId) {
        WebserviceMess mess = new WebserviceMess();
        mess.setMessId(messId);
        mess.setData(words);
        WebserviceTask task = new WebserviceTask(getActivity(),
                favoriteHandler, mess);
        task.showProgressWithResource("", R.string.processing);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Asks before deleting; on OK the panels first slide back out of delete mode, and then the
     * delete request goes out.
     */
    public void confirmDeleteAll() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(R.string.delete_add_all_ask);
        builder.setCancelable(true);
        builder.setPositiveButton(
                getResources().getString(android.R.string.ok),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        slidePanelsBack();
                        dialog.dismiss();
                        sendDeleteAll();
                    }
                });
        builder.setNegativeButton(android.R.string.cancel,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        AlertDialog dialog = builder.show();
    }

    /**
     * Lesson lists return before the task runs, so nothing is sent for them; review lists use
     * message id 9 and test lists id 10, and deleteHandler receives the reply.
     */
    public void sendDeleteAll() {
        WebserviceMess mess = new WebserviceMess();
        WebserviceTask task = new WebserviceTask(getActivity(),
                deleteHandler, mess);
        switch (type) {
            case TYPE_LESSON:
                return;
            case TYPE_REVIEW:
                mess.setMessId(9);
                break;
            case TYPE_TEST:
                mess.setMessId(10);
                break;
        }
        task.showProgressWithResource("", R.string.processing);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Exceptions from shutdown are ignored; nulling speech makes isSpeechReady return false and
     * onWordClick ignore taps afterwards.
     */
    public final void shutdownTts() {
        if (speech != null) {
            try {
                speech.shutdown();
            } catch (Exception e) {
            }
            speech = null;
        }
    }


}
