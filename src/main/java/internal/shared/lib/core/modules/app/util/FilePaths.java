package internal.shared.lib.core.modules.app.util;

/**
 * The folder names (relative, ending in '/') under which the game SDK keeps its own files and its
 * system files, set once at core init.
 */
public class FilePaths {
    private static String sdkRoot = ".LGSDK/";
    private static String sysRoot = ".sys/";

    public static synchronized void setRoots(String sdkRootDir, String sysRootDir) {
        sdkRoot = sdkRootDir;
        sysRoot = sysRootDir;
    }

    public static synchronized String getSdkRoot() {
        return sdkRoot;
    }

    public static synchronized String getSysRoot() {
        return sysRoot;
    }
}
