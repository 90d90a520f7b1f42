/*
 * Appends e.toString() to sb and returns all of sb's text.
 */
package app.util4;

public final class ExceptionFormatter {

    public static String format(Exception e, StringBuilder sb) {
        sb.append(e.toString());
        return sb.toString();
    }

}
