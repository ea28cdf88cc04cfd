package app.core;

import com.bytedance.sdk.dp.utils.NetworkUtils;

import app.util2.AppContextHolder;

/**
 * State the feed's ad requests share: the current network type and whether an ad is on screen.
 */
public class AdHelper {
    private static final AdHelper INSTANCE = new AdHelper();

    private volatile boolean adVisible;

    public static AdHelper getInstance() {
        return INSTANCE;
    }

    /**
     * NetworkUtils' type of the active network (TYPE_NONE without one).
     */
    public int getNetworkType() {
        return NetworkUtils.getNetworkType(AppContextHolder.getContext());
    }

    public void setAdVisible(boolean visible) {
        this.adVisible = visible;
    }
}
