package app.lane;

/**
 * Told at the start and end of each move of the water lane: the descent starts (StartedDown) and
 * ends at the bottom (FinishedUp); the ascent starts (StartedUp) and ends at the top
 * (FinishedDown).
 */
public interface LaneListener {
    void onStartedUp();

    void onFinishedUp();

    void onFinishedDown();

    void onStartedDown();
}
