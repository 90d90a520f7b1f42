/*
 * Builds the end-of-round screen on the parent entity: a background, a banner, a hint or score
 * text and three labelled buttons. setFinished switches between two states. The unfinished state
 * shows the hint and the first button. The finished state shows the score read from GameHud, the
 * banner and the second and third buttons, and it saves that score through the settings class.
 * Each button reports presses to an ActionListener set through its setter, except the quit variant
 * of the third button, which finishes the activity. layoutChildren must run to attach everything,
 * and animateStar grows the banner from zero scale.
 */
package app.game2;

import com.games.LopXBaseGameActivity;

import app.game.LabeledSprite;
import app.game.SceneHolder;
import app.listener.ActionListener;
import com.libs.AppResources;
import game.config.GameConfig;
import game.config.GameResources;

import org.andengine.engine.Engine;
import org.andengine.entity.Entity;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class ResultLayer extends SceneHolder
{

	public Sprite background;
	public boolean finished = false;
	public Text titleText;
	public ActionListener firstCallback;
	public ActionListener secondCallback;
	public ActionListener thirdCallback;
	public boolean showQuit;
	
	public Sprite star;
	
	public Text hintText;
	public Text scoreText;
	/**
	 * Both sizes are truncated to whole numbers: 312, and 312 / 2.9 = 107.
	 */
	public final float boxWidth = (int)(312 * 1.0f);
	public final float cellSize = (int)(boxWidth / 2.9f);
	/**
	 * Gives hint y = 784 - 53.5 - 53.5 - 32 = 645.
	 */
	public final float hintY = (800 - (int)(16 * 1.0f)) - cellSize / 2.0f - cellSize / 2.0f - 32.0f;
	
	public LabeledSprite firstButton;
	public LabeledSprite secondButton;
	public LabeledSprite thirdButton;
	
	public ResultLayer(boolean quitBtn, Entity parent, Engine e, Scene s, LopXBaseGameActivity a, VertexBufferObjectManager pVertexBufferObjectManager, GameResources res)
	{
		super(parent, s);
		
		engine = e;
		activity = a;
		showQuit = quitBtn;
		
		background = new Sprite(240.0f, 400.0f, res.bgLoseRegion, pVertexBufferObjectManager);
		star = new Sprite(240.0f, 600.0f, res.endBannerRegion, pVertexBufferObjectManager);
		
		hintText = new Text(240, hintY, res.subtitleFont, a.getString(AppResources.StringIds.resultHint), pVertexBufferObjectManager);
		scoreText = new Text(240, 500, res.subtitleFont, a.getString(AppResources.StringIds.resultScore), 200, pVertexBufferObjectManager);

		final LabeledSprite potralBtn = new LabeledSprite(240.0f, 88.0f, 440.0f, 90.0f, res.buttonBlueRegion, pVertexBufferObjectManager, res.bodyFont, 200) 
		{
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY)
			{
			    if(!super.isVisible())
		        	return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);

			    // After the layer is finished, releases on the first button are ignored even if it
			    // is still visible; before that, firstCallback must be set.
			    if(pSceneTouchEvent.isActionUp() && !finished)
					firstCallback.onAction();
				
				return true;
			}
		};

		scene.registerTouchArea(potralBtn);	
		firstButton = potralBtn;
		
		LabeledSprite lebMenuBtn = new LabeledSprite(122.0f, 90.0f,  220.0f, 90.0f, res.buttonBlueRegion, pVertexBufferObjectManager, res.bodyFont, 200) 
		{
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY)
			{
			    if(!super.isVisible())
		        	return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);

			    if(pSceneTouchEvent.isActionUp())
			    {
			    	// The callback runs before GameSettings.resetDefaults, so it still sees the
			    	// old lives, spawn chance, elapsed time and score.
			    	secondCallback.onAction();
					GameSettings.resetDefaults();
			    }
				
				return true;
			}
		};

		scene.registerTouchArea(lebMenuBtn);
		secondButton = lebMenuBtn;
		
		// quitBtn chooses the third button. It is either a 440-wide button that finishes the
		// activity, or a 220-wide button at x 355 that calls thirdCallback.
		if(showQuit)
		{
			LabeledSprite exitBtn = new LabeledSprite(238.0f, 90.0f, 440.0f, 90.0f, res.buttonBlueRegion, pVertexBufferObjectManager, res.bodyFont, 200) 
			{
				@Override
				public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY)
				{
				    if(!super.isVisible())
			        	return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);

				    if(pSceneTouchEvent.isActionUp())				    
				    	activity.finish();
				    
					return true;
				}
			};
			
			thirdButton = exitBtn;
		}
		else {
			LabeledSprite leftMenuBtn = new LabeledSprite(355.0f, 90.0f, 220.0f, 90.0f, res.buttonBlueRegion, pVertexBufferObjectManager, res.bodyFont, 200) {
				   @Override
				    public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY)
					{				   
					    if(!super.isVisible())
				        	return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);

	                    if(pSceneTouchEvent.isActionUp())
					    	thirdCallback.onAction();
					    
					    return true;
					}
			};

			thirdButton = leftMenuBtn;
		}
		
		// Registering after the choice lets one call cover whichever variant was built.
		scene.registerTouchArea(thirdButton);
		
		// let's localize
		String btn1Text = a.getResources().getString(AppResources.StringIds.resultStart);
		String btn2Text = a.getResources().getString(AppResources.StringIds.resultMenu);
		String btn3Text = a.getResources().getString(AppResources.StringIds.resultExtra);
		
		potralBtn.setLabel(btn1Text);
		lebMenuBtn.setLabel(btn2Text);
		// The third label uses the same string whichever variant was built.
		thirdButton.setLabel(btn3Text);
	}
	
	public boolean getFinished()
	{
		return finished;
	}
	
	public void setFirstCallback(ActionListener onClick)
	{	
		firstCallback = onClick;
	}
	
	public void setSecondCallback(ActionListener onClick)
	{
		
		secondCallback = onClick;
	}

	public void setThirdCallback(ActionListener onClick)
	{
		thirdCallback = onClick;
	}
	
	public void setFinished(boolean f)
	{
		finished = f;
		if(f)
		{
			// localize the score text
			String scoreStr = activity.getResources().getString(AppResources.StringIds.resultScore, GameHud.getScore());
			scoreText.setText(scoreStr);
			scoreText.setVisible(true);
			hintText.setVisible(false);
			star.setVisible(true);
			// This save runs on every call with true, using the activity's beca2Mode; the activity
			// must be a GameBecaActivity, or the cast throws ClassCastException.
			settings.GameSettings.saveBecaScore(activity, ((com.games.beca.GameBecaActivity) activity).beca2Mode, GameHud.getScore());
		}
		else
		{
			scoreText.setVisible(false);
			hintText.setVisible(true);
			star.setVisible(false);
		}
		
		// The two states show opposite buttons: the first only while unfinished, the second and
		// third only when finished.
		firstButton.setVisible(!f);
		if(f)
		{
			secondButton.setVisible(true);
			thirdButton.setVisible(true);
		}
		else {
			secondButton.setVisible(false);
			thirdButton.setVisible(false);
		}  
	}
	
	public void layoutChildren()
	{
		entity.attachChild(background);
		entity.attachChild(hintText);
		entity.attachChild(firstButton);
		entity.attachChild(secondButton);
		// The second and third buttons and the score text start hidden to match the unfinished
		// state, and the star starts at scale 0 so animateStar can grow it.
		secondButton.setVisible(false);
		entity.attachChild(thirdButton);
		thirdButton.setVisible(false);
		entity.attachChild(scoreText);
		
		entity.attachChild(star);
		scoreText.setVisible(false);
		star.setScale(0.0f);
	}
	
	public void animateStar()
	{
		// Scales the banner from 0 to 0.65 over GameConfig.difficultyFactor seconds.
		star.registerEntityModifier(new ScaleModifier(GameConfig.difficultyFactor, 0.0f, 0.65f));
	}	
}
