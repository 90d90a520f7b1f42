/*
 * Displays one vocabulary word as a list row and handles every action on it. The row inflates
 * word_layout_item into itself; callers bind a GameWord with setWord and then call updateViews,
 * and every click handler reads that word, so it must be set before the row is shown. The upper
 * layer slides left over an under-menu (showMenu/hideMenu); the menu buttons add or remove the
 * word from the favourite or remind lists in FavoriteGameDb, open the example screen, or open a
 * dictionary. Tapping the background plays the word's audio from assets and falls back to the
 * click listener if playback fails. The static MainGameActivity.currentPage decides which list a
 * delete touches and whether the row slides away through animateRemove, which reports to
 * removeListener once its animation ends.
 */
package com.elvetra.tienganhlopx.layout;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.graphics.drawable.TransitionDrawable;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.libs.translate.PopupDictionaryActivity;
import com.elvetra.tienganhlopx.ExampleActivity;
import com.elvetra.tienganhlopx.MainGameActivity;

import app.util.AppUtils;

import app.settings.PrefsStore;

import app.db.FavoriteGameDb;

import app.model.GameWord;

import app.util4.DialogHelper;
import app.util4.ImageLoader;

import app.settings2.SettingStore;

import elvetra.co.thitoeic.R;

public class WordLayoutItem extends LinearLayout {

    public TextView nameView;
    public TextView proView;
    public TextView meanView;
    public TextView typeView;
    public View upperLayout;
    public View menuUnderLayout;
    public TextView backgroundView;
    public ImageView wordImage;
    public ImageView plusImage;

    public ImageView favouriteImage;
    public ImageView remindImage;
    public ImageView favouriteSmallImage;
    public ImageView remindSmallImage;

    /**
     * Horizontal slide distance in pixels, rewritten by showMenu, hideMenu and animateRemove.
     * animateRemove reads the value left by the previous slide to scale its duration before
     * overwriting it.
     */
    public int menuOffset = 0;
    /**
     * Null until setWord is called; updateViews and every click handler dereference it.
     */
    public GameWord word;

    /**
     * When set, removing the word from the list shown on the current page also slides the row away
     * and then calls this listener.
     */
    public OnWordRemovedListener removeListener = null;
    public OnWordClickListener wordClickListener;
    /**
     * List selectors passed to FavoriteGameDb.insertWord and deleteWord: the favourite list is
     * paired with the word's favorite flag and the remind list with its learned flag.
     */
    public static final int TYPE_FAVOURITE = -1;
    public static final int TYPE_REMIND = -2;
    
    /**
     * Holds at most one player at a time: playAudio releases the old one before creating a new
     * one, and the completion callback releases it and clears the field.
     */
    public MediaPlayer mediaPlayer;

    public WordLayoutItem(Context context) {
        super(context);
        initViews(context);
    }

    public WordLayoutItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    /**
     * The ViewGroup argument is not used; the row is built the same way as with the one-argument
     * constructor.
     */
    public WordLayoutItem(Context context, ViewGroup viewGroup) {
        super(context);
        initViews(context);
    }

    public final void initViews(final Context context) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this as the root makes the LinearLayout itself the parent of the layout,
        // so every findViewById below searches this row's own children.
        inflater.inflate(R.layout.word_layout_item, this);

        backgroundView = (TextView) findViewById(R.id.txtBackground);
        backgroundView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // playAudio returns true only when playback started, and then the tap ends there.
                // If it returns false and no click listener is set, the tap does nothing.
                if(!playAudio(word.getMp3())) {
                    if(wordClickListener != null) {
                        wordClickListener.onWordClick(word.getName());
                        return;
                    }
                } else {
                    return;
                }
            }
        });
        nameView = (TextView) findViewById(R.id.txtName);
        proView = (TextView) findViewById(R.id.txtPro);
        typeView = (TextView) findViewById(R.id.txtType);
        meanView = (TextView) findViewById(R.id.txtMean);
        wordImage = (ImageView) findViewById(R.id.img_word);

        plusImage = (ImageView) findViewById(R.id.img_plus);
        upperLayout = findViewById(R.id.relLayoutUp);
        menuUnderLayout = findViewById(R.id.lnMenuUnder);
        // A tap anywhere on the uncovered under-menu slides the upper layer back and closes it.
        menuUnderLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                hideMenu();
            }
        });
        findViewById(R.id.imgDeleteItem).setOnClickListener(new OnClickListener() {
 
            @Override
            public void onClick(View v) {
                // The delete icon animates before the database work, so it plays whether or not
                // anything is deleted.
                FavoriteGameDb favoriteDb = new FavoriteGameDb(getContext());
                long flag = -1;

                //Delete animation
                playDeleteAnimation();
                // Only the list that matches the current page is changed: page 1 removes from
                // favourites and page 2 from remind. On any other page, or when the word is not in
                // that page's list, the database is left alone. The favourite branch treats a
                // result of 0 or more as success; the remind branch needs a result above 0.
                if(word.isFavorite() && MainGameActivity.currentPage == 1) {
                    flag = favoriteDb.deleteWord(word, TYPE_FAVOURITE);
                    if (flag >= 0) {
                        favouriteSmallImage.setImageResource(R.drawable.button_not_favourite_small);
                        Toast.makeText(getContext(), R.string.favorite_remove_success, Toast.LENGTH_SHORT).show();
                        word.setFavorite(false);
                    }
                } else if(word.isLearned() && MainGameActivity.currentPage == 2) {
                    flag = favoriteDb.deleteWord(word, TYPE_REMIND);
                    if (flag > 0) {
                        remindSmallImage.setImageResource(R.drawable.button_not_remind_small);
                        Toast.makeText(getContext(), R.string.remind_remove_success, Toast.LENGTH_SHORT).show();
                        word.setLearned(false);
                    }
                }

                // The slide-away runs whenever a listener is set, regardless of whether a branch
                // above changed the database.
                if(removeListener != null) {
                    animateRemove();
                }
            }
        });
        plusImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The starred flag records whether the menu is open, so the plus button toggles
                // between the two states.
                if (!word.isStarred()) {
                    showMenu();
                } else {
                    hideMenu();
                }
            }
        });

        favouriteImage = (ImageView) findViewById(R.id.imgFavourite);
        favouriteSmallImage = (ImageView) findViewById(R.id.imgFavouriteSmall);
        final Resources resources = getResources();
        findViewById(R.id.lnFavourite).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                final FavoriteGameDb favoriteDb = new FavoriteGameDb(getContext());
                long flag = -1;
                TransitionDrawable mTransitionDrawable = null;
                if (word.isFavorite()) {
                    // The transition is chosen from the state before the toggle, so the large icon
                    // animates toward the opposite state over 200 ms.
                    mTransitionDrawable = (TransitionDrawable) resources.getDrawable(R.drawable.transition_not_favourite);
                } else {
                    mTransitionDrawable = (TransitionDrawable) resources.getDrawable(R.drawable.transition_favourite);
                }
                // The broadcast goes out before the database changes and whatever the outcome of
                // the insert or delete.
                AppUtils.sendDataBroadcast(context);

                mTransitionDrawable.setCrossFadeEnabled(true);
                favouriteImage.setImageDrawable(mTransitionDrawable);
                ((TransitionDrawable) favouriteImage.getDrawable()).reverseTransition(200);

                if (word.isFavorite()) { //Favourited - Remove favourite
                    flag = favoriteDb.deleteWord(word, TYPE_FAVOURITE);
                    if (flag >= 0) {
                        favouriteSmallImage.setImageResource(R.drawable.button_not_favourite_small);
                        Toast.makeText(getContext(), R.string.favorite_remove_success, Toast.LENGTH_SHORT).show();
                        word.setFavorite(false);
                    }
                    // Unfavouriting removes the row only on the favourites page (page 1); on other
                    // pages the row stays and only its icons change.
                    if(removeListener != null && MainGameActivity.currentPage == 1) {
                        animateRemove();
                    }
                } else { //Not Favourite - add favorite
                    // The word's favorite flag and small icon change only when insertWord returns
                    // 0 or more.
                    flag = favoriteDb.insertWord(word, TYPE_FAVOURITE);
                    favoriteDb.closeDatabase();
                    if (flag >= 0) {
                        favouriteSmallImage.setImageResource(R.drawable.button_favourite_small);
                        Toast.makeText(getContext(), R.string.favorite_add_success, Toast.LENGTH_SHORT).show();
                        word.setFavorite(true);
                    }
                }
            }
        });
        remindImage = (ImageView) findViewById(R.id.imgRemind);
        remindSmallImage = (ImageView) findViewById(R.id.imgRemindSmall);
        findViewById(R.id.lnRemind).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                final FavoriteGameDb favoriteDb = new FavoriteGameDb(getContext());
                long flag = -1;
                TransitionDrawable mTransitionDrawable = null;
                // Same flow as the favourite button, but for the remind list, which is tracked by
                // the word's learned flag and by page 2.
                if (word.isLearned()) {
                    mTransitionDrawable = (TransitionDrawable) resources.getDrawable(R.drawable.transition_not_remind);
                } else {
                    mTransitionDrawable = (TransitionDrawable) resources.getDrawable(R.drawable.transition_remind);
                }
                AppUtils.sendDataBroadcast(context);
                mTransitionDrawable.setCrossFadeEnabled(true);
                remindImage.setImageDrawable(mTransitionDrawable);
                ((TransitionDrawable) remindImage.getDrawable()).reverseTransition(200);

                if (word.isLearned()) { //Learned - Remove remind
                    flag = favoriteDb.deleteWord(word, TYPE_REMIND);
                    // The remind list counts a change only when deleteWord or insertWord returns a
                    // value above 0.
                    if (flag > 0) {
                        remindSmallImage.setImageResource(R.drawable.button_not_remind_small);
                        Toast.makeText(getContext(), R.string.remind_remove_success, Toast.LENGTH_SHORT).show();
                        word.setLearned(false);
                    }
                    if(removeListener != null && MainGameActivity.currentPage == 2) {
                        animateRemove();
                    }
                } else { //Not remind
                    flag = favoriteDb.insertWord(word, TYPE_REMIND);
                    favoriteDb.closeDatabase();
                    if (flag > 0) {
                        remindSmallImage.setImageResource(R.drawable.button_remind_small);
                        Toast.makeText(getContext(), R.string.remind_add_success, Toast.LENGTH_SHORT).show();
                        word.setLearned(true);
                    }
                }
            }
        });

        findViewById(R.id.lnExample).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                playExampleAnimation();
                // ExampleActivity receives the example sentence, phonetic, audio name, note and id
                // under its own extra keys; it has to read each value under the key it is sent
                // with here.
                Intent intent = new Intent(getContext(), ExampleActivity.class);
                intent.putExtra(ExampleActivity.EXTRA_ENGLISH, word.getExample_en());
                intent.putExtra(ExampleActivity.EXTRA_VIET, word.getPhonetic());
                intent.putExtra(ExampleActivity.EXTRA_MP3, word.getMp3());
                intent.putExtra(ExampleActivity.EXTRA_MP3_EXAMPLE, word.getNote());
                intent.putExtra(ExampleActivity.EXTRA_ID, word.getId());
                getContext().startActivity(intent);
            }
        });
        findViewById(R.id.lnDictionary).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                playDictionaryAnimation();
                // The dictionary language comes from settings; when that setting is empty, the
                // device language code is used instead. An external dictionary app is tried first,
                // and success ends the tap. Otherwise the online popup opens if a network is
                // available, and an error dialog is shown if not.
                String defaultLanguage = SettingStore.getCodeLanguage(context);
                if(defaultLanguage.equals("")) {
                    defaultLanguage = app.media.AppUtils.getLanguageCode();
                    if(app.util4.AppUtils.openExternalDictionary(defaultLanguage, word.getName(), context)) {
                        return;
                    }
                } else {
                    if(app.util4.AppUtils.openExternalDictionary(defaultLanguage, word.getName(), context)) {
                        return;
                    }
                }
                if(app.util4.AppUtils.isNetworkAvailable(context)) {
                    Intent i = new Intent(context, PopupDictionaryActivity.class);
                    i.putExtra("EXTRA_WORD", word.getName());
                    // defaultLanguage here is the resolved code, so the popup translates into the
                    // same language the external dictionary was asked for.
                    i.putExtra("EXTRA_TO", defaultLanguage);
                    context.startActivity(i);
                } else {
                    DialogHelper.showMessage(R.string.error_no_network, context);
                }
            }
        });
    }

    public final void hideMenu() {
        // Closing uses 1.2 × the plus-icon width, but opening uses 0.6 ×. With a 1080 px screen
        // and a 100 px icon, showMenu ends at -1020 while this animation starts at -960 and
        // returns to 0 over 500 ms.
        menuOffset = (int) (AppUtils.getScreenWidth(getContext()) - plusImage.getWidth() * 1.20);
        ObjectAnimator oa2 = ObjectAnimator.ofFloat(upperLayout, "translationX", -menuOffset, 0);
        oa2.setDuration(500);
        oa2.start();
        word.setStarred(false);
        // Swapping in a new closing transition on each call keeps the plus icon in step with the
        // open/closed state.
        TransitionDrawable drawable = (TransitionDrawable) getResources().getDrawable(R.drawable.transition_close_menu);
        drawable.setCrossFadeEnabled(true);
        plusImage.setImageDrawable(drawable);
        ((TransitionDrawable) plusImage.getDrawable()).reverseTransition(500);
    }

    public final void showMenu() {
        // Slides the upper layer left until only about 0.6 of the plus-icon width stays on screen.
        // For example, 1080 - 100 × 0.6 = 1020 px of translation exposes the menu underneath.
        menuOffset = (int) (AppUtils.getScreenWidth(getContext()) - plusImage.getWidth() * 0.6);
        ObjectAnimator oa2 = ObjectAnimator.ofFloat(upperLayout, "translationX", 0, -menuOffset);
        oa2.setDuration(500);
        oa2.start();
        word.setStarred(true);
        TransitionDrawable drawable = (TransitionDrawable) getResources().getDrawable(R.drawable.transition_open_menu);
        drawable.setCrossFadeEnabled(true);
        plusImage.setImageDrawable(drawable);
        ((TransitionDrawable) plusImage.getDrawable()).reverseTransition(500);
    }

    public GameWord getWord() {
        return word;
    }

    public OnWordClickListener getWordClickListener() {
        return wordClickListener;
    }
    
    /**
     * Loads the file mp3/13/<name> from assets and starts it at once. Any exception, such as a
     * missing file or a null name, is printed and turned into a false return, which the background
     * tap treats as its cue to use the click listener.
     */
    public boolean playAudio(String name) {
        try {
            // Any previous player is stopped if still playing and released before being replaced.
            // The completion listener below releases it and sets the field to null once it finishes.
            if(mediaPlayer != null) {
                if(mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
                mediaPlayer.release();
            }
            mediaPlayer = new MediaPlayer();
            // AssetFileDescriptor.openFd works only on assets stored uncompressed in the package,
            // so the audio files must be packed that way.
            AssetFileDescriptor descriptor = getContext().getAssets().openFd("mp3/13/" + name);
            mediaPlayer.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                @Override
                public void onCompletion(MediaPlayer mp) {
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
            });
            // The descriptor can be closed right after setDataSource, because the player keeps its
            // own reference to the file.
            descriptor.close();
            // prepare() is synchronous and runs on the calling thread, here the UI thread, until
            // the file is ready to play.
            mediaPlayer.prepare();
            mediaPlayer.setVolume(1f, 1f);
            mediaPlayer.start();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
    
    public void animateRemove() {
        // Adding 10 px ensures both layers end fully past the left edge. With a 1080 px screen,
        // width is 1090; after showMenu left menuOffset at 1020, duration is 500 × 70 / 1090 = 32
        // ms in integer arithmetic, while a row whose menu was never opened (offset 0) takes the
        // full 500 ms.
        int width = AppUtils.getScreenWidth(getContext()) + 10;
        // duration scales with the distance left from the previous menu offset
        int duration = 500 * (width - menuOffset) / width;
        // The start position is recomputed with the 1.2 factor used by hideMenu, so the upper
        // layer begins at -(screen width - 1.2 × plus width) and moves to -width.
        menuOffset = (int) (AppUtils.getScreenWidth(getContext()) - plusImage.getWidth() * 1.20);
        ObjectAnimator oa2 = ObjectAnimator.ofFloat(upperLayout, "translationX", -menuOffset, -width);
        oa2.setDuration(duration);
        oa2.start();
        // The under-menu always takes 500 ms, so its end, not the upper layer's shorter slide,
        // decides when the listener is called.
        ObjectAnimator oa1 = ObjectAnimator.ofFloat(menuUnderLayout, "translationX", 0, -width);
        oa1.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }
            @Override
            public void onAnimationRepeat(Animator animation) {

            }
            @Override
            public void onAnimationEnd(Animator animation) {
                // removeListener is read when the animation finishes, not when it starts; both
                // callers start animateRemove only after checking that it is non-null.
                removeListener.onWordRemoved(word);
            }
            @Override
            public void onAnimationCancel(Animator animation) {

            }
        });
        oa1.setDuration(500).start();
    }

    /**
     * Only stores the reference; updateViews must be called for the row to show the new word.
     */
    public void setWord(GameWord word) {
        this.word = word;
    }

    public void setRemoveListener(OnWordRemovedListener removeListener) {
        this.removeListener = removeListener;
    }

    public void setWordClickListener(OnWordClickListener wordClickListener) {
        this.wordClickListener = wordClickListener;
    }
    
    /**
     * The three play*Animation methods load a fresh transition drawable from resources each time
     * and run it over 400 ms as tap feedback on their menu icon.
     */
    public final void playDeleteAnimation() {
        ImageView imgView = (ImageView) findViewById(R.id.imgDeleteItem);
        TransitionDrawable mTransitionDrawable = (TransitionDrawable) getResources().getDrawable(R.drawable.transition_delete);
        mTransitionDrawable.setCrossFadeEnabled(true);
        imgView.setImageDrawable(mTransitionDrawable);
        ((TransitionDrawable) imgView.getDrawable()).reverseTransition(400);
    }
    
    public void playDictionaryAnimation() {
        ImageView imgView = (ImageView) findViewById(R.id.imgDictionary);
        TransitionDrawable mTransitionDrawable = (TransitionDrawable) getResources().getDrawable(R.drawable.transition_dictionary);
        mTransitionDrawable.setCrossFadeEnabled(true);
        imgView.setImageDrawable(mTransitionDrawable);
        ((TransitionDrawable) imgView.getDrawable()).reverseTransition(400);
    }
    
    public final void playExampleAnimation() {
        ImageView imgView = (ImageView) findViewById(R.id.imgExample);
        TransitionDrawable mTransitionDrawable = (TransitionDrawable) getResources().getDrawable(R.drawable.transition_example);
        mTransitionDrawable.setCrossFadeEnabled(true);
        imgView.setImageDrawable(mTransitionDrawable);
        ((TransitionDrawable) imgView.getDrawable()).reverseTransition(400);
    }

    @SuppressLint("DefaultLocale")
    public void updateViews() {
        nameView.setText(word.getName());
        proView.setText(word.getPro());
        typeView.setText(word.getTranslation());
        meanView.setText(word.getMean());
        String imgName = word.getName().toLowerCase();
        if (imgName.contains(" ")) {
            imgName = imgName.replace(" ", "_");
        } 
        if (imgName.contains("-")) {
            imgName = imgName.replace("-", "_");
        }

        ImageLoader.loadUrlWithListener(getContext(), "file:///android_asset/image_word/" + imgName + ".jpg", wordImage, null);
        if (word.isFavorite()) {
            favouriteImage.setImageResource(R.drawable.transition_not_favourite);
            favouriteSmallImage.setImageResource(R.drawable.button_favourite_small);
        } else {
            favouriteImage.setImageResource(R.drawable.transition_favourite);
            favouriteSmallImage.setImageResource(R.drawable.button_not_favourite_small);
        }
        if (word.isLearned()) {
            remindImage.setImageResource(R.drawable.transition_not_remind);
            remindSmallImage.setImageResource(R.drawable.button_remind_small);
        } else {
            remindImage.setImageResource(R.drawable.transition_remind);
            remindSmallImage.setImageResource(R.drawable.button_not_remind_small);
        }
        // The delete button appears only when the preference for the current page allows it and
        // that page is 1 or 2; otherwise it is hidden.
        if (PrefsStore.isDeleteWordItem(getContext(), MainGameActivity.currentPage)) {
            if (MainGameActivity.currentPage == 2 || MainGameActivity.currentPage == 1) {
                findViewById(R.id.imgDeleteItem).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.imgDeleteItem).setVisibility(View.GONE);
            }
        } else {
            findViewById(R.id.imgDeleteItem).setVisibility(View.GONE);
        }

        // Resetting both translations and the starred flag means a row that was slid open or slid
        // away shows closed when it is bound again.
        upperLayout.setTranslationX(0);
        menuUnderLayout.setTranslationX(0);
        word.setStarred(false);
        plusImage.setImageResource(R.drawable.transition_open_menu);
    }

    /**
     * Receives the word's name when a background tap could not start audio playback.
     */
    public interface OnWordClickListener {
        public void onWordClick(String name);
    } 
    
    /**
     * Called with the removed word once animateRemove's under-menu animation has ended.
     */
    public interface OnWordRemovedListener {
        public void onWordRemoved(GameWord word);
    }
}
