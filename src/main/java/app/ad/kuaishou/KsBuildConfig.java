/*
 * Fixed build constants for this module: a release build with debugging off, plus its application
 * id and version code and name.
 */
package app.ad.kuaishou;

public final class KsBuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.ss.union.game.sdk.ad.ks";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 1021;
  public static final String VERSION_NAME = "1.0.2.1";
}
