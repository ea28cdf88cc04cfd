/*
 * Wraps one feed item as native data for the universal widget. Opening the detail starts the
 * draw-play activity with the app's ad code ids and the widget params' scene, listeners and
 * luck-view flag. It then reports an enter event and updates the reporter's scene.
 */
package i.g.a.c.universal;

import com.bytedance.sdk.dp.DPWidgetUniversalParams;
import com.bytedance.sdk.dp.core.act.DPDrawPlayActivity;
import com.bytedance.sdk.dp.core.business.bunative.BaseNativeData;

import app.config.AppConfig;
import app.log.EventSender;
import app.entity.FavoriteItem;
import app.sdk.main.core.report.EventReporter;

public class UniversalFeedData extends BaseNativeData {
    private final EventSender reporter;
    private final DPWidgetUniversalParams params;

    public UniversalFeedData(FavoriteItem item, String scene, DPWidgetUniversalParams params) {
        super(item, scene);
        this.params = params;
        // The reporter is built after super(...), so mCategory holds whatever the base constructor
        // set from the item and scene.
        reporter = new EventSender(null, mCategory,
                "universal_interface", null);
    }

    @Override
    public void enterDetail() {
        // Without a feed there is nothing to open, so no activity starts and no enter event is
        // sent.
        if (mFeed == null) {
            return;
        }
        DPDrawPlayActivity.start(mFeed,
                AppConfig.getInstance().getAdCodeId(),
                AppConfig.getInstance().getNativeAdCodeId(),
                params.mScene,
                params.mListener,
                params.mAdListener, 0, null,
                params.mDisableLuckView);
        EventReporter.reportEnter("video_universal_interface", params.mComponentPosition, params.mScene, mFeed, null);
        reporter.setScene(params.mScene);
    }
}
