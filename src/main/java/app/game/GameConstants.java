/*
 * Fixed 480x800 screen size, 60 fps target and other shared constants.
 */
package app.game;

public class GameConstants {
    public static final int SCREEN_WIDTH = 480;

    public static final int SCREEN_HEIGHT = 800;

    public static final int FPS = 60;

    public static final int MAX_SIZE = 200;

    public static final String GAME_FOLDER = "MiniGames";

    public static final int DELAY = 1500;

}
