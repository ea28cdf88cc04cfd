package app.web.webx.platform.container;

import android.content.Context;

import com.bytedance.webx.core.webview.WebViewContainer;

/**
 * Makes a container through a provider, so that the provider's extensions take part.
 */
public class ContainerCreator {

    public static WebViewContainer create(ComponentProvider provider, Context context,
                                          Class<? extends WebViewContainer> clz) {
        return provider.create(context, clz);
    }
}
