/*
 * Animated microphone button: a level ring behind a tinted background disc and mic icon, with a
 * small status label at the bottom. Construction builds the child views once; callers then set
 * state and call updateView, which switches between the idle look and the active look with the
 * ring and the listening text. While active, setLevel resizes and tints the ring from a sound
 * level, measured against the view height captured by a one-shot layout listener.
 */
package com.dordalia;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.TextView;

import com.libs.AppResources;

import util.ColorUtils;
import app.util4.RandomUtil;

public class BaseVoiceLayout extends FrameLayout {
	public final static String TAG = "BaseVoiceLayout";
	public static final int STATE_NONE = 0;
	public static final int STATE_READY = 1;
	public static final int STATE_ACTIVE = 2; 
	public ImageView idleIcon, levelRing, bgIcon, micIcon;
	/**
	 * Defaults kept when the layout attributes leave a color unset.
	 */
	public int idleColor = 0xFFF1F1F1, activeColor = 0xFFF1F1F1;
	public int dimColor = 0xFFF1F1F1, ringColor = 0xFFF1F1F1;
 	public int levelColor = 0xFFF1F1F1;
 	/**
 	 * View height captured after the first layout; it is 0 until then, and setLevel ignores levels
 	 * while it is 0.
 	 */
 	public int ringBaseHeight = 0;
	public String size = "small";
	public boolean darkTheme = false;
	public TextView statusText;
	public String listeningText = "", readyText = "";
	  
	/**
	 * One of STATE_NONE, STATE_READY or STATE_ACTIVE; updateView treats every value other than
	 * STATE_ACTIVE as idle.
	 */
	public int state = STATE_NONE;
	
	/**
	 * Without attributes, size stays "small", the theme light and both status texts empty.
	 */
	public BaseVoiceLayout(Context context) {
		super(context);
		initViews();
	}
	
	public BaseVoiceLayout(Context context, AttributeSet attrs ) {
	    super(context, attrs);
	    
	    this.listeningText = getResources().getString(AppResources.StringIds.listening_text);
		this.readyText = getResources().getString(AppResources.StringIds.ready_text);
	    
	    // Each color keeps its field default when its attribute is absent.
	    TypedArray styledAttributes = context.obtainStyledAttributes(attrs, AppResources.styleable.VoiceLayout);
		if(styledAttributes != null){
			size = styledAttributes.getString(AppResources.styleable.VoiceLayout_size);
			idleColor = styledAttributes.getColor(AppResources.styleable.VoiceLayout_idleColor, idleColor);
			activeColor = styledAttributes.getColor(AppResources.styleable.VoiceLayout_activeColor, activeColor);
			dimColor = styledAttributes.getColor(AppResources.styleable.VoiceLayout_dimColor, dimColor);
			ringColor = styledAttributes.getColor(AppResources.styleable.VoiceLayout_ringColor, ringColor);
			darkTheme =  styledAttributes.getBoolean(AppResources.styleable.VoiceLayout_darkTheme, darkTheme);
			styledAttributes.recycle();
		}
	
		// Any size other than "large" is treated as small below; a missing or empty one is
		// normalized here.
		if(size==null || size.equals("")){
			size = "small";
		}
		initViews();
	}

	private void initViews(){
		if(this.getContext() == null)
			return;
		Resources res = getContext().getResources();
		// The paddings below are fractions of this size: a 100 px button gives the ring 9 px, the
		// icon frame 21 px and the mic 12 px when small or 17 px when large.
		int btnSize =  res.getDimensionPixelSize(AppResources.Dimens.voice_button_size);
		setClipChildren(false);
		//add level ring 
		levelRing = new ImageView(getContext());
		if(size.equals("large"))
			levelRing.setImageResource(AppResources.Drawables.level_ring_large);
		else
			levelRing.setImageResource(AppResources.Drawables.level_ring_small); 
		levelRing.setPadding((int)( 0.09f * btnSize),(int)( 0.09f * btnSize),(int)( 0.09f * btnSize),(int)( 0.09f * btnSize));
		// Starts at 0 × 0; setLevel grows it and updateView shrinks it back when idle.
		FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(0 , 0 , Gravity.CENTER);
		levelRing.setLayoutParams(params2);
		addView(levelRing);
		
		FrameLayout layoutIcon = new FrameLayout(getContext());
		LayoutParams params3 = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT , LayoutParams.MATCH_PARENT , Gravity.CENTER);
		layoutIcon.setLayoutParams(params3);
		layoutIcon.setPadding((int)( 0.21f * btnSize),(int)( 0.21f * btnSize),(int)( 0.21f * btnSize),(int)( 0.21f * btnSize));
		addView(layoutIcon);
		
		bgIcon = new ImageView(getContext());
		if(size.equals("large"))
			bgIcon.setImageResource(AppResources.Drawables.voice_bg_large);
		else
			bgIcon.setImageResource(AppResources.Drawables.voice_bg_small);
		
		bgIcon.setScaleType(ScaleType.FIT_CENTER);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT , LayoutParams.MATCH_PARENT , Gravity.CENTER);
 		bgIcon.setLayoutParams(params);

		layoutIcon.addView(bgIcon);
		
		// Always created so updateView can toggle it, but only added to the layout in the dark
		// theme.
		idleIcon = new ImageView(getContext());
		if(darkTheme){
			idleIcon.setImageResource(AppResources.Drawables.voice_idle); 
			idleIcon.setScaleType(ScaleType.FIT_CENTER);
			idleIcon.setColorFilter(0xFFF1F1F1);
			LayoutParams params4 = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT , LayoutParams.MATCH_PARENT , Gravity.CENTER);
	 		idleIcon.setLayoutParams(params4);
			layoutIcon.addView(idleIcon);
		}
		
		//Add mic
		micIcon = new ImageView(getContext());
		int pad;
		if(size.equals("large")){
			pad = (int)(0.17f * btnSize);
			micIcon.setImageResource(AppResources.Drawables.mic_large);
		} else {
			pad = (int)(0.12f * btnSize);
			micIcon.setImageResource(AppResources.Drawables.mic_small);
		}
		micIcon.setPadding(pad, pad, pad, pad);
		micIcon.setScaleType(ScaleType.FIT_CENTER);
		micIcon.setColorFilter(0xFFF1F1F1);
		LayoutParams params4 = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT , LayoutParams.MATCH_PARENT , Gravity.CENTER);
 		micIcon.setLayoutParams(params4);
		layoutIcon.addView(micIcon);
		
		statusText = new TextView(getContext());
		FrameLayout.LayoutParams textParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT , LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
 		
 		statusText.setLayoutParams(textParams);
 		statusText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
 		if(darkTheme){
 			statusText.setTextColor(0xFFF1F1F1);
 		} else {
 			statusText.setTextColor(0xFF343434);
 		}
 		
 		addView(statusText);
		 
		// Applies the initial idle look, so the ring starts hidden.
		updateView();
		registerLayoutListener();
	}
	 
	public void hide(){
		setVisibility(View.INVISIBLE);
	}
	
	public void setColors(int idleColor, int activeColor){
		this.idleColor = idleColor;
		this.activeColor = activeColor;
		updateView();
	}
	
	public void setStateColors( int ringColor, int dimColor){
 		this.ringColor = ringColor;
		this.dimColor = dimColor;
		updateView();
	}
	
	public void setLevelColor( int levelColor){
 		this.levelColor = levelColor;
		updateView();
	}

	/** The same as setLevelColor, under the name ReadingPracticeActivity calls. */
	public void setHighlightColor(int levelColor) {
		setLevelColor(levelColor);
	}

	/** The same as setStateColors, under the name ReadingPracticeActivity calls. */
	public void setIdleColors(int ringColor, int dimColor) {
		setStateColors(ringColor, dimColor);
	}

	/**
	 * One-shot: the listener records the laid-out height and removes itself, so each call captures
	 * the height once.
	 */
	public final void registerLayoutListener(){
		this.getViewTreeObserver().addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
		    @SuppressLint("NewApi")
			@Override
		    public void onGlobalLayout() {
		        ViewTreeObserver obs = getViewTreeObserver();
		        setBaseHeight(getHeight());
		        obs.removeOnGlobalLayoutListener(this);
		    }
		});
	}

	private void setBaseHeight(int baseHeight) {
		this.ringBaseHeight = baseHeight;
	}

	public void updateView(){
		if(state == STATE_ACTIVE){
 			levelRing.setVisibility(View.VISIBLE);
 			bgIcon.setColorFilter(activeColor);
			idleIcon.setVisibility(View.GONE);
			statusText.setText(listeningText);
		} else {
 			levelRing.setVisibility(View.GONE);
 			// Resetting the size to 0 makes the next active period grow the ring from nothing
 			// again.
 			levelRing.getLayoutParams().height = 0;
 			levelRing.getLayoutParams().width = 0;
 			levelRing.requestLayout();
 			bgIcon.setColorFilter(idleColor);
			idleIcon.setVisibility(View.VISIBLE);
			statusText.setText("");
		}
	}
	public void show(){
		setVisibility(View.VISIBLE); 
		
	}
	/**
	 * Maps the level to a band (above 7, above 4, or the rest); higher bands tint the ring with a
	 * higher alpha value and pick a larger random scale of the base height. The ring moves toward
	 * that target by at most 10 px per call.
	 */
	public void setLevel(double level){
		if(getContext() == null)
			return;
		// the base height is only known after the first layout pass
		if(ringBaseHeight<=0){
			// Tries again to capture the height; this call's level is dropped.
			registerLayoutListener();
			return;
		}
			
		if(level > 7){
			levelRing.setColorFilter(ColorUtils.setAlphaIfOpaque(levelColor, 78));
		} else if(level > 4){
			levelRing.setColorFilter(ColorUtils.setAlphaIfOpaque(levelColor, 74));
		} else {
			levelRing.setColorFilter(ColorUtils.setAlphaIfOpaque(levelColor, 70));
		}
		
		double scale;
        if(level > 7){
        	scale = RandomUtil.randomDouble(1.30f, 1.35f);
        } else if(level > 4){
        	scale = RandomUtil.randomDouble(1.20f, 1.25f);
        } else {
        	scale = RandomUtil.randomDouble(1.10f, 1.15f);
        }
        // Example: base height 100, level 8, scale 1.32: the target is 132 and the ring is at 0,
        // so v = 132 is clamped to 10 and the ring becomes 10 × 10; reaching the target takes
        // about 14 calls.
        int v =  ((int)(scale * ringBaseHeight)) - levelRing.getLayoutParams().height;
        if(scale > 0 && v > 10)
        	v = 10;
        else if(scale > 0 && v < -10)
        	v = -10;
   
        // Width follows height, keeping the ring square.
        levelRing.getLayoutParams().height += v;
        levelRing.getLayoutParams().width += v;
        levelRing.requestLayout();
  
	} 
	
	
	 
	
}
