package app.ad.callback;

/**
 * 横幅广告回调
 */
public interface BannerAdListener extends AdShowListener {

    /**
     * 开始时回调
     */
    void onStart();

    /**
     * 完成时回调
     */
    void onComplete();

}
