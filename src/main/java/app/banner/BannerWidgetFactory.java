/*
 * Starts banner loading: each load() binds a new BannerPresenter to the given params and a fixed
 * placement, so separate calls never share a loading flag.
 */
package app.banner;

import com.bytedance.sdk.dp.DPWidgetBannerParams;
import com.bytedance.sdk.dp.IDPWidgetFactory;

public class BannerWidgetFactory {

    public static BannerWidgetFactory newInstance() {
        return new BannerWidgetFactory();
    }

    private BannerWidgetFactory() {
    }

    public void load(DPWidgetBannerParams params, IDPWidgetFactory.Callback callback) {
        BannerPresenter presenter = new BannerPresenter();
        presenter.bind(params, "open_sv_daoliu_card");
        presenter.load(callback);
    }
}
