package com.games.thunghang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.libs.entry.EntryProLesson;
import com.libs.entry.GameWordEntry;

import org.andengine.input.touch.TouchEvent;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;

import entities.FallingItem;
import game.GameConfig;
import server.LocalServerRule;
import settings.GameSettings;

/** Thùng hàng: boxes with words fall down four lanes; a tap catches one, one that lands costs a life. */
@RunWith(RobolectricTestRunner.class)
public class GameThungHangActivityTest {
    @ClassRule
    public static final LocalServerRule SERVER = new LocalServerRule();

    private static void play(double seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
    }

    private static void tap(GameThungHangActivity game, float x, float y) {
        game.scene.onSceneTouchEvent(TouchEvent.obtain(x, y, TouchEvent.ACTION_UP));
    }

    @Test
    public void caughtBoxScoresAndSpeedsUpLandedBoxCostsALifeGameOverShowsAndKeepsTheHighScore() {
        ArrayList<GameWordEntry> words = new ArrayList<>();
        for (String name : new String[]{"apple", "pear", "plum"}) {
            GameWordEntry word = new GameWordEntry();
            word.setName(name);
            word.setMean("");
            words.add(word);
        }
        EntryProLesson lesson = new EntryProLesson();
        lesson.setId(3);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameThungHangActivity.class)
                .putExtra("entry", lesson).putExtra("entries", words);
        ActivityController<GameThungHangActivity> controller =
                Robolectric.buildActivity(GameThungHangActivity.class, intent).setup();
        GameThungHangActivity game = controller.get();
        assertTrue(game.sounds.bgMusic.isPlaying());

        play(5); // countdown over: the first box falls
        assertEquals(1, game.fallingItems.size());
        FallingItem box = game.fallingItems.get(0);
        boolean inALane = false;
        for (int lane : GameConfig.checkpoints) inALane |= lane == box.box.getX();
        assertTrue(inALane);
        assertEquals(box.getEntry().getName(), ((org.andengine.entity.text.Text) box.box.getChildren().get(0)).getText().toString());

        tap(game, box.box.getX(), box.box.getY());
        play(0.1);
        assertEquals(1, game.scoreBoard.score);
        assertEquals(1, box.getEntry().getNum_correct());
        assertEquals(3, game.lives);
        assertTrue(game.spawnTimer.getTimerSeconds() < 1.6f); // boxes come more often
        assertTrue(GameConfig.minZoom > 1.5f); // and fall faster
        assertFalse(game.fallingItems.contains(box));

        // a box reaches the ground: one life less; the box behind it still falls in that frame
        play(3);
        FallingItem first = game.fallingItems.get(0), next = game.fallingItems.get(1);
        first.box.setY(FallingItem.HEIGHT / 2 + 1);
        float nextY = next.box.getY();
        game.getEngine().onUpdate(0.016f);
        assertEquals(2, game.lives);
        assertEquals("2x", game.scoreBoard.livesText.getText().toString());
        assertEquals(nextY - GameConfig.minZoom, next.box.getY(), 0.001f);

        // the music stops while the game is away
        controller.pause();
        assertFalse(game.sounds.bgMusic.isPlaying());
        controller.resume();
        assertTrue(game.sounds.bgMusic.isPlaying());

        // two more land: game over, the score shows once the last boxes are gone, and it is kept
        play(14);
        assertEquals(0, game.lives);
        assertTrue(game.fallingItems.isEmpty());
        assertEquals("Score: 1", game.finalScoreText.getText().toString());
        assertEquals(1, GameSettings.getThungHangCount(game));

        // play again: three lives and no score; leaving with a lower score keeps the high score
        tap(game, 122, 60);
        assertEquals(3, game.lives);
        assertEquals(0, game.scoreBoard.score);
        assertNull(game.popupSprite.getParent());

        // two boxes landing in the frame that takes the last life still end the game
        play(8);
        game.lives = 1;
        game.fallingItems.get(0).box.setY(FallingItem.HEIGHT / 2 + 1);
        game.fallingItems.get(1).box.setY(FallingItem.HEIGHT / 2 + 1);
        game.getEngine().onUpdate(0.016f);
        assertEquals(0, game.lives);
        play(14);
        assertEquals(game.scene, game.popupSprite.getParent());
        game.finish();
        assertEquals(1, GameSettings.getThungHangCount(game));
    }
}
