package app.words;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.libs";
    public static final String BUILD_TYPE = "release";
}
