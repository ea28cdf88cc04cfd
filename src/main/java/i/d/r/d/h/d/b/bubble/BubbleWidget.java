/*
 * Wraps bubble parameters in a widget that builds its bubble view lazily, on the first getView
 * call, from those parameters and the fixed source string. Each show is reported as a
 * "video_bubble" event with the component position and scene. On destroy, ad resources keyed by
 * the parameters' hash code are released.
 */
package i.d.r.d.h.d.b.bubble;

import android.view.View;

import com.bytedance.sdk.dp.DPWidgetBubbleParams;
import com.bytedance.sdk.dp.core.business.bucomponent.bubble.DPBubbleView;

import app.core.BaseWidget;
import app.ad.AdManager;
import dp.api.report.FeedEventReporter;

public class BubbleWidget extends BaseWidget {

    private String source;
    private DPWidgetBubbleParams params;

    private DPBubbleView bubbleView;

    public BubbleWidget(String source, DPWidgetBubbleParams params) {
        this.source = source;
        this.params = params;
    }

    @Override
    public void destroy() {
        if (params != null) {
            AdManager.getInstance().release(params.hashCode());
        }
    }

    @Override
    public View getView() {
        // The view is created once and reused on later calls, so changes made to params after the
        // first call do not reach the view.
        if (bubbleView == null) {
            bubbleView = DPBubbleView.create(params, source);
        }
        return bubbleView;
    }

    @Override
    public void reportShow() {
        super.reportShow();
        FeedEventReporter.reportShow("video_bubble", params.mComponentPosition, params.mScene, null, null);
    }
}
