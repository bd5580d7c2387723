package es.jalberen.jobinapp;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "es.jalberen.jobinapp";
    public static final String BUILD_TYPE = "release";
    public static final String VERSION_NAME = "5.5.0";
    public static final int VERSION_CODE = 126;
}
