/*
 * Banner ad that renders with BannerRenderer; each show call gets a fresh renderer from this
 * factory, bound to the given request and ad data.
 */
package app.ad.show2;

import app.ad.show2.AbsBannerRenderer;
import app.ad.show2.BannerRenderer;
import app.ad.model.AdData;
import app.ad.model.AdShowParams;

public class DefaultBannerShow extends DiyBannerAd {
    public DefaultBannerShow(AdShowParams showParams, AdData adData) {
        super(showParams, adData);
    }

    @Override
    public AbsBannerRenderer createRenderer(AdShowParams showParams, AdData adData) {
        return new BannerRenderer(showParams, adData);
    }

}
