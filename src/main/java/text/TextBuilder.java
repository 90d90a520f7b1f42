package text;

public final class TextBuilder {
    /**
     * A new builder that starts with text ("null" for null).
     */
    public static StringBuilder of(String text) {
        return new StringBuilder().append(text);
    }
}
