/*
 * Builds a bubble widget at once and hands it to the callback, with no request or data loading in
 * between.
 */
package i.d.r.d.h.d.b.bubble;

import com.bytedance.sdk.dp.DPWidgetBubbleParams;
import com.bytedance.sdk.dp.IDPWidgetFactory;

public class BubbleWidgetFactory {

    private BubbleWidgetFactory() {
    }

    public static BubbleWidgetFactory create() {
        return new BubbleWidgetFactory();
    }

    public void load(DPWidgetBubbleParams params, IDPWidgetFactory.Callback callback) {
        // With a null callback no widget is created at all.
        if (callback != null) {
            BubbleWidget widget = new BubbleWidget("open_sv_daoliu_card", params);
            callback.onSuccess(widget);
        }
    }
}
