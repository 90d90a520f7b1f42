/*
 * Runs a timed word-building game: each round picks a word, splits its name into chunks, deals
 * them in shuffled order onto up to sixteen tiles, and the player must press them in their
 * original order while the word's picture is shown. The scene's per-frame update drives
 * everything. It keeps the board hidden while the countdown runs, then judges tile presses and
 * builds the answer text, and it swaps in the next word through loadNextWord followed by
 * setupWordView. A timer thread signals each word change through a volatile flag that the update
 * loop consumes. When the progress panel reports stage 0 the result screen appears, its replay
 * button restarts through resetScene, and a score above the saved best is stored in settings.
 */
package com.games.echtuvung3;

import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;

import com.games.LopXBaseGameActivity;
import com.libs.entry.GameWordEntry;
import com.libs.entry.WordEntryBase;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import app.game.CountdownAnimation;
import app.game.LabeledSprite;

import app.util4.TextSplitUtil;

import app.words2.WordPicker;

import app.scene.GameResourceScene;

import com.games.echtuvung2.EchSoundManager;

import com.libs.AppResources;

import game.scene.WordSprite;

import app.listener.OnFinishListener;

import settings.GameSettings;

import layout.GridLayout;

import hud.HintHelper;
import hud.HintListener;
import panel.ProgressPanel;
import app.game3.WordTile;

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
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BuildableBitmapTextureAtlas;
import org.andengine.opengl.texture.bitmap.BitmapTextureFormat;
import org.andengine.util.adt.align.HorizontalAlign;
import org.andengine.util.adt.color.Color;

/**
 * Scene entities are created in onCreateScene, and setupWordView and resetScene later reassign
 * fields such as wordSprite, meaningText and answerText to newly attached instances.
 */
public class GameEch3Activity extends LopXBaseGameActivity {
    public BuildableBitmapTextureAtlas textureAtlas;
    /**
     * Set on a Timer thread 1.5 s after a word is finished and read on the engine's update thread,
     * which is why it is volatile; while true, the next frame clears the answer and loads the next
     * word instead of judging presses.
     */
    public volatile boolean nextWordPending;
    public GameResourceScene gameResources;
    public WordSprite wordSprite;
    public EchSoundManager soundManager;
    /**
     * Sixteen tiles in a 4×4 grid, created once in onCreateScene; tile i shows
     * chunks[shuffledOrder[i]], and tiles at or beyond chunks.size() are deactivated.
     */
    public List<WordTile> tiles;
    /**
     * The current name split by TextSplitUtil, in the order the chunks must be pressed; its size
     * must not exceed the 16 tiles, or tiles.get(i) throws.
     */
    public List<String> chunks;
    /**
     * Index in chunks of the next expected chunk; reaching chunks.size() means the word is
     * complete and stops further presses from being judged.
     */
    public int nextChunkIndex;
    public Scene scene;
    /**
     * Set while tiles are updated during play and cleared once the result screen is built, so
     * showComplete runs once per game even though the stage-0 branch repeats every frame.
     */
    public boolean gameInProgress = false;
    public Text completeText;
    public final boolean alwaysFalse;
    public CountdownAnimation countdown;
    public ProgressPanel progressPanel;
    /**
     * A permutation of 0..chunks.size()-1 filled by shuffleIndices.
     */
    public List<Integer> shuffledOrder;
    public Rectangle overlay;
    public Sprite endBanner;
    public int wordIndex;
    public String meaning;
    /**
     * The answer assembled from correctly pressed chunks and shown in answerText; reset to ""
     * before each new word.
     */
    public String builtText;
    public HintHelper audioButton;
    public LabeledSprite replayButton;
    public LabeledSprite exitButton;
    public int lastTouchedIndex;
    /**
     * Counts words finished in a row; only a wrong press or reaching 3 resets it, not a new word.
     */
    public int correctStreak;
    public Text answerText;
    public Text meaningText;
    /**
     * 800 - 120 = 680, the y of the meaning text; the answer text sits 85 lower at 595.
     */
    public final float textBaseY;
    public String wordName;
    /**
     * Level passed to playCorrectSound: 1 at the start of each word, one higher per correct chunk,
     * held at 6.
     */
    public int comboLevel;
    /**
     * Toggled as the panel passes stages 1, 2 and 3 so the end-game sound plays once per stage
     * rather than every frame.
     */
    public boolean endSoundArmed;
    public GameWordEntry currentEntry;
    public String displayName;

    /**
     * Picks a new entry and fills chunks, wordName, meaning and shuffledOrder from it; it changes
     * state only, so setupWordView must follow to put the word on screen (onCreateScene does that
     * work itself for the first word).
     */
    private void loadNextWord() {
        this.nextChunkIndex = 0;
        this.lastTouchedIndex = -1;
        this.comboLevel = 1;
        // wordIndex starts at -1, so the first call has no previous word to avoid; entries comes
        // from the base class.
        this.wordIndex = WordPicker.pickDifferentWord(this.wordIndex, this.entries);
        this.currentEntry = this.entries.get(this.wordIndex);
        this.chunks = TextSplitUtil.splitIntoChunks(this.entries.get(this.wordIndex).getName());
        this.wordName = this.entries.get(this.wordIndex).getName();
        this.meaning = this.entries.get(this.wordIndex).getMeanForGame(this);
        this.displayName = this.entries.get(this.wordIndex).getName();
        // Shuffled after chunks is set so the permutation matches the new chunk count.
        shuffleIndices(this.chunks.size(), this.shuffledOrder);
        this.soundManager.loadCorrectSound(this);
    }

    /**
     * Called every frame during play, so each tile is put back at its grid cell; it expects
     * exactly 16 tiles and does nothing when the list is empty.
     */
    private void layoutTiles() {
        int cellPosition;
        int y;
        List<WordTile> list = this.tiles;
        if (list != null && list.size() != 0) {
            // four rows of four tiles, top row first
            for (int i = 0; i < 16; i++) {
                if (i < 4) {
                    y = 445;
                } else {
                    // Rows 4–7 go to y 295, rows 8–11 to y 155 and rows 12–15 to y 15. Only y
                    // changes here; x comes from the same cellPosition call used when the tiles
                    // were created.
                    y = (i < 4 || i > 7) ? (i < 8 || i > 11) ? 15 : 155 : 295;
                }
                cellPosition = GridLayout.cellX(i, 4, 120, 50);
                this.tiles.get(i).setPosition(cellPosition, y);
            }
        }
    }

    /**
     * Builds the result screen over the board: saves a new best score, fades in a half-transparent
     * black overlay, zooms in the end banner and adds replay and exit buttons.
     */
    public void showComplete() {
        int progress = GameSettings.getEch3Count(this);
        int score = ProgressPanel.score;
        // ProgressPanel.score is static, and the saved count only grows: a score of 7 over a
        // stored 5 replaces it, a score of 3 does not.
        if (progress < score) {
            GameSettings.setEch3Count(this, score);
        }
        // Tiles 12–15 are the bottom row at y 15, under the buttons centred at y 60; their touch
        // areas are removed while the result screen is up, and resetScene registers them again.
        for (int i = 12; i < 16; i++) {
            this.scene.unregisterTouchArea(this.tiles.get(i).getTouchSprite());
        }
        this.completeText = new Text(240.0f, 400.0f, this.gameResources.captionFont, getString(AppResources.StringIds.completeMessage, Integer.valueOf(ProgressPanel.score)), 200, new TextOptions(AutoWrap.WORDS, 408, HorizontalAlign.CENTER), getVertexBufferObjectManager());
        this.replayButton = new LabeledSprite(122.0f, 60.0f, 220.0f, 90.0f, this.gameResources.buttonRegion, getVertexBufferObjectManager(), this.gameResources.buttonFont, 200) {
            @Override
            public boolean onAreaTouched(TouchEvent touchEvent, float x, float y) {
                // Only the release acts, so one tap triggers once; returning true marks the touch
                // as handled.
                if (touchEvent.isActionUp()) {
                    GameEch3Activity.this.resetScene();
                }
                return true;
            }
        };
        // The old answerText stays attached but hidden; resetScene attaches a new one instead of
        // reusing it.
        this.answerText.setVisible(false);
        this.exitButton = new LabeledSprite(355.0f, 60.0f, 220.0f, 90.0f, this.gameResources.buttonRegion, getVertexBufferObjectManager(), this.gameResources.buttonFont, 200) {
            @Override
            public boolean onAreaTouched(TouchEvent touchEvent, float x, float y) {
                if (touchEvent.isActionUp()) {
                    GameEch3Activity.this.saveAndFinish();
                }
                return true;
            }
        };
        // Rearmed so the next game's stage 1 plays the end-game sound again.
        this.endSoundArmed = true;
        this.overlay.setColor(Color.BLACK);
        // Alpha is set to 0 first so the overlay does not show at full opacity before the fade
        // starts. It then fades to 0.5 over game.GameConfig.zoomMin seconds.
        this.overlay.setAlpha(0.0f);
        this.overlay.registerEntityModifier(new AlphaModifier(game.GameConfig.zoomMin, 0.0f, 0.5f));
        this.scene.attachChild(this.overlay);
        this.scene.attachChild(this.completeText);
        this.scene.attachChild(this.endBanner);
        this.scene.attachChild(this.replayButton);
        this.scene.registerTouchArea(this.replayButton);
        this.scene.attachChild(this.exitButton);
        this.scene.registerTouchArea(this.exitButton);
        Resources resources = getResources();
        this.replayButton.setLabel(resources.getString(AppResources.StringIds.playAgain));
        this.exitButton.setLabel(resources.getString(AppResources.StringIds.exitGame));
        // The banner grows from scale 0 to 0.65 over the same duration as the overlay fade.
        this.endBanner.setScale(0.0f);
        this.endBanner.registerEntityModifier(new ScaleModifier(game.GameConfig.zoomMin, 0.0f, 0.65f));
        this.audioButton.hide();
        this.wordSprite.detach();
        int progress2 = GameSettings.getEch3Count(this);
        int score2 = ProgressPanel.score;
        if (progress2 < score2) {
            GameSettings.setEch3Count(this, score2);
        }
    }

    /**
     * Starting values set before any lifecycle callback: no word chosen yet (wordIndex -1), combo
     * at level 1 and the end sound armed.
     */
    public GameEch3Activity() {
        this.alwaysFalse = false;
        this.endSoundArmed = true;
        this.comboLevel = 1;
        this.textBaseY = 800 - 120;
        this.correctStreak = 0;
        this.wordIndex = -1;
    }

    /**
     * Fills list with a random permutation of 0..count-1 by drawing from a pool without
     * replacement; the list is cleared first, so count 0 leaves it empty. For count 3: pool
     * [0,1,2], draw index 1 gives 1, pool [0,2], draw index 1 gives 2, pool [0] gives 0, so the
     * list becomes [1,2,0].
     */
    private void shuffleIndices(int count, List<Integer> list) {
        ArrayList arrayList = new ArrayList<>();
        list.clear();
        for (int i = 0; i < count; i++) {
            arrayList.add(Integer.valueOf(i));
        }
        while (arrayList.size() > 0) {
            // Math.random() is below 1, so the index stays between 0 and size-1.
            int random = (int) (Math.random() * arrayList.size());
            list.add((Integer) arrayList.get(random));
            arrayList.remove(random);
        }
    }

    /**
     * Per-frame game logic, called from the scene's onManagedUpdate with elapsed seconds f, in
     * three states: countdown running (board hidden), countdown finished with stage not 0 (play),
     * and stage 0 (result screen).
     */
    private void updateScene(float f) {
        // The countdown's listener is empty; its finished flag is polled here instead.
        if (this.countdown.finished) {
            this.progressPanel.tick(true, 0);
            if (this.progressPanel.stage != 0) {
                this.audioButton.show();
                this.wordSprite.show();
                layoutTiles();
                // During the 1.5 s pause after a word is finished this loop still runs, but
                // nextChunkIndex already equals chunks.size(), so no press is judged.
                if (!this.nextWordPending) {
                    for (int i = 0; i < this.chunks.size(); i++) {
                        this.tiles.get(i).update(f, this.soundManager);
                        this.gameInProgress = true;
                        // Only tiles holding a chunk are checked; a press is judged when the tile
                        // is pressed with resetPending set, and resetPending is cleared after
                        // judging so each press counts once.
                        if (this.tiles.get(i).pressed && this.tiles.get(i).resetPending && this.nextChunkIndex < this.chunks.size()) {
                            // Compared, ignoring case, with the next expected chunk rather than a
                            // fixed tile, so when a chunk appears twice either tile showing it is
                            // accepted.
                            if (this.tiles.get(i).getWord().equalsIgnoreCase(this.chunks.get(this.nextChunkIndex))) {
                                this.tiles.get(i).failed = false;
                                this.nextChunkIndex++;
                                if (GameSettings.isSoundEnabled(getApplicationContext())) {
                                    this.soundManager.playCorrectSound(this.comboLevel);
                                }
                                // Correct chunks play levels 1, 2, 3, 4, 5, 6, then 6 for every
                                // chunk after that.
                                if (++this.comboLevel >= 6) {
                                    this.comboLevel = 6;
                                }
                                // For a name with spaces each chunk is added after a space, so
                                // chunks "ice" and "cream" build " ice cream"; other names are
                                // joined directly.
                                if (this.currentEntry.getName().contains(" ")) {
                                    this.builtText = this.builtText + " " + this.tiles.get(i).getWord();
                                } else {
                                    this.builtText = this.builtText + this.tiles.get(i).getWord();
                                }
                                this.answerText.setText(this.builtText);
                                // Word finished: counts a correct answer on the entry, adds 1 to
                                // the score, plays the word's audio, shows the meaning and starts
                                // the pause before the next word.
                                if (this.nextChunkIndex >= this.chunks.size()) {
                                    this.correctStreak++;
                                    WordEntryBase entry = this.currentEntry;
                                    entry.setNum_correct(entry.getNum_correct() + 1);
                                    // Streak 2 plus one finished word gives 3, so tick(true, 5) is
                                    // called and the streak returns to 0.
                                    if (this.correctStreak == 3) {
                                        this.progressPanel.tick(true, 5);
                                        this.correctStreak = 0;
                                    }
                                    this.lastTouchedIndex = i;
                                    this.progressPanel.addScore(1);
                                    this.soundManager.playEntryAudio(this.currentEntry);
                                    this.meaningText.setVisible(true);
                                    // move on to the next word after a short pause
                                    final Timer wordTimer = new Timer();
                                    // The timer runs on its own thread, so it only sets the flag
                                    // and the word change happens on the update thread; cancel
                                    // ends the timer thread after its single run.
                                    wordTimer.schedule(new TimerTask() {
                                        @Override
                                        public void run() {
                                            GameEch3Activity.this.nextWordPending = true;
                                            wordTimer.cancel();
                                        }
                                    }, 1500L);
                                }
                                this.tiles.get(i).resetPending = false;
                            } else {
                                // A wrong press breaks the streak and marks the tile failed but
                                // leaves nextChunkIndex and comboLevel unchanged, so the player
                                // continues from the same chunk.
                                this.correctStreak = 0;
                                this.soundManager.play2(EchSoundManager.SoundEffect.SOUND_WRONG);
                                this.tiles.get(i).failed = true;
                                this.tiles.get(i).resetPending = false;
                                this.lastTouchedIndex = i;
                            }
                        }
                    }
                    // Spare tiles are deactivated every frame, which also covers the first word,
                    // whose spare tiles onCreateScene never deactivates.
                    for (int size = this.chunks.size(); size < this.tiles.size(); size++) {
                        this.tiles.get(size).setActive(false);
                        this.tiles.get(size).update(f, this.soundManager);
                    }
                } else {
                    // Runs once per word change: clears the answer and meaning, loads and shows
                    // the next word, then clears the flag so the next frame judges presses again.
                    this.builtText = "";
                    this.meaningText.setVisible(false);
                    this.answerText.setText(this.builtText);
                    loadNextWord();
                    setupWordView();
                    this.nextWordPending = false;
                }
                // With endSoundArmed starting true, stages 1, 2 and 3 each play the sound once:
                // stage 1 disarms, stage 2 rearms, stage 3 disarms, so repeated frames in one
                // stage no longer match.
                if (this.progressPanel.stage == 1 && this.endSoundArmed) {
                    this.soundManager.play2(EchSoundManager.SoundEffect.SOUND_ENDGAME);
                    this.endSoundArmed = false;
                }
                if (this.progressPanel.stage == 2 && !this.endSoundArmed) {
                    this.soundManager.play2(EchSoundManager.SoundEffect.SOUND_ENDGAME);
                    this.endSoundArmed = true;
                }
                if (this.progressPanel.stage == 3 && this.endSoundArmed) {
                    this.soundManager.play2(EchSoundManager.SoundEffect.SOUND_ENDGAME);
                    this.endSoundArmed = false;
                    return;
                }
            } else {
                // time is up: show the result screen once
                if (this.gameInProgress) {
                    // gameInProgress was set by the play branch, so only the first stage-0 frame
                    // after play builds the result screen.
                    showComplete();
                    this.gameInProgress = false;
                }
                // While the result screen shows, tiles are hidden and pending presses dropped
                // every frame.
                for (WordTile wordTile : this.tiles) {
                    wordTile.hide();
                    wordTile.resetPending = false;
                    this.meaningText.setVisible(false);
                    this.wordSprite.setSpriteVisible(false);
                }
            }
            return;
        }
        // countdown still running: keep the board hidden
        for (WordTile wordTile : this.tiles) {
            wordTile.hide();
        }
        this.audioButton.hide();
        this.wordSprite.detach();
        this.meaningText.setVisible(false);
        // Called on every countdown frame, including after resetScene restarts the countdown.
        this.progressPanel.setRunning(false);
    }

    @Override
    public void onBackPressed() {
        saveAndFinish();
    }

    /**
     * Releases the textures and sounds loaded in onCreateResources before the base cleanup; an
     * exception from the base call is swallowed so it does not leave this callback.
     */
    @Override
    public void onDestroyResources() {
        Log.d("Bao", "GameEchTuVungActivity onDestroyResources");
        this.gameResources.unloadAll();
        this.soundManager.release();
        try {
            super.onDestroyResources();
        } catch (Exception ignored) {
        }
    }

    /**
     * Replaces the previous word's picture and meaning with the current word's and deals the
     * chunks onto the tiles; it relies on loadNextWord having just filled wordName, meaning,
     * chunks and shuffledOrder.
     */
    private void setupWordView() {
        // Image file name: lower-case, trimmed, spaces and hyphens turned into underscores, plus
        // ".jpg"; "Ice-Cream Cone" becomes "ice_cream_cone.jpg". onCreateScene uses the same rule.
        String trim = this.wordName.toString().toLowerCase(Locale.getDefault()).trim();
        if (trim.contains(" ")) {
            trim = trim.replace(" ", "_");
        }
        if (trim.contains("-")) {
            trim = trim.replace("-", "_");
        }
        // The last word's picture (with its atlas) and meaning give way to this word's.
        this.wordSprite.detach();
        this.scene.detachChild(this.wordSprite.wordSprite);
        this.wordSprite.wordAtlas.unload();
        this.scene.detachChild(this.meaningText);
        WordSprite wordSprite = new WordSprite(this.mEngine, this, this.scene, this, getVertexBufferObjectManager(), this.gameResources, trim + ".jpg");
        this.wordSprite = wordSprite;
        wordSprite.attach();
        Text text = new Text(220.0f, this.textBaseY, this.gameResources.scoreFont, "", 200, new TextOptions(AutoWrap.WORDS, 408, HorizontalAlign.LEFT), getVertexBufferObjectManager());
        this.meaningText = text;
        text.setText(this.meaning.toString());
        this.scene.attachChild(this.meaningText);
        this.meaningText.setVisible(false);
        int i = 0;
        // i carries over to the second loop, so tiles 0..chunks.size()-1 get chunks and the rest
        // are reset and deactivated.
        while (i < this.chunks.size()) {
            this.tiles.get(i).reset();
            this.tiles.get(i).setWord(this.chunks.get(this.shuffledOrder.get(i).intValue()));
            i++;
        }
        while (i < this.tiles.size()) {
            this.tiles.get(i).reset();
            this.tiles.get(i).setActive(false);
            i++;
        }
    }

    /**
     * Only creates the lists and managers that onCreateResources and onCreateScene use; AndEngine
     * calls those later, after onCreateEngineOptions.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.nextChunkIndex = 0;
        this.tiles = new ArrayList<>();
        this.shuffledOrder = new ArrayList<>();
        this.gameResources = new GameResourceScene(this, getEngine(), getVertexBufferObjectManager());
        this.soundManager = new EchSoundManager(this, 0);
        this.textureAtlas = new BuildableBitmapTextureAtlas(getTextureManager(), 1024, 1024, BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
    }

    @Override
    public EngineOptions onCreateEngineOptions() {
        // A fixed 480×800 portrait camera; every position in this class is in these units, with
        // the centre at (240, 400).
        Camera camera = new Camera(0.0f, 0.0f, 480.0f, 800.0f);
        EngineOptions engineOptions = new EngineOptions(true, ScreenOrientation.PORTRAIT_FIXED, new FillResolutionPolicy(), camera);
        engineOptions.getAudioOptions().setNeedsSound(true);
        engineOptions.getAudioOptions().setNeedsMusic(true);
        return engineOptions;
    }

    /**
     * Loads textures and sounds before onCreateScene uses them.
     */
    @Override
    public void onCreateResources() {
        this.gameResources.loadAll();
        this.soundManager.loadSounds();
    }

    /**
     * Builds the first game: loads the first word, adds the background, progress panel, 16 tiles,
     * word picture, hint button and texts, starts the countdown, then hides the board until
     * updateScene shows it.
     */
    @Override
    public Scene onCreateScene() {
        this.scene = new Scene() {
            @Override
            public void onManagedUpdate(float f) {
                super.onManagedUpdate(f);
                GameEch3Activity.this.updateScene(f);
            }
        };
        // Called first so chunks, wordName, meaning and shuffledOrder exist before the tiles and
        // picture are made.
        loadNextWord();
        Sprite sprite = new Sprite(240.0f, 400.0f, this.gameResources.backgroundRegion, getVertexBufferObjectManager());
        this.scene.attachChild(sprite);
        // endBanner and overlay are created here but attached only by showComplete.
        this.endBanner = new Sprite(240.0f, 600.0f, this.gameResources.endBannerRegion, getVertexBufferObjectManager());
        this.overlay = new Rectangle(240.0f, 400.0f, 480.0f, 800.0f, getVertexBufferObjectManager());
        ProgressPanel progressPanel = new ProgressPanel(this.mEngine, this, this.scene, this, getVertexBufferObjectManager(), this.gameResources);
        this.progressPanel = progressPanel;
        progressPanel.attach();
        // Rows are created at y 450, 300, 150 and 0, four tiles each; layoutTiles then sets its
        // own y for each row on every frame of play.
        for (int i = 0; i < 16; i++) {
            if (i < 4) {
                this.tiles.add(new WordTile(GridLayout.cellX(i, 4, 120, 50), 450.0f, this.mEngine, this.scene, this, getVertexBufferObjectManager(), this.gameResources, ""));
            } else if (i >= 4 && i <= 7) {
                this.tiles.add(new WordTile(GridLayout.cellX(i, 4, 120, 50), 300.0f, this.mEngine, this.scene, this, getVertexBufferObjectManager(), this.gameResources, ""));
            } else if (i >= 8 && i <= 11) {
                this.tiles.add(new WordTile(GridLayout.cellX(i, 4, 120, 50), 150.0f, this.mEngine, this.scene, this, getVertexBufferObjectManager(), this.gameResources, ""));
            } else {
                this.tiles.add(new WordTile(GridLayout.cellX(i, 4, 120, 50), 0.0f, this.mEngine, this.scene, this, getVertexBufferObjectManager(), this.gameResources, ""));
            }
            this.tiles.get(i).attach();
        }
        int i2 = 0;
        while (i2 < this.chunks.size()) {
            this.tiles.get(i2).setWord(this.chunks.get(this.shuffledOrder.get(i2).intValue()));
            i2++;
        }
        String trim = this.wordName.toString().toLowerCase(Locale.getDefault()).trim();
        if (trim.contains(" ")) {
            trim = trim.replace(" ", "_");
        }
        if (trim.contains("-")) {
            trim = trim.replace("-", "_");
        }
        WordSprite wordSprite = new WordSprite(this.mEngine, this, this.scene, this, getVertexBufferObjectManager(), this.gameResources, trim + ".jpg");
        this.wordSprite = wordSprite;
        wordSprite.attach();
        this.audioButton = new HintHelper(this.mEngine, this.scene, this, getVertexBufferObjectManager(), this.gameResources);
        this.audioButton.attach();
        // The hint button replays the current word's audio; currentEntry is read at press time, so
        // it follows word changes.
        this.audioButton.setListener(new HintListener() {
            @Override
            public void onHint() {
                GameEch3Activity.this.soundManager.playEntryAudio(GameEch3Activity.this.currentEntry);
            }
        });
        Text text = new Text(220.0f, this.textBaseY, this.gameResources.scoreFont, "", 200, new TextOptions(AutoWrap.WORDS, 408, HorizontalAlign.LEFT), getVertexBufferObjectManager());
        this.meaningText = text;
        text.setText(this.meaning.toString());
        this.scene.attachChild(this.meaningText);
        // The countdown shares the sound manager and starts at once; play begins when its finished
        // flag becomes true.
        this.countdown = new CountdownAnimation(this.mEngine, this.scene, this.scene, this, getVertexBufferObjectManager(), this.gameResources, this.soundManager);
        this.countdown.start(app.game.GameConfig.scaleX, app.game.GameConfig.scaleY);
        this.countdown.setListener(new OnFinishListener() {
            @Override
            public void onFinish() {
            }
        });
        // The answer text sits 85 units below the meaning text.
        Text text2 = new Text(220.0f, this.textBaseY - 85.0f, this.gameResources.timerFont, "", 200, new TextOptions(AutoWrap.WORDS, 408, HorizontalAlign.LEFT), getVertexBufferObjectManager());
        this.answerText = text2;
        this.scene.attachChild(text2);
        this.builtText = "";
        for (WordTile wordTile : this.tiles) {
            wordTile.hide();
        }
        this.meaningText.setVisible(false);
        this.audioButton.hide();
        this.wordSprite.detach();
        return this.scene;
    }

    /**
     * Saves a new best score on any finish; progressPanel is null if finish comes before
     * onCreateScene, and then nothing is saved.
     */
    @Override
    public void finish() {
        ProgressPanel progressPanel = this.progressPanel;
        if (progressPanel != null) {
            int progress = GameSettings.getEch3Count(this);
            int score = ProgressPanel.score;
            if (progress < score) {
                GameSettings.setEch3Count(this, score);
            }
        }
        super.finish();
    }

    /**
     * Restarts from the result screen: returns the bottom-row touch areas, loads and shows a new
     * word, restarts the countdown, removes the result screen and attaches a new empty answer
     * text; gameInProgress is set again once play resumes.
     */
    private void resetScene() {
        for (int i = 12; i < 16; i++) {
            this.scene.registerTouchArea(this.tiles.get(i).getTouchSprite());
        }
        this.progressPanel.setRunning(false);
        loadNextWord();
        setupWordView();
        // Reset before start so the countdown runs from its beginning, and updateScene keeps the
        // board hidden until it finishes.
        this.countdown.reset();
        this.countdown.start(app.game.GameConfig.scaleX, app.game.GameConfig.scaleY);
        this.scene.detachChild(this.endBanner);
        this.scene.detachChild(this.overlay);
        this.scene.detachChild(this.completeText);
        this.scene.unregisterTouchArea(this.completeText);
        this.scene.detachChild(this.replayButton);
        this.scene.detachChild(this.exitButton);
        this.scene.unregisterTouchArea(this.replayButton);
        this.scene.unregisterTouchArea(this.exitButton);
        Text text = new Text(220.0f, this.textBaseY - 85.0f, this.gameResources.timerFont, "", 200, new TextOptions(AutoWrap.WORDS, 408, HorizontalAlign.LEFT), getVertexBufferObjectManager());
        this.answerText = text;
        this.scene.attachChild(text);
        this.builtText = "";
    }
}
