package app.listener;

/**
 * Told once when something that runs over time is done (the start countdown).
 */
public interface OnFinishListener {
    void onFinish();
}
