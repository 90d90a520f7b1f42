/*
 * Robolectric tests of the hub, a ViewPager with three tabs: lessons (0), favourites (1) and
 * reminders (2). They check the lesson list and what a lesson row opens, and the game button that
 * plays every word of the class. They also cover a lesson row's menu for playing and reminding,
 * and the alarm intent that opens the reminder tab with its word in red. The static helpers tab,
 * text, awaitStarted and names are shared with the other activity tests. Each test starts from a
 * fresh sample database, which also resets the hub's current page to 0.
 */
package com.elvetra.tienganhlopx;

import static com.elvetra.tienganhlopx.SampleWords.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.elvetra.tienganhlopx.layout.LessonLayoutItem;
import com.games.GameHomeActivity;
import com.libs.entry.EntryProLesson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.db.FavoriteGameDb;
import app.db.WordDatabase;
import app.list.ItemListFragment;
import app.list.WordListFragment;
import app.model.GameWord;
import elvetra.co.thitoeic.R;

@RunWith(RobolectricTestRunner.class)
public class MainGameActivityTest {
    private Application app;

    @Before
    public void sampleDb() {
        app = RuntimeEnvironment.getApplication();
        SampleWords.install(app);
    }

    static Fragment tab(MainGameActivity hub, int position) {
        // A pager fragment is tagged "android:switcher:<pager id>:<position>", so a tab is found
        // by that tag once the pager has created it.
        return hub.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + position);
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static Intent awaitStarted(Activity activity) throws InterruptedException {
        // Peeking leaves the queued intent in place; getNextStartedActivity then consumes it, so a
        // later call sees only the next start.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    @SuppressWarnings("unchecked")
    static List<String> names(Intent game) {
        List<String> names = new ArrayList<>();
        // The games receive their words as a serialised ArrayList<GameWord> under "entries", read
        // back here in order; the cast is unchecked, hence the suppression.
        for (GameWord word : (ArrayList<GameWord>) game.getSerializableExtra("entries")) {
            names.add(word.getName());
        }
        return names;
    }

    static ItemListFragment lessons(MainGameActivity hub) throws InterruptedException {
        ItemListFragment lessons = (ItemListFragment) tab(hub, 0);
        // As with the word lists, the lesson list's adapter is set only after its load has
        // answered.
        await(() -> lessons.adapter != null);
        return lessons;
    }

    @Test
    public void theHubShowsThreeTabsAndTheLessonsAndARowOpensItsWords() throws Exception {
        MainGameActivity hub = Robolectric.buildActivity(MainGameActivity.class).setup().get();
        // The tab strip is the first child of the tabs view, and its children are the three tab
        // titles.
        ViewGroup strip = (ViewGroup) ((ViewGroup) hub.findViewById(R.id.tabs)).getChildAt(0);
        assertEquals(3, strip.getChildCount());
        assertEquals(app.getString(R.string.tab_remind), ((TextView) strip.getChildAt(2)).getText().toString());

        ItemListFragment lessons = lessons(hub);
        assertEquals(2, lessons.adapter.getCount());
        View fruits = lessons.adapter.getView(0, null, lessons.getListView());
        assertEquals("Fruits", text(fruits, R.id.txtName));
        // The Fruits row shows the total-word label followed by its five words.
        assertEquals(app.getString(R.string.total_word) + " 5", text(fruits, R.id.txtTotalWord));

        fruits.findViewById(R.id.txtBackground).performClick();
        Intent detail = shadowOf(hub).getNextStartedActivity();
        assertEquals(LessonDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(1, detail.getIntExtra("id", 0));
        assertEquals("Fruits", detail.getStringExtra("name"));
    }

    @Test
    public void theGameButtonPlaysTheGamesWithEveryWordOfTheClass() throws Exception {
        MainGameActivity hub = Robolectric.buildActivity(MainGameActivity.class).setup().get();
        hub.findViewById(R.id.btnGame).performClick();

        Intent game = awaitStarted(hub);
        assertEquals(GameHomeActivity.class.getName(), game.getComponent().getClassName());
        EntryProLesson entry = (EntryProLesson) game.getSerializableExtra("entry");
        // An entry with id -1 and the home-game name stands for the whole class rather than for a
        // single lesson.
        assertEquals(-1, entry.getId());
        assertEquals(app.getString(R.string.home_game), entry.getName());
        List<String> names = names(game);
        // The class-wide order is not asserted, so the names are sorted; the seven words are those
        // of both lessons.
        Collections.sort(names);
        assertEquals(Arrays.asList("apple", "banana", "book", "grape", "lemon", "orange", "pen"), names);
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void aLessonRowsMenuPlaysItsOwnWordsAndAddsThemAllToTheReminders() throws Exception {
        MainGameActivity hub = Robolectric.buildActivity(MainGameActivity.class).setup().get();
        ItemListFragment lessons = lessons(hub);
        ListView list = lessons.getListView();
        LessonLayoutItem row = (LessonLayoutItem) lessons.adapter.getView(0, null, list);
        // without its picture the row still covers the menu layer beneath it
        row.lessonImage.setVisibility(View.GONE);
        // The row is measured at exactly 720 px wide with unbounded height, and its height must
        // match lessonItemView's.
        row.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        assertEquals(row.lessonItemView.getMeasuredHeight(), row.getMeasuredHeight());

        row.findViewById(R.id.lnPlayGameLesson).performClick();
        Intent game = awaitStarted(hub);
        assertEquals(GameHomeActivity.class.getName(), game.getComponent().getClassName());
        assertEquals("Fruits", ((EntryProLesson) game.getSerializableExtra("entry")).getName());
        assertEquals(Arrays.asList("apple", "banana", "orange", "grape", "lemon"), names(game));
        // the words carry their lesson, under which the games record its progress
        for (Object word : (ArrayList<?>) game.getSerializableExtra("entries")) {
            // Every word handed to the games carries lesson id 1.
            assertEquals(1, ((GameWord) word).getLesson_id());
        }

        // a recycled row plays the lesson it now shows
        assertSame(row, lessons.adapter.getView(1, row, list));
        row.findViewById(R.id.lnPlayGameLesson).performClick();
        game = awaitStarted(hub);
        assertEquals(2, ((EntryProLesson) game.getSerializableExtra("entry")).getId());
        assertEquals(Arrays.asList("book", "pen"), names(game));

        row.findViewById(R.id.lnRemindLesson).performClick();
        // Accepting the confirmation adds School's words, book and pen, to the reminders, which
        // the reminder tab then lists.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        WordListFragment reminders = (WordListFragment) tab(hub, 2);
        await(() -> reminders.words != null && reminders.words.size() == 2);
        assertEquals("book", reminders.words.get(0).getName());
    }

    @Test
    public void theReminderNotificationOpensTheReminderTabWithItsWordInRed() throws Exception {
        FavoriteGameDb reminders = new FavoriteGameDb(app);
        // Of the class's words, ids 2 and 7 are stored as reminders; the row check below shows
        // that id 7 is pen.
        for (GameWord word : new WordDatabase(app).getWordsByClass(13)) {
            if (word.getId() == 2 || word.getId() == 7) {
                reminders.insertWord(word, FavoriteGameDb.REMIND_FLAG);
            }
        }
        // The extra names word 7, and starting the hub with it must select the reminder tab.
        Intent alarm = new Intent(app, MainGameActivity.class).putExtra("item_id_alarm", 7);
        MainGameActivity hub = Robolectric.buildActivity(MainGameActivity.class, alarm).setup().get();

        assertEquals(2, hub.viewPager.getCurrentItem());
        WordListFragment list = (WordListFragment) tab(hub, 2);
        await(() -> list.adapter != null);
        assertEquals(2, list.adapter.getCount());
        // indexOfId gives word 7's row; since the list has two rows, 1 - pen is the other row (pen
        // 0 gives 1, pen 1 gives 0).
        int pen = list.adapter.indexOfId(7);
        View row = list.adapter.getView(pen, null, list.getListView());
        assertEquals("pen", text(row, R.id.txtName));
        // The alarm's word is drawn in red, while other rows use the main colour.
        assertEquals(app.getColor(R.color.red), ((TextView) row.findViewById(R.id.txtName)).getCurrentTextColor());
        View other = list.adapter.getView(1 - pen, null, list.getListView());
        assertEquals(app.getColor(R.color.main), ((TextView) other.findViewById(R.id.txtName)).getCurrentTextColor());
    }
}
