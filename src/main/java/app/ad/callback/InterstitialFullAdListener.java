package app.ad.callback;

/**
 * 全屏广告回调
 */
public interface InterstitialFullAdListener extends AdShowListener {

    /**
     * 广告跳过时回调
     */
    void onSkip();
}
