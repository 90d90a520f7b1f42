/*
 * A tappable answer sprite with a text label and a flag that says whether its word is the right
 * answer. setWord fills the label and sets the flag. When a touch is released and no Feedback is
 * showing, the sprite calls the listener's onCorrect or onWrong according to that flag, so
 * setCallback must be called before any touch arrives.
 */
package app.game2;

import app.feedback.Feedback;
import app.listener.OptionListener;
import game.config.GameResources;

import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class AnswerSprite extends Sprite
{
	public OptionListener callback;
	public boolean correct = false;
	public final Text label;
	
    public AnswerSprite(float x, float y, float w, float h, ITextureRegion pTextureRegion, VertexBufferObjectManager pSpriteVertexBufferObject, GameResources res) 
    {
		super(x, y, w, h, pTextureRegion, pSpriteVertexBufferObject);
		float dx = w / 4.0f;
		// The label is shifted left by a quarter of the sprite width (w = 312 gives x - 78) and
		// holds up to 200 characters.
		label = new Text(x-dx, h/2.0f, res.bodyFont, "", 200, pSpriteVertexBufferObject);
		attachChild(label);
	}
    
    public Text getLabel()
    {
    	return label;
    }
    
    public void setCallback(OptionListener cb)
    {
    	callback = cb;
    }
    
    public void setWord(String w, boolean c)
    {
    	// A null or empty word leaves both the label and the correct flag as they were.
    	if(w == null || w.equals(""))
    		return;
    	correct = c;
    	try
    	{
    		label.setText(w);
    	}
    	catch(Exception exc)
    	{        		
    	}
    }
	
	@Override
	public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY)
	{
	    // A hidden sprite falls back to the default touch handling and never reports an answer.
	    if(!super.isVisible())
        	return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
		
		if(!Feedback.isShowing())
			if(pSceneTouchEvent.isActionUp())
			{
				if(correct)
				{
					callback.onCorrect();
				}
				else
				{
					callback.onWrong(); 					
				}

			}

		// Touches on a visible sprite are always consumed, even when Feedback blocks the answer.
		return true;		
	}
}
