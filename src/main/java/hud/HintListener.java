package hud;

/**
 * Told when the replay-word button is tapped.
 */
public interface HintListener {
    void onHint();
}
