package com.bytedance.webx.core.webview;

import android.content.Context;
import android.util.AttributeSet;

import com.bytedance.webx.core.webview.inner.WebViewContainerInner;

import java.util.Map;

import app.webview.holder.ContainerHolder;
import app.webview.holder.ExtensionLookup;
import media.plugin.ComponentContext;
import media.plugin.ComponentKinds;

/**
 * A web container: a WebView whose loadUrl calls run through the extensions registered under
 * "loadUrl" on its context, highest priority first, before the WebView loads the page.
 */
public class WebViewContainer extends WebViewContainerInner implements ComponentContext {

    public static final String LOAD_URL = "loadUrl";

    public WebViewContainer(Context context) {
        super(context);
    }

    public WebViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public <T extends ComponentKinds.Service> T getComponent(Class<T> kind) {
        return getExtendableContext() == null ? null : getExtendableContext().findComponent(kind);
    }

    @Override
    public void loadUrl(String url) {
        ContainerHolder holder = ExtensionLookup.findFirst(getExtendableContext(), LOAD_URL);
        if (holder instanceof ContainerInterceptor) {
            ((ContainerInterceptor) holder).loadUrl(url);
        } else {
            super.loadUrl(url);
        }
    }

    @Override
    public void loadUrl(String url, Map<String, String> headers) {
        ContainerHolder holder = ExtensionLookup.findFirst(getExtendableContext(), LOAD_URL);
        if (holder instanceof ContainerInterceptor) {
            ((ContainerInterceptor) holder).loadUrl(url, headers);
        } else {
            super.loadUrl(url, headers);
        }
    }

    /** The ends of the chains: the WebView's own loads. */
    private void superLoadUrl(String url) {
        super.loadUrl(url);
    }

    private void superLoadUrl(String url, Map<String, String> headers) {
        super.loadUrl(url, headers);
    }

    /**
     * An extension of the container's loads: each call goes on to the next extension under
     * "loadUrl", or to the WebView when this is the last one.
     */
    public abstract static class ContainerInterceptor extends ContainerHolder<WebViewContainer> {

        public void loadUrl(String url) {
            ContainerHolder holder = ExtensionLookup.findNext(getContext(), this, LOAD_URL);
            if (holder instanceof ContainerInterceptor) {
                ((ContainerInterceptor) holder).loadUrl(url);
            } else {
                getManager().superLoadUrl(url);
            }
        }

        public void loadUrl(String url, Map<String, String> headers) {
            ContainerHolder holder = ExtensionLookup.findNext(getContext(), this, LOAD_URL);
            if (holder instanceof ContainerInterceptor) {
                ((ContainerInterceptor) holder).loadUrl(url, headers);
            } else {
                getManager().superLoadUrl(url, headers);
            }
        }
    }
}
