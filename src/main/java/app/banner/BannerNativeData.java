/*
 * Handles a click on one banner item: enterDetail opens the draw-play detail screen for the
 * wrapped feed with the current log id and ttos. It then reports the click both through
 * FeedEventReporter and through the EventSender built at construction.
 */
package app.banner;

import com.bytedance.sdk.dp.DPWidgetBannerParams;
import com.bytedance.sdk.dp.core.act.DPDrawPlayActivity;
import com.bytedance.sdk.dp.core.business.bunative.BaseNativeData;

import app.config.AppConfig;
import app.entity.FavoriteItem;
import dp.api.report.FeedEventReporter;
import app.log.EventSender;

public class BannerNativeData extends BaseNativeData {

    private final EventSender sender;
    private final DPWidgetBannerParams params;

    public BannerNativeData(FavoriteItem feed, String cardSource,
                            DPWidgetBannerParams params) {
        super(feed, cardSource);
        this.params = params;
        // mCategory is inherited, so its value is whatever the base constructor left in it.
        this.sender = new EventSender(null, mCategory,
                "banner", null);

    }

    @Override
    public void enterDetail() {
        // Without an item nothing is opened and nothing is reported.
        if (mFeed == null) {
            return;
        }

        String logid = AppConfig.getInstance().getLogId();
        String ttos = AppConfig.getInstance().getTtos();
        // The screen is started before the events are sent, and it receives the scene and both
        // listeners from params.
        DPDrawPlayActivity.startFromBanner(mFeed, logid, ttos,
                params.mScene, params.mListener, params.mAdListener);
        FeedEventReporter.report("video_banner",
                params.mComponentPosition,
                params.mScene, mFeed, null);
        sender.sendClick(params.mScene);
    }

}
