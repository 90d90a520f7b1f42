package app.image;

public enum DataSource {
    /**
     * The declaration order fixes ordinal() and the order values() returns.
     */
    SOURCE, TRANSFORMED, NONE
}
