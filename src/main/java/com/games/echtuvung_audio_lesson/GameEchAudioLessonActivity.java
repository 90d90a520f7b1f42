/*
 * Runs a listen-and-tap word game: an entry's audio clip plays, either from a cached sound file
 * through a MediaPlayer or through cacheManager.speak, and the player taps word tiles in the order
 * of the entry's words. onCreate prepares the player, onCreateResources loads textures and sounds,
 * and onCreateScene builds a Scene whose every frame calls onGameUpdate. onGameUpdate judges taps
 * against wordList[correctCount] and hands hits to onCorrectAnswer, which scores the page and then
 * loads the next page or entry through loadWordSet. Long entries are cut into pages of 16 held in
 * wordList, overflowList and pendingWords. The flags isPausedAudio and isInputLocked are written
 * by Timer threads and read on the update thread to pace rounds, and ProgressPanel stage 0 brings
 * up the end screen built by showEndScreen.
 */
package com.games.echtuvung_audio_lesson;

import android.content.res.Resources;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;

import com.games.LopXBaseGameActivity;
import com.libs.entry.GameWordEntry;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.game.GameConfig;
import app.game.LabeledSprite;

import app.util4.AppUtils;
import app.util4.StorageUtil;
import app.util4.TextSplitUtil;

import app.settings2.SettingStore;

import com.libs.AppResources;

import org.andengine.engine.camera.Camera;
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

import layout.GridLayout;

import settings.GameSettings;

import hud.HintHelper;
import hud.HintListener;
import panel.ProgressPanel;

import app.scene.GameResourceScene;

import app.game3.WordTile;
import app.game3.ScaleSequence;

public class GameEchAudioLessonActivity extends LopXBaseGameActivity {

    public static final String TAG = "NewFrogActivity";
    /** Grid layout constants for the word cards. */
    public static final int GRID_CELL_WIDTH = 115;
    /**
     * Passed as the fourth argument of GridLayout.cellX, with four cells per row and
     * GRID_CELL_WIDTH, both when the cards are created and when updateCardPositions moves them.
     */
    public static final int GRID_MARGIN = 63;

    public Sprite frogSprite;
    public Rectangle overlayRect;
    public Text meaningText;
    public Text answerText;
    public Text resultText;
    public LabeledSprite retryButton;
    public LabeledSprite continueButton;

    // Toggles so each endgame sound plays once per state.
    public boolean endgameSoundPending = true;


    // Gating so update-only work occurs once per transition.
    public boolean hasUpdated = false;

    /**
     * Set after playAudio so the clip plays only once per round in the non-new mode; cleared by
     * the 1500 ms timer in onCorrectAnswer and by resetRound.
     */
    public boolean isInputLocked = false;
    /**
     * Index passed to playCorrectByIndex; starts at 1 for each page in loadWordSet and is capped
     * at 6.
     */
    public int streak = 1;
    /**
     * 800 - (int)(800 * 0.15f) = 800 - 120 = 680; meaningText sits at y 680 and answerText 125 px
     * lower, at 555 (85 px lower, at 595, after a retry).
     */
    public final float textY = 800 - (int)(800 * 0.15f);
    public MediaPlayer mediaPlayer;

    /**
     * Read by onGameUpdate as the signal that the round's wait is over and the next entry should
     * load; set from Timer threads in scheduleAudioStop and onCorrectAnswer, cleared once the
     * entry is loaded.
     */
    public boolean isPausedAudio;


    /**
     * Position in wordList of the next word the player must tap; reset to 0 for each page.
     */
    public int correctCount;
    /** Counts consecutive fully-correct rounds for milestone bonuses. */
    public int perfectStreak = 0;
    /**
     * Starts at -1 so the first loadWordSet(false) advances it to entry 0.
     */
    public int setIndex = -1;
    public String currentWord;
    public GameWordEntry currentEntry;
    /**
     * Null while the current entry is the last one; playAudio then takes the stop time from the
     * clip's duration.
     */
    public GameWordEntry nextEntry;
    /**
     * Its stage drives the game: 0 ends the game, and stages 1 to 3 each trigger the endgame sound
     * once.
     */
    public ProgressPanel controller;
    /**
     * Current page of at most 16 words; card i shows wordList[shuffleOrder[i]].
     */
    public List<String> wordList;
    /**
     * Next page of the current entry, up to 16 words; null or empty when the entry fits on the
     * page shown.
     */
    public List<String> overflowList;
    /**
     * Page after overflowList, moved into it when the overflow page is loaded.
     */
    public List<String> pendingWords;
    public String meaning;
    public GameResourceScene textures;
    public EchAudioLessonSounds soundPlayer;
    public Scene scene;
    /**
     * Its finished flag gates all game logic in onGameUpdate.
     */
    public ScaleSequence sceneHelper;
    public String typedAnswer;
    /**
     * Sixteen tiles created once in onCreateScene; only the first wordList.size() of them carry
     * words in a round.
     */
    public List<WordTile> wordCards;
    public List<Integer> shuffleOrder;
    public HintHelper hintHelper;
    public String soundFileName = "";
    public String soundFolderName = "";
    /**
     * Read from the intent extra "IS_GAME_NEW_FROG1" (default true). In this mode the meaning
     * stays visible, there is no hint button, and the clip plays after a page is solved; otherwise
     * the clip plays at the round start and the meaning appears after solving.
     */
    public boolean isNewGame = true;
    public String language = "en";


    /** Per-frame game logic, called from the scene's update. */
    private void onGameUpdate(float deltaTime) {
        // Until the scale sequence ends, the last block hides cards and hint and stops the panel.
        if (sceneHelper.finished) {
            controller.tick(true, 0);

            // A stage other than 0 means the game is still running.
            if (controller.stage != 0) {
                // Alive: game UI is visible.
                if (hintHelper != null) hintHelper.show();

                if (isNewGame) meaningText.setVisible(true);

                // All 16 cards are placed on the play grid every frame, moving them off the rows
                // used when they were created.
                updateCardPositions(currentWord.contains(" "));
                // Set once the wait after an entry is over, so this frame loads the next entry
                // instead of judging taps.
                boolean restartNeeded = isPausedAudio;
                if (restartNeeded) {
                    // Load the next entry and clear the typed answer.
                    typedAnswer = "";
                    answerText.setText("");
                    if (!isNewGame) meaningText.setVisible(false);
                    // false moves to the next entry; overflow pages are loaded from
                    // onCorrectAnswer instead.
                    loadWordSet(false);
                    updateWordLabels();
                    isPausedAudio = false;
                } else {
                    // Play the word's audio once per round.
                    if (!isInputLocked && !isNewGame) {
                        playAudio();
                        isInputLocked = true;
                    }

                    // Update active cards for the current round.
                    for (int index = 0; index < wordList.size(); index++) {
                        wordCards.get(index).update(deltaTime, soundPlayer);
                        // Records that a round ran, so the end screen is built once when the stage
                        // falls to 0.
                        hasUpdated = true;

                        // A tap counts only while pressed and resetPending are both set and words
                        // remain; the check is case-insensitive against the next word in order.
                        // For "good morning" with correctCount 0, only a card reading "good"
                        // passes; tapping "morning" first plays the wrong sound and breaks the
                        // perfect streak.
                        if (wordCards.get(index).pressed && wordCards.get(index).resetPending && correctCount < wordList.size()) {
                            String expectedWord = wordList.get(correctCount);
                            if (wordCards.get(index).getWord().equalsIgnoreCase(expectedWord)) {
                                onCorrectAnswer(index);
                            } else {
                                perfectStreak = 0; // break streak on wrong tap
                                soundPlayer.playEffect(EchAudioLessonSounds.EchSoundType.SOUND_WRONG);
                                wordCards.get(index).failed = true;
                                // Clearing resetPending keeps the same tap from being judged again
                                // next frame.
                                wordCards.get(index).resetPending = false;
                            }
                        }
                    }

                    // Disable and update the unused cards.
                    for (int index = wordList.size(); index < wordCards.size(); index++) {
                        wordCards.get(index).setActive(false);
                        wordCards.get(index).update(deltaTime, soundPlayer);
                    }
                }

                updateEndgameSound();
                return;
            }

            // Game over: dim background and show the endgame overlay (once).
            if (hasUpdated) {
                showEndScreen();
                hasUpdated = false;

            }


            // Hide cards and reset state until endgame is dismissed.
            for (WordTile card : wordCards) {
                card.hide();
                card.resetPending = false;
                meaningText.setVisible(false);
            }

            if (!isNewGame) meaningText.setVisible(false);
            return;
        }

        // Scene transition in progress: hide cards.
        for (WordTile card : wordCards) {
            card.hide();
        }
        if (hintHelper != null) hintHelper.hide();
        meaningText.setVisible(false);
        // The panel stays stopped during the intro; controller.tick is only reached once the
        // sequence has finished.
        controller.setRunning(false);
    }

    /**
     * Without a MediaPlayer the new-game flag is set at once, so the next entry loads on the next
     * frame. Otherwise a fresh Timer thread pauses the player after the delay and then sets the
     * flag.
     */
    public void scheduleAudioStop(int delayMs) {
        if (mediaPlayer == null) {
            if (isNewGame) {
                isPausedAudio = true;
            }
            return;
        }
        // A negative span, such as an end time before the start time, is clamped to 0 so the Timer
        // is not given a negative delay.
        int ms = Math.max(0, delayMs);
        new java.util.Timer().schedule(new java.util.TimerTask() {
            @Override
            public void run() {
                if(isNewGame) {
                    isPausedAudio = true;
                }
                if (mediaPlayer != null) {
                    try {
                        mediaPlayer.pause();
                    } catch (Exception ignored) {
                    }
                }
            }
        }, ms);
    }


    @Override
    public void finish() {
        // Saves ProgressPanel.score as the stored count only when it is higher, keeping the best
        // result.
        int currentProgress = GameSettings.getAudioLessonCount(GameEchAudioLessonActivity.this);


        // controller is null if the scene was never built; no score is saved then.
        if(controller != null && currentProgress < ProgressPanel.score) {
            GameSettings.setAudioLessonCount(GameEchAudioLessonActivity.this, ProgressPanel.score);
        }

        super.finish();
        // The player is released here and set to null, so later playAudio calls would fall back to
        // speech.
        if (mediaPlayer != null) {

            try {
                mediaPlayer.release();
            } catch (Exception ignored) {
            }
            mediaPlayer = null;
        }
    }

    // ****************************** ANDENGINE OVERRIDES ******************************

    @Override
    public void onCreate(Bundle pSavedInstanceState) {
        super.onCreate(pSavedInstanceState);

        // Both extras name the cached sound; when findCacheFile returns null, mediaPlayer stays
        // null and playAudio uses cacheManager.speak instead.
        soundFileName = getIntent().getStringExtra("EXTRA_FILE_SOUND_NAME");
        soundFolderName = getIntent().getStringExtra("EXTRA_FOLDER_SOUND_NAME");


        // Initialize state.
        correctCount = 0;
        wordCards = new ArrayList<>();
        shuffleOrder = new ArrayList<>();
        textures = new GameResourceScene(
                this,
                this.getEngine(),
                this.getVertexBufferObjectManager()
        );

        soundPlayer = new EchAudioLessonSounds(this);


        // Read the game mode and language.
        isNewGame = getIntent().getBooleanExtra("IS_GAME_NEW_FROG1", true);
        language = SettingStore.getLanguage(this);
        File file;

        if ((file = StorageUtil.findCacheFile(this, soundFolderName,soundFileName)) != null) {
            try {
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setDataSource(file.getAbsolutePath());
                mediaPlayer.prepare();
                mediaPlayer.setVolume(1, 1);
                mediaPlayer.setLooping(false);
                // Leaves the player prepared and paused at its start; playAudio later seeks to
                // each entry's start time and resumes.
                mediaPlayer.start();
                mediaPlayer.pause();
            } catch (Exception e) {
                e.toString();
            }
        }


    }

    @Override
    public EngineOptions onCreateEngineOptions() {
        // The 480 by 800 camera matches the literal coordinates used for every sprite and text in
        // this activity.
        Camera camera = new Camera(0, 0, 480, 800);



        EngineOptions engineOptions = new EngineOptions(
                true,
                ScreenOrientation.PORTRAIT_FIXED,
                new FillResolutionPolicy(),
                camera
        );
        // Sound and music are both enabled for the effects that soundPlayer loads.
        engineOptions.getAudioOptions().setNeedsSound(true);
        engineOptions.getAudioOptions().setNeedsMusic(true);



        return engineOptions;
    }

    @Override
    public void onCreateResources() {
        // Loads every texture and the sounds before onCreateScene; fonts are loaded again by
        // configureFontSize once the entries are known.
        textures.loadAll();
        soundPlayer.loadSounds();
    }

    @Override
    public Scene onCreateScene() {
        // The override runs onGameUpdate after the scene's children have updated, once per frame.
        scene = new Scene() {
            @Override
            public void onManagedUpdate(float deltaTime) {
                super.onManagedUpdate(deltaTime);
                onGameUpdate(deltaTime);
            }
        };

        // Must run before the cards and meaningText are filled, as it sets wordList, shuffleOrder
        // and meaning; setIndex goes from -1 to 0.
        loadWordSet(false); // false = advance to the next set
        configureFontSize();

        Sprite background = new Sprite(0.5f * 480, 0.5f * 800, textures.backgroundRegion, getVertexBufferObjectManager());
        scene.attachChild(background);
        // The banner sprite and overlay are built here but attached only when showEndScreen runs.
        frogSprite = new Sprite(0.5f * 480, 0.75f * 800, textures.endBannerRegion, getVertexBufferObjectManager());
        overlayRect = new Rectangle(0.5f * 480, 0.5f * 800, 480, 800, getVertexBufferObjectManager());
        controller = new ProgressPanel(mEngine, this, scene, this, getVertexBufferObjectManager(), textures);
        controller.attach();

        // The hint button exists only in the non-new mode; pressing it replays the clip and locks
        // automatic playback.
        if(!isNewGame) {
            hintHelper = new HintHelper(mEngine, scene, this, getVertexBufferObjectManager(), textures);
            hintHelper.attach();
            hintHelper.setListener(new HintListener() {
                @Override
                public void onHint() {
                    playAudio();
                    isInputLocked = true;
                }
            });
        }
        // Create grid cells for the word cards, four per row.
        int slotWidth = GRID_CELL_WIDTH;
        int slotHeight = GRID_MARGIN;
        // Four rows of four cards at y 430, 320, 210 and 100; updateCardPositions later moves them
        // to the play rows each frame.
        for (int index = 0; index < 16; index++) {
            if (index < 4) {
                wordCards.add(new WordTile(GridLayout.cellX(index, 4, slotWidth, slotHeight), 430, mEngine, scene, this, getVertexBufferObjectManager(), textures, ""));
            } else if (index <= 7) {
                wordCards.add(new WordTile(GridLayout.cellX(index, 4, slotWidth, slotHeight), 320, mEngine, scene, this, getVertexBufferObjectManager(), textures, ""));
            } else if (index <= 11) {
                wordCards.add(new WordTile(GridLayout.cellX(index, 4, slotWidth, slotHeight), 210, mEngine, scene, this, getVertexBufferObjectManager(), textures, ""));
            } else {
                wordCards.add(new WordTile(GridLayout.cellX(index, 4, slotWidth, slotHeight), 100, mEngine, scene, this, getVertexBufferObjectManager(), textures, ""));
            }
            wordCards.get(index).attach();
        }

        // Apply the shuffled order of words onto the cards.
        for (int index = 0; index < wordList.size(); index++) {
            wordCards.get(index).setWord(wordList.get(shuffleOrder.get(index)));
        }

        // Initialize UI text.
        meaningText = new Text(0.5f * 480, textY,
                textures.scoreFont, "", 200,
                new TextOptions(AutoWrap.WORDS, (int)(480 * 0.85f), HorizontalAlign.CENTER)
                , getVertexBufferObjectManager());
        meaningText.setText(AppUtils.formatText(this, meaning.toString()));
        scene.attachChild(meaningText);

        // Start the scene's scale animation.
        sceneHelper = new ScaleSequence(mEngine, scene, scene, this, getVertexBufferObjectManager(), textures, soundPlayer);

        sceneHelper.start(GameConfig.scaleX, GameConfig.scaleY);


        // Holds the words tapped so far, 125 px below the meaning.
        answerText = new Text(0.5f * 480, textY - 125,
                textures.timerFont, "", 200,
                new TextOptions(AutoWrap.WORDS, (int)(480 * 0.85f), HorizontalAlign.CENTER)
                , getVertexBufferObjectManager());
        scene.attachChild(answerText);
        typedAnswer = "";


        // Hide all cards until the round starts.
        for (WordTile card : wordCards) {
            card.hide();
        }

        meaningText.setVisible(false);

        if (hintHelper != null) hintHelper.hide();

        return scene;
    }

    /** Completely release textures, fonts, sounds, and other resources. */
    @Override
    public void onDestroyResources() {
        Log.d("Alden", "GameEchTuVungActivity onDestroyResources");
        textures.unloadAll();
        soundPlayer.release();
        try {
            // Any exception from the base class during teardown is swallowed after textures and
            // sounds are released.
            super.onDestroyResources();
        } catch (Exception _ignored) {
        }
    }


    public final void onCorrectAnswer(int index) {
        // Clears a failed mark left by an earlier wrong tap on this card.
        wordCards.get(index).failed = false;
        correctCount++;

        // streak still advances when sound is off, so the pitch sequence continues if it is turned
        // on.
        if(GameSettings.isSoundEnabled(getApplicationContext())) {
            soundPlayer.playCorrectByIndex(streak);
        }

        // Correct sounds play at index 1, 2, 3, 4, 5, then 6 for the sixth and every later tap on
        // the page.
        if (++streak >= 6) {
            streak = 6;
        }

        // Multi-word entries get a space before each word: for "good morning" the field reads "
        // good", then " good morning".
        if(currentEntry.getName().contains(" ")) {
            typedAnswer += " " + wordCards.get(index).getWord();
        } else {
            typedAnswer += wordCards.get(index).getWord();
        }
        answerText.setText(typedAnswer);

        // Move to the next word set once the round is complete.
        if (correctCount >= wordList.size()) {
                // Every third perfect round gives a bonus.
                perfectStreak++;
                // perfectStreak counts solved pages since the last wrong tap; on the third it
                // gives tick(true, 5) and starts over.
                if (perfectStreak == 3) {
                    controller.tick(true, 5);
                    perfectStreak = 0;
                }
                // One point per solved page, overflow pages included.
                controller.addScore(1);

            // More pages remain for this entry: after 1 s the next page loads, and the entry is
            // not counted yet.
            if (overflowList != null && overflowList.size() > 0) {

                // Load the overflow words after a short delay.
                new java.util.Timer().schedule(
                        new java.util.TimerTask() {
                            @Override
                            public void run() {
                                // The page changes on the update thread, which reads the word
                                // list and the cards every frame.
                                mEngine.runOnUpdateThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        loadWordSet(true);
                                        updateWordLabels();
                                        isPausedAudio = false;
                                    }
                                });
                            }
                        },
                        1000
                );
            } else {
                // The entry's correct count rises only after its last page is solved.
                currentEntry.setNum_correct(currentEntry.getNum_correct() + 1);
                if(isNewGame) {
                    // The clip plays again, and scheduleAudioStop sets isPausedAudio when it ends,
                    // which loads the next entry.
                    playAudio();
                } else {
                    // Non-new mode: the meaning shows for 1500 ms, then the flags let the next
                    // entry load and its clip play.
                    new java.util.Timer().schedule(
                            new java.util.TimerTask() {
                                @Override
                                public void run() {
                                    isPausedAudio = true;
                                    isInputLocked = false;
                                }
                            },
                            1500
                    );
                    meaningText.setVisible(true);
                }
            }

        }

        // Clears the tap so onGameUpdate does not judge it again.
        wordCards.get(index).resetPending = false;
    }

    /** Activates the game-over UI and saves progress. */
    public void showEndScreen() {

        // Save the score if it beats the stored progress.
        int currentProgress = GameSettings.getAudioLessonCount(GameEchAudioLessonActivity.this);
        // Same best-score rule as finish, applied as soon as the game ends.
        if(currentProgress < ProgressPanel.score) {
            GameSettings.setAudioLessonCount(GameEchAudioLessonActivity.this, ProgressPanel.score);
        }

        // IMPORTANT: avoid any touch handling while endgame UI is visible.
        for (int index = 12; index < 16; index++) {
            scene.unregisterTouchArea(wordCards.get(index).getTouchSprite());
        }

        // Built anew each time the game ends; resetRound detaches it.
        resultText =
                new Text(0.5f * 480,
                        0.5f * 800,
                        textures.captionFont,
                        getString(AppResources.StringIds.resultMessage, ProgressPanel.score),
                        200,
                        new TextOptions(AutoWrap.WORDS, (int)(480 * 0.85f), HorizontalAlign.CENTER), getVertexBufferObjectManager()
                );

        // Create UI buttons.
        retryButton = new LabeledSprite(
				122, 60, 220, 90,
                textures.buttonRegion,
                getVertexBufferObjectManager(),
                textures.buttonFont,
                200
        ) {
            @Override
            public boolean onAreaTouched(
                    final TouchEvent pSceneTouchEvent,
                    final float pTouchAreaLocalX,
                    final float pTouchAreaLocalY) {
                if (pSceneTouchEvent.isActionUp()) {
                    // Acts on release only; down and move events are consumed without effect.
                    resetRound();
                }
                return true;
            }
        };

        // Hide the in-game answer field behind the endgame UI.
        answerText.setVisible(false);

        continueButton = new LabeledSprite(
                355, 60, 220, 90,
                textures.buttonRegion,
                getVertexBufferObjectManager(),
                textures.buttonFont,
                200
        ) {
            @Override
            public boolean onAreaTouched(
                    final TouchEvent pSceneTouchEvent,
                    final float pTouchAreaLocalX,
                    final float pTouchAreaLocalY) {
                if (pSceneTouchEvent.isActionUp()) {
                    saveAndFinish();
                }
                return true;
            }
        };

        // Re-arms the toggle so the endgame sound plays on stage 1 of the next game.
        endgameSoundPending = true;

        // Dim the background smoothly.
        overlayRect.setColor(Color.BLACK);
        // Starts transparent so the fade begins from the unchanged scene.
        overlayRect.setAlpha(0);
        // Fades the overlay's alpha from 0 to 0.5 over game.GameConfig.zoomMin seconds, dimming the
        // scene to half.
        overlayRect.registerEntityModifier(
                new AlphaModifier(game.GameConfig.zoomMin, 0, 0.5f)
        );
        // Attached after the cards, so it is drawn over them, with the result text, banner and
        // buttons above it.
        scene.attachChild(overlayRect);

        scene.attachChild(resultText);
        scene.attachChild(frogSprite);

        // Register touches on endgame buttons.
        scene.attachChild(retryButton);
        scene.registerTouchArea(retryButton);
        scene.attachChild(continueButton);
        scene.registerTouchArea(continueButton);
        Resources res = getResources();
        retryButton.setLabel(res.getString(AppResources.StringIds.retryLabel));
        continueButton.setLabel(res.getString(AppResources.StringIds.exitLabel));

        // Scale the frog sprite for emphasis.
        frogSprite.setScale(0f);

        frogSprite.registerEntityModifier(
                new ScaleModifier(game.GameConfig.zoomMin, 0, 0.65f)
        );

        // Hide the hint UI.
        if (hintHelper != null) hintHelper.hide();
    }

    private void resetRound() {

        // Restores the bottom card row's touch areas removed by showEndScreen.
        for (int index = 12; index < 16; index++) {
            scene.registerTouchArea(wordCards.get(index).getTouchSprite());
        }

        // Reset the panel and load the next set.
        controller.setRunning(false);
        // false moves on to the next entry instead of replaying the one the game ended on.
        loadWordSet(false);
        updateWordLabels();

        // Restart scene animations and reset text.
        sceneHelper.restart();
        // Restarting the sequence clears finished, so onGameUpdate hides the game UI until the
        // intro ends again.
        sceneHelper.start(GameConfig.scaleX, GameConfig.scaleY);


        // Hide result UI and remove its touch areas.
        scene.detachChild(frogSprite);
        scene.detachChild(overlayRect);
        scene.detachChild(resultText);
        scene.unregisterTouchArea(resultText);
        scene.detachChild(retryButton);

        scene.detachChild(continueButton);
        scene.unregisterTouchArea(retryButton);
        scene.unregisterTouchArea(continueButton);

        // A fresh answer field at textY - 85 = 595; the earlier one stays attached but hidden.
        answerText = new Text(0.5f * 480, textY - 85,
                textures.timerFont, "", 200,
                new TextOptions(AutoWrap.WORDS, (int)(480 * 0.85f), HorizontalAlign.CENTER)
                , getVertexBufferObjectManager());
        scene.attachChild(answerText);
        typedAnswer = "";


        // Unlocks automatic playback so the first round after a retry plays its clip.
        isInputLocked = false;
    }




    /**
     * true pages through the current entry's leftover words; false advances to the next entry,
     * wrapping after the last one.
     */
    public final void loadWordSet(boolean isLoadLeftovers) {
        // Each page starts from its first word and the lowest correct sound.
        correctCount = 0;
        streak = 1;

        // Example with 40 words: pages hold 16, 16 and 8. The first call here moves the 16
        // overflow words to wordList and the 8 pending words to overflowList; the next moves those
        // 8 in and leaves overflowList empty, so onCorrectAnswer then finishes the entry.
        if (isLoadLeftovers) {
            // Load the leftover words.
            wordList.clear();

            //coz until this point text is too long so fill the wordList with the overflowing list;
            for (int i = 0; i < overflowList.size(); i++) {
                wordList.add(overflowList.get(i));
            }
            shuffleOrder.clear();

            //look for pending words, if so move it into overflowList for the next page then remove pending words to avoid duplication
            overflowList.clear();
            if (pendingWords != null && pendingWords.size() > 0) {
                for (int i = 0; i < pendingWords.size(); i++) {
                    overflowList.add(pendingWords.get(i));
                }
                pendingWords.clear();
            }

        } else {
            // After the last entry the index wraps to 0, so the entries repeat.
            setIndex++;

            if (setIndex >= entries.size()) {
                setIndex = 0;
            }

            currentEntry = entries.get(setIndex);
            // nextEntry is null for the last entry; playAudio then uses the clip's end as the stop
            // time.
            int nextIndex = setIndex + 1;
            if (nextIndex < entries.size()) {
                nextEntry = entries.get(nextIndex);
            } else {
                nextEntry = null;
            }


            // Split the entry's name into words and read its meaning.
            wordList = app.words2.GameWord.splitWords(entries
                    .get(setIndex)
                    .getName());
            // The meaning is read from the same entry as the words.
            meaning = entries
                    .get(setIndex)
                    .getMean();
            currentWord = entries
                    .get(setIndex)
                    .getName();


            // A new entry starts without the pages left over from the one before, such as a
            // long entry that the game ended in.
            overflowList = null;
            pendingWords = null;

            //seperate overflowlist from wordlist
            if (wordList.size() > 16) {
                //it was too long (coz of long sentense), so push 16 than next to the overlist
                overflowList = new ArrayList<>();
                // Repeatedly moves the word at index 16 into overflowList, taking up to 16 words:
                // 40 words leave 16 in wordList and 24 beyond.
                for (int i = 0; i < 16; i++) {
                    if (wordList.size() > 16) {
                        overflowList.add(wordList.get(16));
                        wordList.remove(16);
                    }
                }

                // More than 32 words: the next up to 16 go to pendingWords, so 40 words end as 16,
                // 16 and 8.
                if (wordList.size() > 16) {
                    //still too long, keep it in the pending words later
                    pendingWords = new ArrayList<String>();
                    for (int i = 0; i < 16; i++) {
                        if (wordList.size() > 16) {
                            pendingWords.add(wordList.get(16));
                            wordList.remove(16);
                        }
                    }
                }
            }
        }

        // Every loaded page gets a new random card order.
        shuffleIndices(wordList.size(), shuffleOrder);

        // A new correct-answer sound is chosen for each page.
        soundPlayer.reloadRandomCorrectSound(GameEchAudioLessonActivity.this);
    }

    private void updateCardPositions(boolean usePositionGrid) {
        // Guards calls made before onCreateScene has created the cards.
        if (wordCards == null) return;

        final int grid_items_per_row = 4;

        // Lay out the cards in four rows of four.
        for (int index = 0; index < 16; index++) {
            int sceneY;

            // Rows are 120 px apart at y 375, 255, 135 and 15; index 9 falls in the third row, y
            // 135, with x from GridLayout.cellX(9, 4, 115, 63).
            if (index < grid_items_per_row) { // 4 per row
                sceneY = 375;
            } else if (index <= 7) {
                sceneY = 255;
            } else if (index <= 11) {
                sceneY = 135;
            } else {
                sceneY = 15;
            }
            int sceneX = GridLayout.cellX(index, grid_items_per_row, GRID_CELL_WIDTH, GRID_MARGIN);

            wordCards.get(index).setPosition(sceneX, sceneY);

        }
    }



    private void updateWordLabels() {
        // Must follow loadWordSet, since it reads the meaning and shuffle order that call sets.
        meaningText.setText(AppUtils.formatText(this, meaning.toString()));

        // Active cards are reset before taking their shuffled word so marks from the last page are
        // cleared.
        for (int index = 0; index < wordList.size(); index++) {
            wordCards.get(index).reset();
            wordCards.get(index).setWord(wordList.get(
                                    shuffleOrder.get(index)));
        }

        // Disable the remaining cards.
        for (int index = wordList.size(); index < wordCards.size(); index++) {
            wordCards.get(index).reset();
            wordCards.get(index).setActive(false);
        }
    }


    public final void updateEndgameSound() {
        // The flag toggles so each of stages 1, 2 and 3 plays the sound once: stage 1 with true
        // plays and sets false, stage 2 with false plays and sets true, stage 3 plays and sets
        // false; repeated frames in one stage do nothing.
        if (controller.stage == 1 && endgameSoundPending) {
            soundPlayer.playEffect(EchAudioLessonSounds.EchSoundType.SOUND_ENDGAME);
            endgameSoundPending = false;
        }
        if (controller.stage == 2 && !endgameSoundPending) {
            soundPlayer.playEffect(EchAudioLessonSounds.EchSoundType.SOUND_ENDGAME);
            endgameSoundPending = true;
        }
        if (controller.stage == 3 && endgameSoundPending) {
            soundPlayer.playEffect(EchAudioLessonSounds.EchSoundType.SOUND_ENDGAME);
            endgameSoundPending = false;
        }
    }

    public final void playAudio() {
        if (mediaPlayer != null) {
            try {
                // Plays the entry's slice of the shared clip, starting at its start time.
                mediaPlayer.seekTo(currentEntry.getStartTime());
                mediaPlayer.start();

            } catch (Exception e) {
                e.toString();
            }
        } else {
            // With no cached clip, the entry's name is spoken instead.
            cacheManager.speak(currentEntry.getName());
        }


        // The 2000 ms default is used when there is no next entry and no MediaPlayer to measure.
        int endTimeMs = 2000;
        if (nextEntry == null) {
            if (mediaPlayer != null) {
                try {
                    endTimeMs = mediaPlayer.getDuration() - currentEntry.getStartTime();
                } catch (Exception e) {
                    e.toString();

                }
            }
        } else {
            // For example, a start of 12000 and end of 14500 stop playback 2500 ms later; the last
            // entry plays to the clip's end.
            endTimeMs = currentEntry.getEndTime() - currentEntry.getStartTime();
        }

        scheduleAudioStop(
                endTimeMs
        );
    }

    /** Fills outList with the indices 0..count-1 in random order. */
    public final void shuffleIndices(int count, List<Integer> outList) {
        // Draws from a pool of unused indices so each value appears once: for count 3, picking
        // slot 1 gives 1, leaving [0, 2]. A count of 0 leaves outList empty.
        List<Integer> remaining = new ArrayList<>();
        outList.clear();
        for (int i = 0; i < count; i++) {
            remaining.add(i);
        }
        while (remaining.size() > 0) {
            int randomSlot = (int) (Math.random() * remaining.size());
            int value = remaining.get(randomSlot);
            outList.add((value));
            remaining.remove(randomSlot);
        }
    }


    /**
     * One font size serves the whole session: 15 if any entry's name contains a space, otherwise
     * 28. With no entries the fonts are not reloaded here.
     */
    public final void configureFontSize() {
        if (entries != null && entries.size() > 0) {
            // Use a smaller font when any answer has several words.
            for (int i = 0; i < entries.size(); i++) {
                if (entries.get(i).getName().contains(" ")) {
                    textures.setFontSize(15);
                    textures.loadFonts();
                    return;
                }
            }
            textures.setFontSize(28);
            textures.loadFonts();
        }
    }


}
