/*
 * A floating screen shows the "sentence" extra and asks `WebserviceTask` to translate the whole
 * sentence from English into the saved language. The main meaning is shown beneath the sentence.
 * Tapping a word in the sentence sends it to `AppUtils.openDictionary` when the language is "vi`,
 * and otherwise to PopupDictionaryActivity when the network is up. A missing sentence, or a saved
 * code of "other" or "en", closes the screen without a request.
 */
package com.libs.translate;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.libs.AppResources;
import com.libs.entry.Mean;
import com.libs.entry.TranslateEntry;
import com.libs.entry.WebserviceMess;

import app.util4.AppUtils;
import app.util4.DialogHelper;

import app.settings2.SettingStore;
import app.settings2.WebserviceTask;

public class TranslateActivityV2 extends Activity {
    public boolean allowCopy = false;
    public String sentence;
    public TextView sentenceView;
    public TextView meaningView;
    /**
     * `progressBar` is looked up unconditionally. `sentenceView` and `meaningView` are assigned
     * only when the sentence is non-empty.
     */
    public ProgressBar progressBar;

    public static void copy(TranslateActivityV2 activity) {
        activity.copySentence();
    }

    @Override
    @SuppressLint("NewApi")
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(AppResources.layout.translate_v2);

        setFinishOnTouchOutside(true);

        allowCopy = getIntent().getBooleanExtra("isAllowCopy", false);
        if (!allowCopy) {
            findViewById(AppResources.id.copy_button).setVisibility(View.GONE);
        }

        progressBar = findViewById(AppResources.id.progress_bar);

        findViewById(AppResources.id.close_button).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                setResult(2);
                finish();
            }
        });

        findViewById(AppResources.id.copy_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike TranslateActivity, copying here neither sets a result nor closes the
                // screen.
                copySentence();
            }
        });

        sentence = getIntent().getStringExtra("sentence");

        if (sentence != null && !sentence.equals("")) {

            sentenceView = findViewById(AppResources.id.sentence_text);
            sentenceView.setOnTouchListener(new View.OnTouchListener() {

                @SuppressLint("ClickableViewAccessibility")
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Only the finger lift acts, but true is returned for every event, so the text
                    // view consumes the whole gesture.
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        // The touch point becomes a character offset in the text, and `getWordAt`
                        // extracts the word around that offset.
                        int off = sentenceView.getOffsetForPosition(event.getX(), event.getY());
                        String word = AppUtils.getWordAt(sentenceView.getText().toString(), off, true);

                        // A tap on a space or punctuation yields an empty word and does nothing.
                        if (word.length() < 1) {
                            return true;
                        }
                        String from = SettingStore.getCodeLanguage(TranslateActivityV2.this);
                        String to = app.media.AppUtils.getLanguageCode();

                        // With no saved code, the device default is used. Both paths send "vi" to
                        // AppUtils.openDictionary instead of the popup.
                        if (from.equals("")) {
                            if (to.equals("vi")) {

                                AppUtils.openDictionary(word, TranslateActivityV2.this);
                                return true;
                            }
                            from = to;
                        } else if (from.equals("vi")) {
                            AppUtils.openDictionary(word, TranslateActivityV2.this);
                            return true;
                        }
                        // look up
                        if (AppUtils.isNetworkAvailable(TranslateActivityV2.this)) {
                            Intent intent = new Intent(TranslateActivityV2.this, PopupDictionaryActivity.class);
                            intent.putExtra("EXTRA_WORD", word);
                            // The saved code, or the device code when none is saved, becomes the
                            // popup's target language.
                            intent.putExtra("EXTRA_TO", from);
                            startActivity(intent);
                        } else {
                            DialogHelper.showMessage(AppResources.string.network_unavailable, TranslateActivityV2.this);
                        }
                    }

                    return true;
                }
            });
            sentenceView.setText(sentence);

            meaningView = findViewById(AppResources.id.translation_text);
            meaningView.setVisibility(View.GONE);

            String to = SettingStore.getCodeLanguage(TranslateActivityV2.this);
            // Saved codes "other" and "en" close the screen. Any other non-null value, including
            // an empty string, is passed to `lookUpWord` as the target.
            if (to != null && !to.equals("other") && !to.equals("en")) {
                lookUpWord(to, sentence);
            } else {
                finish();
            }
        } else {
            finish();
        }
    }

    @SuppressLint("NewApi")
    public final void copySentence() {
        try {
            ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("Message copy", sentence);
            clipboard.setPrimaryClip(clip);
            Toast.makeText(this, AppResources.string.copied, Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            e.toString();
        }
    }

    @SuppressLint("NewApi")
    public final void lookUpWord(String to, String word) {
        // A blank sentence returns without a request, so the progress bar stays visible.
        if (word == null || word.trim().equals("")) {
            return;
        }
        Handler handler = new Handler(new Handler.Callback() {

            @Override
            @SuppressLint("DefaultLocale")
            public boolean handleMessage(Message msg) {
                // A reply arriving after `finish` is ignored.
                if (isFinishing())
                    return false;

                // The progress bar is hidden and the meaning view shown whether or not a result
                // came back.
                progressBar.setVisibility(View.GONE);
                meaningView.setVisibility(View.VISIBLE);
                WebserviceMess mess = (WebserviceMess) msg.obj;
                Mean msgData = (Mean) mess.getData();

                // Only null data shows "no result". A Mean whose main text is empty is displayed
                // as empty text.
                if (msgData == null) {
                    meaningView.setText(TranslateActivityV2.this.getString(AppResources.string.no_result));
                    return false;
                }
                meaningView.setText(msgData.getMain());
                return false;
            }
        });
        TranslateEntry translateEntry = new TranslateEntry();
        // As in PopupDictionaryActivity, the source is fixed to "en" and the message id is 7.
        translateEntry.setFrom("en");
        translateEntry.setWord(word);
        translateEntry.setTo(to);
        WebserviceMess mess = new WebserviceMess();
        mess.setData(translateEntry);
        mess.setMessId(7);
        new WebserviceTask(this, handler, mess).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

}
