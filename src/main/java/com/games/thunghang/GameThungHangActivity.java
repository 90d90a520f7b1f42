/*
 * Runs a catch-the-falling-items game on a 480×800 portrait AndEngine scene. onCreate builds the
 * resource and sound holders, onCreateResources loads them, and onCreateScene attaches the
 * background, countdown board, score board and instruction text, then registers a repeating spawn
 * timer. Once the countdown reaches step 8, the timer adds a FallingItem on each tick. updateGame
 * runs every frame: it scores caught items, removes landed ones, takes lives and speeds up
 * spawning. When lives reach zero and the remaining items have cleared, a game-over popup offers
 * retry or quit, and the best score is saved to GameSettings, only when higher.
 */
package com.games.thunghang;

import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;

import com.games.LopXBaseGameActivity;
import com.libs.entry.GameWordEntry;

import java.util.ArrayList;
import java.util.List;

import app.game.CountdownAnimation;
import app.game.LabeledSprite;

import com.libs.AppResources;

import game.GameConfig;
import game.GameResources;

import settings.GameSettings;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.FillResolutionPolicy;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.AutoWrap;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.input.touch.TouchEvent;
import org.andengine.util.adt.align.HorizontalAlign;
import org.andengine.util.adt.color.Color;

import entities.FallingItem;
import entities.ScoreBoard;

/**
 * Màn chơi Thùng Hàng: hứng các vật rơi sau khi đếm ngược.
 */
public class GameThungHangActivity extends LopXBaseGameActivity {
    /**
     * Starts at GameConfig.lives and is set back to it on retry; updateGame and the spawn timer
     * branch on whether it is zero.
     */
    public int lives = GameConfig.lives;
    public GameResources textures;
    /**
     * Repeating timer whose period is the spawn interval. Each catch shortens it, losing a life
     * adjusts it, and retry resets it from GameConfig.zoomCurrent.
     */
    public TimerHandler spawnTimer;
    public List<FallingItem> fallingItems;

    /**
     * Taken from GameConfig.checkpoints and handed to every FallingItem the timer creates.
     */
    public int[] levelValues;

    public ScoreBoard scoreBoard;
    public Scene scene;
    /**
     * Countdown animation: updateGame waits for its finished flag, and the spawn timer waits for
     * its step to reach 8.
     */
    public CountdownAnimation board;
    public ThungHangSounds sounds;
    /**
     * Set when the last life is lost and consumed once in updateGame, so the popup appears only
     * after the remaining items have landed.
     */
    public boolean gameOver = false;
    public Sprite popupSprite;
    public Rectangle overlay;
    public Text finalScoreText;
    public LabeledSprite retryButton;
    /**
     * Set to this in onCreate; the anonymous timer callback and the GameSettings calls read it.
     */
    public GameThungHangActivity activity;
    public LabeledSprite menuButton;
    public boolean introShown = false;
    public Text instructionText;
    // mỗi 10 lần đúng -> +1 mạng

    public int correctCount = 0;

    /**
     * Entry of the most recently caught item; its correct count goes up by one on each catch.
     */
    public GameWordEntry lastEntry;
    /**
     * Saves the high score before closing. scoreBoard is null if finish runs before onCreateScene,
     * which is why it is checked.
     */
    @Override
    public void finish() {
        //  luu diem
        if (scoreBoard != null) {
            int oldScore = GameSettings.getThungHangCount(activity);
            int newScore = scoreBoard.score;
            // Chỉ lưu khi có điểm mới cao hơn
            if (oldScore < newScore) {
                GameSettings.setThungHangCount(activity, newScore);
            }
        }

        super.finish();
    }

    @Override
    public void onCreate(final Bundle pSavedInstanceState) {
        super.onCreate(pSavedInstanceState);
        // Resets the static GameConfig values (lives, zoom and spawn timing) before anything below
        // reads them, since static state outlives a previous game in the same process.
        GameConfig.reset();

        activity = this;
        textures = new GameResources(this, getEngine(), getVertexBufferObjectManager());
        fallingItems = new ArrayList<>();
        levelValues = GameConfig.checkpoints;

        // The variant argument is 0; loading happens later in onCreateResources.
        sounds = new ThungHangSounds(this, 0);
    }

    @Override
    public EngineOptions onCreateEngineOptions() {
        // The camera is fixed at 480×800, so the centre-based positions below (240, 400 is
        // mid-screen) assume this size.
        final Camera camera = new Camera(0, 0, 480f, 800f);

        final EngineOptions engineOptions = new EngineOptions(
                true,
                ScreenOrientation.PORTRAIT_FIXED,
                new FillResolutionPolicy(),
                camera
        );
        // Sound and music must both be enabled in the engine options, or the engine has no sound
        // or music manager for the factory loads in ThungHangSounds.
        engineOptions.getAudioOptions().setNeedsSound(true);
        engineOptions.getAudioOptions().setNeedsMusic(true);
        return engineOptions;
    }

    @Override
    public void onCreateResources() {
        textures.loadAll();

        sounds.loadSounds();

    }

    @Override
    public Scene onCreateScene() {

        // Scene is subclassed so updateGame runs every frame, after the scene's own children have
        // updated.
        scene = new Scene() {
            @Override
            public void onManagedUpdate(final float pSecondsElapsed) {
                super.onManagedUpdate(pSecondsElapsed);
                GameThungHangActivity.this.updateGame(pSecondsElapsed);

            }
        };

        // Music starts as soon as the scene is built, before the countdown; nothing plays if
        // bgMusic was not loaded.
        sounds.playMusic();


        // nền
        final Sprite background = new Sprite(
                240f,
                400f,
                textures.bgRegion,
                getVertexBufferObjectManager()
        );

        scene.attachChild(background);

        // Built here but attached only in showGameOverPopup and detached again in resetGame.
        popupSprite = new Sprite(240f, 600f,
                textures.endGameBanner, getVertexBufferObjectManager());

        //bat dau dem nguoc lui ve di chuyen
        this.board = new CountdownAnimation(mEngine, scene, scene, this, this.getVertexBufferObjectManager(), textures, sounds);
        this.board.start(app.game.GameConfig.scaleX, app.game.GameConfig.scaleY);

        this.scoreBoard = new ScoreBoard(
                this.getEngine(),
                scene,
                this,
                this.getVertexBufferObjectManager(),
                textures,this

        );

        this.scoreBoard.create();
        //make chuwd

        overlay = new Rectangle(
                240f,
                400f,
                480f,
                800f,
                this.getVertexBufferObjectManager()
        );
        // Shown during the countdown; updateGame hides it once the board reports finished.
        instructionText = new Text(
                240f,
                600f, // hơi cao hơn giữa màn hình
                textures.headerFont,
                getString(AppResources.StringIds.instruction),
                200,
                new TextOptions(AutoWrap.WORDS, 408, HorizontalAlign.CENTER),
                getVertexBufferObjectManager()
        );
        scene.attachChild(instructionText);

        // Registered now, but the timer spawns nothing until the countdown step reaches 8.
        startSpawnTimer(scene);


        return scene;
    }


    @Override
    public void onDestroyResources() {
        Log.d("Binh", "GameThungHangActivity onDestroyResources");
        textures.unloadAll();

        // Sounds are released after textures; a failure in the base cleanup is ignored.
        sounds.release();
        try {
            super.onDestroyResources();
        } catch (Exception ignored) {}
    }


    @Override
    public void onPauseGame() {
        // Music is paused before the base pause and resumed before the base resume below.
        sounds.pauseMusic();
        super.onPauseGame();
    }

    @Override
    public void onResumeGame() {
        sounds.resumeMusic();
        super.onResumeGame();
    }

    /**
     * Saves the score if it beats the stored one, then builds new score text and buttons and
     * attaches the whole popup. resetGame detaches each piece attached here.
     */
    public void showGameOverPopup() {
        //luu diem truoc
        int oldScore = GameSettings.getThungHangCount(activity);
        int newScore = scoreBoard.score;

        // Chỉ lưu khi có điểm mới cao hơn
        if (oldScore < newScore) {
            GameSettings.setThungHangCount(activity, newScore);
        }
        finalScoreText = new Text(
                240f,
                400f,
                textures.smallFont,
                getString(AppResources.StringIds.finalScore, scoreBoard.score),
                200,
                new TextOptions(AutoWrap.WORDS, 408, HorizontalAlign.CENTER),
                getVertexBufferObjectManager()
        );

        // tạo nút
        retryButton = new LabeledSprite(
                122f,
                60f,
                220f,
                90f,
                textures.startButtonRegion,   // texture thử lại
                getVertexBufferObjectManager(),
                textures.titleFont,
                200
        ) {
            // Acts only on touch-up but returns true for every event, so any touch on the button
            // is consumed.
            @Override
            public boolean onAreaTouched(TouchEvent touchEvent, float locX, float locY) {
                if (touchEvent.isActionUp()) {
                    resetGame();
                }
                return true;
            }
        };

        menuButton = new LabeledSprite(
                355f,
                60f,
                220f,
                90f,
                textures.startButtonRegion,    // texture thoát game
                this.getVertexBufferObjectManager(),
                textures.titleFont,
                200
        ) {
            @Override
            public boolean onAreaTouched(TouchEvent touchEvent, float locX, float locY) {
                if (touchEvent.isActionUp()) {
                    saveAndFinish();  // thoát game
                }
                return true;
            }
        };
        introShown = false;

        overlay.setColor(Color.BLACK);
        overlay.setAlpha(0.0f);
        // The overlay fades from alpha 0 to 0.5 over GameConfig.zoomMin seconds.
        overlay.registerEntityModifier(new AlphaModifier(GameConfig.zoomMin, 0f, 0.5f));

        // Attach order sets draw order: overlay first, then the score text and popup, with the
        // buttons last and on top.
        scene.attachChild(overlay);
        scene.attachChild(finalScoreText);
        scene.attachChild(popupSprite);

        scene.attachChild(retryButton);
        scene.registerTouchArea(retryButton);

        scene.attachChild(menuButton);
        scene.registerTouchArea(menuButton);

        final Resources res = activity.getResources();
        retryButton.setLabel(res.getString(AppResources.StringIds.playAgain));
        menuButton.setLabel(res.getString(AppResources.StringIds.quit));
        // Starts the popup invisible at scale 0 and grows it to 0.65 over GameConfig.zoomMin
        // seconds.
        popupSprite.setScale(0f);
        popupSprite.registerEntityModifier(new ScaleModifier(GameConfig.zoomMin, 0f, 0.65f));
    }

    /**
     * Puts the game back to its start state: GameConfig, countdown, lives, spawn interval and
     * score are reset, and every popup element is detached, with both buttons' touch areas
     * unregistered.
     */
    private void resetGame() {

        GameConfig.reset();
        this.board.hideSprites();
        board.reset();
        this.board.start(app.game.GameConfig.scaleX, app.game.GameConfig.scaleY);
        // removeAll with the list itself empties it, so updateGame stops updating the old items.
        this.fallingItems.removeAll(this.fallingItems);
        lives = GameConfig.lives;
        this.spawnTimer.setTimerSeconds(GameConfig.zoomCurrent);
        this.scoreBoard.setLives(lives);
        // The score is set to -1 just before addScore, so the board is refreshed through its own
        // addScore path.
        this.scoreBoard.score = -1;
        this.scoreBoard.addScore();
        this.scene.detachChild(popupSprite);
        this.scene.detachChild(overlay);
        this.scene.detachChild(finalScoreText);
        this.scene.detachChild(retryButton);
        this.scene.detachChild(menuButton);
        // Unregistering the touch areas stops the detached buttons from still taking touches.
        this.scene.unregisterTouchArea(retryButton);
        this.scene.unregisterTouchArea(menuButton);

    }

    /**
     * Does nothing until the countdown has finished. While lives remain, each item is updated and
     * its catch or landing handled. Once lives are zero, items are run until they land and are
     * removed, and the popup is shown when the list is empty.
     */
    private void updateGame(float pSecondsElapsed) {
        if (this.board.finished) {
            instructionText.setVisible(false);

            //co mang
            if (lives != 0) {

                //co trai
                if (this.fallingItems.size() != 0)
                    //duyet tung trai
                    for (int i = 0; i < this.fallingItems.size(); i++) {
                        //update trai
                        this.fallingItems.get(i).update();

                        //bat trung sauwr dung
                        if (this.fallingItems.get(i).caught) {
                            // Each catch adds score and cuts the spawn interval by 3% down to a
                            // floor of 0.4 s: 1.0 s becomes 0.97 s, while 0.41 s would give 0.3977
                            // s, so 0.4 s is used.
                            this.scoreBoard.addScore();

                            // update spawn time
                            this.spawnTimer.setTimerSeconds(
                                    (this.spawnTimer.getTimerSeconds() * 0.97f < 0.4f) ? 0.4f :
                                            this.spawnTimer.getTimerSeconds() * 0.97f
                            );
                            // Cập nhật minZoom
                            float newZoomMin = GameConfig.minZoom * 1.04f; // tăng 4% mỗi lần ăn
                            // minZoom grows 4% per catch and stops at 200: 100 becomes 104 and
                            // then 108.16, while 195 would give 202.8, so 200 is used.
                            GameConfig.minZoom = (newZoomMin > 200f) ? 200f : newZoomMin; // giới hạn 200
                             lastEntry = this.fallingItems.get(i).getEntry();

                            lastEntry.setNum_correct(lastEntry.getNum_correct() + 1);
                            correctCount++;
                            // The count is also reset when a life is lost, so 10 catches in a row
                            // without losing a life grant one extra life, and counting starts
                            // again.
                            if (correctCount == 10) {
                                lives++;
                                correctCount = 0;
                            }
                            this.sounds.playEffect(ThungHangSounds.ThungHangSoundType.SOUND_CLICK);
                            // Clearing the flag makes each catch count once; otherwise the same
                            // item would score again on the next frame.
                            this.fallingItems.get(i).caught = false;
                        }

                        //neu roi tho dat
                        if (this.fallingItems.get(i).landed) {
                            //neu tru mang
                            if (this.fallingItems.get(i).losesLife && lives > 0) {
                                //tru mang

                                lives--;
                                // set lai thoi gian roi sau khi mat mang
                                GameConfig.zoomCurrent = spawnTimer.getTimerSeconds();
                                // The current interval is copied into GameConfig.zoomCurrent,
                                // changed by adjustZoom and written back to the timer, so losing a
                                // life changes the spawn pace by GameConfig's rule.
                                GameConfig.adjustZoom();
                                spawnTimer.setTimerSeconds(GameConfig.zoomCurrent);
                                // A lost life breaks the streak toward a bonus life.
                                correctCount = 0;
                                // The game-over sound plays at once, but the popup waits for
                                // gameOver to be seen with an empty list.
                                if (lives == 0) {
                                    gameOver = true;
                                    this.sounds.playEffect(ThungHangSounds.ThungHangSoundType.SOUND_GAMEOVER);
                                }
                            }
                            // Removing shifts the next item into slot i, so i-- keeps it from
                            // being skipped on the next pass.
                            this.fallingItems.remove(i);
                            i--;
                        }

                        // Refreshes the lives display for each item processed; with an empty list
                        // it is not reached that frame.
                        this.scoreBoard.setLives(lives);
                    }

            } else {

                if (!introShown) {
                    introShown = true;

                }
                if (this.fallingItems.size() != 0)
                    for (int i = 0; i < this.fallingItems.size(); i++) {
                        // Each remaining item gets setUpdating(false) and then update(), and is
                        // dropped once it reports landed; score and lives no longer change in this
                        // branch.
                        this.fallingItems.get(i).setUpdating(false);//tat update
                        this.fallingItems.get(i).update();
                        if (this.fallingItems.get(i).landed) {
                            this.fallingItems.remove(i);
                            i--;
                        }
                    }
                else if (gameOver) {
                    // Reached only when the list is empty; gameOver is cleared at once, so the
                    // popup is built a single time.
                    this.showGameOverPopup();
                    gameOver = false;
                }
            }

        }
    }


    /**
     * The repeating timer starts with period GameConfig.zoomCurrent. Each tick adds one
     * FallingItem, but only after the countdown step reaches 8 and while lives remain, then
     * re-sorts the scene's children so the new item draws in its layer.
     */
    public void startSpawnTimer(final Scene scene) {
        this.spawnTimer = new TimerHandler(GameConfig.zoomCurrent, true, new ITimerCallback() {
            @Override
            public void onTimePassed(final TimerHandler pTimerHandler) {
                //neu dem nguoc xong thi moi roi trai

                if (GameThungHangActivity.this.board.step >= 8) {
                    //neu du mang moi tao trai
                    if (lives != 0) {
                        //taoj trai
                        final FallingItem f = new FallingItem(
                                GameThungHangActivity.this.mEngine, sounds,
                                GameThungHangActivity.this.scene,
                                GameThungHangActivity.this.activity,
                                GameThungHangActivity.this.getVertexBufferObjectManager(),
                                GameThungHangActivity.this.textures,
                                GameThungHangActivity.this.levelValues,
                                GameThungHangActivity.this.entries);

                        //bat dau roi
                        f.startFalling();
                        //them vao mb
                        GameThungHangActivity.this.fallingItems.add(f);
                        //sap xep
                        scene.sortChildren();
                    }

                }
            }
        });
        // Registered on the scene, so it advances only while the scene updates.
        scene.registerUpdateHandler(this.spawnTimer);
    }


}
