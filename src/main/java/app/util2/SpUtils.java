package app.util2;

import com.bytedance.sdk.dp.utils.SPUtils;

/**
 * The content SDK's own preferences file (the news page caches and their salt).
 */
public class SpUtils {
    private SpUtils() {
    }

    public static SPUtils getPrefs() {
        return SPUtils.getInstance("ttdp_news_cache");
    }
}
