/*
 * Holds game tuning numbers as static fields, plus helpers that turn fractional values into whole
 * numbers by multiplying and truncating toward zero. Four fields are not final (currentCols,
 * currentRows, speedMultiplier and difficultyFactor), so any code can change them at run time.
 */
package game.config;

public class GameConfig
{
	public static final float SWIM_SPEED = (float) 0.46;
	public static final float WAVE_STEP = (float)0.01;
    public static final float BUBBLE_CHANCE = (float) 0.25;
	public static final float BUBBLE_SPEED = (float) 0.25;
	public static final float DRAG_FACTOR = (float)0.37;

	public static final float EDGE_MARGIN = (float)0.2;
	public static final float SINK_RATE = (float)0.02;
	public static final float HOOK_SIZE = (float) 0.11;
	public static final float SPAWN_STEP = (float)0.01;
	public static final float TIMER_SCALE = (float)0.12;
	public static final float MIN_DELTA = (float)0.005;

	//Scale
	// x : AndEngine use coordinate scene: 480x800
	public static int scaleTo800(float x) {
		// The int cast drops the fraction, so 0.25 gives 200 here and 120 from scaleTo480.
		return (int)(x * 800);
	}

	public static int ratioOf(float a, float b) {
		// Float division by zero does not throw: a positive a over 0 casts to Integer.MAX_VALUE,
		// and 0 over 0 (NaN) casts to 0.
		return (int)(a / b);
	}

	public static int scaleTo480(float x) {
		return (int)(x * 480);
	}

	public static int scaleBy(float x, float scale) {
		return (int)(x * scale);
	}

	public static final int TILE_SIZE = 32;
	public static final int TILE_ROWS = 30;
	/**
	 * GameResources.loadFonts uses currentCols as the title font size and currentRows for the
	 * body, subtitle and caption fonts, so set these before fonts load.
	 */
	public static int currentCols = 33;
	public static int currentRows = 30;

    public static final int MAX_LIVES = 3;

	public static final int START_LIVES = 2;
    public static final float MAX_SPEED = 10.0f;
     public static final float ZOOM = 1.2f;
    public static final int MAX_ITEMS = 200;
    public static final int MAX_BUBBLES = 200;
    public static final long TIME_LIMIT_MS = 100;
    public static final long WARNING_TIME_MS = 80;

    public static final float SCALE_UP = 1.1f;
    public static final float SCALE_DOWN = 0.4f;

    public static float speedMultiplier = 1.5f;
    public static float difficultyFactor = 0.8f;
    public static final float OFFSET_Y = 0.3f;
	public static final float OFFSET_X = 0.4f;
    public static final float GRAVITY = 8.5f;
    public static final float JUMP_FORCE = 1.5f;
    public static final float ASPECT_RATIO = 1.4328358f;
    public static final float PADDING = 0.2f;
    public static final float ALPHA = 0.85f;
    public static final float BRIGHTNESS = 0.65f;
    public static final float LENGTH = 2.9f;
    public static final float RADIUS = 7.4f;

}
