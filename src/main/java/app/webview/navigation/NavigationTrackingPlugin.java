/*
 * Shows a hint view with the URL a WebViewContainer is loading and keeps it current as navigation
 * proceeds. init attaches two inner plugins to the container's web client and chrome client, and
 * passes containerCallback to logWithLevel under "loadUrl". The load hooks create or update the
 * hint. The web-client hooks update it when a URL override is not claimed and on history updates.
 * The progress hook only calls the empty onPageLoaded. The four flags are shared by the outer and
 * inner classes and mark which hooks are running, so nested calls leave the hint alone.
 */
package app.webview.navigation;

import android.os.Build;
import android.support.annotation.RequiresApi;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.bytedance.webx.core.webview.WebViewContainer;

import media.plugin.BaseComponent;
import media.plugin.ComponentKinds;
import app.web.client.ChromeClientWrapper;
import app.web.client.ExtendableWebViewClient;
import app.web.extension.hint.HintView;

import java.util.Map;

public class NavigationTrackingPlugin extends BaseComponent<WebViewContainer> implements ComponentKinds.Service {

    // Re-entrancy guards: only the outermost call of each hook records the URL.
    public boolean inLoadUrl;
    /**
     * Each hook checks both flags of its pair, so a loadUrl(url) reached from inside loadUrl(url,
     * headers), or the reverse, counts as nested.
     */
    public boolean inLoadUrlMap;
    public boolean inShouldOverrideUrl;
    public boolean inShouldOverrideRequest;

    /**
     * Created lazily on the first outer load, so until then updateHint does nothing.
     */
    public HintView hintView;

    @Override
    public void init(Registrar registrar) {
        WebViewContainer container = getTypedContext();
        // The inner plugins are inner classes, so they read and set this instance's flags and
        // hintView.
        registrar.attach(container.getExtendableWebViewClient(), new WebClientPlugin());
        registrar.attach(container.getExtendableWebChromeClient(), new ChromeProgressPlugin());
        logWithLevel("loadUrl", containerCallback, 500);
    }

    public WebViewContainer.ContainerInterceptor containerCallback = new WebViewContainer.ContainerInterceptor() {
        @Override
        public BaseComponent getOwner() {
            return NavigationTrackingPlugin.this;
        }

        @Override
        public void loadUrl(String url) {
            // Example: an outer loadUrl("a") sees both flags false, so inner is true and the hint
            // shows "a". A loadUrl("b") made while "a" is still delegating sees inLoadUrl true, so
            // inner is false and the hint stays at "a".
            boolean inner = !inLoadUrl && !inLoadUrlMap;
            inLoadUrl = true;
            try {
                if (inner) {
                    showHint(url);
                }
                // The hint is shown before delegating. If super throws, onPageLoaded is skipped,
                // but the finally block still clears the flag.
                super.loadUrl(url);
                if (inner) {
                    onPageLoaded();
                }
            } finally {
                inLoadUrl = false;
            }
        }

        @Override
        public void loadUrl(String url, Map<String, String> headers) {
            boolean inner = !inLoadUrl && !inLoadUrlMap;
            inLoadUrlMap = true;
            try {
                if (inner) {
                    showHint(url);
                }
                super.loadUrl(url, headers);
                if (inner) {
                    onPageLoaded();
                }
            } finally {
                inLoadUrlMap = false;
            }
        }
    };

    private void showHint(String url) {
        // The first call builds the view from the plugin's context and shows it; later calls only
        // update the text.
        if (hintView == null) {
            hintView = new HintView(getContext());
            hintView.show(url);
        } else {
            hintView.update(url);
        }
    }

    private void updateHint(String url) {
        // Without this check, web-client events that come before any loadUrl would fail or create
        // the view.
        if (hintView != null) {
            hintView.update(url);
        }
    }

    // Hook point; does nothing.
    private void onPageLoaded() {
    }

    /**
     * Listens to the container's web client and keeps the hint in step with URL overrides and
     * history updates.
     */
    public class WebClientPlugin extends BaseComponent {
        @Override
        public void init(Registrar registrar) {
            logWithLevel("shouldOverrideUrlLoading", clientListener, 500);
            logWithLevel("doUpdateVisitedHistory", clientListener, 500);
        }

        public ExtendableWebViewClient.ExtendableClientInterceptor clientListener = new ExtendableWebViewClient.ExtendableClientInterceptor() {
            @Override
            public BaseComponent getOwner() {
                return WebClientPlugin.this;
            }

            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                boolean inner = !inShouldOverrideUrl && !inShouldOverrideRequest;
                inShouldOverrideRequest = true;
                try {
                    boolean result = super.shouldOverrideUrlLoading(view, request);
                    if (inner) {
                        // WebView goes on loading only when shouldOverrideUrlLoading returns
                        // false, so only then does the hint move to the new URL.
                        if (!result) {
                            updateHint(request.getUrl().toString());
                        }
                        onPageLoaded();
                    }
                    return result;
                } finally {
                    inShouldOverrideRequest = false;
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                boolean inner = !inShouldOverrideUrl && !inShouldOverrideRequest;
                inShouldOverrideUrl = true;
                try {
                    boolean result = super.shouldOverrideUrlLoading(view, url);
                    if (inner) {
                        if (!result) {
                            updateHint(url);
                        }
                        onPageLoaded();
                    }
                    return result;
                } finally {
                    inShouldOverrideUrl = false;
                }
            }

            @Override
            public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
                // This hook is not guarded and updates the hint on every history change, including
                // reloads, before delegating.
                updateHint(url);
                onPageLoaded();
                super.doUpdateVisitedHistory(view, url, isReload);
            }
        };
    }

    public class ChromeProgressPlugin extends BaseComponent {
        @Override
        public void init(Registrar registrar) {
            logWithLevel("onProgressChanged", progressListener, 500);
        }

        public ChromeClientWrapper.ChromeClientDelegate progressListener = new ChromeClientWrapper.ChromeClientDelegate() {
            @Override
            public BaseComponent getOwner() {
                return ChromeProgressPlugin.this;
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The progress value is only passed on; every progress tick just calls the empty
                // hook.
                onPageLoaded();
                super.onProgressChanged(view, newProgress);
            }
        };
    }

}
