/*
 * Creates a text-chain widget and starts its load. The callback receives the widget only after the
 * feed request answers, and not from this call.
 */
package i.d.r.d.h.d.b.textchain;

import com.bytedance.sdk.dp.DPWidgetTextChainParams;
import com.bytedance.sdk.dp.IDPWidgetFactory;

public class TextChainWidgetFactory {

    private TextChainWidgetFactory() {
    }

    public static TextChainWidgetFactory create() {
        return new TextChainWidgetFactory();
    }

    public void load(DPWidgetTextChainParams params, IDPWidgetFactory.Callback callback) {
        new TextChainWidget("open_sv_daoliu_card", params, callback).load();
    }
}
