/*
 * Entry point for the universal card. It builds a UniversalWidget for the "open_sv_daoliu_card"
 * scene and starts loading at once. The widget is not returned, so the host receives it only
 * through the callback's onSuccess.
 */
package i.g.a.c.universal;

import com.bytedance.sdk.dp.DPWidgetUniversalParams;
import com.bytedance.sdk.dp.IDPWidgetFactory;

public class UniversalWidgetFactory {
    private UniversalWidgetFactory() {
    }

    public static UniversalWidgetFactory create() {
        return new UniversalWidgetFactory();
    }

    public void openDaoliuCard(DPWidgetUniversalParams params, IDPWidgetFactory.Callback callback) {
        UniversalWidget w = new UniversalWidget("open_sv_daoliu_card", params, callback);
        w.load();
    }
}
