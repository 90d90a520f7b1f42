/*
 * A lesson row view that inflates lesson_layout_item into itself, shows a LessonProgress, and
 * slides its content sideways to uncover a menu beneath it. Call setLesson and then bindLesson
 * before any tap, because the click handlers read the lesson. The plus button uses the lesson's
 * done flag as the open or closed state. The menu can fetch the lesson's words through
 * WebserviceTask with message id 4, and the handler reply opens GameHomeActivity. After a confirm
 * dialog, the menu can instead send message id 8 with the lesson id.
 */
package com.elvetra.tienganhlopx.layout;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.engine.GlideException;
import com.daimajia.numberprogressbar.NumberProgressBar;
import com.games.GameHomeActivity;
import com.libs.entry.EntryProLesson;
import com.libs.entry.WebserviceMess;

import app.util.AppUtils;

import com.bumptech.glide.request.RequestListener;

import com.bumptech.glide.request.target.Target;

import app.model.LessonProgress;
import app.model.GameWord;

import app.settings.WebserviceTask;

import com.bumptech.glide.load.DataSource;

import app.util4.ImageLoader;

import listener.LessonClickListener;

import elvetra.co.thitoeic.R;

import java.util.ArrayList;

public class LessonLayoutItem extends LinearLayout {

    public TextView nameView;
    public TextView totalWordView;
    public ImageView lessonImage;
    public ImageView plusButton;
    public NumberProgressBar progressBar;
    public LessonProgress lesson;
    public View lessonItemView;
    /**
     * Distance the row content is moved left while the menu is open. It is recomputed on every
     * show and hide from the current screen width and button width.
     */
    public int menuOffset = 0;
    public ImageView playGameImage;
    public ImageView remindImage;
    public TextView backgroundText;
    /**
     * Only the three-argument constructor sets this, so the background text click needs that
     * constructor to have been used.
     */
    public LessonClickListener listener;
    /**
     * Replaced on each startGameLesson call. requestEntries hands whatever handler is current to
     * WebserviceTask.
     */
    public Handler handler;
    /**
     * Cached word list for the bound lesson. Null means not yet loaded, and setLesson resets it to
     * null.
     */
    public ArrayList<GameWord> entries = null;

    public LessonLayoutItem(Context context, ViewGroup group, LessonClickListener listener) {
        super(context);
        this.listener = listener;
        initViews(context);
    }

    public LessonLayoutItem(Context context) {
        super(context);
        initViews(context);

    }

    public LessonLayoutItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);

    }

    /**
     * Inflating with this view as root attaches the layout's children directly to this
     * LinearLayout. The listeners read the fields only when tapped, so the order in which they are
     * wired does not matter.
     */
    public final void initViews(final Context context) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.lesson_layout_item, this);

        findViewById(R.id.lnMenuUnder).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                hideMenu();
            }
        });

        playGameImage = (ImageView) findViewById(R.id.imgPlayGameLesson);
        findViewById(R.id.lnPlayGameLesson).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                playGameAnimation();
                startGameLesson();
                hideMenu();
            }
        });
        remindImage = (ImageView) findViewById(R.id.imgRemindLesson);
        findViewById(R.id.lnRemindLesson).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                remindAnimation();
                showAddAllDialog();
            }
        });
        backgroundText = (TextView) findViewById(R.id.txtBackground);
        backgroundText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position argument is always 0 here, whatever the row's place in its list.
                listener.onLessonClick(view, 0, lesson.getId(), lesson);
            }
        });
        nameView = (TextView) findViewById(R.id.txtName);
        totalWordView = (TextView) findViewById(R.id.txtTotalWord);
        lessonImage = (ImageView) findViewById(R.id.img);
        plusButton = (ImageView) findViewById(R.id.img_plus);
        lessonItemView = findViewById(R.id.lessonLayoutItem);
        plusButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                // A done value of false means the menu is closed, so the tap opens it. showMenu
                // sets done to true, so the next tap closes the menu again.
                if (lesson.isDone() == false) {
                    showMenu();
                } else {
                    hideMenu();
                }
            }

        });
        progressBar = (NumberProgressBar) findViewById(R.id.number_progress_bar);
        progressBar.setVisibility(GONE);


    }

    /**
     * Slides the content left from 0 by the screen width minus 0.6 of the plus button's width. The
     * plus icon cross-fades over the same 500 ms.
     */
    public final void showMenu() {

        // Before layout, getWidth returns 0, so the offset then equals the full screen width.
        menuOffset = (int) (AppUtils.getScreenWidth(getContext()) - plusButton.getWidth() * 0.6);

        ObjectAnimator animMove = ObjectAnimator.ofFloat(lessonItemView, "translationX", 0, -menuOffset);
        animMove.setDuration(500);
        animMove.start();
        // A transition drawable is fetched and set on the button before reverseTransition runs on
        // it, so the icon animation runs alongside the slide.
        TransitionDrawable transition = (TransitionDrawable) getResources().getDrawable(
                R.drawable.transition_open_menu);
        transition.setCrossFadeEnabled(true);
        plusButton.setImageDrawable(transition);
        ((TransitionDrawable) plusButton.getDrawable()).reverseTransition(500);
        // Marks the menu as open so the plus button's next tap hides it.
        lesson.setDone(true);

    }

    /**
     * Slides back to 0 from the screen width less 0.6 of the plus button's width, where showMenu
     * left it. With 1080 px and a 100 px button it starts at -1020.
     */
    public final void hideMenu() {
        menuOffset = (int) (AppUtils.getScreenWidth(getContext()) - plusButton.getWidth() * 0.6);
        ObjectAnimator animMove = ObjectAnimator.ofFloat(lessonItemView, "translationX", -menuOffset, 0);
        animMove.setDuration(500);
        animMove.start();
        TransitionDrawable transition = (TransitionDrawable) getResources().getDrawable(
                R.drawable.transition_close_menu);
        transition.setCrossFadeEnabled(true);
        plusButton.setImageDrawable(transition);
        ((TransitionDrawable) plusButton.getDrawable()).reverseTransition(500);
        // Marks the menu as closed. This runs even when the menu was not open, for example from
        // the dialog's OK button.
        lesson.setDone(false);
    }

    public final void startGameLesson() {

        // Handler(Callback) binds to the calling thread's Looper. Since this runs from a click,
        // that is the main thread, so the reply is handled there and can start an activity.
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                WebserviceMess messRes = (WebserviceMess) message.obj;

                // Words from the first response for the bound lesson are kept, and later
                // launches reuse them until setLesson binds another lesson. A new request is still
                // sent each time.
                if (entries == null) {
                    // The reply data is cast to a GameWord list without a check, so a reply of
                    // another type fails when the list is read.
                    entries = (ArrayList<GameWord>) messRes.getData();
                }
                // The lesson id and name are sent both inside the EntryProLesson and as separate
                // extras, together with the cached word list.
                Intent i = new Intent(LessonLayoutItem.this.getContext(), GameHomeActivity.class);
                EntryProLesson entryProLesson = new EntryProLesson();
                entryProLesson.setId(lesson.getId());
                entryProLesson.setName(lesson.getName());
                i.putExtra("entry", entryProLesson);
                i.putExtra("type", 1);
                i.putExtra("name", lesson.getName());
                i.putExtra("id", lesson.getId());
                i.putExtra("entries", entries);
                i.putExtra("font_size", 30);
                LessonLayoutItem.this.getContext().startActivity(i);
                // Returning false from the callback lets the Handler's own handleMessage run as
                // well.
                return false;
            }
        });
        // Download the lesson's words
        requestEntries();

    }

    /**
     * Reads this.handler, so it must run after startGameLesson has set the handler. The request
     * carries message id 4 and the lesson id as its data.
     */
    public final void requestEntries() {

        WebserviceMess messReq = new WebserviceMess();
        messReq.setMessId(4);

        messReq.setData(lesson.getId());

        WebserviceTask task = new WebserviceTask(this.getContext(), this.handler, messReq);
        task.showProgressWithResource("", R.string.processing);
        // THREAD_POOL_EXECUTOR lets this task run beside other AsyncTasks instead of queueing on
        // the default serial executor.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }


    public final void showAddAllDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

        builder.setMessage(R.string.remind_add_all_ask);
        builder.setCancelable(true);

        builder.setPositiveButton(getResources().getString(android.R.string.ok),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The menu closes as soon as the request starts, not when it finishes.
                        addLesson(lesson.getId());
                        hideMenu();
                    }
                });

        builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.show();
    }

    public final void addLesson(int id) {
        WebserviceMess messReq = new WebserviceMess();
        messReq.setMessId(8);

        messReq.setData(id);

        // No handler is passed, so nothing in this view reacts to the reply.
        WebserviceTask task = new WebserviceTask(this.getContext(), null, messReq);
        task.showProgressWithResource("", R.string.processing);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public LessonProgress getLesson() {
        return lesson;
    }

    /**
     * Clearing entries stops a reused row from launching the game with the previous lesson's
     * words. The views are not refreshed here, so bindLesson must follow.
     */
    public void setLesson(LessonProgress lesson) {
        this.lesson = lesson;
        entries = null;

    }

    /**
     * Cross-fades the play icon over 400 ms as tap feedback. The same steps, with another
     * drawable, run for the remind icon below.
     */
    public void playGameAnimation() {
        TransitionDrawable transition = (TransitionDrawable) getResources().getDrawable(
                R.drawable.transition_play_game);
        transition.setCrossFadeEnabled(true);
        playGameImage.setImageDrawable(transition);
        ((TransitionDrawable) playGameImage.getDrawable()).reverseTransition(400);
    }

    public void remindAnimation() {
        TransitionDrawable transition = (TransitionDrawable) getResources().getDrawable(
                R.drawable.transition_remind);
        transition.setCrossFadeEnabled(true);
        remindImage.setImageDrawable(transition);
        ((TransitionDrawable) remindImage.getDrawable()).reverseTransition(400);
    }

    @SuppressLint("SetTextI18n")
    public void bindLesson() {
        nameView.setText(lesson.getName());
        totalWordView.setText(getContext().getString(R.string.total_word) + " " + lesson.getTotal_word());

        String lessonImageUrl = "file:///android_asset/img/13/" + lesson.getTitle();
        // The image is made visible before every load, because an earlier failed load may have
        // hidden it.
        lessonImage.setVisibility(VISIBLE);
        ImageLoader.loadUrlWithListener(getContext(), lessonImageUrl, lessonImage, new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object obj, Target<Drawable> target, boolean isFirstResource) {
                // The image stays hidden after a failed load until the row is bound again.
                lessonImage.setVisibility(GONE);
                // Returning false lets Glide carry on with its normal failure handling on the
                // target.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable obj, Object model, Target<Drawable> target,
                             DataSource dataSource, boolean isFirstResource) {

                Drawable drawable = (Drawable) obj;

                return false;
            }

            public boolean onDrawableReady(Drawable drawable, Object obj, Target<Drawable> target,
                             DataSource dataSource, boolean isFirstResource) {
                return false;
            }
        });

        // A reused row may have been left slid open, so position, done flag and icon are reset at
        // once, without animation.
        lessonItemView.setTranslationX(0);
        lesson.setDone(false);
        plusButton.setImageResource(R.drawable.transition_open_menu);
        // Sets the progress value only. The bar's visibility, which initViews set to GONE, is left
        // unchanged here.
        progressBar.setProgress(lesson.getPercent());
    }
}
