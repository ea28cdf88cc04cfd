package sdk.constants;

/**
 * 编译期常量
 * <p>
 * Warning: the value of fields will be copied to client's code—any change to these constants will disappear
 * unless the client code is also recompiled.
 */

public final class SdkConstants {
    public static final boolean IS_DEBUG = false;
    public static final String PACKAGE_NAME = "com.ss.union.game.sdk.core.base";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    /**
     * Also sent as the sdk_version request param and shown by the debug version screen. Keep it in
     * step with VERSION_NAME.
     */
    public static final int VERSION_CODE = 1021;
    public static final String VERSION_NAME = "1.0.2.1";
}
