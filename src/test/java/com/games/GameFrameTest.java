/*
 * Tests the frame shared by the word games by launching real game Activities under Robolectric and
 * asserting on the fields they expose. Each test builds word entries tied to one lesson and
 * category. It wraps them in a launch Intent, runs the Activity through setup, and then moves the
 * main looper's clock forward to stand in for seconds of play. The checks cover word cleaning,
 * round length, the countdown, audio caching, saving progress on back, and every game getting past
 * its countdown. GameConfig.duration is static, so each game that starts overwrites it.
 */
package com.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.games.beca.GameBecaActivity;
import com.games.echtuvung1.GameEch1Activity;
import com.games.echtuvung2.GameEch2Activity;
import com.games.echtuvung3.GameEch3Activity;
import com.games.echtuvung_audio_lesson.GameEchAudioLessonActivity;
import com.games.thunghang.GameThungHangActivity;
import com.libs.entry.EntryProLesson;
import com.libs.entry.GameWordEntry;

import org.andengine.entity.sprite.Sprite;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.db2.LibDatabase;
import app.game.GameConfig;
import app.game.SoundPlayer;
import app.util4.StorageUtil;
import server.LocalServerRule;

/** The frame every word game shares (LopXBaseGameActivity), run through real game Activities. */
@RunWith(RobolectricTestRunner.class)
public class GameFrameTest {
    /**
     * A class rule wraps the whole class once, before the first test and after the last, rather
     * than around each test.
     */
    @ClassRule
    public static final LocalServerRule SERVER = new LocalServerRule();

    /**
     * Every built word and the lesson carry this id and CATE, and the back test reads database
     * rows back by the same pair, so both must change together.
     */
    private static final int LESSON = 3;
    private static final int CATE = 1;

    /**
     * The meaning is passed through unchanged, which is the only way these helpers make a word
     * with an empty meaning.
     */
    private static GameWordEntry word(String name, String mean) {
        GameWordEntry entry = new GameWordEntry();
        entry.setName(name);
        entry.setMean(mean);
        entry.setLesson_id(LESSON);
        entry.setCate_id(CATE);
        return entry;
    }

    private static ArrayList<GameWordEntry> words(String... names) {
        ArrayList<GameWordEntry> list = new ArrayList<>();
        // The meaning is derived from the name and is never empty, so only the name decides
        // whether a word is filtered out.
        for (String name : names) list.add(word(name, "nghĩa của " + name));
        return list;
    }

    /**
     * Sends the lesson as "entry" and the list as "entries", the same keys the menu forwards when
     * it starts a game.
     */
    private static Intent game(Class<? extends Activity> type, ArrayList<GameWordEntry> entries) {
        EntryProLesson lesson = new EntryProLesson();
        lesson.setId(LESSON);
        lesson.setCate_id(CATE);
        lesson.setName("Lesson 3");
        return new Intent(RuntimeEnvironment.getApplication(), type)
                .putExtra("entry", lesson)
                .putExtra("entries", entries);
    }

    private static <T extends Activity> T start(Class<T> type, ArrayList<GameWordEntry> entries) {
        // setup() takes the Activity through create, start and resume. The live instance is
        // returned so tests can read its package-visible fields.
        return Robolectric.buildActivity(type, game(type, entries)).setup().get();
    }

    private static List<String> names(List<GameWordEntry> entries) {
        // Keeps the input order, so list equality also checks the order the game kept the words
        // in.
        List<String> names = new ArrayList<>();
        for (GameWordEntry entry : entries) names.add(entry.getName());
        return names;
    }

    private static void play(double seconds) {
        // Runs every task posted to the main looper whose time falls inside the span; seconds are
        // truncated to milliseconds, e.g. 3.5 becomes 3500 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
    }

    @Test
    public void wordsAreCleanedAndFilteredBeforeTheGame() {
        // new char[201] is filled with '\0'; the replace gives a string of 201 'a' characters.
        String tooLong = new String(new char[201]).replace('\0', 'a');
        ArrayList<GameWordEntry> entries = words("to  be", "either/or", "", tooLong,
                "internationalization", "apple");
        // Added through word() because words() never makes an empty meaning.
        entries.add(word("pear", ""));

        GameEch1Activity ech1 = start(GameEch1Activity.class, entries);
        // double spaces become one; slashes, empty or over-long names, empty meanings and words
        // of more than 16 chunks (here 20 letters) are dropped
        assertEquals(Arrays.asList("to be", "apple"), names(ech1.entries));

        // the dictation game keeps a word without a meaning, and the 16-chunk cut is not applied
        // in the falling-words game
        GameEch2Activity ech2 = start(GameEch2Activity.class, words("apple"));
        assertEquals(1, ech2.entries.size());
        ArrayList<GameWordEntry> falling = words("internationalization");
        falling.add(word("pear", ""));
        // The falling-words game keeps the 20-letter word and the meaningless "pear" that the
        // first game drops, in input order.
        GameThungHangActivity thungHang = start(GameThungHangActivity.class, falling);
        assertEquals(Arrays.asList("internationalization", "pear"), names(thungHang.entries));

        // nothing left to play: the game closes at once
        GameEch1Activity empty = start(GameEch1Activity.class, words("internationalization"));
        // With no word left, the game finishes during setup and never builds its data store.
        assertTrue(empty.isFinishing());
        assertNull(empty.dataStore);
    }

    @Test
    public void roundLengthFollowsTheNumberOfWords() {
        start(GameEch1Activity.class, words("apple", "pear", "plum"));
        // Four seconds per word plus 30: three words give 42. This is checked straight after the
        // start because the next start overwrites the static value.
        assertEquals(4 * 3 + 30, GameConfig.duration);

        start(GameEchAudioLessonActivity.class, words("I am here", "You are there"));
        // The audio-lesson game uses seven seconds per sentence plus 60: two sentences give 74.
        assertEquals(7 * 2 + 60, GameConfig.duration);
    }

    @Test
    public void countdownPlaysItsSoundShowsReadyThreeTwoOneGoAndStartsTheClock() {
        GameEch1Activity ech1 = start(GameEch1Activity.class, words("apple", "pear"));
        // The countdown's sprites, checked in order; the first shows the Ready image.
        Sprite[] ready = ech1.gameController.sprites;
        assertEquals("gfx/start/Ready1.png", ((org.andengine.opengl.texture.region.TextureRegion) ready[0].getTextureRegion()).getSource());

        // One second in: the countdown is still running, its sound has played once, the first
        // sprite is still attached and the clock has not started.
        play(1.0);
        assertFalse(ech1.gameController.finished);
        assertEquals(1, ((SoundPlayer) ech1.soundManager).countdownSound.getPlayCount());
        assertNotNull(ready[0].getParent());
        assertFalse(ech1.progressPanel.running);

        // After 4.5 s in total the countdown is over and the clock starts from the round length, 4
        // × 2 + 30 = 38 for two words.
        play(3.5);
        assertTrue(ech1.gameController.finished);
        for (Sprite sprite : ready) assertNull(sprite.getParent());
        // the clock runs from the round length once the countdown is over
        assertTrue(ech1.progressPanel.running);
        assertEquals(4 * 2 + 30, ech1.progressPanel.stage);
        assertTrue(ech1.meaningText.isVisible());
    }

    @Test
    public void wordAudioIsFetchedOnceUnderTheNameItIsPlayedBy() {
        GameEch1Activity ech1 = start(GameEch1Activity.class, words("apple"));
        // The file is looked up in the "audio" cache under the MD5 of the word, so it is found
        // only if starting the game stored it there.
        File audio = StorageUtil.findCacheFile(ech1, "audio", app.media.AppUtils.md5("apple"));
        assertNotNull(audio);
        assertTrue(audio.length() > 0);
    }

    @Test
    public void backSavesWordLessonAndCategoryProgressThenLeaves() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        final List<Intent> favourites = new ArrayList<>();
        // Collects every "add_favorite" local broadcast so the test can count them after the game
        // leaves.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                favourites.add(intent);
            }
        }, new IntentFilter("add_favorite"));
        // Opened on the same application context so it reads back what the game stored.
        LibDatabase db = new LibDatabase(app);

        GameEch1Activity ech1 = start(GameEch1Activity.class, words("apple", "pear"));
        // the stored progress is merged in the background: both words get their rows
        long until = System.currentTimeMillis() + 5000;
        while (db.getWords(false, LESSON, CATE).size() < 2 && System.currentTimeMillis() < until)
            Thread.sleep(20);
        // The order of the entries is not assumed; the index of "apple" is chosen by name.
        GameWordEntry apple = ech1.entries.get(ech1.entries.get(0).getName().equals("apple") ? 0 : 1);
        // Only the in-memory entry is changed; pressing back must carry the 3 into the stored
        // word, lesson and category rows.
        apple.setNum_correct(3);

        ech1.onBackPressed();
        until = System.currentTimeMillis() + 5000;
        // Leaving completes asynchronously: each pass sleeps and idles the main looper so queued
        // work can run, stopping once the Activity is finishing or after 5 s.
        while (!ech1.isFinishing() && System.currentTimeMillis() < until) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertTrue(ech1.isFinishing());
        int stored = 0;
        for (GameWordEntry w : db.getWords(false, LESSON, CATE))
            if (w.getName().equals("apple")) stored = w.getNum_correct();
        assertEquals(3, stored);
        assertEquals(3, db.getLessons(false, CATE).get(0).getNum_correct());
        assertEquals(3, db.getAllCates(false).get(0).getNum_correct());
        // Exactly one broadcast, carrying both words of the round.
        assertEquals(1, favourites.size());
        assertEquals(2, ((ArrayList<?>) favourites.get(0).getSerializableExtra("entries")).size());
        db.closeDatabase();
    }

    @Test
    public void everyGameStartsAndRunsPastTheCountdown() {
        ArrayList<Activity> games = new ArrayList<>();
        games.add(start(GameBecaActivity.class, words("apple", "pear", "plum")));
        // Beca2 is the same Activity class, told apart only by the boolean "beca2" extra.
        Intent beca2 = game(GameBecaActivity.class, words("apple", "pear", "plum")).putExtra("beca2", true);
        games.add(Robolectric.buildActivity(GameBecaActivity.class, beca2).setup().get());
        games.add(start(GameEch1Activity.class, words("apple", "pear", "plum")));
        games.add(start(GameEch2Activity.class, words("apple", "pear", "plum")));
        games.add(start(GameEch3Activity.class, words("apple", "pear", "plum")));
        games.add(start(GameThungHangActivity.class, words("apple", "pear", "plum")));
        games.add(start(GameEchAudioLessonActivity.class, words("I am here", "You are there")));

        // Eight seconds is well past the 4.5 s that the countdown test shows is enough to end the
        // countdown.
        play(8);
        for (Activity game : games) {
            // The simple class name is the failure message, so a failing run names the game.
            assertFalse(game.getClass().getSimpleName(), game.isFinishing());
            // The cast holds only because each of these games extends the shared frame; a missing
            // scene would mean the engine never got one set.
            assertNotNull(((LopXBaseGameActivity) game).getEngine().getScene());
        }
    }
}
