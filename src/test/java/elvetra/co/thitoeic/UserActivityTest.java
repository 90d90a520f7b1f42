/*
 * Tests of the favourites and wrong-answers screens, opened by "type", each with one tab per part
 * in a pager. A practice session stars question 2 of part 5 and answers it wrongly, so it lands in
 * both lists. The test then walks through the list rows, opening a question, deleting one entry in
 * edit mode, starring from the failed list, and deleting all. Every change is checked against
 * FavoriteDbHelper.
 */
package elvetra.co.thitoeic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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
import ui.lesson.UserPageView;

@RunWith(RobolectricTestRunner.class)
public class UserActivityTest {

    /**
     * Waits until listAdapter is set, which happens once the entries have been loaded off the main
     * thread.
     */
    private static UserActivity open(int type) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserActivity.class).putExtra("type", type);
        UserActivity activity = Robolectric.buildActivity(UserActivity.class, intent).setup().get();
        MenuActivityTest.idleUntil(() -> activity.listAdapter != null);
        return activity;
    }

    /** The part's tab, shown in the pager. */
    private static UserPageView partPage(UserActivity activity, int part) {
        // Selects the part's tab, then finds the page whose entries list is the same object as the
        // adapter's page for that part. The page is found by matching, not by child index. It
        // throws if that page is not among the pager's children.
        activity.pager.setCurrentItem(part - 1);
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < activity.pager.getChildCount(); i++) {
            UserPageView page = (UserPageView) activity.pager.getChildAt(i);
            if (page.entries == activity.listAdapter.getPages().get(part - 1)) return page;
        }
        throw new AssertionError("no page for part " + part);
    }

    /**
     * Idles first so the page's list lays out its rows before the first child is read.
     */
    private static UserLessonItemView firstRow(UserPageView page) {
        shadowOf(Looper.getMainLooper()).idle();
        return (UserLessonItemView) page.listView.getChildAt(0);
    }

    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aStarredAndAFailedQuestionShowInTheirPartTabAndDeleteRemovesThem() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        TextDbFile.install(app);
        // Question 2 of part 5 is starred and then answered with option 1, which is wrong, so it
        // becomes both a favourite and a failed question.
        ActivityController<WrapActivity> practice = WrapActivityTest.start(5, 2);
        WrapActivity wrap = practice.get();
        click(wrap.findViewById(R.id.icon_star));
        WrapActivityTest.questionViews(wrap).get(0).answer1Radio.performClick();
        click(wrap.findViewById(R.id.btnAnswer));
        practice.pause().stop().destroy();

        UserActivity favourites = open(UserActivity.TYPE_FAVORITE);
        assertEquals("Favorites", favourites.titleView.getText().toString());
        // The tab strip's first child holds the tab labels; index 4 is the fifth tab, part 5.
        TextView tab = (TextView) ((ViewGroup) favourites.tabStrip.getChildAt(0)).getChildAt(4);
        assertEquals("Part 5", tab.getText().toString());
        UserPageView page = partPage(favourites, 5);
        UserLessonItemView row = firstRow(page);
        assertEquals("Question 2", row.titleText.getText().toString());
        assertEquals(R.drawable.star_on, shadowOf(row.favoriteIcon.getDrawable()).getCreatedFromResId());
        // Item click at position 0 with id 2 starts WrapActivity at part 5, question 2.
        page.listView.performItemClick(row, 0, 2);
        Intent opened = shadowOf(favourites).getNextStartedActivity();
        assertEquals(WrapActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(5, opened.getIntExtra("type", 0));
        assertEquals(2, opened.getIntExtra("id", 0));

        // The clear button turns on edit mode, which shows a trash icon on each row.
        click(favourites.findViewById(R.id.btnClear));
        row = firstRow(page);
        assertEquals(View.VISIBLE, row.trashIcon.getVisibility());
        click(row.trashIcon);
        assertEquals(0, page.listView.getCount());
        assertEquals(View.VISIBLE, page.emptyText.getVisibility());
        // isFavorite takes the question id, then the part: here question 2 of part 5.
        assertFalse(new FavoriteDbHelper(app).isFavorite(2, 5));

        UserActivity failed = open(UserActivity.TYPE_FAILED);
        assertEquals("Wrong answers", failed.titleView.getText().toString());
        row = firstRow(partPage(failed, 5));
        assertEquals("Question 2", row.titleText.getText().toString());
        // On the failed list, the star icon stars the question again in the database.
        click(row.favoriteIcon);
        assertTrue(new FavoriteDbHelper(app).isFavorite(2, 5));

        click(failed.findViewById(R.id.btnClear));
        click(failed.findViewById(R.id.btnDeleteAll));
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals(View.GONE, failed.editLayout.getVisibility());
        page = partPage(failed, 5);
        assertEquals(View.VISIBLE, page.emptyText.getVisibility());
        // getFailGroups is indexed from 0, so index 4 holds part 5's wrong answers.
        assertTrue(new FavoriteDbHelper(app).getFailGroups().get(4).isEmpty());

        // back on the favourites, which opened first, delete all clears the favourites
        click(favourites.findViewById(R.id.btnDeleteAll));
        // Confirms delete all on the favourites screen, which was opened before the failed screen.
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        assertFalse(new FavoriteDbHelper(app).isFavorite(2, 5));
    }
}
