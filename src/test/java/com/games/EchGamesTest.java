package com.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.speech.tts.TextToSpeech;

import com.games.echtuvung1.GameEch1Activity;
import com.games.echtuvung2.GameEch2Activity;
import com.games.echtuvung3.GameEch3Activity;
import com.games.echtuvung_audio_lesson.GameEchAudioLessonActivity;
import com.libs.entry.EntryProLesson;
import com.libs.entry.GameWordEntry;

import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.TextureRegion;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.game.GameConfig;
import app.game3.WordTile;
import app.speaking.IntentExtras;
import app.util4.AudioFallbackListener;
import app.util4.StorageRoots;
import app.util4.StorageUtil;
import elvetra.co.thitoeic.R;
import panel.ProgressPanel;
import server.LocalServerRule;
import settings.GameSettings;

/** The frog games: spell the word (or sentence) by tapping its chunks on the frogs in order. */
@RunWith(RobolectricTestRunner.class)
public class EchGamesTest {
    @ClassRule
    public static final LocalServerRule SERVER = new LocalServerRule();

    /** Each test has its own app folders: the cached list of them is dropped. */
    @Before
    public void freshStorage() {
        StorageRoots.reset();
    }

    private static ArrayList<GameWordEntry> words(String... names) {
        ArrayList<GameWordEntry> list = new ArrayList<>();
        for (String name : names) {
            GameWordEntry entry = new GameWordEntry();
            entry.setName(name);
            entry.setMean("nghĩa của " + name);
            list.add(entry);
        }
        return list;
    }

    private static Intent game(Class<? extends Activity> type, ArrayList<GameWordEntry> entries) {
        EntryProLesson lesson = new EntryProLesson();
        lesson.setId(-1);
        lesson.setCate_id(-1);
        return new Intent(RuntimeEnvironment.getApplication(), type)
                .putExtra("entry", lesson).putExtra("entries", entries);
    }

    private static <T extends Activity> T start(Class<T> type, ArrayList<GameWordEntry> entries) {
        return Robolectric.buildActivity(type, game(type, entries)).setup().get();
    }

    /** Engine time: the frames the looper runs in that time. */
    private static void play(double seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
    }

    /** Real time, for the games' java.util.Timer delays (with room to spare), then one frame. */
    private static void sleep(int millis) throws InterruptedException {
        Thread.sleep(millis);
        play(0.05);
    }

    private static void touch(Scene scene, float x, float y) {
        scene.onSceneTouchEvent(TouchEvent.obtain(x, y, TouchEvent.ACTION_DOWN));
        scene.onSceneTouchEvent(TouchEvent.obtain(x, y, TouchEvent.ACTION_UP));
        play(0.05);
    }

    /** A frog that shows the chunk and waits for a tap. */
    private static WordTile frog(List<WordTile> tiles, String chunk) {
        for (WordTile tile : tiles)
            if (tile.active && !tile.pressed && tile.getWord().equalsIgnoreCase(chunk)) return tile;
        throw new AssertionError("no frog shows " + chunk);
    }

    /** Taps such a frog on its leaf near the lower edge, the part nearest the next row. */
    private static WordTile tap(Scene scene, List<WordTile> tiles, String chunk) {
        WordTile tile = frog(tiles, chunk);
        touch(scene, tile.getTouchSprite().getX(), tile.getTouchSprite().getY() - 25);
        return tile;
    }

    /** A chunk still to come that differs from the expected one. */
    private static String later(List<String> chunks, int index) {
        for (int i = index + 1; i < chunks.size(); i++)
            if (!chunks.get(i).equalsIgnoreCase(chunks.get(index))) return chunks.get(i);
        throw new AssertionError();
    }

    @Test
    public void ech1SpellsTheMeaningsWordOnTheFrogsAndTimeUpOffersRetry() throws Exception {
        GameEch1Activity ech1 = start(GameEch1Activity.class, words("cat", "sun"));
        play(4.5);
        GameWordEntry word = ech1.currentWord;
        List<String> chunks = ech1.targetLetters;
        assertEquals(word.getMeanForGame(ech1), ech1.meaningText.getText().toString());
        assertTrue(ech1.meaningText.isVisible());

        tap(ech1.scene, ech1.tiles, chunks.get(0));
        assertEquals(1, ProgressPanel.getScore());
        assertEquals(chunks.get(0), ech1.answerText.getText().toString());
        assertEquals(1, ech1.soundManager.correctSounds[0].getPlayCount());

        // a chunk out of order costs a point, sounds the shock and the frog comes back
        WordTile wrong = tap(ech1.scene, ech1.tiles, later(chunks, 1));
        assertEquals(0, ProgressPanel.getScore());
        assertEquals(1, ech1.soundManager.wrongSound.getPlayCount());
        assertEquals(chunks.get(0), ech1.answerText.getText().toString());
        play(0.7);
        assertFalse(wrong.pressed);

        tap(ech1.scene, ech1.tiles, chunks.get(1));
        tap(ech1.scene, ech1.tiles, chunks.get(2));
        assertEquals(2, ProgressPanel.getScore());
        assertEquals(word.getName(), ech1.answerText.getText().toString());
        assertEquals(1, word.getNum_correct());

        // 1.5 s later the next word is dealt
        sleep(1800);
        for (String chunk : ech1.targetLetters) assertNotNull(frog(ech1.tiles, chunk));
        assertEquals("", ech1.answerText.getText().toString());
        assertEquals(ech1.currentWord.getMeanForGame(ech1), ech1.meaningText.getText().toString());

        play(GameConfig.duration);
        // the clock ticked on each of the last three seconds, then the round ended
        assertEquals(3, ech1.soundManager.clockSound.getPlayCount());
        assertEquals(ech1.getString(R.string.win_stars_message, 2), ech1.winText.getText().toString());
        assertSame(ech1.scene, ech1.winText.getParent());
        assertEquals(2, GameSettings.getEch1Count(ech1));
        for (WordTile tile : ech1.tiles) assertFalse(tile.getTouchSprite().isVisible());

        // retry: a new countdown, then a new round from 0
        touch(ech1.scene, 122, 60);
        assertNull(ech1.winText.getParent());
        play(4.5);
        assertTrue(ech1.progressPanel.running);
        assertEquals(GameConfig.duration, ech1.progressPanel.stage);
        assertEquals(0, ProgressPanel.getScore());
    }

    /** The words the speech engine behind a game's sound player said (it is made ready). */
    private static List<String> spoken(AudioFallbackListener voice) {
        voice.onInit(TextToSpeech.SUCCESS);
        return shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getSpokenTextList();
    }

    @Test
    public void ech2SaysTheWordAndShowsItsMeaningOnceSpelled() throws Exception {
        GameEch2Activity ech2 = start(GameEch2Activity.class, words("sun", "cat"));
        spoken(ech2.sounds.effectPlayer);
        play(4.5);
        GameWordEntry word = ech2.currentWord;
        List<String> chunks = ech2.letters;
        // the word is said 300 ms after it shows; its meaning stays hidden
        sleep(700);
        assertEquals(1, spoken(ech2.sounds.effectPlayer).size());
        assertEquals(word.getName(), spoken(ech2.sounds.effectPlayer).get(0));
        assertFalse(ech2.meaningText.isVisible());
        // the replay button says it again
        touch(ech2.scene, ech2.cursorController.button.getX(), ech2.cursorController.button.getY());
        assertEquals(2, spoken(ech2.sounds.effectPlayer).size());

        tap(ech2.scene, ech2.letterTiles, chunks.get(0));
        tap(ech2.scene, ech2.letterTiles, later(chunks, 1));
        assertEquals(0, ProgressPanel.getScore());
        assertEquals(1, ech2.sounds.wrongSound.getPlayCount());
        play(0.7);
        tap(ech2.scene, ech2.letterTiles, chunks.get(1));
        tap(ech2.scene, ech2.letterTiles, chunks.get(2));
        assertEquals(2, ProgressPanel.getScore());
        assertEquals(word.getName(), ech2.answerText.getText().toString());
        assertEquals(word.getMeanForGame(ech2), ech2.meaningText.getText().toString());
        assertTrue(ech2.meaningText.isVisible());
        assertEquals(1, word.getNum_correct());

        // 1.5 s later the next word is dealt with its meaning hidden, and is said
        sleep(1800);
        for (String chunk : ech2.letters) assertNotNull(frog(ech2.letterTiles, chunk));
        assertFalse(ech2.meaningText.isVisible());
        sleep(700);
        assertEquals(ech2.currentWord.getName(), spoken(ech2.sounds.effectPlayer).get(2));

        play(GameConfig.duration);
        assertEquals(ech2.getString(R.string.scoreMessage, 2), ech2.gameOverText.getText().toString());
        assertEquals(2, GameSettings.getEch2Count(ech2));
        // exit saves and leaves
        touch(ech2.scene, 355, 60);
        long until = System.currentTimeMillis() + 5000;
        while (!ech2.isFinishing() && System.currentTimeMillis() < until) sleep(50);
        assertTrue(ech2.isFinishing());
    }

    @Test
    public void ech3ShowsThePictureAndScoresAWordOnceItIsSpelled() throws Exception {
        // words of ten letters fill the third row of frogs
        GameEch3Activity ech3 = start(GameEch3Activity.class, words("blackboard", "grapefruit"));
        spoken(ech3.soundManager.effectPlayer);
        play(4.5);
        GameWordEntry word = ech3.currentEntry;
        List<String> chunks = ech3.chunks;
        // no picture is cached: the stand-in picture shows
        Sprite picture = ech3.wordSprite.wordSprite;
        assertEquals("gfx/singer_avatar.jpg", ((TextureRegion) ech3.wordSprite.wordRegion).getSource());
        assertTrue(picture.isVisible());
        assertFalse(ech3.meaningText.isVisible());
        touch(ech3.scene, ech3.audioButton.button.getX(), ech3.audioButton.button.getY());
        assertEquals(Arrays.asList(word.getName()), spoken(ech3.soundManager.effectPlayer));

        // a wrong frog costs nothing but sounds the shock
        tap(ech3.scene, ech3.tiles, later(chunks, 0));
        assertEquals(1, ech3.soundManager.wrongSound.getPlayCount());
        play(0.7);
        for (String chunk : chunks) {
            assertEquals(0, ProgressPanel.getScore());
            tap(ech3.scene, ech3.tiles, chunk);
        }
        // one point for the word; its meaning shows and it is said
        assertEquals(1, ProgressPanel.getScore());
        assertEquals(word.getName(), ech3.answerText.getText().toString());
        assertEquals(word.getMeanForGame(ech3), ech3.meaningText.getText().toString());
        assertTrue(ech3.meaningText.isVisible());
        assertEquals(2, spoken(ech3.soundManager.effectPlayer).size());
        assertEquals(1, word.getNum_correct());

        // the next word replaces the picture and the meaning
        Text meaning = ech3.meaningText;
        sleep(1800);
        assertNull(picture.getParent());
        assertNull(meaning.getParent());
        assertTrue(ech3.wordSprite.wordSprite.isVisible());

        play(GameConfig.duration);
        assertEquals(ech3.getString(R.string.completeMessage, 1), ech3.completeText.getText().toString());
        assertEquals(1, GameSettings.getEch3Count(ech3));
        assertFalse(ech3.wordSprite.wordSprite.isVisible());
        // play again: a new word and picture after the countdown
        picture = ech3.wordSprite.wordSprite;
        touch(ech3.scene, 122, 60);
        play(4.5);
        assertTrue(ech3.progressPanel.running);
        assertNull(picture.getParent());
        assertTrue(ech3.wordSprite.wordSprite.isVisible());
    }

    /**
     * The audio lesson on one recording of 4 s (lessons/lesson1.mp3 in the cache), whose
     * sentences are timed from 1 s on, half a second each.
     */
    private static GameEchAudioLessonActivity lesson(boolean showMeaning, String... sentences) throws Exception {
        File recording = StorageUtil.createCacheFile(RuntimeEnvironment.getApplication(), "lessons", "lesson1.mp3");
        try (FileOutputStream out = new FileOutputStream(recording)) {
            out.write(new byte[64]);
        }
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(recording.getAbsolutePath()),
                new ShadowMediaPlayer.MediaInfo(4000, 0));
        ArrayList<GameWordEntry> entries = words(sentences);
        for (int i = 0; i < entries.size(); i++) {
            entries.get(i).setStartTime(1000 + 500 * i);
            entries.get(i).setEndTime(1500 + 500 * i);
        }
        Intent intent = game(GameEchAudioLessonActivity.class, entries)
                .putExtra(IntentExtras.SOUND_FOLDER_NAME_EXTRA, "lessons")
                .putExtra(IntentExtras.SOUND_FILE_NAME_EXTRA, "lesson1.mp3")
                .putExtra("IS_GAME_NEW_FROG1", showMeaning);
        GameEchAudioLessonActivity game = Robolectric.buildActivity(GameEchAudioLessonActivity.class, intent).setup().get();
        play(4.5);
        return game;
    }

    @Test
    public void audioLessonPlaysEachSentenceOnceItIsBuiltThenTheNext() throws Exception {
        GameEchAudioLessonActivity game = lesson(true, "I am here", "You are there");
        GameWordEntry first = game.entries.get(0);
        assertSame(first, game.currentEntry);
        assertTrue(game.meaningText.isVisible());
        assertEquals(first.getMean(), game.meaningText.getText().toString());
        assertFalse(game.mediaPlayer.isPlaying());

        tap(game.scene, game.wordCards, "am");
        assertEquals(1, game.soundPlayer.electrocutionSound.getPlayCount());
        play(0.7);
        for (String word : new String[] {"I", "am"}) tap(game.scene, game.wordCards, word);
        assertEquals(0, ProgressPanel.getScore());
        assertFalse(game.mediaPlayer.isPlaying());
        tap(game.scene, game.wordCards, "here");
        // the sentence scores a point and its clip plays from its start
        assertEquals(1, ProgressPanel.getScore());
        assertEquals("I am here", game.answerText.getText().toString().trim());
        assertEquals(1, first.getNum_correct());
        assertTrue(game.mediaPlayer.isPlaying());
        assertTrue(game.mediaPlayer.getCurrentPosition() >= 1000);

        // when the clip ends the next sentence is dealt
        sleep(800);
        assertFalse(game.mediaPlayer.isPlaying());
        assertSame(game.entries.get(1), game.currentEntry);
        assertEquals("", game.answerText.getText().toString());
        for (String word : new String[] {"You", "are", "there"}) assertNotNull(frog(game.wordCards, word));

        play(GameConfig.duration);
        assertEquals(game.getString(R.string.resultMessage, 1), game.resultText.getText().toString());
        assertEquals(1, GameSettings.getAudioLessonCount(game));
    }

    @Test
    public void audioLessonWithoutMeaningPlaysTheClipFirstPagesLongSentencesAndShowsTheMeaningLast() throws Exception {
        String[] long20 = new String[20];
        for (int i = 0; i < 20; i++) long20[i] = "w" + i;
        GameEchAudioLessonActivity game = lesson(false, String.join(" ", long20), "You are there");
        GameWordEntry first = game.currentEntry;
        // the clip plays as the round starts, and again from the hint button
        assertTrue(game.mediaPlayer.isPlaying());
        assertFalse(game.meaningText.isVisible());
        game.mediaPlayer.pause();
        touch(game.scene, game.hintHelper.button.getX(), game.hintHelper.button.getY());
        assertTrue(game.mediaPlayer.isPlaying());

        // 16 words on the first page, the other 4 a second after it is built
        assertEquals(16, game.wordList.size());
        for (int i = 0; i < 16; i++) tap(game.scene, game.wordCards, long20[i]);
        assertEquals(1, ProgressPanel.getScore());
        assertEquals(0, first.getNum_correct());
        sleep(1400);
        assertEquals(Arrays.asList(long20).subList(16, 20), game.wordList);
        for (int i = 16; i < 20; i++) tap(game.scene, game.wordCards, long20[i]);
        assertEquals(2, ProgressPanel.getScore());
        assertEquals(1, first.getNum_correct());
        assertTrue(game.meaningText.isVisible());

        sleep(1800);
        assertSame(game.entries.get(1), game.currentEntry);
        assertFalse(game.meaningText.isVisible());
    }

    @Test
    public void audioLessonRetriedInALongSentenceDealsTheNextSentenceAlone() throws Exception {
        String[] long20 = new String[20];
        for (int i = 0; i < 20; i++) long20[i] = "w" + i;
        GameEchAudioLessonActivity game = lesson(false, String.join(" ", long20), "You are there");
        // time runs out on the first page; retry deals the next sentence
        play(GameConfig.duration);
        touch(game.scene, 122, 60);
        play(4.5);
        GameWordEntry next = game.entries.get(1);
        assertSame(next, game.currentEntry);
        for (String word : new String[] {"You", "are", "there"}) tap(game.scene, game.wordCards, word);
        // it is done: no page of the long sentence follows
        assertEquals(1, next.getNum_correct());
        assertTrue(game.meaningText.isVisible());
    }
}
