/*
 * Runs a two-choice vocabulary game on an AndEngine scene: each word becomes a question with one
 * correct option and one distractor, and the answers drive a scrolling lane, a patrolling sprite,
 * the HUD score and a result overlay. Setup follows the engine's order of onCreate,
 * onCreateEngineOptions, onCreateResources and then onCreateScene, and the scene builds heartBar
 * first because initGameObjects places the lane from its tile size. Lane callbacks call
 * showNextWord, and the answer panel's callbacks call onCorrectAnswer and onWrongAnswer. Those two
 * change static GameSettings counters that restartRound resets. The readyForAnswer flag holds back
 * new words until the current one is answered.
 */
package com.games.beca;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.games.LopXBaseGameActivity;
import com.libs.entry.GameWordEntry;

import app.game.CountdownAnimation;

import app.words2.WordPicker;

import game.config.GameConfig;
import game.config.GameResources;

import app.game2.GameHud;
import app.game2.GameSettings;
import app.game2.PatrolSprite;
import app.game2.QuestionLayer;
import app.game2.ResultLayer;
import app.game2.ScrollingLane;

import app.listener.ActionListener;
import app.lane.LaneListener;
import app.listener.OnFinishListener;
import app.listener.OptionListener;

import app.feedback.Feedback;


import org.andengine.engine.camera.Camera;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.FillResolutionPolicy;
import org.andengine.entity.Entity;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;

public class GameBecaActivity extends LopXBaseGameActivity {
    public Scene scene;
    public GameResources textures;
    public SoundPlayer sounds;
    public GameHud heartBar;
    public ScrollingLane progressBar;
    public PatrolSprite lifeBar;
    public QuestionLayer answerPanel;
    public CountdownAnimation choicePanel;
    public ResultLayer roundManager;
    /**
     * Set true when the countdown ends or a round restarts, and false at game over; while it is
     * false the scene update skips the patrol sprite.
     */
    public boolean gameRunning = false;
    public final boolean active = true;

    public Entity overlayLayer;
    public Entity gameLayer;
    /**
     * Read when the lane finishes descending: the lane descends again by itself only after a
     * correct answer, and after a wrong one it waits for the overlay's first callback.
     */
    public boolean lastAnswerCorrect = true;
    /**
     * showNextWord ignores calls while this is false, so a lane event cannot replace a word that
     * has not been answered.
     */
    public boolean readyForAnswer = true;

    /**
     * Starts at -1, before any entry has been picked; each showNextWord passes it back to
     * pickDifferentWord.
     */
    public int currentIndex = -1;
    public GameWordEntry currentWord;

    /**
     * True after setHudVisible(true) has hidden the overlay layer; the overlay's first callback
     * does nothing while it is true.
     */
    public Boolean hudHidden = true;

    public GameBecaActivity() {
    }

    /**
     * Fills two slots: the slot equal to correctSlot gets the name at startIndex, and the other
     * gets the name of the entry pickDifferentWord returns for startIndex. For example,
     * correctSlot 1 puts the distractor in result[0] and the correct name in result[1].
     */
    public final String[] getOptionNames(int startIndex, int correctSlot) {
        String[] result = new String[2];
        for (int i = 0; i < 2; i++) {
            if (i == correctSlot) {
                result[i] = entries.get(startIndex).getName();
                continue;
            }
            int wrongIdx = WordPicker.pickDifferentWord(startIndex, entries);
            result[i] = entries.get(wrongIdx).getName();
        }
        return result;
    }

    /**
     * Same slot layout as getOptionNames, but filled with the entries' game meanings for
     * beca2Mode.
     */
    public final String[] getOptionMeanings(int startIndex, int correctSlot) {
        String[] result = new String[2];
        for (int i = 0; i < 2; i++) {
            if (i == correctSlot) {
                result[i] = entries.get(startIndex).getMeanForGame(this);
                continue;
            }
            int wrongIdx = WordPicker.pickDifferentWord(startIndex, entries);
            result[i] = entries.get(wrongIdx).getMeanForGame(this);
        }
        return result;
    }

    /**
     * Builds the result overlay on overlayLayer and wires its callbacks: the first resumes play
     * after a wrong answer, the second starts a new round, and the third saves and leaves.
     */
    public final void initRoundManager() {
        roundManager = new ResultLayer(testMode, overlayLayer, this.mEngine, this.scene, this, getVertexBufferObjectManager(), textures);
        roundManager.firstCallback = new ActionListener() {
            @Override
            public void onAction() {
                // Ignored while the overlay is hidden, so these resume steps run only after a
                // wrong answer has brought the overlay up.
                if (hudHidden)
                    return;

                readyForAnswer = true;
                answerPanel.setAnswersVisible(true);
                progressBar.startDescent();
                // The sprite's speed is copied from the lane's step distance each time the lane
                // starts descending, here and in every other place the lane is started.
                lifeBar.setSpeed(progressBar.getStepDistance());
                lifeBar.setPaused(false);
                setHudVisible(true);
            }
        };
        roundManager.setSecondCallback(new ActionListener() {
            @Override
            public void onAction() {
                gameRunning = true;
                restartRound();
            }
        });

        roundManager.setThirdCallback(new ActionListener() {
            @Override
            public void onAction() {
                saveAndFinish();
            }
        });


        roundManager.layoutChildren();
    }

    /**
     * Creates the lane, patrol sprite, background, answer panel and countdown in that order;
     * heartBar must already exist because its tile size places the lane.
     */
    public final void initGameObjects() {
        this.progressBar = new ScrollingLane(gameLayer, this.mEngine, this.scene, this, getVertexBufferObjectManager(), textures);
        // The lane end is one HUD tile plus an 8-unit gap inside the 800-unit camera height. With
        // a 64 tile that is 728, and the sprite targets 4 units less, 724.
        float laneEndY = 800 - heartBar.getTileSize() - 8;
        progressBar.setScrollY(laneEndY);
        progressBar.setOffsetY((int)(heartBar.getTileSize() + 8.0F));
        progressBar.attachToScene();
        progressBar.startAnimation();
        // Lane callbacks are registered before any descent starts, so the first onStartedDown
        // already loads a word.
        initProgressBar();

        this.lifeBar = new PatrolSprite(gameLayer, this.mEngine, this.scene, this, getVertexBufferObjectManager(), textures);
        lifeBar.setTargetY(laneEndY - 4);

        lifeBar.setSpeed(progressBar.getStepDistance());
        lifeBar.attachSprite();
        lifeBar.startAnimation();

        Sprite bg = new Sprite(240.0F, 400.0F,
                textures.bgRegion, getVertexBufferObjectManager());
        gameLayer.attachChild(bg);

        answerPanel = new QuestionLayer(mEngine, scene, this, getVertexBufferObjectManager(), textures);

        choicePanel = new CountdownAnimation(mEngine, scene, gameLayer, this, getVertexBufferObjectManager(), textures, sounds);
        choicePanel.start(app.game.GameConfig.scaleX, app.game.GameConfig.scaleY);
        // When the countdown ends, play begins: the panel appears and the first descent starts,
        // and its onStartedDown shows the first word.
        choicePanel.setListener(new OnFinishListener() {
            @Override
            public void onFinish() {
                gameRunning = true;
                answerPanel.show();
                progressBar.startDescent();
                lifeBar.setSpeed(progressBar.getStepDistance());
            }
        });

        // Must run after answerPanel exists, because it registers the answer callbacks on it.
        initInput();
    }

    public final void initInput() {
        heartBar.setPauseCallback(new ActionListener() {
            @Override
            public void onAction() {
                saveAndFinish();
            }
        });
        heartBar.registerPauseButton();

        answerPanel.setAnswerCallback(new OptionListener() {
            @Override
            public void onCorrect() {
                onCorrectAnswer();
            }

            @Override
            public void onWrong() {
                onWrongAnswer();
            }
        });
    }


    /**
     * Resets the shared GameSettings defaults and the HUD, unlocks answers and starts the lane
     * descending again.
     */
    public final void restartRound() {
        setHudVisible(true);
        GameSettings.resetDefaults();
        heartBar.restart();
        readyForAnswer = true;
        roundManager.setFinished(false);
        answerPanel.setAnswersVisible(true);
        answerPanel.setQuestionVisible(true);
        progressBar.startDescent();
        lifeBar.setSpeed(progressBar.getStepDistance());
        lifeBar.setPaused(false);
    }

    /**
     * Picks an entry other than the current one, plays its audio and fills the panel. In beca2Mode
     * the name is the question and meanings are the options; otherwise the meaning is the question
     * and names are the options.
     */
    public final void showNextWord() {
        if (!readyForAnswer) {
            return;
        }
        // With no words there is nothing to ask, so the activity finishes, which also saves the
        // score.
        if (entries == null || entries.size() == 0) {
            finish();
            return;
        }
        currentIndex = WordPicker.pickDifferentWord(currentIndex, entries);
        GameWordEntry pickedEntry = entries.get(currentIndex);
        this.currentWord = pickedEntry;
        playAudio(this.currentWord);
        answerPanel.setCurrentEntry(currentWord);
        int correctSlot = WordPicker.randomInRange(0, 1);
        if (beca2Mode) {
            String[] meanings = getOptionMeanings(currentIndex, correctSlot);
            answerPanel.setAnswers(meanings, correctSlot);
            answerPanel.setQuestionText(currentWord.getName());
        } else {
            String[] names = getOptionNames(currentIndex, correctSlot);
            answerPanel.setAnswers(names, correctSlot);
            String meaning = currentWord.getMeanForGame(this);
            answerPanel.setQuestionText(meaning);
        }
        // Blocks further words until a correct answer, an overlay resume or a restart sets this
        // true again.
        readyForAnswer = false;
    }
    /**
     * Ties lane motion to the game: a starting descent shows the next word, a starting ascent
     * sends the sprite to its target, a finished ascent counts as a wrong answer, and a finished
     * descent chains another descent only after a correct answer.
     */
    public final void initProgressBar(){
        progressBar.addCallback(new LaneListener() {
            @Override
            public void onFinishedDown() {
                if (lastAnswerCorrect) {
                    progressBar.startDescent();
                    lifeBar.setSpeed(progressBar.getStepDistance());
                }
            }

            @Override
            public void onStartedDown() {
                showNextWord();
            }

            @Override
            public void onStartedUp() {
                lifeBar.moveToTarget();
            }

            @Override
            public void onFinishedUp() {
                onWrongAnswer();
            }
        });
    }
    /**
     * Called from the scene update only while gameRunning is true.
     */
    public final void updateLifeBar(float p_pSecondsElapsed) {
        lifeBar.update(p_pSecondsElapsed);
    }

    public boolean beca2Mode = false;
    @Override
    public void finish() {
        settings.GameSettings.saveBecaScore(this, beca2Mode, GameHud.getScore());
        super.finish();
    }

    @Override
    public void onCreate(Bundle pSavedInstanceState) {
        super.onCreate(pSavedInstanceState);
        GameConfig.currentRows = 30;
        GameConfig.currentCols = 33;
        // Words containing spaces need the smaller layout
        for (GameWordEntry w : entries) {
            if (w.getName().contains(" ")) {
                GameConfig.currentRows = 22;
                GameConfig.currentCols = 24;
                break;
            }
        }
        textures = new GameResources(this, 0);
        sounds = new SoundPlayer(this, 0);
        Intent intent = getIntent();
        // Read after the shared resources are created; showNextWord uses it to pick the question
        // layout and finish uses it to pick the score slot.
        beca2Mode = intent.getBooleanExtra("beca2", false);
    }

    @Override
    public EngineOptions onCreateEngineOptions() {
        // Fixed 480 by 800 portrait camera; the 240,400 positions used for the background
        // rectangle and sprite are its centre.
        final Camera camera = new Camera(0, 0, 480.0F, 800.0F);
        final EngineOptions engineOptions = new EngineOptions(true, ScreenOrientation.PORTRAIT_FIXED, new FillResolutionPolicy(), camera);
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
        // Advances the patrol sprite only during play, then lets the engine update the scene's
        // children.
        scene = new Scene() {
            @Override
            public void onManagedUpdate(float p_pSecondsElapsed) {
                if (gameRunning) {
                    updateLifeBar(p_pSecondsElapsed);
                }
                super.onManagedUpdate(p_pSecondsElapsed);
            }
        };
        heartBar = new GameHud(mEngine, scene, this, getVertexBufferObjectManager(), textures);
        overlayLayer = new Entity();
        gameLayer = new Entity();
        Rectangle rect = new Rectangle(240.0F, 400.0F,
                480.0F, 800.0F, getVertexBufferObjectManager());
        gameLayer.attachChild(rect);
        initGameObjects();
        initRoundManager();
        // The overlay is attached after the game layer, so it is drawn over it.
        scene.attachChild(gameLayer);
        scene.attachChild(overlayLayer);
        heartBar.layoutHud();
        setHudVisible(true);
        return scene;
    }

    @Override
    public void onDestroyResources() {
        Log.d("DevLog", "GameBecaActivity onDestroyResources");
        textures.unloadAll();
        sounds.release();
        // Any exception from the base teardown is swallowed, after textures and sounds have
        // already been released.
        try {
            super.onDestroyResources();
        } catch (Exception exc) {
        }
    }

    @Override
    public void onPauseGame() {
        sounds.pauseMusic();
        super.onPauseGame();
    }

    @Override
    public void onResumeGame() {
        sounds.resumeMusic();
        super.onResumeGame();
    }

    /**
     * Adds a point and counts a streak in GameSettings.bestScore; at 10 it grants a life and
     * resets the streak. spawnChance grows by 0.05 up to 0.2, for example 0.1, 0.15, 0.2, 0.2. The
     * lane then ascends, and because lastAnswerCorrect is set it descends again by itself.
     */
    public final void onCorrectAnswer(){
        readyForAnswer = true;
        sounds.playEffect(SoundPlayer.SoundEffect.SOUND_SCORE);
        sounds.playEntryAudio(this.currentWord);
        heartBar.addScore(1);
        GameSettings.bestScore++;
        if (GameSettings.bestScore == 10) {
            GameSettings.startingLives++;
            GameSettings.bestScore = 0;
        }
        GameSettings.elapsedTime += GameSettings.spawnChance;
        double nextChance = GameSettings.spawnChance + 0.05;
        GameSettings.spawnChance = (float)(nextChance > 0.2 ? 0.2 : nextChance);
        currentWord.setNum_correct(currentWord.getNum_correct() + 1);
        lastAnswerCorrect = true;
        progressBar.startAscent();
        Feedback.showFeedback(5);
        // Feedback 5 is shown at once, and feedbackHandler shows feedback 1 half a second later.
        feedbackHandler.sendEmptyMessageDelayed(1, 500);

    }
    /**
     * Takes a life, resets the streak, cuts elapsedTime by a fifth and lowers spawnChance by 0.3
     * with a floor of 0.2, so 0.6 becomes 0.3 and 0.15 becomes 0.2.
     */
    public final void onWrongAnswer(){
        GameSettings.startingLives--;
        GameSettings.bestScore = 0;
        GameSettings.elapsedTime *= 0.8F;
        double nextChance = GameSettings.spawnChance - 0.3;
        GameSettings.spawnChance = (float)(nextChance < 0.2 ? 0.2 : nextChance);

        // The GameSettings changes above still apply when this return is taken before the scene
        // objects exist.
        if (heartBar == null || sounds == null || currentWord == null ||
                roundManager == null || answerPanel == null || progressBar == null || lifeBar == null) {
            return;
        }

        currentWord.setNum_incorrect(currentWord.getNum_incorrect() + 1);
        heartBar.setMultiplier(GameSettings.startingLives);
        sounds.playEntryAudio(this.currentWord);
        // At zero lives the round ends: the question is hidden, the overlay is marked finished and
        // gameRunning is cleared, so the sprite stops updating.
        if (GameSettings.startingLives <= 0) {
            answerPanel.setQuestionVisible(false);
            roundManager.setFinished(true);
            roundManager.animateStar();
            sounds.playEffect(SoundPlayer.SoundEffect.SOUND_GAMEOVER);
            gameRunning = false;
        } else {
            answerPanel.refreshQuestion();
            sounds.playEffect(SoundPlayer.SoundEffect.SOUND_FAIL);
        }
        lastAnswerCorrect = false;
        if (progressBar != null)
            progressBar.startAscent();
        if (lifeBar != null)
            lifeBar.setPaused(true);

        // After 200 ms gameOverHandler shows the overlay, which makes its first callback act on
        // the next resume.
        gameOverHandler.sendEmptyMessageDelayed(0, 200L);
        Feedback.showFeedback(5);
        feedbackHandler.sendEmptyMessageDelayed(1, 500);
    }
    /**
     * Passing true hides the overlay and sets hudHidden; passing false clears hudHidden, hides the
     * answer options and shows the overlay.
     */
    public final void setHudVisible(boolean visible) {
        if (visible) {
            overlayLayer.setVisible(false);
            hudHidden = true;
        } else {
            hudHidden = false;
            answerPanel.setAnswersVisible(false);
            overlayLayer.setVisible(true);
        }
    }

    /**
     * Created while the activity is constructed, so it handles messages on that thread; any
     * message shows the overlay.
     */
    public Handler gameOverHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message message) {
            setHudVisible(false);
            return false;
        }
    });
    /**
     * Passes message.what to Feedback, so the delayed message 1 from the answer handlers becomes
     * showFeedback(1).
     */
    public Handler feedbackHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message message) {
            Feedback.showFeedback(message.what);
            return false;
        }
    });
}
