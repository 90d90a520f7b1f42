/*
 * Runs a timed word-building round on an AndEngine scene: each word from entries is split into
 * chunks, the chunks are shuffled onto up to 16 tiles, and the player drops the tiles in the
 * word's order. The scene's onManagedUpdate calls updateFrame every frame, which waits for the
 * CountdownAnimation to finish and then checks each dropped tile against
 * targetLetters.get(matchedCount), scoring through ProgressPanel and building the typed answer. A
 * completed word sets roundPending from a timer, and a later frame loads a new word through
 * loadNextWord and refreshTiles. When the panel's stage drops to 0, showWinScreen saves the best
 * score and offers retry (resetRound) or finish.
 */
package com.games.echtuvung1;

import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;

import com.games.LopXBaseGameActivity;
import com.games.echtuvung2.EchSoundManager;
import com.libs.entry.GameWordEntry;

import appres.R;

import app.scene.GameResourceScene;

import panel.ProgressPanel;
import app.game3.WordTile;

import app.game.CountdownAnimation;
import app.game.GameConfig;
import app.game.LabeledSprite;

import layout.GridLayout;

import app.listener.OnFinishListener;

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

import settings.GameSettings;

import app.util4.TextSplitUtil;

import app.words2.WordPicker;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class GameEch1Activity extends LopXBaseGameActivity {
    public GameResourceScene resources;
    public EchSoundManager soundManager;
    /**
     * Number of chunks placed correctly in the current word; it is also the index of the chunk
     * expected next, and it is reset to 0 by loadNextWord.
     */
    public int matchedCount;
    /**
     * Chunks of the current word's name, in answer order, as returned by
     * TextSplitUtil.splitIntoChunks.
     */
    public List<String> targetLetters;
    /**
     * Sixteen tiles in four rows of four; indices 0-3 form the top row and 12-15 the bottom row.
     * Only the first targetLetters.size() tiles are active for a word.
     */
    public List<WordTile> tiles;
    public Scene scene;
    public CountdownAnimation gameController;
    public ProgressPanel progressPanel;
    /**
     * A permutation of 0..targetLetters.size()-1, so tile i shows
     * targetLetters.get(shuffledOrder.get(i)).
     */
    public List<Integer> shuffledOrder;
    /**
     * Set while the play loop runs, so the win screen is built once when the panel's stage drops
     * to 0; showing it clears the flag again.
     */
    public boolean answered = false;
    /**
     * Alternates as stages 1, 2 and 3 are reached, so the end-game sound plays once per stage
     * rather than once per frame.
     */
    public boolean endSoundPending = true;
    public Sprite bannerSprite;
    public Text meaningText;
    public Text answerText;
    public Rectangle overlay;
    public Text winText;
    public LabeledSprite retryButton;
    public LabeledSprite nextButton;
    public String meaning;
    /**
     * Passed to playCorrectSound before it is incremented and capped at 6, so successive correct
     * drops use 1, 2, 3, 4, 5, 6, 6. It resets to 1 only when a new word loads.
     */
    public int streak=1;
    /**
     * Written by a Timer thread 1500 ms after a word is completed and read on the next frame,
     * which then swaps in a new word and clears it.
     */
    public boolean roundPending;
    /**
     * baseY is 680 in the 800-high camera. The answer line
     * sits 85 below it, at 595.
     */
    public final float baseY = 800 - 120;
    /**
     * Chunks matched so far, joined with spaces when the word name contains a space; shown in
     * answerText.
     */
    public String typedAnswer;

    /**
     * Static forwarders give the anonymous timer, scene and button classes access to the
     * instance's private state and methods.
     */
    public static void setRoundPending(
            GameEch1Activity gameEch1Activity,
            boolean b
    ) {
        gameEch1Activity.roundPending=b;
    }

    public static void retry(
            GameEch1Activity gameEch1Activity
    ) {
        gameEch1Activity.resetRound();
    }

    public static void runUpdate(
            GameEch1Activity gameEch1Activity,
            float v
    ) {
        gameEch1Activity.updateFrame(v);
    }

    public GameWordEntry currentWord;
    /**
     * Counts consecutive completed words; a wrong drop resets it, and on the third word it
     * triggers a tick with 5 and goes back to 0.
     */
    public int completedWords = 0;
    /**
     * -1 means no word has been picked yet; it is handed to WordPicker so the next pick can be
     * compared with the previous one.
     */
    public int lastWordIndex = -1;

    /**
     * Starts a fresh round after the retry button: it re-enables the tiles that showWinScreen
     * disabled, loads a word, restarts the countdown and removes the end-screen entities.
     */
    private void resetRound() {
        // Only tiles 12-15 are toggled here, matching the range that showWinScreen unregisters.
        for (int i = 12; i < 16; i++) {
            scene.registerTouchArea(tiles.get(i).getTouchSprite());
        }
        progressPanel.setRunning(false);

        // load the next word
        loadNextWord();
        refreshTiles();

        gameController.getClass();
        gameController.reset();
        // Restarting the countdown sets it back to unfinished, so updateFrame hides the tiles
        // until it completes again.
        gameController.start(GameConfig.scaleX, GameConfig.scaleY);

        // remove UI
        scene.detachChild(bannerSprite);
        scene.detachChild(overlay);
        scene.detachChild(winText);
        scene.unregisterTouchArea(winText);
        // The retry button is attached only outside test mode, so it is detached only in that
        // case.
        if (!testMode) {
            scene.detachChild(retryButton);
            scene.unregisterTouchArea(retryButton);
        }
        scene.detachChild(nextButton);
        scene.unregisterTouchArea(nextButton);

        // answerText was hidden by showWinScreen, so it is replaced with a new empty Text at the
        // same position instead of being reused.
        scene.detachChild(answerText);
        answerText = new Text(240, baseY -85, resources.timerFont, "", 200, new TextOptions(AutoWrap.WORDS, 408, HorizontalAlign.CENTER), getVertexBufferObjectManager());
        scene.attachChild(answerText);
        typedAnswer ="";

    }


    /**
     * Per-frame game logic, in three phases: while the countdown runs, everything stays hidden;
     * while the panel's stage is nonzero, drops are scored; once the stage is 0, the win screen is
     * shown once and the tiles are hidden.
     */
    private void updateFrame(
            float pSecondsElapsed) {

        if (gameController.finished != true) {
            for (WordTile tile : tiles) {
                tile.hide();
            }
            meaningText.setVisible(false);
            progressPanel.setRunning(false);
        } else {
            progressPanel.tick(true, 0);

            if (progressPanel.stage != 0) {
                meaningText.setVisible(true);
                layoutTiles();

                if (!roundPending) {
                    // The bound is the smaller of the two sizes, so a word with more than 16
                    // chunks cannot index past the tile list.
                    int limit = Math.min(targetLetters.size(), tiles.size());
                    for (int i = 0; i < limit; i++) {
                        tiles.get(i).update(pSecondsElapsed, soundManager);
                        answered = true;
                        // the user has just dropped this tile
                        if (tiles.get(i).pressed && tiles.get(i).resetPending
                                && matchedCount < targetLetters.size()) {

                            // compare the dropped letter with the expected one
                            String dropped = tiles.get(i).getWord();
                            String correct = targetLetters.get(matchedCount);

                            // Chunks are compared case-insensitively, so a tile "A" satisfies an
                            // expected "a".
                            if (dropped.equalsIgnoreCase(correct)) {

                                tiles.get(i).failed = false;
                                matchedCount++;
                                progressPanel.addScore(1);
                                if (GameSettings.isSoundEnabled(getApplicationContext()))
                                    soundManager.playCorrectSound(streak);
                                streak++;
                                if (streak>=6) streak = 6;
                                // For a name with a space, each chunk is prefixed with a space:
                                // after "ice" and "cream" the answer reads " ice cream".
                                if (currentWord.getName().contains(" ")) {
                                    typedAnswer = typedAnswer + " " + tiles.get(i).getWord();}
                                else {typedAnswer = typedAnswer + tiles.get(i).getWord(); }

                                answerText.setText(typedAnswer);

                                // Once every chunk is matched, matchedCount equals the chunk
                                // count, and the outer condition stops scoring further drops until
                                // the next word loads.
                                if (matchedCount >= targetLetters.size()) {


                                    // word completed
                                    completedWords++;
                                    currentWord.setNum_correct(
                                            currentWord.getNum_correct() + 1
                                    );
                                    // Example: three words finished with no wrong drop between
                                    // them give completedWords 1, 2, 3, then the bonus tick and a
                                    // reset to 0.
                                    if (completedWords == 3) {
                                        progressPanel.tick(true,5);
                                        completedWords = 0;
                                    }
                                    soundManager.playEntryAudio(currentWord);
                                    // The Timer delays the next word by 1500 ms so the entry audio
                                    // can play. It only sets the flag; the swap itself happens on
                                    // the update thread in the else branch below.
                                    final Timer wordTimer = new Timer();
                                    wordTimer.schedule(new TimerTask() {
                                        @Override
                                        public void run() {
                                            setRoundPending(GameEch1Activity.this, true);
                                            wordTimer.cancel();
                                        }
                                    }, 1500);

                                }

                                // Clearing resetPending makes each drop count once, even though
                                // the tile stays pressed on later frames.
                                tiles.get(i).resetPending = false;

                            } else {

                                // A wrong drop costs one point, breaks the three-word run and
                                // marks the tile failed; matchedCount does not move, so the same
                                // chunk is still expected.
                                completedWords = 0;
                                progressPanel.addScore(-1);
                                soundManager.play2(EchSoundManager.SoundEffect.SOUND_WRONG);
                                tiles.get(i).failed = true;
                                tiles.get(i).resetPending = false;
                            }
                        }
                    }
                    // Tiles past the word's length are kept inactive but still updated every
                    // frame.
                    for (int i = targetLetters.size(); i < tiles.size(); i++) {

                        tiles.get(i).setActive(false);
                        tiles.get(i).update(pSecondsElapsed, soundManager);
                    }
                } else {
                    typedAnswer ="";
                    answerText.setText("");
                    // move on to the next word without rebuilding the scene
                    loadNextWord();
                    refreshTiles();
                    roundPending = false;
                }
                // The flag goes true→false at stage 1, false→true at stage 2 and true→false at
                // stage 3, so each stage change plays the end-game sound once.
                if (progressPanel.stage == 1 && endSoundPending) {
                    soundManager.play2(EchSoundManager.SoundEffect.SOUND_ENDGAME);
                    endSoundPending = false;
                }
                if (progressPanel.stage == 2 && !endSoundPending) {
                    soundManager.play2(EchSoundManager.SoundEffect.SOUND_ENDGAME);
                    endSoundPending = true;
                }
                if (progressPanel.stage == 3 && endSoundPending) {
                    soundManager.play2(EchSoundManager.SoundEffect.SOUND_ENDGAME);
                    endSoundPending = false;
                }
            } else {
                if (answered) {
                    showWinScreen();
                    answered = false;
                }
                // Runs every frame while the stage is 0, keeping the tiles hidden and discarding
                // any pending drop.
                for (WordTile tile : tiles) {
                    tile.hide();
                    tile.resetPending = false;
                    meaningText.setVisible(false);
                }
            }
        }

    }


    @Override
    public void finish() {
        // Save the best star count before leaving.
        if (GameSettings.getEch1Count(this) < ProgressPanel.getScore()) {
            GameSettings.setEch1Count(this, ProgressPanel.score);
        }
        super.finish();
    }
    /**
     * Fills list_out with a random permutation of 0..size-1 by repeatedly drawing a random index
     * from the remaining pool and removing it. For size 3, draws of 1, then 0, then 0 give [1, 0,
     * 2]. A size of 0 leaves list_out empty.
     */
    public final void shuffleIndices (int size, List<Integer> list_out) {
        List<Integer> list = new ArrayList<>();
        list_out.clear();
        for (int i = 0; i < size; i++) {
            list.add(i);
        }
        while (list.size() > 0) {
            int idx = (int) (Math.random() * list.size());
            int i_rnd = list.get(idx);
            list_out.add(i_rnd);
            list.remove(idx);
        }
    }

    /**
     * Picks the next entry, plays its audio, splits its name into targetLetters, stores its
     * meaning and reshuffles shuffledOrder; the tiles change only when refreshTiles runs
     * afterward.
     */
    public final void loadNextWord() {
        matchedCount = 0;
        streak=1;
        int wordIndex = WordPicker.pickDifferentWord(lastWordIndex, entries);
        lastWordIndex = wordIndex;
        currentWord = entries.get(wordIndex);
        playAudio(currentWord);
        targetLetters = TextSplitUtil.splitIntoChunks(entries.get(wordIndex).getName());
        meaning = entries.get(wordIndex).getMeanForGame(this);
        shuffleIndices(targetLetters.size(), shuffledOrder);
        soundManager.loadCorrectSound(this);
    }


    /**
     * Builds the end screen: it saves the best score, disables the bottom tile row, creates the
     * result text and buttons, then fades in the overlay and scales in the banner.
     */
    public void showWinScreen() {
        if (GameSettings.getEch1Count(this) < ProgressPanel.getScore())
            GameSettings.setEch1Count(this, ProgressPanel.score);
        for (int i = 12; i < 16; i++) {
            scene.unregisterTouchArea(tiles.get(i).getTouchSprite());
        }
        winText = new Text(240, 400, resources.captionFont, getString(R.string.win_stars_message, ProgressPanel.score), 200, new TextOptions(AutoWrap.WORDS, 408, HorizontalAlign.CENTER), getVertexBufferObjectManager());
        // Retry calls resetRound on touch release; returning true consumes every touch on the
        // button.
        retryButton = new LabeledSprite(122, 60, 220, 90, resources.buttonRegion, getVertexBufferObjectManager(), resources.buttonFont, 200) {
            @Override
            public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
                if(pSceneTouchEvent.isActionUp()) {
                    retry(GameEch1Activity.this);
                }
                return true;
            }

        };

        answerText.setVisible(false);
        // In test mode, the next button is 440 wide and centred alone, since no retry button is
        // shown; otherwise the two 220-wide buttons sit side by side at x 122 and 355.
        if (testMode) {
            nextButton = new LabeledSprite(238, 60, 440, 90, resources.buttonRegion, this.getVertexBufferObjectManager(), resources.buttonFont, 200) {
                @Override
                public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
                    if(pSceneTouchEvent.isActionUp()) {
                        saveAndFinish();
                    }
                    return true;
                }
            };
        } else {
            nextButton = new LabeledSprite(355, 60, 220, 90, resources.buttonRegion, this.getVertexBufferObjectManager(), resources.buttonFont, 200) {
                @Override
                public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
                    if(pSceneTouchEvent.isActionUp()) {
                        saveAndFinish();
                    }
                    return true;
                }
            };
        }

        endSoundPending = true;
        overlay.setColor(Color.BLACK);
        overlay.setAlpha(0);
        // The black overlay fades from alpha 0 to 0.5, with game.GameConfig.zoomMin as the
        // duration, dimming the board behind the result.
        overlay.registerEntityModifier(new AlphaModifier(game.GameConfig.zoomMin, 0, 0.5F));
        scene.attachChild(overlay);
        scene.attachChild(winText);
        scene.attachChild(bannerSprite);
        if (!testMode) {
            scene.attachChild(retryButton);
            scene.registerTouchArea(retryButton);
            retryButton.setLabel(getString(R.string.retry_label));
        }
        scene.attachChild(nextButton);
        scene.registerTouchArea(nextButton);
        Resources res = getResources();
        nextButton.setLabel(res.getString(R.string.next_label));
        bannerSprite.setScale(0.0F);
        // The banner grows from scale 0 to 0.65 over the same duration.
        bannerSprite.registerEntityModifier(new ScaleModifier(game.GameConfig.zoomMin, 0, 0.65F));
    }

    @Override
    public void onCreate(
            final Bundle pSavedInstanceState) {

        // Only containers and managers are created here; the engine then calls
        // onCreateEngineOptions, onCreateResources and onCreateScene, which need these objects.
        super.onCreate(pSavedInstanceState);
        matchedCount = 0;
        tiles = new ArrayList<>();
        shuffledOrder = new ArrayList<>();
        resources = new GameResourceScene(this, this.getEngine(), this.getVertexBufferObjectManager());
        soundManager = new EchSoundManager(this, 0);
    }

    @Override
    public EngineOptions onCreateEngineOptions() {
        // A 480x800 camera; the centred sprites at (240, 400) and the 480x800 overlay cover it
        // exactly.
        final Camera camera = new Camera(0f, 0f, 480f, 800f);
        final EngineOptions engineOptions = new EngineOptions(true, ScreenOrientation.PORTRAIT_FIXED, new FillResolutionPolicy(), camera);
        engineOptions.getAudioOptions().setNeedsSound(true);
        engineOptions.getAudioOptions().setNeedsMusic(true);
        return engineOptions;
    }

    @Override
    public void onCreateResources() { resources.loadAll();soundManager.loadSounds();
    }

    @Override
    public Scene onCreateScene() {
        // Hooking onManagedUpdate makes updateFrame run once per engine frame, after the scene's
        // own children update.
        this.scene = new Scene(){
            @Override
            public void onManagedUpdate(float pSecondsElapsed) {
                super.onManagedUpdate(pSecondsElapsed);
                runUpdate(GameEch1Activity.this, pSecondsElapsed);
            }
        };
        // The first word is loaded before the tiles exist, so its chunks are assigned directly in
        // the loop below rather than through refreshTiles.
        loadNextWord();
        Sprite background = new Sprite(240, 400, resources.backgroundRegion, this.getVertexBufferObjectManager());
        scene.attachChild(background);
        bannerSprite = new Sprite(240, 600, resources.endBannerRegion, this.getVertexBufferObjectManager());
        overlay = new Rectangle(240, 400, 480, 800, this.getVertexBufferObjectManager());
        progressPanel = new ProgressPanel(this.mEngine, this, this.scene, this, this.getVertexBufferObjectManager(), resources);
        progressPanel.attach();
        progressPanel.setDuration(GameConfig.duration);
        // The tiles are built in rows at y 430, 320, 210 and 100; layoutTiles later moves them to
        // 435, 295, 155 and 15 while play is active.
        for(int i = 0; i < 16; i++) {

            if (i< 4) {
                tiles.add(new WordTile(GridLayout.cellX(i, 4, 115,63), 430, this.mEngine, this.scene, this, this.getVertexBufferObjectManager(), resources, ""));
            } else if (i <= 7) {
                tiles.add(new WordTile(GridLayout.cellX(i, 4, 115,63), 320, this.mEngine, this.scene, this, this.getVertexBufferObjectManager(), resources, ""));
            } else if (i <= 11) {
                tiles.add(new WordTile(GridLayout.cellX(i, 4, 115,63), 210, this.mEngine, this.scene, this, this.getVertexBufferObjectManager(), resources, ""));
            } else {
                tiles.add(new WordTile(GridLayout.cellX(i, 4, 115,63), 100, this.mEngine, this.scene, this, this.getVertexBufferObjectManager(), resources, ""));
            }
            tiles.get(i).attach();
        }
        for (int i = 0; i < targetLetters.size(); i++) {
            tiles.get(i).setWord((targetLetters.get(shuffledOrder.get(i))));
        }
        meaningText = new Text(240, baseY, resources.scoreFont, "", 200, new TextOptions(AutoWrap.WORDS, 408, HorizontalAlign.CENTER), getVertexBufferObjectManager());
        meaningText.setText(meaning.toString());
        scene.attachChild(meaningText);
        gameController = new CountdownAnimation(mEngine, scene, scene, this,this.getVertexBufferObjectManager(), resources, soundManager);
        gameController.start(GameConfig.scaleX, GameConfig.scaleY);

        // The finish listener is empty; updateFrame polls gameController.finished instead.
        gameController.setListener(new OnFinishListener() {
            @Override
            public void onFinish() {
            }
        });
        answerText = new Text(240, baseY -85, resources.timerFont, "", 200, new TextOptions(AutoWrap.WORDS, 408, HorizontalAlign.CENTER), getVertexBufferObjectManager());
        scene.attachChild(answerText);
        typedAnswer ="";

        // Everything starts hidden, because updateFrame only reveals the tiles once the countdown
        // has finished.
        for(WordTile tile : tiles) {
            tile.hide();
        }
        meaningText.setVisible(false);
        return this.scene;
    }

    @Override
    public void onDestroyResources() {
        Log.d("Dev", "GameEchTuVungActivity onDestroyResources");
        resources.unloadAll();
        soundManager.release();
        // The resources and sounds are released before the superclass call, and any exception from
        // that call is discarded.
        try {
            super.onDestroyResources();
        } catch (Exception ignored) {
        }
    }

    /**
     * Called every frame during play, so positions set here override any others; x comes from
     * GridLayout.cellX with the same column arguments used when the tiles were built.
     */
    public final void layoutTiles() {
        if (tiles == null || tiles.size() == 0) return;

        for (int i = 0; i < 16; i++) {
            int y;
            if (i < 4) y = 435;
            else if (i <= 7) y = 295;
            else if (i <= 11) y = 155;
            else y = 15;
            int x = GridLayout.cellX(i,4, 115,63);
            tiles.get(i).setPosition(x, y);
        }
    }

    /**
     * Applies the current word to the tiles: each of the first targetLetters.size() tiles is reset
     * and given its shuffled chunk, and every tile past that is reset and made inactive.
     */
    public final void refreshTiles() {

        try {
            meaningText.setText(meaning.toString());

        } catch (Exception e) {
            // meaning text is optional here
        }

        for (int i = 0; i < targetLetters.size(); i++) {
            if (i < tiles.size()) {
                tiles.get(i).reset();
                tiles.get(i).setWord(targetLetters.get(shuffledOrder.get(i)));
            }
        }
        for (int j = targetLetters.size(); j < tiles.size(); j++) {
            if (j < tiles.size()) {
                tiles.get(j).reset();
                tiles.get(j).setActive(false);
            }
        }
    }
}
