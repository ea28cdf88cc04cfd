package app.util;

/**
 * String encodings of the game SDK.
 */
public class StringUtil {

    /** An MD5 hex name for the given text (file names that say nothing of their content). */
    public static String encode(String text) {
        return Md5Util.md5(text);
    }
}
