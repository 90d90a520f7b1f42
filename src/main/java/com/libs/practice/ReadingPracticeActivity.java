/*
 * Runs a spoken-word drill over a list of word entries passed in the launching intent. Each round
 * copies either all entries or the words missed last round into practiceEntries, then shows them
 * one at a time through showWordAfterDelay. A mic tap starts the platform speech recognizer, and
 * every recognized text is collected into recognizedTexts. When recognition ends or fails,
 * calculateStars keeps the best score as the word's stars, updates the wrong-word list and saves
 * the entry. After the last word the result screen lists the missed words, and backing out from
 * there saves all progress on a worker thread before finishing.
 */
package com.libs.practice;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.load.engine.GlideException;
import com.libs.AppResources;
import com.libs.entry.EntryCateLib;
import com.libs.entry.EntryProLesson;
import com.libs.entry.WordEntryBase;
import com.libs.entry.WordEntryPractice;
import com.dordalia.MySpeaker;

import app.db2.LibDatabase;
import app.settings2.SettingStore;
import app.ui.ScoreCalculator;
import app.util4.AppUtils;
import app.util4.AudioFallbackListener;
import app.util4.DialogHelper;
import app.util4.ImageLoader;
import app.util4.SessionTimer;
import app.util4.StorageUtil;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.target.ViewTarget;

import ui.adapter.WordPracticeAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Passes itself to ImageLoader, so Glide load failures and successes for the word image come back
 * to the callbacks near the end of the class.
 */
public class ReadingPracticeActivity extends AppCompatActivity implements RequestListener {
    public static final String TAG = "ReadingPracticeActivity";
    /**
     * Matched in onRequestPermissionsResult to recognise the answer to the microphone permission
     * request.
     */
    public static final int REQUEST_RECORD_AUDIO = 1;
    public LibDatabase database;
    /**
     * The full word list from the intent, after entries with an empty meaning note are removed;
     * saved progress is merged into these objects, and every one of them is saved on exit.
     */
    public ArrayList<WordEntryPractice> entries;
    /**
     * Words scored below 5, or answered wrongly in checkAnswer, during the current round, each
     * listed once; shown on the result screen and used as the next list by the retry button.
     */
    public ArrayList<WordEntryPractice> wrongEntries;
    /**
     * The list the current round steps through: a copy of entries or of wrongEntries, taken before
     * wrongEntries is cleared, so it holds the same entry objects.
     */
    public ArrayList<WordEntryPractice> practiceEntries;
    public EntryProLesson lesson;
    public EntryCateLib cate;
    public ProgressBar progressBar;
    public View nextButton;
    public View speakerLayout;
    public View micButton;
    public ImageView star1;
    public ImageView star2;
    public ImageView star3;
    public ImageView star4;
    public ImageView star5;
    public MySpeaker speakerView;
    public Button startButton;
    public Button retryWrongButton;
    public TextView resultText;
    public TextView wordText;
    public TextView pronText;
    public ImageView wordImage;
    public ListView listWrongWords;
    public WordPracticeAdapter wrongWordsAdapter;
    public AudioFallbackListener audioFallback;
    /**
     * Index in practiceEntries of the word on screen; -1 means no word is shown yet or the result
     * screen is up, and onBackPressed uses this to choose between saving and asking to stop.
     */
    public int currentIndex = -1;
    public MediaPlayer wrongSound, correctSound, startSound;
    /**
     * Failed checkAnswer attempts on the current word; they lengthen the delays after a correct
     * answer, which then resets the count to zero.
     */
    public int wrongAttempts = 0;
    /**
     * Set by a mic tap and cleared by resetListeningState; while true the sound button does
     * nothing.
     */
    public boolean isListening = false;
    /**
     * Passed to ScoreCalculator for every recognized text; set to 0 each time listening starts.
     */
    public int scoreMode = 0;
    /**
     * Every non-empty partial and final text from one listening session; cleared when listening
     * starts and scored as a whole by calculateStars.
     */
    public ArrayList<String> recognizedTexts;
    public WordEntryPractice currentEntry;
    public SpeechRecognizer speechRecognizer;
    /**
     * pendingNext is true while a word advance is queued on advanceHandler, and showWordAfterDelay
     * refuses to queue a second one.
     */
    public boolean isKid = false, isPurchased = false, displayImage = true, allowCrop, pendingNext = false, soundEnabled = true;
    public Intent recognizerIntent;
    public ProgressDialog progressDialog = null;
    /**
     * Runs the delayed word advances; onBackPressed clears its queue so a scheduled advance cannot
     * show a word over the result screen.
     */
    private final Handler advanceHandler = new Handler();

    // Stops the recognizer when the listening timeout message arrives.
    public Handler stopListeningHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull final Message msg) {
            if(speechRecognizer != null) speechRecognizer.stopListening();
            return false;
        }
    });

    /**
     * The lists are created here so they exist before onCreate runs; entries stays null until the
     * intent is read.
     */
    public ReadingPracticeActivity(){
        wrongEntries = new ArrayList<>();
        practiceEntries = new ArrayList<>();
        recognizedTexts = new ArrayList<>();
    }

    @Override
    public void finish(){
        // Closes the database on every path that finishes the activity; saveAndFinish calls this
        // only after its background saves are done.
        if(database != null) database.closeDatabase();
        super.finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        setContentView(AppResources.LayoutIds.activityReadingPractice);

        star1 = findViewById(AppResources.Ids.star1);
        star2 = findViewById(AppResources.Ids.star2);
        star3 = findViewById(AppResources.Ids.star3);
        star4 = findViewById(AppResources.Ids.star4);
        star5 = findViewById(AppResources.Ids.star5);

        micButton = findViewById(AppResources.Ids.btnMic);
        micButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without the permission this only asks for it and returns; the user must tap
                // again once it is granted.
                if(!ensureRecordPermission()) return;

                // Creates the recognizer on first use only; later calls return at once.
                initSpeechRecognizer();

                if(!isListening){
                    isListening = true;
                    recognizedTexts.clear();
                    // Clearing any earlier timeout first leaves a single stop message, so
                    // listening is stopped at most 5 seconds after this tap.
                    stopListeningHandler.removeMessages(1);
                    stopListeningHandler.sendEmptyMessageDelayed(1, 5000);
                    startListening();

                    scoreMode = 0;
                }else{
                    speechRecognizer.cancel();
                    resetListeningState();
                }
            }
        });

        speakerLayout = findViewById(AppResources.Ids.speakerLayout);

        speakerView = findViewById(AppResources.Ids.speakerView);
        speakerView.setVisibility(View.GONE);
        speakerView.setColors(getColor(AppResources.ColorIds.speakerPrimary),
                0xffe62e2e);
        speakerView.setHighlightColor(0xffe62e2e);
        speakerView.setIdleColors(0xfff1f1f1, 0xfff1f1f1);

        (listWrongWords = findViewById(AppResources.Ids.listWrongWords)).setVisibility(View.GONE);
        listWrongWords.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
                // A tap on a missed word opens the dictionary for that word.
                String word = ((WordEntryPractice)wrongWordsAdapter.getItem(position)).getWord();
                AppUtils.openDictionary(word, ReadingPracticeActivity.this);
            }
        });

        audioFallback = new AudioFallbackListener(this);

        // Premium state comes from either the intent flag or the session singleton; it decides
        // whether real word images load or the upgrade picture is shown.
        isPurchased = getIntent().getBooleanExtra("is_purchase", false) || SessionTimer.getInstance(this).isPremium;
        displayImage = getIntent().getBooleanExtra("display_image", true);
        allowCrop = getIntent().getBooleanExtra("allow_crop", true);

        wordText = (TextView)findViewById(AppResources.Ids.txtWord);
        pronText = (TextView)findViewById(AppResources.Ids.txtPronunciation);

        wordImage = findViewById(AppResources.Ids.imgWord);
        // With images off, the image and the lookup button are hidden and the word is bolded; with
        // images on but no purchase, tapping the placeholder opens the upgrade screen.
        if(!displayImage){
            wordImage.setVisibility(View.GONE);
            findViewById(AppResources.Ids.btnLookup).setVisibility(View.GONE);

            wordText.setTypeface(Typeface.DEFAULT_BOLD);
        }else if(!isPurchased){
            wordImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppUtils.openUpgrade(ReadingPracticeActivity.this);
                }
            });
        }

        isKid = getIntent().getBooleanExtra("is_kid", false);

        lesson = (EntryProLesson)getIntent().getSerializableExtra("entry");
        cate = (EntryCateLib)getIntent().getSerializableExtra("cate");

        // entries is only read when the intent has extras; otherwise it stays null and the check
        // below ends the activity.
        if(getIntent().getExtras() != null) entries = (ArrayList<WordEntryPractice>)getIntent().getExtras().getSerializable("entries");
        removeEmptyMeanings();

        // A round needs at least two words left after the empty-meaning filter; otherwise a
        // message is shown, its handler finishes the activity, and all setup below is skipped.
        if(entries == null || entries.size() < 2){
            DialogHelper.showMessage(getString(AppResources.StringIds.minWordsRequired, 2), this, new Handler(new Handler.Callback() {
                @Override
                public boolean handleMessage(final Message msg) {
                    finish();
                    return false;
                }
            }));
            return;
        }

        findViewById(AppResources.Ids.btnBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        String title = getIntent().getStringExtra("title");
        // The title falls back from the intent extra to the lesson's meaning, then to a default
        // string.
        if(title == null){
            if(lesson != null) title = lesson.getMean();
            else title = getString(AppResources.StringIds.defaultTitle);
        }

        ((TextView)findViewById(AppResources.Ids.txtTitle)).setText(title);

        // Starts on the result screen with the practice layout hidden; the start button swaps
        // them.
        findViewById(AppResources.Ids.layoutResult).setVisibility(View.VISIBLE);
        findViewById(AppResources.Ids.layoutPractice).setVisibility(View.GONE);

        progressBar = findViewById(AppResources.Ids.progressPractice);

        (startButton = (Button)findViewById(AppResources.Ids.btnStart)).setText(AppResources.StringIds.start);
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts a round over all entries.
                setPracticeList(false);
            }
        });

        (retryWrongButton = findViewById(AppResources.Ids.btnRetryWrong)).setVisibility(View.GONE);
        retryWrongButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts a round over only the words missed in the last round.
                setPracticeList(true);
            }
        });

        findViewById(AppResources.Ids.btnClose).setOnClickListener(v -> onBackPressed());

        resultText = findViewById(AppResources.Ids.txtResult);

        findViewById(AppResources.Ids.btnSound).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(isListening) return;
                playWordSound();
            }
        });
        findViewById(AppResources.Ids.btnLookup).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WordEntryBase entry = getCurrentWordEntry();
                if(entry == null) return;

                AppUtils.openDictionary(entry.getWord(), ReadingPracticeActivity.this);
            }
        });

        nextButton = findViewById(AppResources.Ids.btnNext);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The next button is disabled for 600 ms so rapid taps cannot skip several words;
                // the advance itself runs at once and is ignored if one is already queued.
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(isFinishing()) return;

                        nextButton.setEnabled(true);
                    }
                }, 600);
                nextButton.setEnabled(false);
                showWordAfterDelay(0);
            }
        });

        loadSounds();

        // When the permission is already held, the first round starts at once; otherwise the
        // result screen with its start button stays up while the permission request is shown.
        if(ensureRecordPermission()){
            initSpeechRecognizer();
            startButton.performClick();
        }

        // This merges the saved progress into entries (the same objects a round practises), on a
        // worker thread, and database is created before that thread starts.
        loadWordProgress();
    }

    @Override
    @SuppressLint("MissingSuperCall")
    public void onSaveInstanceState(@NonNull Bundle outState) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if(requestCode == REQUEST_RECORD_AUDIO){
            // A grant only prepares the recognizer, and listening still waits for a mic tap; a
            // denial shows an explanation.
            if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            {
                initSpeechRecognizer();
            }
            else
            {
                showPermissionRationale();
            }
        }
    }

    public final void showPermissionRationale(){
        // The explanation is shown only while the permission is still missing.
        if(ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED)
            DialogHelper.showMessage(getString(AppResources.StringIds.recordPermissionRequired), this);
    }

    public boolean ensureRecordPermission(){
        // Returns false after starting the request, so callers skip their action; the answer
        // arrives later in onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.RECORD_AUDIO)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(ReadingPracticeActivity.this,
                    new String[]{Manifest.permission.RECORD_AUDIO},
                    REQUEST_RECORD_AUDIO);
            return false;
        }
        return true;
    }

    @Override
    public void onBackPressed(){
        // On the result screen or before a round starts, back saves all progress and then
        // finishes.
        if(currentIndex < 0){
            saveAndFinish();
            return;
        }

        final ReadingPracticeActivity activity = this;
        AlertDialog.Builder d = new AlertDialog.Builder(this)
            .setMessage(AppResources.StringIds.confirmStop)
            .setPositiveButton(AppResources.StringIds.yes, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface arg0, int arg1) {
                    // Clears the queued advance and its flag so a pending word cannot appear over
                    // the results.
                    advanceHandler.removeCallbacksAndMessages(null);
                    pendingNext = false;
                    activity.showResults();
                }
            })
            .setNegativeButton(AppResources.StringIds.no, null);

        // The dialog is shown only while the activity is not finishing, and any failure showing it
        // is ignored.
        if(!isFinishing())
            try{
                d.show();
            }catch (Exception e){}
    }

    /**
     * When random is true the round replays the missed words; for example, 2 misses in a 5-word
     * round give a 2-word retry round, and because wrongEntries is then cleared, the next result
     * screen lists only words missed again.
     */
    public void setPracticeList(final boolean random){
        practiceEntries.clear();

        if(random) practiceEntries.addAll(wrongEntries);
        else practiceEntries.addAll(entries);

        fadeOut(findViewById(AppResources.Ids.layoutResult), 200);
        // Set to -1 because each advance increments first, so the first word shown is index 0.
        currentIndex = -1;

        wrongEntries.clear();

        // The 200 ms delay matches the result layout's fade-out before the first word appears.
        showWordAfterDelay(200);
    }


    /**
     * Called on end of speech, final results, errors, cancel and pause, so the mic and next
     * buttons are always enabled again afterwards.
     */
    public final void resetListeningState() {
        speakerView.stopListening();
        speakerView.setVisibility(View.GONE);
        micButton.setEnabled(true);
        nextButton.setEnabled(true);
        isListening = false;
    }

    public final void startListening(){
        // The mic button stays disabled from here until resetListeningState runs.
        speechRecognizer.startListening(recognizerIntent);
        micButton.setEnabled(false);

        speakerView.startListening();
        speakerView.setVisibility(View.VISIBLE);
    }

    public final void initSpeechRecognizer(){
        // One recognizer and one intent serve the whole activity.
        if(speechRecognizer != null) return;

        recognizerIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        // Asks for free-form UK English with partial results, so onPartialResults can collect
        // texts before the final list arrives; the two timing extras, 2 s and 5 s, are given as
        // literal key strings.
        recognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, "free_form");
        recognizerIntent.putExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, true);
        recognizerIntent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, getPackageName());
        recognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_PREFERENCE, Locale.UK.toString());
        recognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.UK.toString());
        recognizerIntent.putExtra("android.speech.extra.EXTRA_ADDITIONAL_LANGUAGES", new String[] {"en"});
        recognizerIntent.putExtra("android.speech.extras.SPEECH_INPUT_COMPLETE_SILENCE_LENGTH_MILLIS", 2000);
        recognizerIntent.putExtra("android.speech.extras.SPEECH_INPUT_MINIMUM_LENGTH_MILLIS", 5000);

        speechRecognizer = SpeechRecognizer.createSpeechRecognizer(this);
        speechRecognizer.setRecognitionListener(new SpeechResultListener());
    }

    /**
     * Feeds partial and final texts into recognizedTexts; final results or an error trigger
     * scoring and reset the listening UI.
     */
    public final class SpeechResultListener implements RecognitionListener {
        @Override
        public void onReadyForSpeech(Bundle params) {
            speakerView.setVisibility(View.VISIBLE);
            speakerView.onReadyForSpeech(params);
        }

        @Override
        public void onBeginningOfSpeech() {}

        @Override
        public void onBufferReceived(byte[] buffer) {}

        @Override
        public void onRmsChanged(float rmsdB) {}

        @Override
        public void onEndOfSpeech() {
            // Ends the visible listening state as soon as speech stops; scoring waits for
            // onResults or onError.
            resetListeningState();
        }

        @Override
        public void onError(int error) {
            // On error, whatever partial texts were gathered are still scored, saved and shown.
            calculateStars();
            updateStarDisplay();
            resetListeningState();
        }

        @Override
        public void onEvent(int eventType, Bundle params) {}

        @Override
        public void onPartialResults(Bundle results) {
            // Partial texts are scored alongside final ones, so a partial guess that scores higher
            // can set the stars.
            List<String> res = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);

            if(res != null){
                for(String item : res){
                    if(item == null || item.isEmpty()) continue;
                    recognizedTexts.add(item);
                }
            }
        }

        @Override
        public void onResults(Bundle results) {
            // Final texts are appended to the partial ones already gathered, and then the whole
            // set is scored once.
            ArrayList<String> res = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);

            if(res != null){
                for(String item : res){
                    if(item == null || item.isEmpty()) continue;
                    recognizedTexts.add(item);
                }
            }

            calculateStars();
            updateStarDisplay();
            resetListeningState();
        }
    }

    // Scores every recognized text against the current word and keeps the best one.
    public final int calculateStars(){
        // Example: if three texts score 2, 4 and 3, the loop keeps 4 and the entry gets 4 stars.
        int star = 0;

        // With no texts or no current word this returns 0 and leaves the entry, the wrong list and
        // the database untouched.
        if(recognizedTexts.size() == 0 || currentEntry == null) return star;

        for(String item: recognizedTexts){
            int s = ScoreCalculator.calculateScore(currentEntry.getWord(), item, scoreMode, getPackageName(), 0);
            if(s > star) star = s;
        }

        currentEntry.setStar(star);

        // Only a full 5 takes the entry off the wrong list; any lower score puts it on.
        // It is listed once, however many attempts fall short.
        if(star < 5) { if(!wrongEntries.contains(currentEntry)) wrongEntries.add(currentEntry); }
        else         wrongEntries.remove(currentEntry);

        // Locks the database so this save cannot overlap the background merge or the final save,
        // which lock the same object.
        synchronized(database){ database.saveWord(currentEntry); }

        return star;
    }

    public static void fadeIn(final View view, final int millis){
        // A null view is ignored here.
        if(view == null) return;

        final Animation animation = new AlphaAnimation(0, 1);

        animation.setFillBefore(false);
        // Fill-after holds full opacity once the fade ends, and the view is made visible at the
        // start so it fades in from the first frame.
        animation.setFillAfter(true);
        animation.setDuration(millis);

        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        view.startAnimation(animation);
    }

    public final void updateStarDisplay() {
        if(currentEntry == null) return;

        // Star n is selected when the score is at least n; a score of 3 selects the first three
        // and clears the last two.
        star1.setSelected(currentEntry.getStar() >= 1);
        star2.setSelected(currentEntry.getStar() >= 2);
        star3.setSelected(currentEntry.getStar() >= 3);
        star4.setSelected(currentEntry.getStar() >= 4);
        star5.setSelected(currentEntry.getStar() >= 5);
    }

    public static void fadeOut(final View view, int millis){
        final Animation animation = new AlphaAnimation(1, 0);

        // The view is hidden when the fade ends, and since the end state is not kept, the next
        // fadeIn starts from a reset view.
        animation.setFillBefore(true);
        animation.setFillAfter(false);
        animation.setDuration(millis);

        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }
            @Override
            public void onAnimationEnd(Animation animation){
                view.setVisibility(View.GONE);
            }
            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        view.startAnimation(animation);
    }

    /**
     * Returns the current word with underscores removed, or an empty string when no word is
     * current.
     */
    private String getCurrentWordText(){
        WordEntryBase entry = getCurrentWordEntry();
        if(entry == null) return "";
        return entry.getWord().replace("_", "");
    }

    private void showWordAfterDelay(final int delay){
        // Only one advance can be queued; a second call before it runs is ignored, for example a
        // next tap during checkAnswer's delay.
        if(pendingNext) return;
        pendingNext = true;

        advanceHandler.postDelayed(new Runnable() {
            @SuppressLint("SetTextI18n")
            @Override
            public void run() {
                pendingNext = false;
                if(isFinishing()) return;

                if(practiceEntries == null) return;

                // With 3 words, successive advances move the index -1 to 0, 0 to 1 and 1 to 2; the
                // next advance at index 2 shows the results instead.
                if(currentIndex >= practiceEntries.size()-1){
                    showResults();
                }else{
                    currentIndex++;
                    // Guards against the list having changed size since the advance was queued.
                    if(currentIndex < 0 || currentIndex > practiceEntries.size()-1) return;

                    final WordEntryPractice entry = practiceEntries.get(currentIndex);

                    currentEntry = entry;

                    wordText.setText(entry.getWord());
                    pronText.setText(entry.getProAndTypeForDisplay());
                    // The pronunciation line is hidden when the entry has nothing to display
                    // there.
                    pronText.setVisibility(pronText.getText().length() > 0 ? View.VISIBLE : View.GONE);

                    // The bar counts from one; index 1 of 3 words shows 2 of 3.
                    progressBar.setMax(practiceEntries.size());
                    progressBar.setProgress(currentIndex+1);

                    // Without a purchase the upgrade drawable replaces the word picture.
                    if(displayImage){
                        if(isPurchased){
                            loadWordImage(entry, wordImage);
                        }else{
                            ImageLoader.loadResourceRounded(ReadingPracticeActivity.this, AppUtils.getDrawableId(ReadingPracticeActivity.this, "upgrade"), wordImage, ReadingPracticeActivity.this);
                        }
                    }

                    fadeIn(findViewById(AppResources.Ids.layoutPractice), 300);

                    // Starts loading the word's sound ahead of a tap on the sound button.
                    preloadSound();

                    // The display comes from the entry's stored stars, so a word already scored
                    // shows its earlier rating.
                    updateStarDisplay();
                }
            }
        }, delay);
    }

    private void loadWordImage(final WordEntryPractice entry, final ImageView imgv){
        String img;

        // A cached file named after the word in "my_images" wins over the entry's own or online
        // path; the purchase flag, 300 and isKid are passed on to the entry.
        final File imgFile = StorageUtil.findCacheFile(ReadingPracticeActivity.this, "my_images", entry.getWord());
        if(imgFile != null && imgFile.exists()) img = imgFile.getAbsolutePath();
        else{
            img = entry.getImgPath_IncOnline(isPurchased, this, 300, isKid);
        }

        ImageLoader.loadImage(allowCrop, this, img, imgv, this);
    }

    private void preloadSound(){
        if(isFinishing()) return;

        if(practiceEntries == null) return;
        if(currentIndex < 0 || currentIndex > practiceEntries.size()-1) return;
        WordEntryPractice entry = practiceEntries.get(currentIndex);

        entry.preLoadSound(this, null);
    }

    private void playWordSound(){
        if(isFinishing()) return;

        if(practiceEntries == null) return;
        if(currentIndex < 0 || currentIndex > practiceEntries.size()-1) return;
        WordEntryPractice entry = practiceEntries.get(currentIndex);

        // When the entry cannot play its own sound, the word is spoken through audioFallback
        // instead.
        if(!entry.playSoundOnly(this)){
            audioFallback.speak(entry.getSoundWord());
        }
    }

    private void playCorrectSound(final int delay){
        // Sounds are skipped when disabled; the delayed play is dropped if the activity is
        // finishing, and playback errors are ignored.
        if(!soundEnabled) return;

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(isFinishing()) return;

                try{
                    if(correctSound != null) correctSound.start();
                }catch (Exception e){

                }
            }
        }, delay);
    }

    private void playWrongSound(final int delay){
        if(!soundEnabled) return;

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(isFinishing()) return;
                try{
                    if(wrongSound != null) wrongSound.start();
                }catch (Exception e){}
            }
        }, delay);
    }

    private void playStartSound(){
        if(!soundEnabled) return;

        try{
            if(startSound != null) startSound.start();
        }catch (Exception e){}
    }

    public final void loadSounds(){
        // Each sound is created in its own try, so one failed creation (MediaPlayer.create returns
        // null on failure) leaves the others loaded; the play methods check for null.
        try{
            startSound = MediaPlayer.create(this, AppResources.RawIds.start);
            startSound.setVolume(0.5f, 0.5f);
        }catch(Exception e){}
        try{
            wrongSound = MediaPlayer.create(this, AppResources.RawIds.wrong);
            wrongSound.setVolume(0.5f, 0.5f);
        }catch(Exception e){}
        try{
            correctSound = MediaPlayer.create(this, AppResources.RawIds.correct);
            correctSound.setVolume(0.5f, 0.5f);
        }catch(Exception e){}
    }

    @Override
    public void onPause(){
        super.onPause();
        // Leaving the screen cancels any listening session and restores the buttons.
        if(speechRecognizer != null){
            speechRecognizer.cancel();
            resetListeningState();
        }
    }

    @Override
    public void onResume(){
        super.onResume();
        if(pendingNext) showWordAfterDelay(0);
    }

    @Override
    public void onDestroy(){
        // Releases the database, recognizer, fallback speaker and the three players; each release
        // is guarded so one failure does not stop the rest.
        if(database != null) database.closeDatabase();
        if(speechRecognizer != null){try{speechRecognizer.destroy();}catch(Exception e){}}
        if(audioFallback != null) audioFallback.release();
        try{if(wrongSound != null){wrongSound.release();wrongSound = null;}}catch(Exception e){}
        try{if(correctSound != null){correctSound.release();correctSound = null;}}catch(Exception e){}
        try{if(startSound != null){startSound.release();startSound = null;}}catch(Exception e){}
        super.onDestroy();
    }

    public void showResults(){
        // Changes the start button's label for the next round.
        startButton.setText(AppResources.StringIds.restart);

        // With no missed words the retry button, list and count are hidden.
        if(wrongEntries.size() == 0){
            retryWrongButton.setVisibility(View.GONE);
            listWrongWords.setVisibility(View.GONE);
            resultText.setText("");
        }else{
            retryWrongButton.setVisibility(View.VISIBLE);
            listWrongWords.setVisibility(View.VISIBLE);

            resultText.setText(getString(AppResources.StringIds.wrongWordsCount, wrongEntries.size()));

            // The adapter is created once; later rounds hand it the same list object and refresh
            // it.
            if(wrongWordsAdapter == null){
                wrongWordsAdapter = new WordPracticeAdapter(this, wrongEntries);
                listWrongWords.setAdapter(wrongWordsAdapter);
            }else{
                wrongWordsAdapter.setEntries(wrongEntries);
                wrongWordsAdapter.notifyDataSetChanged();
            }
        }

        fadeIn(findViewById(AppResources.Ids.layoutResult), 300);
        fadeOut(findViewById(AppResources.Ids.layoutPractice), 300);

        // -1 marks the result screen for onBackPressed and lets the next round start from index 0.
        currentIndex = -1;
    }

    public WordEntryPractice getCurrentWordEntry(){
        // Null when no round is in progress or the index is outside the list.
        if(practiceEntries != null && currentIndex >= 0 && currentIndex <= practiceEntries.size()-1) return practiceEntries.get(currentIndex);

        return null;
    }

    public final void loadWordProgress(){
        // The database is created here, before the worker starts, so the thread and every later
        // save share one object.
        if(database == null)
            database = new LibDatabase(ReadingPracticeActivity.this);

        new Thread(new Runnable() {
            @Override
            public void run() {
                // Saved progress is merged only when the practice came from a lesson; otherwise
                // entries keep the values from the intent.
                if(lesson != null)
                    synchronized(database){ database.mergeWordProgress(entries, lesson.getId(), lesson.getCate_id()); }
            }
        }).start();
    }

    public boolean onDrawableReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource){
        return false;
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
        // Returning true for an Integer model tells Glide the failure was handled, and no fallback
        // picture is queued for it.
        if(model instanceof Integer) return true;

        // Only a failure in the word image view gets a fallback picture, "update" when the network
        // is up and "no_network" otherwise, posted so it runs after this callback returns.
        if(target instanceof ViewTarget && ((ViewTarget)target).getView().getId() == wordImage.getId()){
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    ImageLoader.loadResourceRounded(ReadingPracticeActivity.this, AppUtils.getDrawableId(ReadingPracticeActivity.this, AppUtils.isNetworkAvailable(ReadingPracticeActivity.this) ? "update" : "no_network"), wordImage, ReadingPracticeActivity.this);
                }
            });
        }
        return false;
    }

    @Override
    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource){
        // Returning false lets Glide set the loaded image on its target as usual.
        return false;
    }

    public void dismissProgressDialog(){
        // Failures while dismissing are ignored, and the field is cleared so repeated calls do
        // nothing.
        if(progressDialog != null){
            try{progressDialog.dismiss();}catch(Exception e){}
            progressDialog = null;
        }
    }

    public void showProgressDialog(final String message){
        if(!isFinishing()){
            // A new dialog is created only when none is showing, so repeated calls keep a single
            // dialog on screen.
            if(progressDialog == null || !progressDialog.isShowing()){
                try{progressDialog = new ProgressDialog(this);}catch(Exception e){return;}
                progressDialog.setMessage(message);
                progressDialog.setCancelable(true);
                progressDialog.show();
            }
        }
    }

    private void saveAndFinish(){
        // The dialog cannot be cancelled, so the user waits until the saves finish.
        final ProgressDialog progress = new ProgressDialog(this);
        progress.setMessage(getString(AppResources.StringIds.savingProgress));
        progress.show();
        progress.setCancelable(false);

        final ReadingPracticeActivity activity = this;

        new Thread(() -> {
            // Saves every entry under the database lock, then recomputes the lesson's progress (or
            // that of every lesson in the category) and the category's own progress.
            synchronized(database){ for(WordEntryBase word : entries) database.saveWord(word); }

            if(lesson != null) database.calculateLessonProgress(lesson);
            else if(cate != null) database.refreshLessonsProgress(cate.getId());

            if(cate != null) database.updateCateProgress(cate.getId());

            // After a short pause the activity finishes on the UI thread; both isFinishing checks
            // skip this when the activity is already ending.
            AppUtils.sleepMillis(200);

            if(isFinishing()) return;

            runOnUiThread(() -> {
                if(isFinishing()) return;

                progress.dismiss();

                activity.finish();
            });
        }).start();
    }

    private void removeEmptyMeanings(){
        if(entries == null) return;
        // After a removal, i is stepped back so the shifted item is checked; with A, B (empty), C,
        // removing B at index 1 moves C to index 1, which is checked next.
        for(int i = 0; i < entries.size(); i++){
            if(entries.get(i).getMeanNote().trim().equals("")){
                entries.remove(i);
                i--;
            }
        }
    }

    /**
     * Compares a typed or spoken value with the expected one: equal values advance, a wrong value
     * of the right length marks the word missed, and a value that is a prefix of the answer, such
     * as "app" for "apple", does nothing.
     */
    public void checkAnswer(String voice, final String rightValue){
        final WordEntryPractice entry = getCurrentWordEntry();
        if(entry != null){
            if(voice.length() == rightValue.length()){
                if(voice.equals(rightValue)){
                    // Example: after 2 failed attempts dm is 400, so the correct sound plays at
                    // 133 ms and the word at 400 ms; from 3 attempts on dm stays at 500.
                    int dm = wrongAttempts * 100 + 200;
                    if(dm > 500) dm = 500;
                    playCorrectSound(dm / 3);

                    entry.setNum_correct(entry.getNum_correct() + 1);

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            playWordSound();
                        }
                    }, dm);

                    // With 2 failed attempts the advance waits 1600 ms; from 6 attempts on it is
                    // capped at 2400 ms.
                    int delay = 1200 + wrongAttempts * 200;
                    if(delay > 2400) delay = 2400;

                    showWordAfterDelay(delay);

                    wrongAttempts = 0;
                    return;
                }else{
                    // A wrong value of the right length adds the word to the missed list once and
                    // may add it to favourites, but does not count an attempt.
                    if(!wrongEntries.contains(entry)) wrongEntries.add(entry);

                    playWrongSound(250);

                    if(SettingStore.isAutoAddDifficultWord(this)) entry.addItselfToFavorite(this);
                }
            }else if(!rightValue.startsWith(voice)){
                wrongAttempts++;
                playWrongSound(250);
            }
        }
    }

}
