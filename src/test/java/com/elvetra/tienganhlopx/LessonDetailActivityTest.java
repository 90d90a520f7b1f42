/*
 * Robolectric tests of the lesson screen, which hosts a WordListFragment in
 * lesson_detail_container filled from the sample database. In that database lesson 1 "Fruits" has
 * five words and lesson 2 "School" has two. The tests follow a lesson's word rows through their
 * sound, favourite, reminder and example buttons, and check that the toggles reach the hub's
 * favourite and reminder tabs. They also cover the game button's five-word minimum and the
 * delete-all flow. words and row are static so the example and hub tests can reuse them, and words
 * waits for the list's adapter before returning.
 */
package com.elvetra.tienganhlopx;

import static com.elvetra.tienganhlopx.MainGameActivityTest.awaitStarted;
import static com.elvetra.tienganhlopx.MainGameActivityTest.names;
import static com.elvetra.tienganhlopx.MainGameActivityTest.tab;
import static com.elvetra.tienganhlopx.MainGameActivityTest.text;
import static com.elvetra.tienganhlopx.SampleWords.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.speech.tts.TextToSpeech;
import android.view.View;

import com.elvetra.tienganhlopx.layout.WordLayoutItem;
import com.games.GameHomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import app.db.FavoriteGameDb;
import app.list.WordListFragment;
import elvetra.co.thitoeic.R;

@RunWith(RobolectricTestRunner.class)
public class LessonDetailActivityTest {
    private Application app;

    @Before
    public void sampleDb() {
        app = RuntimeEnvironment.getApplication();
        SampleWords.install(app);
    }

    /**
     * The id picks the lesson whose words are loaded, and the name is shown as the header title.
     */
    private LessonDetailActivity open(int id, String name) {
        Intent intent = new Intent(app, LessonDetailActivity.class).putExtra("id", id).putExtra("name", name);
        return Robolectric.buildActivity(LessonDetailActivity.class, intent).setup().get();
    }

    static WordListFragment words(LessonDetailActivity detail) throws InterruptedException {
        WordListFragment words = (WordListFragment) detail.getSupportFragmentManager().findFragmentById(R.id.lesson_detail_container);
        // The fragment exists right after setup, but its adapter is set later, so callers must
        // pass through this wait before reading adapter or words.
        await(() -> words.adapter != null);
        return words;
    }

    static WordLayoutItem row(WordListFragment list, int position) {
        // No convertView is passed, so each call builds a new WordLayoutItem; two rows obtained
        // this way are separate views over the same word.
        return (WordLayoutItem) list.adapter.getView(position, null, list.getListView());
    }

    @Test
    public void aLessonsWordsAreListedUnderItsNameAndPlayTheGames() throws Exception {
        LessonDetailActivity detail = open(1, "Fruits");
        assertEquals("Fruits", text(detail.findViewById(R.id.header), R.id.txtTitle));
        WordListFragment words = words(detail);

        // The five rows follow the lesson's order, the same order in which the game intent's word
        // list is expected below.
        assertEquals(5, words.adapter.getCount());
        View apple = row(words, 0);
        assertEquals("apple", text(apple, R.id.txtName));
        assertEquals("/'æp.əl/", text(apple, R.id.txtPro));
        assertEquals("n", text(apple, R.id.txtType));
        assertEquals("quả táo", text(apple, R.id.txtMean));

        words.getView().findViewById(R.id.imgPlayGameHeaderLayout).performClick();
        // awaitStarted polls until an intent is queued and then consumes it, because the game may
        // start only after the looper has run.
        Intent game = awaitStarted(detail);
        assertEquals(GameHomeActivity.class.getName(), game.getComponent().getClassName());
        // The game intent carries the lesson id along with the word list.
        assertEquals(1, game.getIntExtra("id", 0));
        assertEquals(Arrays.asList("apple", "banana", "orange", "grape", "lemon"), names(game));
    }

    @Test
    public void tappingAWordPlaysItsSoundOrElseSpeaksIt() throws Exception {
        // Every data source gets a 300 ms duration, so apple's sound can prepare and start in the
        // shadow player.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
        WordListFragment words = words(open(1, "Fruits"));
        ShadowTextToSpeech speech = shadowOf(words.speech);
        // Speech is made ready by hand so the fallback can speak; until then the shadow's last
        // spoken text stays null.
        speech.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        WordLayoutItem apple = row(words, 0);

        apple.findViewById(R.id.txtBackground).performClick();
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(apple.mediaPlayer).getState());
        // While the sound plays, nothing has been spoken.
        assertNull(speech.getLastSpokenText());

        // Pointing the row's word at an mp3 that does not exist drives the same click into
        // text-to-speech, which speaks the word's name.
        apple.getWord().setMp3("no_such_sound.mp3");
        apple.findViewById(R.id.txtBackground).performClick();
        assertEquals("apple", speech.getLastSpokenText());
    }

    @Test
    public void favouriteAndReminderTogglesShowInTheHubsOtherTabs() throws Exception {
        WordListFragment words = words(open(1, "Fruits"));
        row(words, 0).findViewById(R.id.lnFavourite).performClick();
        // The toast confirms that apple was added to the favourites.
        assertEquals(app.getString(R.string.favorite_add_success), ShadowToast.getTextOfLatestToast());
        // banana's row is kept because its remind button is clicked a second time later, to toggle
        // the reminder off.
        WordLayoutItem banana = row(words, 1);
        banana.findViewById(R.id.lnRemind).performClick();
        assertEquals(app.getString(R.string.remind_add_success), ShadowToast.getTextOfLatestToast());

        // A hub built after the toggles loads its tabs from the database, so its lists reflect
        // them.
        MainGameActivity hub = Robolectric.buildActivity(MainGameActivity.class).setup().get();
        // Tab 1 holds the favourites and tab 2 the reminders, each found by the pager tag the tab
        // helper builds.
        WordListFragment favourites = (WordListFragment) tab(hub, 1);
        WordListFragment reminders = (WordListFragment) tab(hub, 2);
        await(() -> favourites.adapter != null && reminders.adapter != null);
        assertEquals("apple", favourites.words.get(0).getName());
        assertTrue(favourites.words.get(0).isFavorite());
        assertEquals(1, reminders.words.size());
        assertEquals("banana", reminders.words.get(0).getName());

        // the lists' rows open the word's example
        row(favourites, 0).findViewById(R.id.lnExample).performClick();
        Intent example = shadowOf(hub).getNextStartedActivity();
        // The intent carries the example sentence with the word wrapped in bold tags, along with
        // the example's sound file name.
        assertEquals("I eat an <b>apple</b> every day.", example.getStringExtra(ExampleActivity.EXTRA_ENGLISH));
        assertEquals("apple.mp3", example.getStringExtra(ExampleActivity.EXTRA_MP3_EXAMPLE));

        // toggled off in the lesson, the word leaves the reminder tab
        banana.findViewById(R.id.lnRemind).performClick();
        // The second click removes banana, and the reminder tab that is already open empties
        // without being rebuilt; its empty-list message then shows.
        await(() -> reminders.words.isEmpty());
        assertEquals(View.VISIBLE, reminders.getView().findViewById(R.id.textNotEntry).getVisibility());
    }

    @Test
    public void aListPlaysTheGamesOnlyFromFiveWordsAndIsClearedAfterAsking() throws Exception {
        // Lesson 2 has only two words; both are favourited below, which is fewer than the five the
        // games require.
        WordListFragment words = words(open(2, "School"));
        row(words, 0).findViewById(R.id.lnFavourite).performClick();
        row(words, 1).findViewById(R.id.lnFavourite).performClick();
        MainGameActivity hub = Robolectric.buildActivity(MainGameActivity.class).setup().get();
        WordListFragment favourites = (WordListFragment) tab(hub, 1);
        await(() -> favourites.adapter != null);
        assertEquals(2, favourites.words.size());

        favourites.getView().findViewById(R.id.imgPlayGameHeaderLayout).performClick();
        AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
        // The error dialog replaces the game, so no activity is started.
        assertEquals(app.getString(R.string.error_game), shadowOf(error).getMessage().toString());
        assertNull(shadowOf(hub).getNextStartedActivity());

        // the delete panel waits off screen until the delete button slides it in
        assertTrue(favourites.getView().findViewById(R.id.lnDeleteLayout).getTranslationX() > 0);
        favourites.getView().findViewById(R.id.imgDeleteHeaderLayout).performClick();
        favourites.getView().findViewById(R.id.lnDeleteAll).performClick();
        // Confirming the dialog must clear both the shown list and the favourites table, which is
        // checked directly through FavoriteGameDb.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(() -> favourites.words.isEmpty());
        assertTrue(new FavoriteGameDb(app).getWords(FavoriteGameDb.FAVORITE_FLAG).isEmpty());
    }
}
