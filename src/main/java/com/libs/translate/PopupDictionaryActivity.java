/*
 * A floating activity looks up one word through `WebserviceTask` and shows its main meaning.
 * `launch` checks the network and packs the trimmed word and target language into extras.
 * `onCreate` reads them, wires the close, speak, search and clear controls, and calls
 * `startTranslation`. That method installs a fresh Handler, and `fetchTranslation` hands it to the
 * background task. When the reply arrives it is stored in `meaning` and rendered by `showMeaning`.
 * Entering a new word in the search panel and pressing Enter repeats the cycle, while
 * `showSearchPanel` and `showWordView` swap which header views are visible. A static language
 * picker that writes the choice to `SettingStore` lives here too.
 */
package com.libs.translate;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.libs.AppResources;
import com.libs.entry.Mean;
import com.libs.entry.TranslateEntry;
import com.libs.entry.WebserviceMess;

import app.util4.AudioFallbackListener;
import app.util4.DialogHelper;
import app.util4.AppUtils;

import app.settings2.SettingStore;
import app.settings2.WebserviceTask;

public class PopupDictionaryActivity extends Activity {
    public TextView wordView;
    public TextView hintView;
    public TextView meaningView;
    public LinearLayout contentLayout;
    public LinearLayout resultContainer;
    public View speakButton;
    public ImageView clearButton;
    public ImageView searchButton;
    public FrameLayout searchPanel;
    public EditText searchInput;
    /**
     * This is the word currently shown. It is read by the speak button, replaced by the search
     * input, and compared against each reply to drop stale ones.
     */
    public String word = "";
    public String targetLanguage = "";
    public AudioFallbackListener speaker;
    /**
     * This holds the latest reply's Mean, overwritten on every accepted reply. It may become null
     * if the reply carries no data.
     */
    public Mean meaning = new Mean();
    /**
     * A new Handler is created on every `startTranslation`. Earlier tasks keep their own handler
     * objects, so their replies still arrive and are filtered by word.
     */
    public Handler resultHandler;

    public View progressView;

    public static void launch(Context context, String word) {
        // A null context or word does nothing.
        if (context == null || word == null) {
            return;
        }
        String trimmedWord = word.trim();
        // When offline, a message is shown and the activity is never started.
        if (AppUtils.isNetworkAvailable(context)) {
            Intent intent = new Intent(context, PopupDictionaryActivity.class);
            intent.putExtra("EXTRA_WORD", trimmedWord);
            String targetLanguage = SettingStore.getCodeLanguage(context);
            // An empty saved code falls back to the device language code.
            if (targetLanguage.equals("")) {
                targetLanguage = app.media.AppUtils.getLanguageCode();
            }
            intent.putExtra("EXTRA_TO", targetLanguage);
            context.startActivity(intent);
        } else {
            DialogHelper.showMessage(AppResources.string.network_unavailable,context);
        }
    }

    @Override
    @SuppressLint("NewApi")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // While the popup is open, the volume keys adjust the music stream.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        // The speaker is created before any early exit, so `onDestroy` can always release it.
        speaker = new AudioFallbackListener(this);

        setContentView(AppResources.layout.popup_dictionary);

        wordView = findViewById(AppResources.id.word_text);
        hintView = findViewById(AppResources.id.hint_text);
        // The hint starts hidden, and only `clearResults` touches it again.
        hintView.setVisibility(View.GONE);

        meaningView = findViewById(AppResources.id.meaning_text);
        resultContainer = findViewById(AppResources.id.result_container);
        contentLayout = findViewById(AppResources.id.content_layout);
        speakButton = findViewById(AppResources.id.speak_button);
        searchButton = findViewById(AppResources.id.search_button);
        clearButton = findViewById(AppResources.id.clear_button);
        searchPanel = findViewById(AppResources.id.search_panel);
        searchInput = findViewById(AppResources.id.search_input);
        progressView = findViewById(AppResources.id.progress_bar);

        // Touching outside the popup window closes it.
        setFinishOnTouchOutside(true);
        word = getIntent().getStringExtra("EXTRA_WORD");
        // A missing word becomes an empty string, which later makes `startTranslation` open the
        // search panel instead of querying.
        if (word == null) {
            word = "";
        }
        word = word.trim();
        targetLanguage = getIntent().getStringExtra("EXTRA_TO");
        // Without a target language the popup closes at once, before any listener is attached or
        // request sent.
        if (targetLanguage == null) {
            finish();
            return;
        } else {
            wordView.setText(word);
            findViewById(AppResources.id.popup_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
            speakButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    speaker.speak(word);
                }
            });
            searchButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showSearchPanel();
                    searchInput.requestFocus();
                    AppUtils.showKeyboard(PopupDictionaryActivity.this, searchInput);
                }
            });
            clearButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    searchInput.setText("");
                }
            });
            searchInput.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View view, int i, KeyEvent keyEvent) {
                    // Only the key-down of Enter is handled. Other keys return false so the
                    // EditText still processes them, and Enter on blank text is consumed with no
                    // effect.
                    if (keyEvent.getAction() != KeyEvent.ACTION_DOWN || i != KeyEvent.KEYCODE_ENTER) {
                        return false;
                    }
                    String typed = searchInput.getText().toString().trim();
                    if (!typed.equals("")) {
                        word = typed;
                        // Clearing first shows the progress bar and removes the old meaning, so
                        // the previous word's text is not visible while the new request runs.
                        clearResults();
                        wordView.setText(word);
                        showWordView();
                        startTranslation(targetLanguage);
                        app.util.AppUtils.hideKeyboard(getApplicationContext(), searchInput);
                    }
                    return true;
                }
            });
            // Any touch on the content returns to the word view and hides the keyboard. Returning
            // false lets the touch still reach child views.
            contentLayout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                @SuppressLint({"ClickableViewAccessibility"})
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    showWordView();
                    app.util.AppUtils.hideKeyboard(getApplicationContext(), searchInput);
                    return false;
                }
            });
            startTranslation(targetLanguage);
            return;
        }
    }

    @Override
    public void onDestroy() {
        // This releases the speaker created in `onCreate`.
        speaker.release();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The first back press only closes an open search panel; a second press finishes the
        // activity.
        if (searchPanel.getVisibility() == View.VISIBLE) {
            showWordView();
        } else {
            super.onBackPressed();
        }
    }

    @SuppressLint("NewApi")
    public final void startTranslation(String str) {
        // With a blank word, the progress bar is hidden and the search button is clicked in code.
        // That opens the panel, focuses the input and shows the keyboard.
        if (word == null || word.trim().equals("")) {
            progressView.setVisibility(View.GONE);
            searchButton.performClick();
            return;
        }
        // The word is captured at request time so the handler can compare it with the word shown
        // when the reply arrives. For example, if "cat" is requested and the user then searches
        // "dog", the late reply for "cat" is dropped.
        final String requestedWord = word;
        resultHandler = new Handler(new Handler.Callback() {
            @Override
            @SuppressLint("DefaultLocale")
            public boolean handleMessage(Message message) {
                // Replies arriving while the activity is finishing are ignored.
                if (isFinishing()) return false;
                // A reply for a word that is no longer shown is ignored.
                if (!requestedWord.equals(word)) return false;
                // The message object must be a WebserviceMess whose data is a Mean, otherwise
                // these casts throw.
                WebserviceMess webserviceMess = (WebserviceMess) message.obj;
                meaning = (Mean) webserviceMess.getData();
                showMeaning();
                return false;
            }
        });
        // The source language is always "en", and the argument only sets the target.
        fetchTranslation(word, "en", str);
    }

    public final void showNoResult() {
        ((TextView) findViewById(AppResources.id.meaning_text)).setVisibility(View.VISIBLE);
        ((TextView) findViewById(AppResources.id.meaning_text)).setText(AppResources.string.no_result);
    }

    public void fetchTranslation(String str, String str2, String str3) {
        TranslateEntry translateEntry = new TranslateEntry(str, str2, str3);
        WebserviceMess webserviceMess = new WebserviceMess();
        webserviceMess.setData(translateEntry);
        // Message id 7 is also used by TranslateActivityV2's sentence lookup.
        webserviceMess.setMessId(7);
        // The thread-pool executor lets several lookups run in parallel instead of queuing behind
        // other AsyncTasks.
        new WebserviceTask(this, resultHandler, webserviceMess).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }

    @SuppressLint({"DefaultLocale", "ResourceAsColor"})
    public final void showMeaning() {
        progressView.setVisibility(View.GONE);
        // A null Mean, a null main text, or an empty main text all show the "no result" message.
        if (meaning == null || meaning.getMain() == null || meaning.getMain().equals("")) {
            showNoResult();
            return;
        }
        String main = meaning.getMain();
        if (!main.equals("")) {
            meaningView.setVisibility(View.VISIBLE);
            meaningView.setText(main);
            return;
        }
        meaningView.setVisibility(View.GONE);
    }

    public static void refreshMeaning(PopupDictionaryActivity activity) {
        activity.showMeaning();
    }

    /**
     * This resets the popup to its loading state, with result views removed, meaning and hint
     * emptied and hidden, and progress visible.
     */
    public void clearResults() {
        resultContainer.removeAllViews();
        meaningView.setText("");
        hintView.setText("");
        meaningView.setVisibility(View.GONE);
        hintView.setVisibility(View.GONE);
        progressView.setVisibility(View.VISIBLE);
    }

    /**
     * This mirrors `showSearchPanel` exactly, so through these two methods the search panel and
     * the word header are never visible together.
     */
    public final void showWordView() {
        searchPanel.setVisibility(View.GONE);
        speakButton.setVisibility(View.VISIBLE);
        searchButton.setVisibility(View.VISIBLE);
        wordView.setVisibility(View.VISIBLE);
    }

    public final void showSearchPanel() {
        searchPanel.setVisibility(View.VISIBLE);
        speakButton.setVisibility(View.GONE);
        searchButton.setVisibility(View.GONE);
        wordView.setVisibility(View.GONE);
    }

    public static void restoreWordView(PopupDictionaryActivity activity) {
        activity.showWordView();
    }

    public static void openSearchPanel(PopupDictionaryActivity activity) {
        activity.showSearchPanel();
    }

    public static void requestTranslation(PopupDictionaryActivity activity, String str) {
        activity.startTranslation(str);
    }

    /**
     * Each language array entry must look like "Name,code", split on the first comma. An entry
     * without a comma throws `ArrayIndexOutOfBoundsException`.
     */
    public static void showLanguagePicker(final Context context, final View.OnClickListener onClickListener, boolean allowCancel, boolean highlightSaved) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(AppResources.string.choose_language);
        // When `allowCancel` is false, back and outside touches do not dismiss the dialog, and
        // only picking a language closes it.
        builder.setCancelable(allowCancel);
        String[] rawLanguages = context.getResources().getStringArray(AppResources.array.languages);
        final String[] languageNames = new String[rawLanguages.length];
        final String[] languageCodes = new String[rawLanguages.length];
        String savedCode = SettingStore.getCodeLanguage(context);
        // If the saved code matches no entry the value stays -1, meaning no row is checked.
        int selectedIndex = -1;
        for (int i = 0; i < rawLanguages.length; i++) {
            String[] parts = rawLanguages[i].split(",");
            languageNames[i] = parts[0].trim();
            languageCodes[i] = parts[1].trim();
            if (savedCode.equals(languageCodes[i])) {
                selectedIndex = i;
            }
        }
        int checkedIndex = -1;
        // When `highlightSaved` is false, no row is preselected even if the saved code matches
        // one.
        if (highlightSaved) {
            checkedIndex = selectedIndex;
        }
        // A tap takes effect immediately, with no confirm button. It shows a toast, saves both
        // code and name, calls the listener with a null view, and dismisses the dialog.
        builder.setSingleChoiceItems(languageNames, checkedIndex, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Toast.makeText(context, context.getResources().getString(AppResources.string.language_selected) + " " + languageNames[which], Toast.LENGTH_SHORT).show();
                SettingStore.setCodeLanguage(context, languageCodes[which]);
                SettingStore.setLanguage(context, languageNames[which]);
                if (onClickListener != null) {
                    onClickListener.onClick(null);
                }
                dialog.dismiss();
            }
        });
        builder.show();
    }
}
