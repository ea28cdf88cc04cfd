package i.d.r.d.h.d.b.textchain;

import com.bytedance.sdk.dp.DPWidgetTextChainParams;
import com.bytedance.sdk.dp.core.act.DPDrawPlayActivity;
import com.bytedance.sdk.dp.core.business.bunative.BaseNativeData;

import sdk.shared.module.common.model.FavoriteItem;
import sdk.shared.module.common.report.EventReporter;
import sdk.shared.module.common.settings.AppConfig;
import sdk.shared.module.common.stats.CategoryStats;

/**
 * Native data for one text-chain feed item; opening it starts the draw-play screen and reports the
 * click.
 */
public class TextChainNativeData extends BaseNativeData {

    private final CategoryStats analytics;
    private DPWidgetTextChainParams params;

    public TextChainNativeData(FavoriteItem feedsEntity, String source, DPWidgetTextChainParams params) {
        super(feedsEntity, source);
        this.params = params;

        // Stats are tagged "textlink" with the category known at construction; the scene is filled
        // in on each detail entry.
        analytics = new CategoryStats(null, mCategory, "textlink", null);
    }

    @Override
    public void enterDetail() {
        // Without a feed there is nothing to open, so nothing is reported either.
        if (mFeed == null) {
            return;
        }
        DPDrawPlayActivity.U(mFeed, AppConfig.getInstance().getUserId(),
                AppConfig.getInstance().getDeviceId(), params.mScene, params.mListener, params.mAdListener);
        EventReporter.reportClickEvent("video_text_chain", params.mComponentPosition, params.mScene, mFeed, null);
        // The scene is set after the click is reported, so it applies to later stats, not this
        // click.
        analytics.setScene(params.mScene);
    }
}
