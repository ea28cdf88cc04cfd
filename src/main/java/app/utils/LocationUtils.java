package app.utils;

/**
 * Display form of an IP location.
 */
public class LocationUtils {

    /**
     * The place trimmed; null gives an empty string.
     */
    public static String format(String location) {
        return location == null ? "" : location.trim();
    }
}
