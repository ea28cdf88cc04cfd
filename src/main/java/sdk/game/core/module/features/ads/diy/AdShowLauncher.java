package sdk.game.core.module.features.ads.diy;

import android.app.Activity;
import android.view.ViewGroup;

import ad.reward.load.AbsRewardLoader;
import ad.reward.load.DefaultRewardLoader;
import ad.reward.show.AbsRewardShower;
import app.ad.diy.loader.AbsInterstitialLoader;
import app.ad.diy.loader.InterstitialLoader;
import app.ad.diy.shower.AbsInterstitialShower;
import app.ad.model.AdRequest;
import app.ad.model.AdShowParams;
import app.ad.model.AdSlot2;
import app.ad.show2.AbsBannerLoader;
import app.ad.show2.DefaultBannerLoader;
import app.ad.show2.DiyBannerAd;

/**
 * Loads a self-rendered (DIY) ad through its default loader and shows what the loader delivers
 * with the caller's callback; a load failure is reported to the same callback as a show failure.
 */
public class AdShowLauncher {

    private static final String TAG = "diy";

    /**
     * location is the banner's alignment (1 top, 2 bottom, else x/y), which DiyBannerAd reads as
     * the show params' orientation.
     */
    public static void showBanner(Activity activity, ViewGroup parent, int x, int y, int location,
                                  int width, int height, final DiyBannerAd.BannerLoadCallback callback) {
        AdShowParams params = new AdShowParams(TAG, activity, TAG, parent, width, height, x, y, location);
        new DefaultBannerLoader(params).load(new AbsBannerLoader.LoadListener() {
            @Override
            public void onPrepared(AdShowParams request) {
            }

            @Override
            public void onAdLoaded(AdShowParams request, DiyBannerAd adShow) {
                adShow.show(callback);
            }

            @Override
            public void onLoadFailed(AdShowParams request, int code, String message) {
                if (callback != null) {
                    callback.onFail(request, null, code, message);
                }
            }
        });
    }

    public static void showInterstitialFull(Activity activity, final AbsInterstitialShower.InterstitialAdCallback callback) {
        new InterstitialLoader(new AdRequest(TAG, activity, TAG)).onLoadStart(new AbsInterstitialLoader.LoadListener() {
            @Override
            public void onLoadStart(AdRequest loadParams) {
            }

            @Override
            public void onLoadSuccess(AdRequest loadParams, AbsInterstitialShower fullAdShow) {
                fullAdShow.startShow(callback);
            }

            @Override
            public void onLoadFail(AdRequest loadParams, int code, String message) {
                if (callback != null) {
                    callback.onShowFail(loadParams, null, code, message);
                }
            }
        });
    }

    public static void showRewardAd(Activity activity, final AbsRewardShower.ShowCallback callback) {
        new DefaultRewardLoader(new AdSlot2(TAG, activity, TAG)).startLoad(new AbsRewardLoader.LoadCallback() {
            @Override
            public void onAdReady(AdSlot2 adSlot) {
            }

            @Override
            public void onLoadSuccess(AdSlot2 adSlot, AbsRewardShower shower) {
                shower.startShow(callback);
            }

            @Override
            public void onLoadFail(AdSlot2 adSlot, int errCode, String errMsg) {
                if (callback != null) {
                    callback.onShowFail(adSlot, null, errCode, errMsg);
                }
            }
        });
    }
}
