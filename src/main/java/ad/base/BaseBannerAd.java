/*
 * Fixes the ad type to "banner" for banner slots and adds removeAd for taking a shown banner down.
 */
package ad.base;

import com.ss.union.game.sdk.ad.opt.bean.LGOptMediationAdRequestBanner;
import app.ad.callback.BannerAdListener;

public abstract class BaseBannerAd extends AdBase<LGOptMediationAdRequestBanner, BannerAdListener>{

    public abstract void removeAd();

    public BaseBannerAd(String tag) {
        super(tag);
    }

    @Override
    public String getAdType() {
        return "banner";
    }

}
