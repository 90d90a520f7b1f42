/*
 * Builds the bottom score bar of the game scene: a banner panel, a pause button, a score text, a
 * multiplier text and a bonus sprite. The constructor only creates these entities. layoutHud
 * attaches and positions them, and registerPauseButton must be called before the pause sprite can
 * receive touches; each release then calls the ActionListener given to setPauseCallback. The score
 * is a static field shared by every instance, and other classes read and reset it, for example
 * GameSettings.resetDefaults.
 */
package app.game2;

import com.games.LopXBaseGameActivity;

import app.game.SceneHolder;
import app.listener.ActionListener;
import com.libs.AppResources;
import game.config.GameResources;

import org.andengine.engine.Engine;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class GameHud extends SceneHolder
{
	/**
	 * 37 * 1.4 * 1.25 = 64.75, which is truncated to 64 pixels.
	 */
	public static final int TILE_SIZE = (int)(37 * 1.4f * 1.25f);
	
	public static int score = 0;
	
	/**
	 * Both values come from the tile size: 64 * 0.4 = 25.6 gives 25, and 25 * 1.4328358 = 35.8
	 * gives 35.
	 */
	public static int buttonHeight = (int)(TILE_SIZE * 0.4f);
	public static int buttonWidth = (int)(buttonHeight * 1.4328358f);
	
	public Sprite panel;
	public Sprite pauseButton;
	
	public Text scoreText;
	public Text multiplierText;	
	
	public Sprite bonusSprite;
	
	public String scoreLabel = "";
	
	public ActionListener pauseCallback;
	
	public GameHud(Engine e, Scene s, LopXBaseGameActivity a, VertexBufferObjectManager pVertexBufferObjectManager, GameResources res)
	{		
		super(s, s);
		
		engine = e;
		scene = s;
		activity = a;
		
		scoreLabel = a.getResources().getString(AppResources.StringIds.hudScore);
		
		// The panel is 512 wide, the 480 screen plus half a tile of overhang, and is placed at x
		// 224 and y 736.
		panel = new Sprite(240 - TILE_SIZE / 4, 800 - TILE_SIZE, 480 + TILE_SIZE / 2, TILE_SIZE, res.scoreBannerRegion, pVertexBufferObjectManager);
		
		// With TILE_SIZE 64 the margin is 19.2, so the bonus sprite sits at x 480 - 19.2 - 17 =
		// 443.8 and y 800 - 19.2 - 12 - 32 = 736.8.
		float margin = TILE_SIZE * 0.6f / 2.0f; 
        float x = 480.0f - margin - buttonWidth / 2;
        float y = 800.0f - margin - buttonHeight / 2 - 32.0f;
        
        bonusSprite = new Sprite(x, y, buttonWidth, buttonHeight, res.fishLifeRegion, pVertexBufferObjectManager);         
        
        float s2 = TILE_SIZE * 0.85f;
        pauseButton = new Sprite(3.0f * s2/5.0f, panel.getY(), s2, s2 - 10, res.backButtonRegion, pVertexBufferObjectManager) 
        {
        	@Override
        	public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY)
        	{       			
       			// pauseCallback is used here without a null check, so setPauseCallback must be
       			// called before the button is registered.
       			if(pSceneTouchEvent.isActionUp())       				
       				pauseCallback.onAction();
        				
        		return true;
        	}
        };
        
        scoreText = new Text(0, 32, res.headingFont, scoreLabel + " 0", 20, pVertexBufferObjectManager);
        multiplierText = new Text(0, 32, res.headingFont, "3 x", 20, pVertexBufferObjectManager);
	}
	
	public int getTileSize()
	{
		return TILE_SIZE;
	}
	
	public static int getScore()
	{
		return score;
	}
	
	public void hidePauseButton()
	{
		pauseButton.setVisible(false);
	}
	
	public void addScore(int delta)
	{
		// A negative delta can lower the score, but the score is clamped at zero.
		score += delta;
		if(score < 0) score = 0;

		scoreText.setText(scoreLabel + " " + String.valueOf(score));
		
		// Every score change rewrites the multiplier text from GameSettings.startingLives, which
		// replaces any value set through setMultiplier.
		multiplierText.setText(GameSettings.startingLives + "x");
	}	
	
	public void registerPauseButton()
	{
		scene.registerTouchArea(pauseButton);
	}
	
	public void layoutHud()
	{
		
		scene.attachChild(panel);
		scene.attachChild(pauseButton);
		
		final int h = (int)scoreText.getHeight();
		// Centres the texts vertically in the bar. For a text 40 high, ypos = (64 - 40) / 2 + 32 =
		// 44 and y = 800 - 44 - 20 = 736.
		int ypos = (TILE_SIZE - h) / 2 + 32;
		scoreText.setPosition(235.2f, 800 - ypos - h / 2);
		scene.attachChild(scoreText);
		// Puts the multiplier text to the left of the bonus sprite, at x = 480 - ypos - 17 - 35.
		multiplierText.setPosition(480 - ypos - buttonWidth / 2 - buttonWidth, 800 - ypos - h / 2);
		scene.attachChild(multiplierText);
		
		scene.attachChild(bonusSprite);		
	}
	
	public void setMultiplier(int m)
	{
		multiplierText.setText(m + "x");
	}
	
	/**
	 * Clears the shared static score as well as the texts, and resets the multiplier text to a
	 * fixed 3x rather than to startingLives.
	 */
	public void restart()
	{
		score = 0;
		bonusSprite.setVisible(true);
		multiplierText.setText("3x");
		scoreText.setText(scoreLabel + " " + String.valueOf(score));		
	}
	
	public void setPauseCallback(ActionListener pause)
	{
		pauseCallback = pause;
	}
	
	public static void setScore(int s)
	{
		score = s;
	}
	
	public static void resetScore()
	{
		score = 0;
	}
}
