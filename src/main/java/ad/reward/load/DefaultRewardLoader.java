/*
 * Reward loader whose doLoad does nothing, so startLoad reports only onAdReady.
 */
package ad.reward.load;

import app.ad.model.AdSlot2;

/**
 * Describe:默认激励广告加载实现，doLoad 不做任何加载
 */


public class DefaultRewardLoader extends AbsRewardLoader{
    public DefaultRewardLoader(AdSlot2 adSlot) {
        super(adSlot);
    }

    @Override
    public void doLoad(AdSlot2 adSlot) {
    }
}
