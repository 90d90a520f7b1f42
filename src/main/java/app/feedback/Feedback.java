package app.feedback;

/**
 * The answer lock shared by the answer buttons: showFeedback(5) while an answer is shown,
 * showFeedback(1) when it is over; taps are ignored while it shows.
 */
public class Feedback {
    private static volatile int state = 0;

    public static void showFeedback(int newState) {
        state = newState;
    }

    public static boolean isShowing() {
        return state == 5;
    }
}
