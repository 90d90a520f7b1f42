/*
 * Moves an animated sprite back and forth across the 480-wide screen while it drifts vertically at
 * a set speed. The owner calls update once per frame with the frame delta. setTargetY jumps
 * straight to a new height, and moveToTarget animates from y to targetY over 0.4 s. While that
 * animation runs, the modifier listener clears active, so update does nothing until it finishes.
 * attachSprite adds the sprite to the parent entity, and startAnimation plays its frames 80 ms
 * apart.
 */
package app.game2;

import android.graphics.Rect;

import com.games.LopXBaseGameActivity;

import app.game.SceneHolder;
import game.config.GameResources;

import org.andengine.engine.Engine;
import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.modifier.IModifier;

public class PatrolSprite extends SceneHolder
{	
	public boolean movingRight = false;
	
	public float x = 240.0f;
	
	public float y = 1 * 800;
	public float speed;
	public float targetY = y;
	/**
	 * The frame is 144 by 96 pixels. The bounds keep the centre 72 px from each side, so x turns
	 * around at 72 and at 408.
	 */
	public static final int FRAME_WIDTH = (int)(96 * 1.5f);
	public static final int FRAME_HEIGHT = (int)(FRAME_WIDTH / 1.5f);
	
	public final Rect bounds = new Rect(FRAME_WIDTH / 2, FRAME_HEIGHT / 2, 480 - FRAME_WIDTH / 2, 800 - FRAME_HEIGHT / 2);
	public final AnimatedSprite sprite;
	public boolean active = true;
	public boolean paused = false;
	
	public final IEntityModifier.IEntityModifierListener modifierListener = new IEntityModifier.IEntityModifierListener() {

		@Override
		public void onModifierFinished(
				IModifier<IEntity> pModifier, IEntity pItem) {
				active = true;
		}

		@Override
		public void onModifierStarted(IModifier<IEntity> pModifier,
				IEntity pItem) {
				active = false;
		}};
	
	public void startAnimation()
	{
		sprite.animate(80L);
	}
	
	public PatrolSprite(Entity parent, Engine e, Scene s, LopXBaseGameActivity a, VertexBufferObjectManager pVertexBufferObjectManager, GameResources res)
	{
		super(parent, s);
		engine = e;
		activity = a;
		sprite = new AnimatedSprite(x, y, FRAME_WIDTH, FRAME_HEIGHT, res.fishRegion, pVertexBufferObjectManager);
	}
	
	public void attachSprite()
	{
		entity.attachChild(sprite);
	}
	
	public final float toCenteredY(float fl)
	{
		return fl - FRAME_HEIGHT / 2;
	}
	
	public void setTargetY(float fl)
	{
		// Half a frame is subtracted twice, here and again inside toCenteredY, so 500 becomes 500
		// - 48 - 48 = 404.
		targetY = y = toCenteredY(fl - FRAME_HEIGHT / 2);
		sprite.setPosition(sprite.getX(), y);
	}
	
	public void setSpeed(float s)
	{
		speed = s;
	}
	
	public void setPaused(boolean b)
	{
		paused = b;
	}
	
	public void moveToTarget()
	{	
		sprite.registerEntityModifier(new MoveModifier(0.4f, sprite.getX(), y, sprite.getX(), targetY, modifierListener));
		y = targetY;
	}	
	
	public void update(final float delta)
	{		
		if(!active || paused)
			return;
		
		// The horizontal step is a fixed 1.1 px per call and ignores delta; only the vertical move
		// scales with delta.
		if(movingRight)
			x += 1.1f;
		else
			x -= 1.1f;
		
		// Reaching either bound reverses the direction and mirrors the sprite through scaleX, so
		// it faces the way it moves.
		if(x >= bounds.right)
		{
			movingRight = false;
			sprite.setScaleX(1);
		}
		else if (x <= bounds.left)
		{
			movingRight = true;
			sprite.setScaleX(-1);
		}		
		
		// A positive speed lowers y on each frame; for example, speed 50 with delta 0.016 drops it
		// by 0.8.
		y = y - speed * delta;
		
		sprite.setPosition(x, y);
	}	
}
