package dialog;

/**
 * How a CustomDialog comes on screen.
 */
public enum AnimationType {
    /** Its content fades in from transparent over the dialog's duration. */
    Fadein
}
