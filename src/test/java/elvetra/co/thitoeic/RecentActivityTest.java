/*
 * Tests of the recent-answers screen. A practice session on part 5 answers questions 1 and 2, then
 * closes. The recent list must show both with the newest first, open a question on tap, delete one
 * entry in edit mode, and delete all after a confirmation. Each deletion is checked both in the
 * list and in FavoriteDbHelper.
 */
package elvetra.co.thitoeic;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import app.cache.FavoriteDbHelper;
import app.cache.TextDbFile;
import ui.lesson.UserLessonItemView;

@RunWith(RobolectricTestRunner.class)
public class RecentActivityTest {

    /**
     * Idles the main looper after the click so that posted list updates are shown before the next
     * assertion.
     */
    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Reads a laid-out child of the list, so the position counts from the first visible row.
     */
    private static UserLessonItemView row(RecentActivity recent, int position) {
        return (UserLessonItemView) recent.listView.getChildAt(position);
    }

    @Test
    public void answeredQuestionsAreListedNewestFirstAndOneOpensItsQuestion() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Practice needs mounted storage and the installed text database.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        TextDbFile.install(app);
        ActivityController<WrapActivity> practice = WrapActivityTest.start(5, 1);
        WrapActivity wrap = practice.get();
        // Question 1 is answered with option 2, then Next moves on; the switch is not immediate,
        // so the wait below holds until question 2 is loaded before it is answered with option 1.
        WrapActivityTest.questionViews(wrap).get(0).answer2Radio.performClick();
        click(wrap.findViewById(R.id.btnAnswer));
        click(wrap.findViewById(R.id.btnNext));
        MenuActivityTest.idleUntil(() -> wrap.currentFragment.question.getId() == 2);
        WrapActivityTest.questionViews(wrap).get(0).answer1Radio.performClick();
        click(wrap.findViewById(R.id.btnAnswer));
        // Closes the practice screen fully before the recent screen is built.
        practice.pause().stop().destroy();

        RecentActivity recent = Robolectric.buildActivity(RecentActivity.class).setup().get();
        // Newest first: question 2 was answered last, so it is row 0 and question 1 is row 1.
        MenuActivityTest.idleUntil(() -> recent.listView.getChildCount() == 2);
        assertEquals("Question 2", row(recent, 0).titleText.getText().toString());
        assertEquals("Question 1", row(recent, 1).titleText.getText().toString());
        // The first row shows its type label "V" in a visible frame.
        assertEquals("V", row(recent, 0).typeText.getText().toString());
        assertEquals(View.VISIBLE, row(recent, 0).typeFrame.getVisibility());

        // Tapping a row starts WrapActivity at that question: part 5, id 2.
        click(row(recent, 0).lessonLayout);
        Intent opened = shadowOf(recent).getNextStartedActivity();
        assertEquals(WrapActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(5, opened.getIntExtra("type", 0));
        assertEquals(2, opened.getIntExtra("id", 0));

        // The clear button switches the rows into edit mode, where each shows a trash icon.
        click(recent.clearButton);
        assertEquals(View.VISIBLE, row(recent, 1).trashIcon.getVisibility());
        click(row(recent, 1).trashIcon);
        assertEquals(1, recent.listView.getCount());
        // The trash icon removes the entry from the list and from the database, leaving one of
        // two.
        assertEquals(1, new FavoriteDbHelper(app).getRecentEntries().size());

        // Delete all asks first; confirming empties both the list and the database and shows the
        // no-data text.
        click(recent.findViewById(R.id.btnDeleteAll));
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals(View.VISIBLE, recent.noDataText.getVisibility());
        assertEquals(0, recent.listView.getCount());
        assertEquals(0, new FavoriteDbHelper(app).getRecentEntries().size());
    }
}
