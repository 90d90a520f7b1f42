/*
 * Tests of the practice screen, which WrapActivity opens with a part ("type") and a question id.
 * The quiz fragment shows the question and its options in WebViews, with QuestionView children for
 * each question and a passage or script for grouped parts. The tests cover checking an answer,
 * recording recent and failed entries, and scoring on back. They also cover translation through
 * the popup and the web dictionary, part 1 audio and pictures, and moving between questions. The
 * rest are grouped parts, the group star, the question picker and the message when storage is
 * missing. Helpers here are shared with the recent and user tests.
 */
package elvetra.co.thitoeic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;

import app.cache.FavoriteDbHelper;
import app.settings2.SettingStore;
import app.cache.TextDbFile;
import app.util4.DictionaryLookup;
import com.libs.translate.PopupDictionaryActivity;
import com.libs.translate.PopupDictionaryActivityTest;

import elvetra.co.thitoeic.entry.UserEntry;
import helper.NavigationHelper;
import server.LocalServerRule;
import ui.lesson.QuestionView;

@RunWith(RobolectricTestRunner.class)
public class WrapActivityTest {
    /**
     * The local server is needed for part 1 audio and pictures and for the translation popup.
     */
    @ClassRule
    public static final LocalServerRule SERVER = new LocalServerRule();

    private Application app;

    /**
     * Every test starts with mounted storage and the text database installed, except the last,
     * which unmounts storage itself.
     */
    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        TextDbFile.install(app);
    }

    /**
     * Builds the activity with the part and question extras, then waits until at least one
     * QuestionView exists; it returns the controller so tests can pause, stop and destroy the
     * screen.
     */
    static ActivityController<WrapActivity> start(int type, int id) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WrapActivity.class)
                .putExtra(WrapActivity.KEY_TYPE, type).putExtra(WrapActivity.KEY_ID, id);
        ActivityController<WrapActivity> controller = Robolectric.buildActivity(WrapActivity.class, intent).setup();
        MenuActivityTest.idleUntil(() -> questionViews(controller.get()).size() > 0);
        return controller;
    }

    /**
     * Returns an empty list while the fragment or its container is not there yet, so idleUntil can
     * call it from the start. It keeps only QuestionView children and skips others such as a part
     * 7 passage WebView.
     */
    static ArrayList<QuestionView> questionViews(WrapActivity activity) {
        ArrayList<QuestionView> views = new ArrayList<>();
        QuizFragment quiz = activity.currentFragment;
        if (quiz == null || quiz.questionContainer == null) return views;
        for (int i = 0; i < quiz.questionContainer.getChildCount(); i++) {
            if (quiz.questionContainer.getChildAt(i) instanceof QuestionView)
                views.add((QuestionView) quiz.questionContainer.getChildAt(i));
        }
        return views;
    }

    /**
     * The HTML last passed to loadDataWithBaseURL; answers are marked by which stylesheet,
     * dic_right.css or dic_wrong.css, the HTML names.
     */
    private static String shown(WebView webView) {
        return shadowOf(webView).getLastLoadDataWithBaseURL().data;
    }

    /**
     * Idles after the click so the fragment's posted updates are visible.
     */
    private static void click(WrapActivity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String title(WrapActivity activity) {
        return ((TextView) activity.findViewById(R.id.txtTitle)).getText().toString();
    }

    private static String latestMessage() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void aWrongAnswerIsHighlightedAndRecordedAndBackGivesTheScore() throws Exception {
        WrapActivity activity = start(5, 2).get();
        // The title reads part, position and count: question 2 of 3 in part 5.
        assertEquals("Part 5  -  2 / 3", title(activity));
        QuestionView question = questionViews(activity).get(0);
        assertTrue(shown(question.questionWebView).contains("The report is due ______ Friday."));

        // Option 1 is wrong for this question, so after Answer option 1 is marked wrong, option 2
        // right, and the option's translate button appears.
        question.answer1Radio.performClick();
        click(activity, R.id.btnAnswer);

        assertTrue(shown(question.option1WebView).contains("dic_wrong.css"));
        assertTrue(shown(question.option2WebView).contains("dic_right.css"));
        assertEquals(View.VISIBLE, question.translateAnswer1Button.getVisibility());
        // The answer is recorded once in the recent list and, as a wrong answer, in fail group 4,
        // which is part 5.
        ArrayList<UserEntry> recent = new FavoriteDbHelper(app).getRecentEntries();
        assertEquals(1, recent.size());
        assertEquals(2, recent.get(0).getLesson_id());
        assertEquals(5, recent.get(0).getType());
        assertEquals(2, new FavoriteDbHelper(app).getFailGroups().get(4).get(0).getLesson_id());

        // Back shows the score, 0 correct of 1 answered, and saves question 2 as the place left in
        // part 5 before the user confirms.
        activity.onBackPressed();
        assertEquals("Result: 0 / 1 correct. Quit?", latestMessage());
        assertEquals(2, NavigationHelper.getUnitId(app, 5));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withVietnameseTheQuestionIsTranslatedInThePopupAndAnOptionWordGoesToTheWebDictionary() throws Exception {
        // With Vietnamese saved, the question's translate button opens the popup dictionary with
        // the question text and "vi" as the target language.
        SettingStore.setCodeLanguage(app, "vi");
        WrapActivity activity = start(5, 2).get();
        QuestionView question = questionViews(activity).get(0);
        question.findViewById(R.id.imgTranQuestion).performClick();

        Intent popup = shadowOf(activity).getNextStartedActivity();
        assertEquals(PopupDictionaryActivity.class.getName(), popup.getComponent().getClassName());
        assertTrue(popup.getStringExtra("EXTRA_WORD").contains("The report is due ______ Friday."));
        assertEquals("vi", popup.getStringExtra("EXTRA_TO"));
        PopupDictionaryActivity shown = Robolectric.buildActivity(PopupDictionaryActivity.class, popup).setup().get();
        // Waits for the popup's answer from the local server before its meaning text is read.
        PopupDictionaryActivityTest.awaitAnswer(shown);
        assertTrue(((TextView) shown.findViewById(R.id.meaning_text)).getText().toString().contains("báo cáo"));

        question.answer1Radio.performClick();
        click(activity, R.id.btnAnswer);
        question.translateAnswer1Button.performClick();
        // After answering, an option's translate button opens the web dictionary: the intent data
        // is the dictionary URL followed by the option's word.
        assertEquals(DictionaryLookup.CAMBRIDGE_URL + "at", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void partOnePlaysItsDownloadedAudioShowsItsPictureAndRevealsTheOptionsOnAnswer() throws Exception {
        // Gives every media source a 3000 ms duration and no preparation delay, so the shadow
        // player can prepare the downloaded audio.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        ActivityController<WrapActivity> controller = start(1, 1);
        WrapActivity activity = controller.get();
        QuizFragment quiz = activity.currentFragment;
        QuestionView question = questionViews(activity).get(0);
        // Audio and picture download in the background; the play button appears and the bitmap is
        // set only when they are ready.
        MenuActivityTest.idleUntil(() -> quiz.playButton.getVisibility() == View.VISIBLE && question.questionBitmap != null);

        assertNotNull(question.questionBitmap);
        assertEquals(View.VISIBLE, question.imageFrame.getVisibility());
        assertEquals(View.GONE, quiz.loadingView.getVisibility());
        // In part 1 the option texts stay hidden until the question is answered, so "newspaper"
        // appears only afterwards.
        assertFalse(shown(question.option1WebView).contains("newspaper"));
        click(activity, R.id.button_play);
        // Play starts the media player and swaps the button icon to pause.
        assertTrue(quiz.player.getMediaPlayer().isPlaying());
        assertEquals(R.drawable.ic_pause, shadowOf(quiz.playButton.getDrawable()).getCreatedFromResId());

        question.answer3Radio.performClick();
        click(activity, R.id.btnAnswer);
        assertTrue(shown(question.option1WebView).contains("newspaper"));
        assertTrue(shown(question.option3WebView).contains("dic_right.css"));
        assertEquals(1, new FavoriteDbHelper(app).getRecentEntries().size());
        // Option 3 is right, so the answer goes to the recent list but fail group 0, part 1, stays
        // empty.
        assertTrue(new FavoriteDbHelper(app).getFailGroups().get(0).isEmpty());
        controller.pause().stop().destroy();
    }

    @Test
    public void nextAndPreviousStayWithinThePartAndARevisitedAnswerKeepsItsHighlight() throws Exception {
        WrapActivity activity = start(5, 1).get();
        // Previous on the first question only shows a message and stays.
        click(activity, R.id.btnPrevious);
        assertEquals("This is the first question.", latestMessage());

        questionViews(activity).get(0).answer2Radio.performClick();
        click(activity, R.id.btnAnswer);
        click(activity, R.id.btnNext);
        assertEquals("Part 5  -  2 / 3", title(activity));
        // Two more Next presses from question 2: the first reaches 3 of 3, the second shows the
        // last-question message and stays on 3.
        click(activity, R.id.btnNext);
        click(activity, R.id.btnNext);
        assertEquals("This is the last question.", latestMessage());
        assertEquals("Part 5  -  3 / 3", title(activity));

        // Going back twice to question 1 shows the saved answer: option 2 still checked and marked
        // right, with its translate button shown.
        click(activity, R.id.btnPrevious);
        click(activity, R.id.btnPrevious);
        assertEquals("Part 5  -  1 / 3", title(activity));
        QuestionView revisited = questionViews(activity).get(0);
        assertTrue(revisited.answer2Radio.isChecked());
        assertTrue(shown(revisited.option2WebView).contains("dic_right.css"));
        assertEquals(View.VISIBLE, revisited.translateAnswer2Button.getVisibility());
    }

    @Test
    public void groupedPartsShowOneViewPerQuestionWithScriptOrPassageAndPicture() throws Exception {
        ActivityController<WrapActivity> controller = start(3, 1);
        WrapActivity activity = controller.get();
        QuizFragment quiz = activity.currentFragment;
        // Part 3 question 1 belongs to a group of three, shown as three QuestionViews in one
        // fragment.
        assertEquals(3, questionViews(activity).size());
        assertEquals(View.GONE, quiz.scriptView.getVisibility());
        // The script view is hidden until the script button is pressed.
        click(activity, R.id.btnScript);
        assertEquals(View.VISIBLE, quiz.scriptView.getVisibility());
        assertTrue(shown(quiz.scriptView).contains("do you have a table by the window?"));
        controller.pause().stop().destroy();

        // In part 7 the container's first child is the passage WebView, ahead of the
        // QuestionViews.
        activity = start(7, 1).get();
        View first = activity.currentFragment.questionContainer.getChildAt(0);
        assertTrue(shown((WebView) first).contains("Our office is moving to 25 Park Street."));
        QuestionView withPicture = questionViews(activity).get(0);
        MenuActivityTest.idleUntil(() -> withPicture.questionBitmap != null);
        assertNotNull(withPicture.questionBitmap);
        assertEquals(View.VISIBLE, withPicture.questionWebView.getVisibility());
        // Only the first question of this group has a picture; the second keeps its image frame
        // hidden.
        assertEquals(View.GONE, questionViews(activity).get(1).imageFrame.getVisibility());
    }

    @Test
    public void theStarTogglesTheFavouriteOfTheWholeGroup() throws Exception {
        // In part 6 the star marks the whole group as favourite, stored under question 2; a second
        // click clears it.
        WrapActivity activity = start(6, 2).get();
        click(activity, R.id.icon_star);
        assertEquals(R.drawable.star_on, shadowOf(activity.starIcon.getDrawable()).getCreatedFromResId());
        assertTrue(new FavoriteDbHelper(app).isFavorite(2, 6));

        click(activity, R.id.icon_star);
        assertEquals(R.drawable.star_off, shadowOf(activity.starIcon.getDrawable()).getCreatedFromResId());
        assertFalse(new FavoriteDbHelper(app).isFavorite(2, 6));
    }

    @Test
    public void theMenuPicksTheQuestionToShow() throws Exception {
        ActivityController<WrapActivity> controller = start(4, 1);
        WrapActivity activity = controller.get();
        // the button shows against the header it sits on
        int header = ((ColorDrawable) activity.findViewById(R.id.header).getBackground()).getColor();
        // The pixel at (24, 24) of the menu icon must differ from the header colour.
        assertNotEquals(header, ((BitmapDrawable) activity.menuIcon.getDrawable()).getBitmap().getPixel(24, 24));
        click(activity, R.id.icon_menu);
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(MenuActivity.class.getName(), picker.getComponent().getClassName());
        assertEquals(4, picker.getIntExtra("type", 0));

        // Delivers the picker's result by hand, code 200 with id 2, as MenuActivity returns it;
        // the screen then loads question 2, shown as 2 of 2.
        shadowOf(activity).receiveResult(picker, 200, new Intent().putExtra("id", 2));
        MenuActivityTest.idleUntil(() -> activity.currentFragment.question.getId() == 2);
        assertEquals("Part 4  -  2 / 2", title(activity));
        assertTrue(shown(questionViews(activity).get(0).questionWebView).contains("What is being advertised?"));
        controller.pause().stop().destroy();
    }

    @Test
    public void withoutStorageThePartClosesWithAMessage() {
        // With storage removed, and no question id given, the screen shows the no-storage message;
        // its button finishes the activity.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        Intent intent = new Intent(app, WrapActivity.class).putExtra(WrapActivity.KEY_TYPE, 1);
        WrapActivity activity = Robolectric.buildActivity(WrapActivity.class, intent).setup().get();
        assertEquals("No storage card found.", latestMessage());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
