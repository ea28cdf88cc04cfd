/*
 * Loader whose startLoad is empty, so a load ends at onPrepared unless loadSuccess or loadFail is
 * called from outside.
 */
package app.ad.show2;

import app.ad.model.AdShowParams;

public class DefaultBannerLoader extends AbsBannerLoader {
    public DefaultBannerLoader(AdShowParams showParams) {
        super(showParams);
    }

    @Override
    public void startLoad(AdShowParams showParams) {
        //no impl
    }
}
