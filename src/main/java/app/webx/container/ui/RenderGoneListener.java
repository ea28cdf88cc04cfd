package app.webx.container.ui;

import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebView;

import com.bytedance.webx.core.webview.WebViewContainer;

import app.web.client.ExtendableWebViewClient;
import kotlin.jvm.functions.Function2;
import media.plugin.BaseComponent;

/**
 * Hands a container's render-process-gone event to its callback; a true answer means the callback
 * dealt with the dead view, otherwise the client's default runs.
 */
public class RenderGoneListener extends BaseComponent<WebViewContainer> {

    private Function2<WebView, RenderProcessGoneDetail, Boolean> callback;

    public void setCallback(Function2<WebView, RenderProcessGoneDetail, Boolean> callback) {
        this.callback = callback;
    }

    @Override
    public void init(Registrar registrar) {
        registrar.attach(getTypedContext().getExtendableWebViewClient(), clientPart);
    }

    public final ClientPart clientPart = new ClientPart();

    public class ClientPart extends BaseComponent<ExtendableWebViewClient> {
        @Override
        public void init(Registrar registrar) {
            log(ExtendableWebViewClient.ON_RENDER_PROCESS_GONE, interceptor);
        }

        public final ExtendableWebViewClient.ExtendableClientInterceptor interceptor =
                new ExtendableWebViewClient.ExtendableClientInterceptor() {
                    @Override
                    public BaseComponent getOwner() {
                        return ClientPart.this;
                    }

                    @Override
                    public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
                        if (callback != null && Boolean.TRUE.equals(callback.invoke(view, detail))) {
                            return true;
                        }
                        return super.onRenderProcessGone(view, detail);
                    }
                };
    }
}
