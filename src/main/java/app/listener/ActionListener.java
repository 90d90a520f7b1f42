package app.listener;

/**
 * Told when a game button is tapped.
 */
public interface ActionListener {
    void onAction();
}
