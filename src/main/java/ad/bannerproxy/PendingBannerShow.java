/*
 * Carries one showBannerAd call's proxy, request and listener. When run on the main thread, it
 * passes the request's activity, or null for a null request, to
 * ActivityRunner.requestLocationPermission. It passes along a ShowBannerRunnable wrapping itself
 * as the continuation.
 */
package ad.bannerproxy;

import com.ss.union.game.sdk.ad.opt.bean.LGOptMediationAdRequestBanner;
import com.ss.union.game.sdk.ad.opt.service.LGOptBannerAdService;

import ad.permission.ActivityRunner;

public class PendingBannerShow implements Runnable {
    public final BannerAdServiceProxy proxy;
    public final LGOptMediationAdRequestBanner banner;
    public final LGOptBannerAdService.OptMediationBannerAdListener listener;

    public PendingBannerShow(BannerAdServiceProxy proxy,
            LGOptMediationAdRequestBanner banner,
            LGOptBannerAdService.OptMediationBannerAdListener listener) {
        this.proxy = proxy;
        this.banner = banner;
        this.listener = listener;
    }

    @Override
    public void run() {
        // 请求为空时由后续展示流程补建请求
        ActivityRunner.requestLocationPermission(banner != null ? banner.activity : null, new ShowBannerRunnable(this));
    }
}
