/*
 * Runs a timed spelling round: a word from the entries is split into chunks, the chunks are
 * shuffled onto up to 16 tiles, and the player must press the tiles in chunk order. The scene
 * calls update every frame; once the countdown animation has finished, it judges presses, scores
 * through the progress panel and swaps in the next word when one is complete. Two Timer threads
 * feed back into that loop: one sends a Handler message that plays the word's audio, the other
 * sets resetPending so the next frame loads a new word. When the panel's stage drops to 0 after
 * play, a game-over screen offers restart through resetRound or exit.
 */
package com.games.echtuvung2;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.games.LopXBaseGameActivity;
import com.libs.entry.GameWordEntry;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import app.game.CountdownAnimation;
import app.game.GameConfig;
import app.game.LabeledSprite;

import app.util4.TextSplitUtil;

import com.libs.AppResources;

import app.listener.OnFinishListener;

import settings.GameSettings;

import layout.GridLayout;

import app.scene.GameResourceScene;

import app.words2.WordPicker;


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

import hud.HintHelper;
import hud.HintListener;
import panel.ProgressPanel;
import app.game3.WordTile;

public class GameEch2Activity extends LopXBaseGameActivity {
	public Scene scene;
	public Handler handler;
	/**
	 * resetPending is set by the word timer thread and read in update to swap words;
	 * delayScheduled keeps update from scheduling more than one audio timer per word.
	 */
	public boolean resetPending, delayScheduled;
	public List<WordTile> letterTiles;
	/**
	 * Number of chunks placed correctly so far, which is also the index in letters of the chunk
	 * expected next.
	 */
	public int filledCount;
	/**
	 * Set while a running round updates its tiles, so the game-over screen is built only once when
	 * the stage drops to 0.
	 */
	public boolean wasPlaying=false;
	public List<String> letters;
	/**
	 * Tile i shows letters[shuffledOrder[i]], so this holds a permutation of 0 to letters.size() -
	 * 1.
	 */
	public List<Integer> shuffledOrder;
	public String answer, meaning,currentWordName;
	public Text answerText;
	public Text meaningText;

	public LabeledSprite menuButton, restartButton;
	public Text gameOverText;
	public Sprite resultSprite;
	public Rectangle overlay;
	/**
	 * Toggled in update so the clock tick plays once on each of stages 1, 2 and 3.
	 */
	public boolean endgameSoundReady = true;
	// meaning text sits 15% of the screen height below the top edge
	public final float textY = 800 - (int) (800 * 0.15f);
	/**
	 * 1-based combo that chooses the correct sound; it is capped at 6 and goes back to 1 for each
	 * new word.
	 */
	public int comboLevel = 1;

	public CountdownAnimation overlayController;
	public HintHelper cursorController;
	public GameResourceScene textures;
	public EchSoundManager sounds;
	public ProgressPanel progressBar;
	public GameWordEntry currentWord;
	/**
	 * Words finished in a row without a wrong press; at 3 the panel gets a bonus tick and the
	 * count starts over.
	 */
	public int correctStreak = 0;
	public int wordIndex = -1;

	public GameEch2Activity() {
		this.wordIndex=-1;
		// The Handler is built with the activity, so its callback runs on that thread; the timer
		// thread only sends an empty message, and any message plays the current word's audio.
		handler = new Handler(new Handler.Callback() {
			public boolean handleMessage(Message msg) {
				sounds.playEntryAudio(currentWord);
				return false;
			}
		});
	}

	/**
	 * Builds a random permutation by drawing from a shrinking pool. With size 3, pool [0,1,2] and
	 * a draw of 1 give out [1] and pool [0,2], and so on until the pool is empty; size 0 leaves
	 * out empty.
	 */
	private void shuffleIndices(int size, List<Integer> out) {
		List<Integer> pool = new ArrayList<Integer>();
		out.clear();
		for (int i = 0; i < size; i++)
			pool.add(i);
		while (pool.size() > 0) {
			int idx = (int) (Math.random() * pool.size());
			out.add(pool.get(idx));
			pool.remove(idx);
		}
	}

	private void loadNextWord() {
		filledCount = 0;
		comboLevel = 1;
		// The previous index, -1 before the first word, is passed to WordPicker.
		this.wordIndex=WordPicker.pickDifferentWord(this.wordIndex,entries);
		playAudio(currentWord = entries.get(this.wordIndex));
		letters = TextSplitUtil.splitIntoChunks(entries.get(this.wordIndex).getName());
		meaning = entries.get(this.wordIndex).getMeanForGame(this);
		currentWordName = entries.get(this.wordIndex).getName();
		// Shuffled after letters is set so the permutation matches the new chunk count; this only
		// updates data, and refreshLetters must follow to show it on the tiles.
		shuffleIndices(letters.size(), shuffledOrder);
		sounds.loadCorrectSound(this);
	}

	private void resetRound() {
		// Restores touch for tiles 12 to 15, which showGameOver unregisters.
		for (int i = 12; i < 16; i++)
			scene.registerTouchArea(letterTiles.get(i).getTouchSprite());
		progressBar.setRunning(false);
		progressBar.setDuration(GameConfig.duration);
		loadNextWord();
		refreshLetters();
		overlayController.reset();
		overlayController.start(GameConfig.scaleX, GameConfig.scaleY);
		// Detaches what showGameOver attached; the restart button was only attached outside test
		// mode.
		scene.detachChild(resultSprite);
		scene.detachChild(overlay);
		scene.detachChild(gameOverText);
		scene.unregisterTouchArea(gameOverText);
		if (!testMode) {
			scene.detachChild(restartButton);
			scene.unregisterTouchArea(restartButton);
		}
		scene.detachChild(menuButton);
		scene.unregisterTouchArea(menuButton);
		// A fresh answer line replaces the one hidden at game over, at textY - 85 (680 - 85 =
		// 595); clearing delayScheduled lets the new word's audio be scheduled.
		answerText = new Text(240, textY - 85, textures.timerFont, "", 200,
				new TextOptions(AutoWrap.WORDS, 408, HorizontalAlign.CENTER),
				getVertexBufferObjectManager());
		scene.attachChild(answerText);
		answer = "";
		delayScheduled = false;
	}

	private void refreshLetters() {
		meaningText.setText(meaning);
		// Extra tiles past the chunk count are reset and deactivated; with more than 16 chunks,
		// only the first 16 shuffled chunks get a tile.
		for (int i = 0; i < letters.size(); i++) {
			if (i < letterTiles.size()) {
				letterTiles.get(i).reset();
				letterTiles.get(i).setWord(letters.get(shuffledOrder.get(i)));
			}
		}
		for (int i = letters.size(); i < letterTiles.size(); i++) {
			if (i < letterTiles.size()) {
				letterTiles.get(i).reset();
				letterTiles.get(i).setActive(false);
			}
		}
	}

	@Override
	public void finish() {
		// The best score is saved on exit only outside test mode, and only when the panel's score
		// beats it.
		if (!testMode) {
			if (GameSettings.getEch2Count(this) < ProgressPanel.getScore())
				GameSettings.setEch2Count(this, ProgressPanel.score);
		}
		super.finish();
	}

	@Override
	public void onBackPressed() {
		saveAndFinish();
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
	
		super.onCreate(savedInstanceState);
		// Created right after super.onCreate so they exist before the engine calls
		// onCreateResources and onCreateScene, which use them.
		this.filledCount = 0;
		this.letterTiles = new ArrayList<WordTile>();
		this.shuffledOrder = new ArrayList<Integer>();
		this.textures = new GameResourceScene(this, getEngine(), getVertexBufferObjectManager());
		this.sounds = new EchSoundManager(this, 0);
	}

	@Override
	public EngineOptions onCreateEngineOptions() {

		// All positions in this class are in this 480x800 portrait space, with the centre at
		// 240,400.
		Camera camera = new Camera(0, 0, 480, 800);
		final EngineOptions options = new EngineOptions(true, ScreenOrientation.PORTRAIT_FIXED,
				new FillResolutionPolicy(), camera);

		options.getAudioOptions().setNeedsSound(true);
		options.getAudioOptions().setNeedsMusic(true);
		return options;
	}

	@Override
	public void onCreateResources() {
		textures.loadAll();
		sounds.loadSounds();
	}

	@Override
	public Scene onCreateScene() {
		scene = new Scene() {
			@Override
			public void onManagedUpdate(final float dt) {
				super.onManagedUpdate(dt);
				update(dt);
			}
		};
		// Must run before the tiles are filled below, since it sets letters and shuffledOrder.
		loadNextWord();
		Sprite background = new Sprite(240, 400,
				textures.backgroundRegion, getVertexBufferObjectManager());
		scene.attachChild(background);
		resultSprite = new Sprite(240, 600,
				textures.endBannerRegion, getVertexBufferObjectManager());
		overlay = new Rectangle(240, 400, 
				480, 800, getVertexBufferObjectManager());
		progressBar = new ProgressPanel(mEngine, this, scene, this, getVertexBufferObjectManager(), textures);
		progressBar.attach();
		progressBar.setDuration(GameConfig.duration);

		cursorController = new HintHelper(mEngine, scene, this, getVertexBufferObjectManager(), textures);
		cursorController.attach();
		cursorController.setListener(new HintListener() {
			@Override
			public void onHint() {
				sounds.playEntryAudio(currentWord);
			}
		});

		// Sixteen tiles in four rows of four: indices 0-3 at y 450, 4-7 at 300, 8-11 at 150 and
		// 12-15 at 0; layoutTiles later moves them to the play rows.
		for (int i = 0; i < 16; i++) {
			if (i<4)
				letterTiles.add(new WordTile(GridLayout.cellX(i, 4, 115, 63), 450,
						mEngine, scene, this, getVertexBufferObjectManager(), textures,""));
			else if (i<=7)
				letterTiles.add(new WordTile(GridLayout.cellX(i, 4, 115, 63), 300,
						mEngine, scene, this, getVertexBufferObjectManager(), textures,""));
			else if (i<=11)
				letterTiles.add(new WordTile(GridLayout.cellX(i, 4, 115, 63), 150,
						mEngine, scene, this, getVertexBufferObjectManager(), textures,""));
			else 
				letterTiles.add(new WordTile(GridLayout.cellX(i, 4, 115, 63), 0,
						mEngine, scene, this, getVertexBufferObjectManager(), textures,""));		
			letterTiles.get(i).attach();
		}
		for (int i = 0; i < letters.size(); i++) {
			letterTiles.get(i).setWord(letters.get(shuffledOrder.get(i)));
		}
		meaningText = new Text(240, textY, textures.scoreFont, "", 200,
				new TextOptions(AutoWrap.WORDS, 408, HorizontalAlign.CENTER),
				getVertexBufferObjectManager());
		meaningText.setText(meaning.toString());
		scene.attachChild(meaningText);
		overlayController = new CountdownAnimation(mEngine, scene, scene, this, getVertexBufferObjectManager(),
				textures,sounds);
		overlayController.start(GameConfig.scaleX, GameConfig.scaleY);

		overlayController.setListener(new OnFinishListener() {
			@Override
			public void onFinish() {

			}
		});

		answerText = new Text(240, textY - 85, textures.timerFont, "", 200,
				new TextOptions(AutoWrap.WORDS, 408, HorizontalAlign.CENTER),
				getVertexBufferObjectManager());
		scene.attachChild(answerText);
		answer = "";

		// Everything starts hidden; update shows the tiles and hint once the countdown animation
		// has finished.
		for (WordTile t : letterTiles)
			t.hide();
		meaningText.setVisible(false);
		cursorController.hide();
		return scene;
	}

	@Override
	public void onDestroyResources() {
		textures.unloadAll();
		sounds.release();
		try {
			super.onDestroyResources();
		} catch (Exception e) {
		}
	}
	
	public final void update(final float deltaTime) {
		if (overlayController.finished) {
			// Ticked every frame after the countdown; the panel's stage then decides whether the
			// round runs (non-zero) or has ended (0).
			progressBar.tick(true, 0);
			// Round is running
			if (progressBar.stage != 0) {
				cursorController.show();
				layoutTiles(currentWordName.contains(" "));
				if (!resetPending) {
					// Play the word's audio shortly after it is shown
					if (!delayScheduled) {
						// Timer runs on its own thread, so it only messages handler; it fires once
						// after 300 ms and then cancels itself.
						final Timer soundTimer = new Timer();
						soundTimer.schedule(new TimerTask() {
							@Override
							public void run() {
								handler.sendEmptyMessage(0);
								soundTimer.cancel();
							}
						}, 300L);
						delayScheduled = true;
					}
					// Update all letter tiles
					for (int i = 0; i < letters.size() && i < letterTiles.size(); i++) {
						letterTiles.get(i).update(deltaTime, sounds);
						wasPlaying = true;
						// A pressed tile that still has resetPending set holds a press not yet
						// judged; clearing the flag below marks it judged. The filledCount check
						// ignores presses once the word is complete, during the 1500 ms wait.
						if (letterTiles.get(i).pressed && letterTiles.get(i).resetPending && filledCount < letters.size()) {
							// Matching is by text, ignoring case, so any tile with the expected
							// chunk counts. For chunks [c, a, t] with filledCount 0, pressing a
							// costs a point, while pressing c adds one and moves filledCount to 1.
							if (letterTiles.get(i).getWord()
									.equalsIgnoreCase(letters.get(filledCount))) {
								// --- CORRECT LETTER ---
								letterTiles.get(i).failed = false;
								filledCount++;
								progressBar.addScore(1);
								if (GameSettings.isSoundEnabled(getApplicationContext())) {
									sounds.playCorrectSound(comboLevel);}
								// The first correct chunk of a word plays combo 1, the next combo
								// 2, and so on up to 6.
								comboLevel++;
								if (comboLevel >= 6)
									comboLevel = 6;
								// For words with a space, each chunk is added after a space.
								if(currentWord.getName().contains(" ")) answer+=" "+letterTiles.get(i).getWord();
								else answer+=letterTiles.get(i).getWord();
								answerText.setText(answer);

								// --- Word Complete? ---
								if (filledCount >= letters.size()) {
									correctStreak++;
									currentWord.setNum_correct(currentWord.getNum_correct()+1);

									// Show stage bonus every 3 correct words in a row
									if (correctStreak == 3) {
										progressBar.tick(true, 5);
										correctStreak = 0;
									}

									// Show word meaning
									meaningText.setVisible(true);

									// Delay to new word
									final Timer wordTimer = new Timer();
									// After 1500 ms the timer thread clears delayScheduled and
									// sets resetPending, so the next frame takes the else branch
									// below and loads a new word.
									wordTimer.schedule(new TimerTask() {
										@Override
										public void run() {
											delayScheduled = false;
											resetPending = true;
											wordTimer.cancel();
										}
									}, 1500);
								}
								letterTiles.get(i).resetPending = false;
							} else {
								// --- WRONG LETTER ---
								correctStreak = 0;
								progressBar.addScore(-1);
								sounds.play2(EchSoundManager.SoundEffect.SOUND_WRONG);
								letterTiles.get(i).failed = true;
								letterTiles.get(i).resetPending = false;
							}
						}
					}
					for (int i = letters.size(); i < letterTiles.size(); i++) {
						letterTiles.get(i).setActive(false);
						letterTiles.get(i).update(deltaTime, sounds);
					}
				} else {
					// resetPending is cleared last, so this swap runs once per completed word.
					answer = "";
					meaningText.setVisible(false);
					answerText.setText(answer);
					loadNextWord();
					refreshLetters();
					resetPending = false;
				}

				// With the flag starting true, the clock plays on reaching stage 1 (flag to
				// false), on stage 2 (back to true) and on stage 3 (false again).
				if (progressBar.stage == 1 && endgameSoundReady) {
					sounds.play2(EchSoundManager.SoundEffect.SOUND_ENDGAME);
					endgameSoundReady = false;
				}
				if (progressBar.stage == 2 && !endgameSoundReady) {
					sounds.play2(EchSoundManager.SoundEffect.SOUND_ENDGAME);
					endgameSoundReady = true;
				}
				if (progressBar.stage == 3 && endgameSoundReady) {
					sounds.play2(EchSoundManager.SoundEffect.SOUND_ENDGAME);
					endgameSoundReady = false;
				}

			} else {
				// wasPlaying shows game over once per round, and not before any round has run.
				if (this.wasPlaying) {
					showGameOver();
					this.wasPlaying = false;
				}
				for (WordTile t : letterTiles) {
					t.hide();
					t.resetPending = false;
					meaningText.setVisible(false);
				}
			}
		} else {
			// Until the countdown finishes, tiles, hint and meaning stay hidden and the panel is
			// kept stopped.
			for (WordTile t : letterTiles)
				t.hide();
			cursorController.hide();
			meaningText.setVisible(false);
			progressBar.setRunning(false);
		}
	}

	public void showGameOver() {
		if (GameSettings.getEch2Count(this) < ProgressPanel.getScore())
			GameSettings.setEch2Count(this, ProgressPanel.score);
		// Tiles 12 to 15 stop taking touches while the game-over screen is up; resetRound
		// registers them again.
		for (int i = 12; i < 16; i++)
			scene.unregisterTouchArea(letterTiles.get(i).getTouchSprite());
		gameOverText = new Text(240, 400,
				textures.captionFont, getString(AppResources.StringIds.scoreMessage, ProgressPanel.score), 200,
				new TextOptions(AutoWrap.WORDS, 408, HorizontalAlign.CENTER),
				getVertexBufferObjectManager());
		restartButton = new LabeledSprite(122, 60,
				220, 90, textures.buttonRegion,
				getVertexBufferObjectManager(), textures.titleFont, 200) {
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX,
					final float pTouchAreaLocalY) {
				// Restart fires on touch-up only; returning true consumes every touch on the
				// button.
				if (pSceneTouchEvent.isActionUp())
					resetRound();
				return true;
			}
		};
		this.answerText.setVisible(false);
		// In test mode there is no restart button, so exit is 440 wide and centred; otherwise
		// restart sits left at x 122 and exit right at x 355.
		if (testMode)
			menuButton = new LabeledSprite(238, 60,
					440, 90, textures.buttonRegion,
					getVertexBufferObjectManager(), textures.titleFont, 200) {
				@Override
				public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX,
						final float pTouchAreaLocalY) {
					if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP)
						saveAndFinish();
					return true;
				}
			};
		else
			menuButton = new LabeledSprite(355, 60,
					220, 90, textures.buttonRegion,
					getVertexBufferObjectManager(), textures.titleFont, 200) {
				@Override
				public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX,
						final float pTouchAreaLocalY) {
					if (pSceneTouchEvent.isActionUp())
						saveAndFinish();
					return true;
				}
			};
		// Reset so the clock tick plays again when the next round reaches stage 1.
		this.endgameSoundReady = true;
		overlay.setColor(Color.BLACK);
		overlay.setAlpha(0f);
		// Fades the black overlay from transparent to half opacity over zoomMin seconds.
		overlay.registerEntityModifier(new AlphaModifier(game.GameConfig.zoomMin, 0f, 0.5f));
		scene.attachChild(overlay);
		scene.attachChild(gameOverText);
		scene.attachChild(resultSprite);
		if (!testMode) {
			scene.attachChild(restartButton);
			scene.registerTouchArea(restartButton);
			restartButton.setLabel(getString(AppResources.StringIds.restartLabel));
		}
		scene.attachChild(menuButton);
		scene.registerTouchArea(menuButton);
		menuButton.setLabel(getString(AppResources.StringIds.exitLabel));
		// The banner starts at scale 0 and grows to 0.65 over the same zoomMin duration.
		resultSprite.setScale(0);
		resultSprite.registerEntityModifier(new ScaleModifier(game.GameConfig.zoomMin, 0, 0.65f));
		cursorController.hide();
	}

	// Moves every tile back to its slot in the 4x4 grid
	public final void layoutTiles(boolean hasSpace) {
		if (letterTiles == null) return;
		for (int i = 0; i < 16; i++) {
			int y = 0;
			// Play rows are 120 apart, at y 375, 255, 135 and 15, in place of the rows 150 apart
			// used when the tiles were built.
			if (i<4) y = 375;
			else if (i<=7)y = 255;			
			else if (i<=11) y = 135; 			
			else y = 15;
			
			int x = GridLayout.cellX(i, 4, 115, 63);
			letterTiles.get(i).setPosition(x, y);
		}
	}
}
