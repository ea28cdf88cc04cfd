/*
 * Default rewarded-video shower that launches a full-screen activity to play the ad. doShow builds
 * a callback that relays each page event into this shower's notify methods. Those methods post the
 * event to the main thread and replace the page's slot argument with the stored slot before it
 * reaches the callback registered in startShow. The host activity's orientation decides whether
 * the landscape or portrait activity is started.
 */
package ad.reward.show;

import com.ss.union.game.sdk.ad.diy.reward.ui.DIYRewardVideoAdLandscapeActivity;
import com.ss.union.game.sdk.ad.diy.reward.ui.DIYRewardVideoAdPortraitActivity;

import app.ad.model.AdData;
import app.ad.model.AdSlot2;
import app.util.ActivityUtils;

/**
 * Describe:默认激励视频展示实现，按横竖屏拉起对应的activity
 */

public class DefaultRewardShower extends AbsRewardShower {
    public DefaultRewardShower(AdSlot2 adSlot, AdData ad) {
        super(adSlot, ad);
    }

    @Override
    public void doShow(AdSlot2 adSlot, AdData ad) {
        // The adapter ignores the slot the page passes in (the page bases send null) and lets the
        // notify methods supply the stored one.
        AbsRewardShower.ShowCallback showCallback = new AbsRewardShower.ShowCallback() {
            @Override
            public void onShow(AdSlot2 adSlot, AdData ad) {
                notifyShowSuccess(ad);
            }

            @Override
            public void onClick(AdSlot2 adSlot, AdData ad) {
                notifyClick(ad);
            }

            @Override
            public void onShowFail(AdSlot2 adSlot, AdData ad, int errCode, String errMsg) {
                notifyShowFail(ad, errCode, errMsg);
            }

            @Override
            public void onSkip(AdSlot2 adSlot, AdData ad) {
                notifySkip(ad);
            }

            @Override
            public void onClose(AdSlot2 adSlot, AdData ad) {
                notifyClose(ad);
            }

            @Override
            public void onFeedback(AdSlot2 adSlot, AdData ad, String filterWord) {
                notifyFeedback(ad, filterWord);
            }

            @Override
            public void onRewardVerify(AdSlot2 adSlot, AdData ad) {
                notifyRewardVerify(ad);
            }


        };

        // A landscape host gets the landscape activity, and any other orientation falls back to
        // the portrait activity.
        if (ActivityUtils.isLandscape(adSlot.activity)) {
            DIYRewardVideoAdLandscapeActivity.start(adSlot.activity, ad, showCallback);
        } else {
            DIYRewardVideoAdPortraitActivity.start(adSlot.activity, ad, showCallback);
        }
    }
}
