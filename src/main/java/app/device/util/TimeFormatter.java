package app.device.util;

import java.util.Locale;

/**
 * Formats play times for the video toolbar: times as mm:ss (h:mm:ss from one hour on) and
 * positions as percents of the duration.
 */
public class TimeFormatter {

    public static String formatTime(long timeMs) {
        long totalSeconds = Math.max(0, timeMs) / 1000;
        long hours = totalSeconds / 3600;
        long minutes = (totalSeconds % 3600) / 60;
        long seconds = totalSeconds % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }

    /**
     * 0 for an unknown (non-positive) duration; capped at 100.
     */
    public static int toPercent(long currentMs, long durationMs) {
        if (durationMs <= 0 || currentMs <= 0) {
            return 0;
        }
        return (int) Math.min(100, currentMs * 100 / durationMs);
    }

    /**
     * The time at a percent of the duration.
     */
    public static String formatProgress(int percent, long durationMs) {
        return formatTime(durationMs * percent / 100);
    }
}
