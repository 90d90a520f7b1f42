/*
 * Shows one quiz question in a fragment and plays its audio. onCreate reads the question order,
 * part and session size from the arguments. onCreateView binds the views and calls
 * requestQuestion, which reads the question from the text database and posts it to questionHandler
 * for rendering. For parts below 5, renderQuestion derives audioKey and calls prepareAudio, which
 * plays a cached file through startPlayer or downloads it on a worker thread that signals
 * audioHandler when done. Clicks drive play and pause, answer submission, moving to the next or
 * previous question, and revealing the script; link taps in any WebView open a dictionary lookup.
 */
package elvetra.co.thitoeic;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.libs.translate.PopupDictionaryActivity;

import java.io.File;

import app.util4.AppUtils;
import app.util4.DialogHelper;
import app.util4.StorageUtil;

import app.media.StreamingMediaPlayer;

import app.settings2.SettingStore;

import app.cache.FavoriteDbHelper;
import app.cache.ToeicTextDatabase;

import ui.lesson.QuestionView;

import elvetra.co.thitoeic.entry.AudioUpdateEntry;
import elvetra.co.thitoeic.entry.BaseQuestionEntry;
import elvetra.co.thitoeic.entry.P3467QuestionEntry;
import elvetra.co.thitoeic.entry.UserEntry;

public class QuizFragment extends Fragment implements View.OnClickListener {
    public static final String TAG = "elvetra.co.thitoeic.a";

    public SeekBar seekBar;
    public TextView totalTimeView;
    public TextView timeView;
    public ImageView playButton;
    public LinearLayout questionContainer;
    public View nextButton;
    public View previousButton;
    public View scriptButton;
    public View footerView;
    public ScrollView scrollView;
    public View answerButton;
    public View loadingView;
    /**
     * Current question, stored by questionHandler and read by rendering, favorites and answer
     * submission; null until the first load is delivered.
     */
    public BaseQuestionEntry question;
    /**
     * Question part from the arguments; parts below 5 have audio, so 5 and above skip the player
     * and hide its controls.
     */
    public int quizType;
    /**
     * Position in the session; navigation keeps it between 1 and totalCount.
     */
    public int questionId;
    public int totalCount;
    public WebView scriptView;
    /**
     * Recreated by startPlayer and released by resetPlayer and onDestroy, so at most one instance
     * holds the audio at a time.
     */
    public StreamingMediaPlayer player = null;
    public Handler progressHandler;
    public Handler questionHandler;
    public Handler scrollHandler;
    /**
     * Flipped on each play click and cleared when playback is reset; the actual play or pause
     * choice reads the MediaPlayer state instead.
     */
    public boolean isPlaying = false;
    public WebViewClient webViewClient;
    public Handler enableHandler;
    /**
     * MD5 of the question's audio path, used as the cache file name under the "audio" folder, so
     * each audio path maps to one cached file.
     */
    public String audioKey;
    public Handler audioHandler;

    /**
     * Handler(Callback) binds the Looper of the constructing thread, so these callbacks run there;
     * worker threads below use them to get back onto that thread before touching views.
     */
    public QuizFragment() {

        // Handle progress bar updates for audio streaming
        progressHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // Progress messages can arrive after the activity is gone, so views are only
                // touched while it is alive.
                if (getActivity() != null && !getActivity().isFinishing()) {
                    if (msg == null) return true;

                    // Message code 100 resets the seek bar and play icon and pauses the player;
                    // any other code is treated as a progress update whose obj is an
                    // AudioUpdateEntry.
                    if (msg.what == 100) {
                        seekBar.setProgress(0);
                        playButton.setImageResource(R.drawable.ic_play);
                        if (player != null) player.pause();
                        isPlaying = false;
                        return false;
                    }

                    AudioUpdateEntry audioUpdate = (AudioUpdateEntry) msg.obj;
                    if (audioUpdate == null) return false;
                    totalTimeView.setText(app.media.AppUtils.formatTime(audioUpdate.getTotalTime()));
                    timeView.setText(app.media.AppUtils.formatTime(audioUpdate.getTime()));
                    seekBar.setProgress(audioUpdate.getProgress());
                    seekBar.setSecondaryProgress(audioUpdate.getSecond_progress());
                }
                return false;
            }
        });

        // Enable buttons after rapid user interactions
        enableHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    if (nextButton != null) nextButton.setEnabled(true);
                    if (previousButton != null) previousButton.setEnabled(true);
                }
                return false;
            }
        });

        // Display the question after it is loaded into memory
        questionHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // A delayed message may arrive after the fragment is detached, when getActivity
                // and the views can no longer be used.
                if (msg == null || !isAdded()) return false;

                if (getActivity() == null || getActivity().isFinishing()) return false;
                if (msg.obj == null) return false;
                // Stored before renderQuestion because that method reads the field rather than
                // taking a parameter.
                question = (BaseQuestionEntry) msg.obj;

                renderQuestion();

                // A 300 ms fade from fully transparent to opaque on the container, which
                // resetPlayer hid.
                Animation animation = new AlphaAnimation(0.0f, 1.0f);
                animation.setFillBefore(false);
                animation.setDuration(300);

                questionContainer.setVisibility(View.VISIBLE);
                questionContainer.startAnimation(animation);

                ((WrapActivity) getActivity()).updateStar(question.isFavorite());
                // Returns to the top so the new question does not open at the previous scroll
                // offset.
                scrollView.smoothScrollTo(0, 0);
                return false;
            }
        });

        // Scroll screen to relevant positions
        scrollHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (getActivity() != null && !getActivity().isFinishing() && msg != null && scrollView != null) {
                    // The scroll target arrives in msg.what as a y offset in pixels, for example
                    // the container height sent by the script button.
                    scrollView.smoothScrollTo(0, msg.what);
                }
                return false;
            }
        });

        webViewClient = new WebViewClient() {
            @Override
            public void onPageStarted(WebView webView, String url, Bitmap icon) {
                super.onPageStarted(webView, url, icon);
            }

            @Override
            public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                if (url == null) return true;
                String[] split = url.split("/");
                if (split.length == 0) return true;
                final String word = split[split.length - 1].trim();
                // Single-character segments are ignored.
                if (word.length() > 1) {
                    String codeLanguage = SettingStore.getCodeLanguage(getActivity());
                    // An empty or "en" code counts as no target language, so the language picker
                    // is shown first and the dictionary opens from its callback.
                    boolean hasDefaultLanguage = !codeLanguage.equals("") && !codeLanguage.equals("en");
                    if (!hasDefaultLanguage)
                        PopupDictionaryActivity.showLanguagePicker(getActivity(), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                openDictionary(getActivity(), word);
                            }
                        }, true, false);
                    else openDictionary(getActivity(), word);
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
            }
        };

        // Start audio streaming after the download attempt has finished
        audioHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // Runs once the download thread has finished, whether or not the file arrived;
                // startPlayer does nothing when the cache file is still missing.
                startPlayer();
                return false;
            }
        });
    }

    /**
     * Create a fragment showing the given question.
     *
     * @param id question order in the session.
     * @param type question part.
     * @param totalQuestion number of questions in the session.
     * @return the new fragment.
     */
    public static QuizFragment newInstance(int id, int type, int totalQuestion) {
        // Values travel in the arguments bundle, which the framework keeps when it re-creates the
        // fragment; onCreate reads back these same three keys.
        Bundle bundle = new Bundle();
        bundle.putInt("id", id);
        bundle.putInt("type", type);
        bundle.putInt("totalQuestion", totalQuestion);
        QuizFragment fragment = new QuizFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Open the dictionary activity with a provided {@link String}.
     *
     * @param activity current activity.
     * @param translate requested word.
     */
    public static void openDictionary(Context activity, String translate) {
        // Blank words and a null context are ignored.
        if (translate == null || translate.trim().equals("") || activity == null) return;
        String language = SettingStore.getCodeLanguage(activity);
        // No popup opens for an unset, "other" or "en" target language, or when a dictionary outside the
        // app takes the word.
        if (language == null || language.equals("") || language.equals("other") || language.equals("en"))
            return;
        // Returns early when a dictionary outside the app has taken the word; only otherwise is
        // the in-app popup used.
        if (AppUtils.openExternalDictionary(language, translate, activity))
            return;
        // The popup lookup needs the network, so without it the user gets a message instead.
        if (!AppUtils.isNetworkAvailable(activity)) {
            DialogHelper.showMessage(R.string.error_no_network, activity);
            return;
        }
        Intent intent = new Intent(activity, PopupDictionaryActivity.class);
        intent.putExtra("EXTRA_WORD", translate);
        intent.putExtra("EXTRA_TO", language);
        activity.startActivity(intent);
    }

    /**
     * Download the audio file into storage, if the network is available.
     */
    public void downloadAudio() {
        // Without a network the download is skipped and the loading view stays visible; a later
        // tap on play tries again through prepareAudio.
        if (!AppUtils.isNetworkAvailable(getActivity())) {
            new AlertDialog.Builder(getActivity())
                    .setMessage(R.string.error_no_network)
                    .setPositiveButton(getString(R.string.btnOK), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    }).setCancelable(false).show();
            return;
        }
        // The download runs off the handler's thread and only posts an empty message back, so
        // startPlayer and its view changes run on that thread.
        Thread downloadAudioThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Creates the cache file named by audioKey; the URL is built from the part and the
                // question's audio path.
                File file = StorageUtil.createCacheFile(getActivity(), "audio", audioKey);
                String url = app.media.AppUtils.buildUrlForPart(quizType, question.getAudio());
                AppUtils.downloadFile(getActivity(), file, url, 12000, "");
                audioHandler.sendEmptyMessage(0);
            }
        });
        downloadAudioThread.start();
    }

    /**
     * Checks if an audio file exists for the current question and download it if needed.
     */
    public final void prepareAudio() {
        // Parts 5 and above have no audio.
        if (quizType >= 5) return;
        File file = StorageUtil.findCacheFile(getActivity(), "audio", audioKey);
        // A null result means the audio is not cached yet.
        if (file == null) {
            downloadAudio();
        } else {
            startPlayer();
        }
    }

    /**
     * Load the current question and post it to the question handler.
     */
    public final void requestQuestion() {
        // fetchQuestion runs synchronously on the calling thread; only the rendering goes through
        // questionHandler, which drops a null question.
        Message msg = questionHandler.obtainMessage();
        msg.obj = fetchQuestion();
        questionHandler.sendMessage(msg);
    }

    /**
     * Get a question from database for the current session.
     *
     * @return {@link BaseQuestionEntry} for rendering.
     */
    public BaseQuestionEntry fetchQuestion() {
        // Parts 1 to 7 each use their own database getter; any other part yields null, so nothing
        // is rendered.
        ToeicTextDatabase database = new ToeicTextDatabase(getActivity());
        BaseQuestionEntry questionEntry;
        switch (quizType) {
            case 1:
                questionEntry = database.getType1Entry(questionId);
                break;
            case 2:
                questionEntry = database.getType2Entry(questionId);
                break;
            case 3:
                questionEntry = database.getType3Question(questionId);
                break;
            case 4:
                questionEntry = database.getType4Question(questionId);
                break;
            case 5:
                questionEntry = database.getType5Entry(questionId);
                break;
            case 6:
                questionEntry = database.getType6Question(questionId);
                break;
            case 7:
                questionEntry = database.getType7Question(questionId);
                break;
            default:
                questionEntry = null;
        }
        // The favorite flag is looked up by question order and part and carried on the entry, so
        // rendering does not need the favorites database.
        if (questionEntry != null) {
            FavoriteDbHelper helper = new FavoriteDbHelper(getActivity());
            questionEntry.setFavorite(helper.isFavorite(questionId, quizType));
            helper.closeDatabase();
        }
        // Closed on every path, including when no entry was found.
        database.closeDatabase();
        return questionEntry;
    }

    /**
     * Perform all the process needed to properly load a question.
     *
     * @param newQuestionId question order in the current session.
     */
    public void showQuestion(int newQuestionId) {
        // The play button is hidden and the spinner shown until startPlayer finds the audio file
        // for the new question.
        if (getActivity() == null) return;
        playButton.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        questionId = newQuestionId;
        // Clears the container and the player before loading; renderQuestion only appends views,
        // so without this the old question's views would stay above the new ones.
        resetPlayer();
        requestQuestion();
        ((WrapActivity) getActivity()).setQuestionId(questionId);
    }

    /**
     * Add relevant views into UI and show question with stored data.
     */
    public final void renderQuestion() {
        // Assumes resetPlayer has already emptied the container.
        if (question == null || getActivity() == null) return;
        if (quizType < 5) {
            // audioKey must be set before prepareAudio, which looks up the cache file by it.
            audioKey = app.media.AppUtils.md5(question.getAudio());
            prepareAudio();
        }

        // Parts 3, 4, 6 and 7 are group entries cast to P3467QuestionEntry, with one QuestionView
        // per sub-question; part 7 first adds a passage WebView. Parts 1, 2 and 5 get a single
        // QuestionView.
        switch (quizType) {
            case 3:
            case 4:
            case 6:
            case 7: {
                if (quizType == 7) {
                    WebView webView = new WebView(getActivity());
                    String css = ToeicTextDatabase.getCssHeader(getActivity(), 0);
                    // The CSS header is prepended to the HTML, and the base URL makes relative
                    // references resolve under the app's assets/data folder.
                    webView.loadDataWithBaseURL("file:///android_asset/data/", css + question.getQuestion(), "text/html", "UTF-8", null);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.bottomMargin = getResources().getDimensionPixelSize(R.dimen.question_7_graph_papdding_bottom);
                    webView.setLayoutParams(params);
                    webView.setWebViewClient(webViewClient);
                    questionContainer.addView(webView);
                }
                P3467QuestionEntry entry = (P3467QuestionEntry) question;
                for (BaseQuestionEntry baseEntry : entry.getBaseQuestions()) {
                    QuestionView questionView = new QuestionView(getActivity(), baseEntry);
                    // Sharing webViewClient routes link taps inside questions to the dictionary
                    // lookup.
                    questionView.setWebViewClient(webViewClient);
                    questionContainer.addView(questionView);
                    questionView.loadQuestion();
                }
            }
            break;
            case 5:
            case 1:
            case 2:
                QuestionView questionView = new QuestionView(getActivity(), question);
                questionView.setWebViewClient(webViewClient);
                questionContainer.addView(questionView);
                questionView.loadQuestion();
                break;
        }

        // Parts 3 and 4 get the script appended hidden at the end of the container; the script
        // button reveals it and scrolls down to it.
        if (quizType == 3 || quizType == 4) {
            scriptButton.setVisibility(View.VISIBLE);
            scriptView = new WebView(getActivity());
            String css = ToeicTextDatabase.getCssHeader(getActivity(), 0);
            scriptView.loadDataWithBaseURL("file:///android_asset/data/", css + question.getScript(), "text/html", "UTF-8", null);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.bottomMargin = getResources().getDimensionPixelSize(R.dimen.question_7_graph_papdding_bottom);
            scriptView.setLayoutParams(params);
            scriptView.setWebViewClient(webViewClient);
            questionContainer.addView(scriptView);
            scriptView.setVisibility(View.GONE);
        } else {
            scriptButton.setVisibility(View.GONE);
        }
    }

    /**
     * @return true if the current question stored is already in the favorite database.
     */
    public boolean isQuestionFavorite() {
        // Returns false before a question has loaded.
        if (question == null) return false;
        return question.isFavorite();
    }

    /**
     * Start playback on the media player instance, if not null.
     */
    public final void startPlayback() {
        if (player != null) player.play();
    }

    /**
     * Reset all UI elements and player instance, to their initial states.
     */
    @SuppressLint("SetTextI18n")
    public final void resetPlayer() {
        seekBar.setSecondaryProgress(0);
        seekBar.setProgress(0);
        totalTimeView.setText("00:00");
        timeView.setText("00:00");
        // Bitmaps held by QuestionViews are freed before the views are removed; other children
        // such as WebViews are skipped.
        for (int i = 0; i < questionContainer.getChildCount(); i++) {
            if (!(questionContainer.getChildAt(i) instanceof QuestionView)) continue;
            ((QuestionView) questionContainer.getChildAt(i)).recycleBitmap();
        }
        questionContainer.removeAllViews();
        questionContainer.setVisibility(View.GONE);
        isPlaying = false;
        playButton.setImageResource(R.drawable.ic_play);
        // Releasing and clearing the field means that a later play tap without a new player does
        // nothing in startPlayback.
        if (player != null) {
            player.release();
            player = null;
        }
    }

    /**
     * Add the currently stored question to the favorite database, or remove it.
     */
    public void setFavorite(boolean favorite) {
        UserEntry entry;
        // The star and the question's flag change only when the insert or delete succeeds. Expects
        // a loaded question.
        FavoriteDbHelper helper = new FavoriteDbHelper(getActivity());
        if (favorite) {
            entry = new UserEntry(question);
            if (helper.insertFavorite(entry)) {
                question.setFavorite(true);
                ((WrapActivity) getActivity()).updateStar(true);
            }
        } else {
            entry = new UserEntry(question);
            if (helper.deleteFavorite(entry)) {
                question.setFavorite(false);
                ((WrapActivity) getActivity()).updateStar(false);
            }
        }
        helper.closeDatabase();
    }

    @Override
    public void onClick(View view) {
        if (getActivity() == null) return;
        switch (view.getId()) {
            // If the audio is not cached, the tap retries the download or load through
            // prepareAudio instead of toggling.
            case R.id.button_play:
                File file = StorageUtil.findCacheFile(getActivity(), "audio", audioKey);
                if (file == null) {
                    prepareAudio();
                    return;
                }

                isPlaying = !isPlaying;

                // The toggle reads the real MediaPlayer state, so the icon matches what actually
                // happens.
                if (player != null && player.getMediaPlayer() != null) {
                    MediaPlayer mediaPlayer = player.getMediaPlayer();
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.pause();
                        playButton.setImageResource(R.drawable.ic_play);
                    } else {
                        mediaPlayer.start();
                        playButton.setImageResource(R.drawable.ic_pause);
                    }
                } else {
                    startPlayback();
                    playButton.setImageResource(R.drawable.ic_pause);
                }
                break;
            case R.id.btnAnswer:
                if (questionContainer == null) return;
                // Combines the sub-question results: each non-empty result replaces the previous
                // one until a wrong result is seen, which then sticks. Example: correct, wrong,
                // correct gives correct, then wrong, then wrong stays.
                int result = QuestionView.RESULT_EMPTY;
                for (int i = 0; i < questionContainer.getChildCount(); i++) {
                    if (!(questionContainer.getChildAt(i) instanceof QuestionView)) continue;
                    int current = ((QuestionView) questionContainer.getChildAt(i)).submitAnswer();
                    if (current != QuestionView.RESULT_EMPTY && result != QuestionView.RESULT_WRONG)
                        result = current;
                }
                // Every submission is recorded as recent; only a wrong overall result is also
                // stored in the fail list.
                UserEntry entry = new UserEntry(question);
                FavoriteDbHelper recentHelper = new FavoriteDbHelper(getActivity());
                recentHelper.insertRecent(entry);
                recentHelper.closeDatabase();
                if (result == QuestionView.RESULT_WRONG) {
                    FavoriteDbHelper failHelper = new FavoriteDbHelper(getActivity());
                    failHelper.insertFail(new UserEntry(question));
                    failHelper.closeDatabase();
                }
                break;
            case R.id.btnNext:
                // At the last question a message is shown instead of moving on; the previous
                // button stops at 1 in the same way.
                if (questionId == totalCount) {
                    DialogHelper.showMessage(R.string.question_next_error, getActivity());
                    return;
                }
                showQuestion(questionId + 1);
                // The button is disabled right after the move, and delayUpdate enables both
                // buttons again after 400 ms, so quick repeated taps cannot skip questions.
                delayUpdate();
                nextButton.setEnabled(false);
                break;
            case R.id.btnPrevious:
                if (questionId == 1) {
                    DialogHelper.showMessage(R.string.question_previous_error, getActivity());
                    return;
                }
                showQuestion(questionId - 1);
                delayUpdate();
                previousButton.setEnabled(false);
                break;
            case R.id.btnScript:
                // Blank scripts get a message; scriptView is only built for parts 3 and 4.
                if (question == null || question.getScript().equals("")) {
                    DialogHelper.showMessage(R.string.no_script, getActivity());
                    return;
                }
                if (scriptView == null) break;
                scriptView.setVisibility(View.VISIBLE);
                // Waits 200 ms so the newly visible script is laid out before the container height
                // is read, then scrolls to that height.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        AppUtils.sleepMillis(200);
                        scrollHandler.sendEmptyMessage(questionContainer.getHeight());
                    }
                }).start();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Expects the arguments set by newInstance.
        questionId = getArguments().getInt("id");
        quizType = getArguments().getInt("type");
        totalCount = getArguments().getInt("totalQuestion");
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.base_fragment, container, false);
        questionContainer = ((LinearLayout) rootView.findViewById(R.id.page));
        footerView = rootView.findViewById(R.id.footer);
        playButton = ((ImageView) rootView.findViewById(R.id.button_play));
        loadingView = rootView.findViewById(R.id.progressBar);
        // The play button stays hidden until startPlayer finds the audio file.
        playButton.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);

        int color = SettingStore.getColorChosen(getActivity(), -16610358);
        rootView.findViewById(R.id.player).setBackgroundColor(color);
        // Parts above 4 have no audio, so the player footer and play frame are hidden.
        if (quizType > 4) {
            footerView.setVisibility(View.GONE);
            rootView.findViewById(R.id.frmButtonPlay).setVisibility(View.GONE);
        } else {
            footerView.setVisibility(View.VISIBLE);
        }
        scrollView = ((ScrollView) rootView.findViewById(R.id.scroll));
        answerButton = rootView.findViewById(R.id.btnAnswer);
        nextButton = rootView.findViewById(R.id.btnNext);
        previousButton = rootView.findViewById(R.id.btnPrevious);
        scriptButton = rootView.findViewById(R.id.btnScript);
        playButton.setOnClickListener(this);
        answerButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        previousButton.setOnClickListener(this);
        scriptButton.setOnClickListener(this);

        seekBar = ((SeekBar) rootView.findViewById(R.id.player_progress_bar));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            // Seeks only when the drag ends, using the bar's progress as a percentage.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (seekBar != null && player != null)
                    player.seekToPercent(seekBar.getProgress());
            }
        });

        totalTimeView = (TextView) rootView.findViewById(R.id.txtTimeTotal);
        timeView = ((TextView) rootView.findViewById(R.id.txtTime));
        // Called last, after every view the rendering path uses has been bound.
        requestQuestion();
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Releases the audio when the fragment is destroyed; the field is cleared as in
        // resetPlayer.
        if (player != null) {
            player.release();
            player = null;
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Prevent rapid user click of Next and Previous button.
     */
    public final void delayUpdate() {
        // A 400 ms sleep on a worker thread, followed by a message to enableHandler, which enables
        // both navigation buttons on the handler's thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                AppUtils.sleepMillis(400);
                enableHandler.sendEmptyMessage(0);
            }
        }).start();
    }

    /**
     * Prepare audio playback from the cached file, if present.
     */
    public final void startPlayer() {
        // Does nothing when the file is not cached, which leaves the loading view showing.
        File file = StorageUtil.findCacheFile(getActivity(), "audio", audioKey);
        if (file != null) {
            playButton.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.GONE);
            try {
                // Any previous player is released before it is replaced, so two players do not
                // hold audio together.
                if (player != null) player.release();
                player = new StreamingMediaPlayer(getActivity(), playButton, progressHandler);
                player.load(file.getAbsolutePath());
            } catch (Exception e) {
                e.toString();
            }
        }
    }
}
