/*
 * Concrete loader for the built-in interstitial; the base class runs its doLoad after reporting
 * the load start.
 */
package app.ad.diy.loader;

import app.ad.model.AdRequest;

/**
 * 内置插屏全屏广告 加载类
 */
public class InterstitialLoader extends AbsInterstitialLoader {

    public InterstitialLoader(AdRequest request) {
        super(request);
    }

    @Override
    public void doLoad(AdRequest loadParams) {
    }
}
