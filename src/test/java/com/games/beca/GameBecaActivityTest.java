package com.games.beca;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.libs.entry.EntryProLesson;
import com.libs.entry.GameWordEntry;

import org.andengine.input.touch.TouchEvent;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;

import app.feedback.Feedback;
import app.game2.AnswerSprite;
import app.game2.GameHud;
import app.game2.GameSettings;
import server.LocalServerRule;

/** The fish tank: Beca (meaning → word) and Beca2 (word → meaning), played through the Activity. */
@RunWith(RobolectricTestRunner.class)
public class GameBecaActivityTest {
    @ClassRule
    public static final LocalServerRule SERVER = new LocalServerRule();

    private GameBecaActivity game;

    @Before
    public void answersAreOpen() {
        Feedback.showFeedback(1);
    }

    private GameBecaActivity start(boolean beca2) {
        // The next word is drawn at random, with as many tries at another word as there are
        // words: eight make a repeat practically impossible (three repeated in 1 of 27 draws).
        ArrayList<GameWordEntry> words = new ArrayList<>();
        for (String name : new String[]{"apple", "pear", "plum", "fig", "lime", "kiwi", "date", "melon"}) {
            GameWordEntry word = new GameWordEntry();
            word.setName(name);
            word.setMean("nghĩa của " + name);
            words.add(word);
        }
        EntryProLesson lesson = new EntryProLesson();
        lesson.setId(3);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameBecaActivity.class)
                .putExtra("entry", lesson).putExtra("entries", words);
        if (beca2) intent.putExtra("beca2", true);
        game = Robolectric.buildActivity(GameBecaActivity.class, intent).setup().get();
        play(5); // past the countdown: the water sinks and the first word is asked
        return game;
    }

    private static void play(double seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
    }

    private void tap(float x, float y) {
        game.scene.onSceneTouchEvent(TouchEvent.obtain(x, y, TouchEvent.ACTION_UP));
    }

    private AnswerSprite answer(boolean right) {
        for (AnswerSprite button : game.answerPanel.answerButtons)
            if (button.correct == right) return button;
        throw new AssertionError("no " + (right ? "right" : "wrong") + " answer shown");
    }

    private void choose(boolean right) {
        AnswerSprite button = answer(right);
        tap(button.getX(), button.getY());
    }

    private String question() {
        return game.answerPanel.getQuestionText().getText().toString();
    }

    @Test
    public void becaAsksTheMeaningRightWordScoresWrongWordCostsALifeAndGameOverKeepsTheBest() {
        start(false);
        GameWordEntry asked = game.currentWord;
        assertEquals(asked.getMean(), question());
        assertEquals(asked.getName(), answer(true).getLabel().getText().toString());
        assertNotEquals(asked.getName(), answer(false).getLabel().getText().toString());

        float speed = game.progressBar.getStepDistance();
        choose(true);
        assertEquals(1, GameHud.getScore());
        assertEquals(3, GameSettings.startingLives);
        assertEquals(1, asked.getNum_correct());
        assertTrue(game.progressBar.getStepDistance() > speed); // the water sinks faster
        play(1);
        assertNotEquals(asked, game.currentWord); // refilled with a new word

        // a wrong word: one life less, the answer is shown, then a button goes on with a new word
        asked = game.currentWord;
        choose(false);
        assertEquals(1, GameHud.getScore());
        assertEquals(2, GameSettings.startingLives);
        assertEquals(1, asked.getNum_incorrect());
        assertEquals(asked.getName(), question());
        play(1);
        assertTrue(game.overlayLayer.isVisible());
        tap(240, 88);
        play(1);
        assertFalse(game.overlayLayer.isVisible());
        assertNotEquals(asked, game.currentWord);

        choose(false);
        play(1);
        tap(240, 88);
        play(1);
        choose(false);
        play(1);
        // no lives left: the score is shown and kept as Beca's best
        assertTrue(game.roundManager.getFinished());
        assertEquals("Score: 1", game.roundManager.scoreText.getText().toString());
        assertEquals(1, settings.GameSettings.getBecaCount(game));
        assertEquals(0, settings.GameSettings.getBeca2Count(game));

        // replay starts over with three lives; leaving with a lower score keeps the best
        tap(122, 90);
        assertEquals(0, GameHud.getScore());
        assertEquals(3, GameSettings.startingLives);
        assertFalse(game.roundManager.getFinished());
        game.finish();
        assertEquals(1, settings.GameSettings.getBecaCount(game));
    }

    @Test
    public void beca2AsksTheWordAndWaterReachingTheBottomCostsALife() {
        start(true);
        GameWordEntry asked = game.currentWord;
        assertEquals(asked.getName(), question());
        assertEquals(asked.getMean(), answer(true).getLabel().getText().toString());
        choose(true);
        assertEquals(1, GameHud.getScore());
        play(1);

        // nothing chosen: the water reaches the bottom (under 10 s), as a wrong answer would
        asked = game.currentWord;
        play(10);
        assertEquals(2, GameSettings.startingLives);
        assertEquals(1, asked.getNum_incorrect());
        assertEquals(asked.getName(), question());
        tap(240, 88);
        play(1);

        // a long game: a three-figure score still shows at game over, kept as Beca2's best only
        GameHud.setScore(120);
        choose(false);
        play(1);
        tap(240, 88);
        play(1);
        choose(false);
        play(1);
        assertTrue(game.roundManager.getFinished());
        assertEquals("Score: 120", game.roundManager.scoreText.getText().toString());
        assertEquals(120, settings.GameSettings.getBeca2Count(game));
        assertEquals(0, settings.GameSettings.getBecaCount(game));
    }
}
