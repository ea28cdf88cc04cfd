package app.util2;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Text shown in the content lists: counts, durations, times, shortened titles; and copying to the
 * clipboard.
 */
public class FormatUtils {
    private FormatUtils() {
    }

    /**
     * A count as people read it: below 10000 as is, else in 万 (10^4) or 亿 (10^8) with up to
     * {@code decimals} decimals, trailing zeros dropped (12345 -> "1.23万").
     */
    public static String formatCount(long count, int decimals) {
        if (count < 10000) {
            return String.valueOf(Math.max(count, 0));
        }
        double value;
        String unit;
        if (count < 100000000L) {
            value = count / 10000.0;
            unit = "万";
        } else {
            value = count / 100000000.0;
            unit = "亿";
        }
        double scale = Math.pow(10, Math.max(decimals, 0));
        value = Math.floor(value * scale) / scale;
        String text = String.format(Locale.US, "%." + Math.max(decimals, 0) + "f", value);
        if (text.contains(".")) {
            text = text.replaceAll("0+$", "").replaceAll("\\.$", "");
        }
        return text + unit;
    }

    /** A duration in seconds as m:ss, or h:mm:ss from an hour on. */
    public static String formatDuration(long seconds) {
        long s = Math.max(seconds, 0);
        long h = s / 3600;
        long m = (s % 3600) / 60;
        long sec = s % 60;
        return h > 0 ? String.format(Locale.US, "%d:%02d:%02d", h, m, sec) : String.format(Locale.US, "%02d:%02d", m, sec);
    }

    /**
     * A publish time (seconds) relative to now: "刚刚", "N分钟前", "N小时前", or the date; dates
     * older than {@code maxMonths} months show the year too.
     */
    public static String formatTime(long timeSeconds, int maxMonths) {
        long now = System.currentTimeMillis();
        long time = timeSeconds * 1000;
        long diff = now - time;
        if (diff < 60_000L) {
            return "刚刚";
        }
        if (diff < 3600_000L) {
            return diff / 60_000L + "分钟前";
        }
        if (diff < 24 * 3600_000L) {
            return diff / 3600_000L + "小时前";
        }
        boolean old = diff > maxMonths * 30L * 24 * 3600_000L;
        return new SimpleDateFormat(old ? "yyyy-MM-dd" : "MM-dd", Locale.CHINA).format(new Date(time));
    }

    /** The text cut to {@code max} characters with "..." when it is longer. */
    public static String truncate(String text, int max) {
        if (TextUtils.isEmpty(text) || text.length() <= max) {
            return text == null ? "" : text;
        }
        return text.substring(0, max) + "...";
    }

    public static void copyToClipboard(Context context, String text) {
        if (context == null || text == null) {
            return;
        }
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) {
            cm.setPrimaryClip(ClipData.newPlainText("text", text));
        }
    }
}
