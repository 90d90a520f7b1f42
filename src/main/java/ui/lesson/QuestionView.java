/*
 * Shows one multiple-choice question: an optional picture, the question text and up to four
 * options drawn as HTML in web views, radio buttons for choosing, and translate buttons that pass
 * cleaned plain text to QuizFragment.openDictionary. The constructor wires the views, hides the
 * translate buttons and calls bindQuestion, which picks the layout by question type and, under a
 * WrapActivity, restores a saved answer by calling submitAnswer. loadQuestion and loadOptions fill
 * the web views with HTML behind a CSS header from ToeicTextDatabase. submitAnswer grades through
 * checkAnswer, restyles the correct and chosen options with other headers, records the answer on
 * the activity and reveals the translate buttons. A picture missing from the cache is downloaded
 * on a background thread, and imageHandler then shows it on the view's thread.
 */
package ui.lesson;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import java.io.File;

import app.util4.DialogHelper;
import app.util4.AppUtils;
import app.util4.StorageUtil;

import app.settings2.SettingStore;

import text.TextBuilder;
import app.cache.ToeicTextDatabase;

import elvetra.co.thitoeic.QuizFragment;
import elvetra.co.thitoeic.R;
import elvetra.co.thitoeic.WrapActivity;
import elvetra.co.thitoeic.entry.BaseQuestionEntry;

/**
 * Lint is silenced because the view has only a (Context, entry) constructor, so it is built in
 * code and never inflated from XML.
 */
@SuppressLint("ViewConstructor")
public class QuestionView extends LinearLayout implements View.OnClickListener {

    /**
     * Checking answer result
     */
    public static int RESULT_EMPTY = 1;
    public static int RESULT_CORRECT = 2;
    public static int RESULT_WRONG = 3;
    public ImageView imageView;
    public View imageFrame;
    public WebView questionWebView;
    public WebView option1WebView;
    public WebView option2WebView;
    public WebView option3WebView;
    public WebView option4WebView;
    public View translateQuestionButton;
    public View translateAnswer1Button;
    public View translateAnswer2Button;
    public View translateAnswer3Button;
    public View translateAnswer4Button;
    public ViewGroup answerGroup;

    /**
     * Text Views apply with OnClick
     */
    public RadioButton answer1Radio;
    public RadioButton answer2Radio;
    public RadioButton answer3Radio;
    public RadioButton answer4Radio;
    /**
     * The entry shown here; checkAnswer writes the chosen option index back into it with
     * setUserAnswer.
     */
    public BaseQuestionEntry question;
    public Context context;
    /**
     * Set by bindQuestion to the md5 of the image path and used as the cache file name; loadImage
     * does nothing while it is null or empty.
     */
    public String imageName;
    /**
     * The handler is bound to the looper of the thread that builds the view, so the download
     * thread's empty message is handled there. The message carries no file, so the cache is
     * searched again.
     */
    public Handler imageHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            File file = StorageUtil.findCacheFile(context, "image", imageName);
            // A missing cache file after the download attempt is reported as a download error.
            if (file == null) {
                DialogHelper.showMessage(R.string.error_downloading, context);
            } else {
                showImageFile(file);
            }
            // Returning false lets Handler.handleMessage run as well, which does nothing by
            // default.
            return false;
        }
    });
    /**
     * Kept so that recycleBitmap can free the decoded picture later.
     */
    public Bitmap questionBitmap = null;
    /**
     * Holds the client given to setWebViewClient, which applies it to all five web views.
     */
    public WebViewClient webViewClient;

    public QuestionView(Context context, BaseQuestionEntry entry) {
        super(context);
        this.context = context;
        question = entry;
        // inflate attaches the layout to this view, so root is this view.
        View root = inflate(context, R.layout.base_question, this);
        imageView = root.findViewById(R.id.img);
        imageFrame = root.findViewById(R.id.frameImage);

        questionWebView = root.findViewById(R.id.txtQuestion);
        configureWebView(questionWebView);

        option1WebView = root.findViewById(R.id.weban1);
        configureWebView(option1WebView);

        option2WebView = root.findViewById(R.id.weban2);
        configureWebView(option2WebView);

        option3WebView = root.findViewById(R.id.weban3);
        configureWebView(option3WebView);

        option4WebView = root.findViewById(R.id.weban4);
        configureWebView(option4WebView);

        translateQuestionButton = root.findViewById(R.id.imgTranQuestion);
        translateAnswer1Button = root.findViewById(R.id.imgTranAn1);
        translateAnswer2Button = root.findViewById(R.id.imgTranAn2);
        translateAnswer3Button = root.findViewById(R.id.imgTranAn3);
        translateAnswer4Button = root.findViewById(R.id.imgTranAn4);

        translateQuestionButton.setOnClickListener(this);
        translateAnswer1Button.setOnClickListener(this);
        translateAnswer2Button.setOnClickListener(this);
        translateAnswer3Button.setOnClickListener(this);
        translateAnswer4Button.setOnClickListener(this);

        // INVISIBLE hides the buttons but keeps their layout space.
        if (SettingStore.getCodeLanguage(context).equals("other")) {
            translateQuestionButton.setVisibility(INVISIBLE);
            translateAnswer1Button.setVisibility(INVISIBLE);
            translateAnswer2Button.setVisibility(INVISIBLE);
            translateAnswer3Button.setVisibility(INVISIBLE);
            translateAnswer4Button.setVisibility(INVISIBLE);
        }
        answerGroup = root.findViewById(R.id.anGroup);
        answer1Radio = root.findViewById(R.id.an1);
        answer2Radio = root.findViewById(R.id.an2);
        answer3Radio = root.findViewById(R.id.an3);
        answer4Radio = root.findViewById(R.id.an4);

        answer1Radio.setOnClickListener(this);
        answer2Radio.setOnClickListener(this);
        answer3Radio.setOnClickListener(this);
        answer4Radio.setOnClickListener(this);

        // Each radio button gets a single space as its label, because the option text is drawn by
        // the matching web view.
        answer1Radio.setText(" ");
        answer2Radio.setText(" ");
        answer3Radio.setText(" ");
        answer4Radio.setText(" ");

        // Hidden first, so a restored answer's submitAnswer in bindQuestion can show them again.
        updateTranslateVisibility(false);
        bindQuestion();
    }

    /*
     * (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        // The four radio buttons are made exclusive by hand: a click checks one and clears the
        // other three, so checkAnswer normally finds at most one checked.
        switch (v.getId()) {
            case R.id.an1: {
                answer1Radio.setChecked(true);
                answer2Radio.setChecked(false);
                answer3Radio.setChecked(false);
                answer4Radio.setChecked(false);
            }
            break;
            case R.id.an2: {
                answer1Radio.setChecked(false);
                answer2Radio.setChecked(true);
                answer3Radio.setChecked(false);
                answer4Radio.setChecked(false);
            }
            break;
            case R.id.an3: {
                answer1Radio.setChecked(false);
                answer2Radio.setChecked(false);
                answer3Radio.setChecked(true);
                answer4Radio.setChecked(false);
            }
            break;
            case R.id.an4: {
                answer1Radio.setChecked(false);
                answer2Radio.setChecked(false);
                answer3Radio.setChecked(false);
                answer4Radio.setChecked(true);
            }
            break;
            case R.id.imgTranQuestion: {
                // The question HTML is turned into plain text, then every "1." to "4." anywhere in
                // it is removed and the rest trimmed. For example, "1. Where is he?" becomes
                // "Where is he?" before it reaches the dictionary.
                String question = Html.fromHtml(this.question.getQuestion()).toString();
                question = question.replace("1.", "");
                question = question.replace("2.", "");
                question = question.replace("3.", "");
                question = question.replace("4.", "");
                question = question.trim();
                QuizFragment.openDictionary(context, question);
            }
            break;
            case R.id.imgTranAn1: {
                // The first option's HTML becomes plain text, every "A." to "D." is removed and
                // the rest trimmed. For example, "B. on time" becomes "on time".
                String an1 = Html.fromHtml(question.getOptions().get(0)).toString();
                an1 = an1.replace("A.", "");
                an1 = an1.replace("B.", "");
                an1 = an1.replace("C.", "");
                an1 = an1.replace("D.", "");
                an1 = an1.trim();
                QuizFragment.openDictionary(context, an1);
            }
            break;
            case R.id.imgTranAn2: {
                // Same cleanup as for the first option, applied to option index 1.
                String an2 = Html.fromHtml(question.getOptions().get(1)).toString();
                an2 = an2.replace("A.", "");
                an2 = an2.replace("B.", "");
                an2 = an2.replace("C.", "");
                an2 = an2.replace("D.", "");
                an2 = an2.trim();
                QuizFragment.openDictionary(context, an2);
            }
            break;
            case R.id.imgTranAn3: {
                // Same cleanup, applied to option index 2.
                String an3 = Html.fromHtml(question.getOptions().get(2)).toString();
                an3 = an3.replace("A.", "");
                an3 = an3.replace("B.", "");
                an3 = an3.replace("C.", "");
                an3 = an3.replace("D.", "");
                an3 = an3.trim();
                QuizFragment.openDictionary(context, an3);
            }
            break;
            case R.id.imgTranAn4: {
                // Same cleanup, applied to option index 3.
                String an4 = Html.fromHtml(question.getOptions().get(3)).toString();
                an4 = an4.replace("A.", "");
                an4 = an4.replace("B.", "");
                an4 = an4.replace("C.", "");
                an4 = an4.replace("D.", "");
                an4 = an4.trim();
                QuizFragment.openDictionary(context, an4);
            }
            break;
        }
    }

    /**
     * Stores the client and sets it on the question view and all four option views.
     */
    public void setWebViewClient(WebViewClient wvc) {
        webViewClient = wvc;
        questionWebView.setWebViewClient(webViewClient);
        option1WebView.setWebViewClient(webViewClient);
        option2WebView.setWebViewClient(webViewClient);
        option3WebView.setWebViewClient(webViewClient);
        option4WebView.setWebViewClient(webViewClient);
    }

    /**
     * With show true and a language other than "other", the buttons appear. Otherwise all five
     * become INVISIBLE.
     */
    public void updateTranslateVisibility(boolean show) {
        String key = SettingStore.getCodeLanguage(context);
        if (show && !key.equals("other")) {
            // Type 1 has a picture instead of question text, so its question button is left as
            // bindQuestion set it.
            if (question.getType() != 1)
                translateQuestionButton.setVisibility(VISIBLE);
            translateAnswer1Button.setVisibility(VISIBLE);
            translateAnswer2Button.setVisibility(VISIBLE);
            translateAnswer3Button.setVisibility(VISIBLE);
            // With three options the fourth button is GONE, which matches the fourth row that
            // bindQuestion collapsed.
            if (question.getOptions().size() > 3) {
                translateAnswer4Button.setVisibility(VISIBLE);
            } else {
                translateAnswer4Button.setVisibility(GONE);
            }
        } else {
            translateQuestionButton.setVisibility(INVISIBLE);
            translateAnswer1Button.setVisibility(INVISIBLE);
            translateAnswer2Button.setVisibility(INVISIBLE);
            translateAnswer3Button.setVisibility(INVISIBLE);
            translateAnswer4Button.setVisibility(INVISIBLE);
        }
    }

    /**
     * Type 1 has a picture instead of question text; a type 7 question with a picture shows it
     * above its text. The cached image file is named by the md5 of the image path.
     */
    public final void bindQuestion() {
        // For example, a type 7 question with an empty image path takes the else branch, and its
        // picture frame is GONE.
        if (question.getType() == 1 || (question.getType() == 7 && !TextUtils.isEmpty(question.getImg()))) {
            // The class is named in full because the imported AppUtils is a different class from
            // app.util4.
            imageName = app.media.AppUtils.md5(question.getImg());
            loadImage();
            imageFrame.setVisibility(VISIBLE);
        } else {
            imageFrame.setVisibility(GONE);
        }
        // The question button is set GONE here, and updateTranslateVisibility never makes it
        // visible for type 1, so it stays hidden.
        if (question.getType() == 1) {
            questionWebView.setVisibility(GONE);
            translateQuestionButton.setVisibility(GONE);
        }
        // With fewer than four options, the fourth radio button, web view and translate button are
        // removed from the layout.
        if (question.getOptions().size() < 4) {
            answer4Radio.setVisibility(GONE);
            option4WebView.setVisibility(GONE);
            translateAnswer4Button.setVisibility(GONE);
        }
        // restore user's answer and submit its
        if (context instanceof WrapActivity) {
            int answer = ((WrapActivity) context).findAnswer(question);
            if (answer >= 0) {
                switch (answer) {
                    case 0:
                        answer1Radio.setChecked(true);
                        break;
                    case 1:
                        answer2Radio.setChecked(true);
                        break;
                    case 2:
                        answer3Radio.setChecked(true);
                        break;
                    case 3:
                        answer4Radio.setChecked(true);
                        break;
                }
                // This runs during construction, so the options are graded and highlighted before
                // loadQuestion. That is why loadQuestion returns early for answered questions.
                submitAnswer();
            }
        }
    }

    @SuppressLint("NewApi")
    public final void configureWebView(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setBuiltInZoomControls(false);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setAllowFileAccess(true);
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        settings.setDisplayZoomControls(false);
        settings.setDomStorageEnabled(false);
        settings.setJavaScriptEnabled(false);
        settings.setJavaScriptCanOpenWindowsAutomatically(false);
        // Sets the client held at the time of the call. setWebViewClient applies a later client to
        // all five views.
        webView.setWebViewClient(webViewClient);
    }

    /**
     * A cached file is shown straight away. Without one, downloadImage fetches the file and
     * imageHandler shows it later.
     */
    public final void loadImage() {
        String name = imageName;
        if (name != null && !name.equals("")) {
            File file = StorageUtil.findCacheFile(context, "image", imageName);
            if (file == null) {
                downloadImage();
            } else {
                showImageFile(file);
            }
        }
    }

    /**
     * The file is decoded at a reduced sample size for the dimension resource's pixel size, which
     * limits memory use. If decoding fails, the image view is left unchanged.
     */
    public final void showImageFile(File file) {
        if (file != null) {
            int reqSize = context.getResources().getDimensionPixelSize(R.dimen.question_bitmap_require_size);
            questionBitmap = app.media.AppUtils.decodeSampledBitmap(file, reqSize);
            if (questionBitmap != null) {
                imageView.setImageBitmap(questionBitmap);
                imageView.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * Type 2 shows a fixed prompt string as the question. For types 1 and 2 the options get only
     * the CSS header with no text. Other types load full text. A question whose answer was
     * restored keeps what submitAnswer drew.
     */
    public void loadQuestion() {
        // A user answer of 0 or more means submitAnswer has already drawn the highlighted options,
        // and reloading them would erase the highlight.
        if (question.getUserAnswer() >= 0) return;
        String question_header = ToeicTextDatabase.getCssHeader(context, 0);

        // Type 2 shows a fixed prompt string behind the header in place of the entry's question
        // text.
        if (question.getType() == 2) {
            questionWebView.loadDataWithBaseURL("file:///android_asset/data/",
                    TextBuilder.of(question_header).append(getContext().getString(R.string.question_ask)).toString(),
                    "text/html", "UTF-8", null);
        }
        if (question.getType() != 2 && question.getType() != 1) {
            loadOptions();
        } else {
            // Types 1 and 2 load only the header into each option view, leaving them blank.
            option1WebView.loadDataWithBaseURL("file:///android_asset/data/", question_header, "text/html", "UTF-8", null);
            option2WebView.loadDataWithBaseURL("file:///android_asset/data/", question_header, "text/html", "UTF-8", null);
            option3WebView.loadDataWithBaseURL("file:///android_asset/data/", question_header, "text/html", "UTF-8", null);
            option4WebView.loadDataWithBaseURL("file:///android_asset/data/", question_header, "text/html", "UTF-8", null);
        }
    }

    /**
     * Frees the decoded bitmap and drops the reference. A recycled bitmap can't be drawn, so this
     * belongs where the image view is no longer shown.
     */
    public void recycleBitmap() {
        if (questionBitmap != null) {
            questionBitmap.recycle();
            questionBitmap = null;
        }
    }

    /**
     * Stores the checked option as the user's answer.
     *
     * @return RESULT_EMPTY, RESULT_CORRECT or RESULT_WRONG
     */
    public final int checkAnswer() {
        // -1 means nothing is checked. Later checks overwrite earlier ones, so if several were
        // checked the highest index wins.
        int userAnswer = -1; // default is no answer submit
        if (answer1Radio.isChecked())
            userAnswer = 0;
        if (answer2Radio.isChecked())
            userAnswer = 1;
        if (answer3Radio.isChecked())
            userAnswer = 2;
        if (answer4Radio.isChecked())
            userAnswer = 3;
        // When nothing is checked, the entry's stored answer is left untouched.
        if (userAnswer == -1)
            return RESULT_EMPTY;
        // The choice is stored whether it is right or wrong. loadQuestion and bindQuestion rely on
        // it being 0 or more.
        question.setUserAnswer(userAnswer);
        // For example, checking the third radio gives 2, which is RESULT_CORRECT only if
        // getAnswer() is also 2.
        if (userAnswer == question.getAnswer())
            return RESULT_CORRECT;
        else
            return RESULT_WRONG;
    }

    /**
     * Loads the question text and its options into the web views
     */
    public final void loadOptions() {
        // Each option's raw HTML is kept in its web view's tag, so submitAnswer can reload it
        // behind another header without reading the entry again.
        String question_header = ToeicTextDatabase.getCssHeader(context, 0);
        questionWebView.loadDataWithBaseURL("file:///android_asset/data/",
                TextBuilder.of(question_header).append(question.getQuestion()).toString(), "text/html", "UTF-8", null);
        option1WebView.setTag(question.getOptions().get(0));
        option1WebView.loadDataWithBaseURL("file:///android_asset/data/",
                TextBuilder.of(question_header).append((String) option1WebView.getTag()).toString(), "text/html",
                "UTF-8", null);
        option2WebView.setTag(question.getOptions().get(1));
        option2WebView.loadDataWithBaseURL("file:///android_asset/data/",
                TextBuilder.of(question_header).append((String) option2WebView.getTag()).toString(), "text/html",
                "UTF-8", null);
        option3WebView.setTag(question.getOptions().get(2));
        option3WebView.loadDataWithBaseURL("file:///android_asset/data/",
                TextBuilder.of(question_header).append((String) option3WebView.getTag()).toString(), "text/html",
                "UTF-8", null);
        // A fourth option is loaded and shown only when the list has more than three. Otherwise
        // its row is hidden.
        if (question.getOptions().size() > 3) {
            option4WebView.setTag(question.getOptions().get(3));
            option4WebView.loadDataWithBaseURL("file:///android_asset/data/",
                    TextBuilder.of(question_header).append((String) option4WebView.getTag()).toString(), "text/html",
                    "UTF-8", null);
            option4WebView.setVisibility(VISIBLE);
            SettingStore.getCodeLanguage(context);
            answer4Radio.setVisibility(VISIBLE);
        } else {
            answer4Radio.setVisibility(GONE);
            option4WebView.setVisibility(GONE);
        }

    }

    /**
     * Show the correct answer
     */
    public int submitAnswer() {
        // checkAnswer runs first so the user's choice is stored before it is read below.
        // loadOptions then reloads every option with the plain header, clearing any earlier
        // highlight.
        int result = checkAnswer();
        loadOptions();
        WebView correctview = null;
        // Maps the correct index 0 to 3 onto its option web view.
        switch (question.getAnswer()) {
            case 0:
                correctview = option1WebView;
                break;
            case 1:
                correctview = option2WebView;
                break;
            case 2:
                correctview = option3WebView;
                break;
            case 3:
                correctview = option4WebView;
                break;
        }
        WebView userAnswerview = null;
        // Maps the stored user answer onto its web view. -1 leaves it null.
        switch (question.getUserAnswer()) {
            case 0:
                userAnswerview = option1WebView;
                break;
            case 1:
                userAnswerview = option2WebView;
                break;
            case 2:
                userAnswerview = option3WebView;
                break;
            case 3:
                userAnswerview = option4WebView;
                break;
        }
        // Highlight the correct answer and user's wrong answer (if have)
        if (userAnswerview == correctview) {
            userAnswerview.loadDataWithBaseURL("file:///android_asset/data/",
                    ToeicTextDatabase.getCssHeader(context, 1)
                            + (String) userAnswerview.getTag(),
                    "text/html", "UTF-8", null);

        } else {
            // user's wrong answer
            if (userAnswerview != null) {
                userAnswerview.loadDataWithBaseURL("file:///android_asset/data/",
                        ToeicTextDatabase.getCssHeader(context, 2)
                                + (String) userAnswerview.getTag(),
                        "text/html", "UTF-8", null);
            }

            // correct answer
            correctview.loadDataWithBaseURL("file:///android_asset/data/",
                    ToeicTextDatabase.getCssHeader(context, 1)
                            + (String) correctview.getTag(),
                    "text/html", "UTF-8", null);
        }
        // save user action
        ((WrapActivity) context).recordAnswer(question);
        // Translate buttons are shown only after grading.
        updateTranslateVisibility(true);
        return result;
    }

    /**
     * The empty cache file is created first. If that fails, nothing is downloaded and no message
     * is sent.
     */
    public final void downloadImage() {
        final File file = StorageUtil.createCacheFile(context, "image", imageName);
        if (file == null) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The download runs off the calling thread. The handler is messaged whatever the
                // outcome and checks the cache itself.
                String url = buildImageUrl();
                AppUtils.downloadFile(context, file, url, 12000, "");
                imageHandler.sendEmptyMessage(0);
            }
        }).start();
    }

    /**
     * Types 1 and 7 append the image path to a fixed base address, and every other type gives
     * null. bindQuestion only loads pictures for types 1 and 7.
     */
    public final String buildImageUrl() {
        switch (question.getType()) {
            case 1:
            case 7:
                return "https://media.example/toeic_48/P1_Pic/" + question.getImg();
            default:
                return null;
        }
    }
}
