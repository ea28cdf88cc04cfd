/*
 * Compile-time build constants for the bridge: target package, release build type, empty flavor,
 * debug off, and version code and name.
 */
package ad.mediation.bridge;

public final class AdBuildConfig {
    public static final String AD_MEDIATION_PACKAGE = "com.ss.union.game.sdk.ad.ad_mediation";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final boolean IS_DEBUG = false;
    public static final int VERSION_CODE = 1021;
    public static final String VERSION_NAME = "1.0.2.1";
}
