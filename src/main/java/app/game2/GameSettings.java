package app.game2;

public class GameSettings {
	public static int startingLives = 3;
	public static float spawnChance = 0.2f;
	public static float elapsedTime = 0.0f;
	public static int bestScore = 0;
	
	// restores the starting values and clears the score
	public static void resetDefaults()
	{
		startingLives = 3;
		spawnChance = 0.2f;
		elapsedTime = 0.0f;
		
		// Only the shared score is cleared; bestScore keeps its value.
		GameHud.resetScore();
	}
}
