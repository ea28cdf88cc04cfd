package i.g.a.c.path;

import android.os.Build;

public class PathUtils {

    /**
     * Normalize the path: collapse repeated slashes and drop a trailing slash.
     * eg. xx//yy to xx/yy
     *
     * @param path Path to be normalized
     * @return Normalized path
     */
    public static String normalizePath(String path) {
        // Throws NullPointerException for a null path.
        final int len = path.length();
        int pos = 0;
        char prev = 0;
        final char[] array = path.toCharArray();
        for (int i = 0; i < len; i++) {
            char c = array[i];
            // Keeps the first slash of each run and drops the rest, compacting the array in place.
            if (!(c == '/' && prev == '/')) {
                array[pos++] = c;
            }
            prev = c;
        }
        // Drops one trailing slash, but a lone "/" stays as it is; "a//b/" becomes "a/b".
        if (prev == '/' && len > 1) {
            --pos;
        }
        // Returns the same instance when nothing was removed, which saves an allocation.
        return (pos == len) ? path : new String(array, 0, pos);
    }

    public static boolean isAndroidQOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }
}
