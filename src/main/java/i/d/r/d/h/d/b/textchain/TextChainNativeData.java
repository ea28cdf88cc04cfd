/*
 * Exposes one text-chain feed item as native data. Its analytics sender is built from the item's
 * category. enterDetail opens the draw-play activity with the configured ad code ids and the
 * caller's listeners, reports a "video_text_chain" event, and passes the scene to the analytics
 * sender.
 */
package i.d.r.d.h.d.b.textchain;

import com.bytedance.sdk.dp.DPWidgetTextChainParams;
import com.bytedance.sdk.dp.core.act.DPDrawPlayActivity;
import com.bytedance.sdk.dp.core.business.bunative.BaseNativeData;

import app.entity.FavoriteItem;
import dp.api.report.FeedEventReporter;
import app.config.AppConfig;
import app.log.EventSender;

public class TextChainNativeData extends BaseNativeData {

    private final EventSender analytics;
    private DPWidgetTextChainParams params;

    public TextChainNativeData(FavoriteItem feedsEntity, String source, DPWidgetTextChainParams params) {
        super(feedsEntity, source);
        this.params = params;

        // mCategory comes from the base class, whose constructor has already run by this point.
        analytics = new EventSender(null, mCategory, "textlink", null);
    }

    @Override
    public void enterDetail() {
        // Without a feed item, no activity is started and nothing is reported.
        if (mFeed == null) {
            return;
        }
        DPDrawPlayActivity.startFromTextChain(mFeed, AppConfig.getInstance().getAdCodeId(),
                AppConfig.getInstance().getNativeAdCodeId(), params.mScene, params.mListener, params.mAdListener);
        FeedEventReporter.report("video_text_chain", params.mComponentPosition, params.mScene, mFeed, null);
        analytics.setScene(params.mScene);
    }
}
