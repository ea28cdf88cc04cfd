package app.buildinfo;

public final class BuildConfig {

    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.ss.union.game.sdk.ad";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 1021;
    public static final String VERSION_NAME = "1.0.2.1";
    public static final String SDK_VERSION_NAME ="4.3.0.3";
    public static final String AD_SDK_VERSION_NAME ="5.4.2.7";
}
