package app.listener;

/**
 * Told which answer button was tapped: the right one or a wrong one.
 */
public interface OptionListener {
    void onCorrect();

    void onWrong();
}
