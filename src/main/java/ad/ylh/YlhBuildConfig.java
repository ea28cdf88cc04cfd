/*
 * Holds compile-time build constants for this module: a disabled debug flag, the package name,
 * build type, an empty flavor and version numbers.
 */
package ad.ylh;

public final class YlhBuildConfig {
  public static final boolean DEBUG_ENABLED = false;
  public static final String PACKAGE_NAME = "com.ss.union.game.sdk.ad.ylh";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 1021;
  public static final String VERSION_NAME = "1.0.2.1";
}
