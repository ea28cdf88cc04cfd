/*
 * Routes the WebView client callbacks through a chain of registered extensions before the
 * inherited BaseWebViewClient behaviour runs. Each outer override asks ExtensionLookup for the
 * first extension registered under that callback's string key. If it finds one, it calls that
 * extension between enter and exit on the thread-local CallTrace state; if not, the superclass
 * method runs directly. The nested interceptor type passes a call on by looking up the extension
 * after itself under the same key. When none follows, it ends the chain through the private
 * super-forwarding methods of the client that getManager() returns.
 */
package app.web.client;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.webkit.ClientCertRequest;
import android.webkit.HttpAuthHandler;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.SafeBrowsingResponse;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import app.webview.holder.ContainerHolder;
import app.webview.holder.ExtensionLookup;
import app.media.webview.plugin.CallTrace;
import app.media.webview.plugin.web.client.base.BaseWebViewClient;

public class ExtendableWebViewClient extends BaseWebViewClient {
    /**
     * Lookup keys, one per callback, each spelled as the WebViewClient method it guards;
     * ExtensionLookup matches registered extensions against these strings. Both
     * shouldOverrideUrlLoading overloads use this one key, so an extension registered under it is
     * in the chain for the String form and for the WebResourceRequest form.
     */
    public static final String SHOULD_OVERRIDE_URL_LOADING = "shouldOverrideUrlLoading";
    public static final String ON_PAGE_STARTED = "onPageStarted";
    public static final String ON_PAGE_FINISHED = "onPageFinished";
    public static final String ON_LOAD_RESOURCE = "onLoadResource";
    public static final String ON_PAGE_COMMIT_VISIBLE = "onPageCommitVisible";
    /**
     * Shared by both shouldInterceptRequest overloads. An extension found under this key that
     * overrides only one form still forwards the other form down the chain through the inherited
     * interceptor method.
     */
    public static final String SHOULD_INTERCEPT_REQUEST = "shouldInterceptRequest";
    public static final String ON_TOO_MANY_REDIRECTS = "onTooManyRedirects";
    /**
     * Used by both onReceivedError overloads, the int-code form and the WebResourceRequest form,
     * so the same extensions are consulted for both. Each form still forwards only to its own
     * overload.
     */
    public static final String ON_RECEIVED_ERROR = "onReceivedError";
    public static final String ON_RECEIVED_HTTP_ERROR = "onReceivedHttpError";
    public static final String ON_FORM_RESUBMISSION = "onFormResubmission";
    public static final String DO_UPDATE_VISITED_HISTORY = "doUpdateVisitedHistory";
    public static final String ON_RECEIVED_SSL_ERROR = "onReceivedSslError";
    public static final String ON_RECEIVED_CLIENT_CERT_REQUEST = "onReceivedClientCertRequest";
    public static final String ON_RECEIVED_HTTP_AUTH_REQUEST = "onReceivedHttpAuthRequest";
    /**
     * Key events use two separate keys. This callback's boolean is carried back up the chain,
     * while ON_UNHANDLED_KEY_EVENT has no result.
     */
    public static final String SHOULD_OVERRIDE_KEY_EVENT = "shouldOverrideKeyEvent";
    public static final String ON_UNHANDLED_KEY_EVENT = "onUnhandledKeyEvent";
    public static final String ON_SCALE_CHANGED = "onScaleChanged";
    public static final String ON_RECEIVED_LOGIN_REQUEST = "onReceivedLoginRequest";
    /**
     * Key for the render-process callback, whose boolean result the chain hands back unchanged to
     * whoever called the outer client.
     */
    public static final String ON_RENDER_PROCESS_GONE = "onRenderProcessGone";
    public static final String ON_SAFE_BROWSING_HIT = "onSafeBrowsingHit";

    /**
     * Extension of the client: each callback is passed on to the next registered extension,
     * or to the client's default behaviour when there is none.
     */
    public abstract static class ExtendableClientInterceptor extends ContainerHolder<ExtendableWebViewClient> implements WebClientListener {

        /**
         * Default forwarding, repeated by every callback in this class. A subclass that overrides
         * a callback continues the chain by calling super. If it returns without doing so, the
         * extensions after it and the base behaviour are all skipped for that call.
         */
        @Override
        public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
            // The key together with this instance marks the position in the chain. Passing a
            // different key here would jump into the chain of another callback instead of
            // continuing this one.
            ContainerHolder holder = ExtensionLookup.findNext(getContext(), this, DO_UPDATE_VISITED_HISTORY);
            // instanceof is false for null and for a holder of any other type. An exhausted chain
            // and a registration that is not an interceptor therefore both fall through to the
            // default branch.
            if (holder instanceof ExtendableWebViewClient.ExtendableClientInterceptor) {
                ((ExtendableWebViewClient.ExtendableClientInterceptor) holder).doUpdateVisitedHistory(view, url, isReload);
            } else {
                // The private superDoUpdateVisitedHistory is used rather than the manager's public
                // doUpdateVisitedHistory. The public override would call findFirst again and
                // restart at the first extension, which forwards back here and recurses without
                // end.
                getManager().superDoUpdateVisitedHistory(view, url, isReload);
            }
        }

        /**
         * The two Message objects are forwarded as the same instances. Whichever link finally acts
         * on the resubmission decision receives exactly what WebView supplied.
         */
        @Override
        public void onFormResubmission(WebView view, Message dontResend, Message resend) {
            ContainerHolder holder = ExtensionLookup.findNext(getContext(), this, ON_FORM_RESUBMISSION);
            if (holder instanceof ExtendableWebViewClient.ExtendableClientInterceptor) {
                ((ExtendableWebViewClient.ExtendableClientInterceptor) holder).onFormResubmission(view, dontResend, resend);
            } else {
                // End of chain for form resubmission: the base class's handling of the two
                // messages applies.
                getManager().superFormResubmission(view, dontResend, resend);
            }
        }

        /**
         * Runs once per loaded resource. Every call costs one findFirst in the outer client plus
         * one findNext per extension that forwards.
         */
        @Override
        public void onLoadResource(WebView view, String url) {
            ContainerHolder holder = ExtensionLookup.findNext(getContext(), this, ON_LOAD_RESOURCE);
            if (holder instanceof ExtendableWebViewClient.ExtendableClientInterceptor) {
                ((ExtendableWebViewClient.ExtendableClientInterceptor) holder).onLoadResource(view, url);
            } else {
                // No further extension, so the base onLoadResource runs through the private
                // bridge, not the dispatching override.
                getManager().superLoadResource(view, url);
            }
        }

        /**
         * Same forwarding as doUpdateVisitedHistory, using the ON_PAGE_COMMIT_VISIBLE key.
         */
        @Override
        public void onPageCommitVisible(WebView view, String url) {
            ContainerHolder holder = ExtensionLookup.findNext(getContext(), this, ON_PAGE_COMMIT_VISIBLE);
            if (holder instanceof ExtendableWebViewClient.ExtendableClientInterceptor) {
                ((ExtendableWebViewClient.ExtendableClientInterceptor) holder).onPageCommitVisible(view, url);
            } else {
                getManager().superPageCommitVisible(view, url);
            }
        }

        /**
         * Same forwarding under ON_PAGE_FINISHED. With extensions A then B registered, A's super
         * call finds B, B's super call finds nothing, and superPageFinished runs the base method.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            ContainerHolder holder = ExtensionLookup.findNext(getContext(), this, ON_PAGE_FINISHED);
            if (holder instanceof ExtendableWebViewClient.ExtendableClientInterceptor) {
                ((ExtendableWebViewClient.ExtendableClientInterceptor) holder).onPageFinished(view, url);
            } else {
                getManager().superPageFinished(view, url);
            }
        }

        /**
         * The favicon bitmap is passed along as received to the next extension or to the base
         * method.
         */
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            ContainerHolder holder = ExtensionLookup.findNext(getContext(), this, ON_PAGE_STARTED);
            if (holder instanceof ExtendableWebViewClient.ExtendableClientInterceptor) {
                ((ExtendableWebViewClient.ExtendableClientInterceptor) holder).onPageStarted(view, url, favicon);
            } else {
                getManager().superPageStarted(view, url, favicon);
            }
        }

        /**
         * The ClientCertRequest reaches each link as the same object. Any extension may respond to
         * it before passing it on, or instead of passing it on.
         */
        @Override
        public void onReceivedClientCertRequest(WebView view, ClientCertRequest request) {
            ContainerHolder holder = ExtensionLookup.findNext(getContext(), this, ON_RECEIVED_CLIENT_CERT_REQUEST);
            if (holder instanceof ExtendableWebViewClient.ExtendableClientInterceptor) {
                ((ExtendableWebViewClient.ExtendableClientInterceptor) holder).onReceivedClientCertRequest(view, request);
            } else {
                getManager().superReceivedClientCertRequest(view, request);
            }
        }

        /**
         * Int-code overload. It shares ON_RECEIVED_ERROR with the request-based overload below,
         * but it calls the int-code form on the next extension and on the manager.
         */
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            ContainerHolder holder = ExtensionLookup.findNext(getContext(), this, ON_RECEIVED_ERROR);
            if (holder instanceof ExtendableWebViewClient.ExtendableClientInterceptor) {
                ((ExtendableWebViewClient.ExtendableClientInterceptor) holder).onReceivedError(view, errorCode, description, failingUrl);
            } else {
                // Overload resolution by argument types picks the int-code bridge, not
                // superReceivedError(view, request, error).
                getManager().superReceivedError(view, errorCode, description, failingUrl);
            }
        }

        /**
         * The HttpAuthHandler is forwarded unchanged, so the link that finally acts on it decides
         * the outcome of the authentication prompt.
         */
        @Override
        public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
            ContainerHolder holder = ExtensionLookup.findNext(getContext(), this, ON_RECEIVED_HTTP_AUTH_REQUEST);
            if (holder instanceof ExtendableWebViewClient.ExtendableClientInterceptor) {
                ((ExtendableWebViewClient.ExtendableClientInterceptor) holder).onReceivedHttpAuthRequest(view, handler, host, realm);
            } else {
                getManager().superReceivedHttpAuthRequest(view, handler, host, realm);
            }
        }

        /**
         * Same forwarding under ON_RECEIVED_HTTP_ERROR; the request and the error response travel
         * unchanged.
         */
        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            ContainerHolder holder = ExtensionLookup.findNext(getContext(), this, ON_RECEIVED_HTTP_ERROR);
            if (holder instanceof ExtendableWebViewClient.ExtendableClientInterceptor) {
                ((ExtendableWebViewClient.ExtendableClientInterceptor) holder).onReceivedHttpError(view, request, errorResponse);
            } else {
                getManager().superReceivedHttpError(view, request, errorResponse);
            }
        }

        /**
         * account is nullable and is forwarded as given, null included, to the next extension or
         * to the base method.
         */
        @Override
        public void onReceivedLoginRequest(WebView view, String realm, @Nullable String account, String args) {
            ContainerHolder holder = ExtensionLookup.findNext(getContext(), this, ON_RECEIVED_LOGIN_REQUEST);
            if (holder instanceof ExtendableWebViewClient.ExtendableClientInterceptor) {
                ((ExtendableWebViewClient.ExtendableClientInterceptor) holder).onReceivedLoginRequest(view, realm, account, args);
            } else {
                getManager().superReceivedLoginRequest(view, realm, account, args);
            }
        }

        /**
         * The SslErrorHandler goes through like the other handler objects. When no extension
         * follows, superReceivedSslError applies the base class's handling.
         */
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            ContainerHolder holder = ExtensionLookup.findNext(getContext(), this, ON_RECEIVED_SSL_ERROR);
            if (holder instanceof ExtendableWebViewClient.ExtendableClientInterceptor) {
                ((ExtendableWebViewClient.ExtendableClientInterceptor) holder).onReceivedSslError(view, handler, error);
            } else {
                getManager().superReceivedSslError(view, handler, error);
            }
        }

        /**
         * Returns whatever the next link returns, or the base class's result when none follows.
         * Each extension can therefore inspect or replace the value on the way back.
         */
        @Override
        public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
            ContainerHolder holder = ExtensionLookup.findNext(getContext(), this, ON_RENDER_PROCESS_GONE);
            if (holder instanceof ExtendableWebViewClient.ExtendableClientInterceptor) {
                return ((ExtendableWebViewClient.ExtendableClientInterceptor) holder).onRenderProcessGone(view, detail);
            } else {
                // The base class's boolean becomes the answer for every link above this one that
                // returns it unchanged.
                return getManager().superRenderProcessGone(view, detail);
            }
        }

        /**
         * Same forwarding under ON_SAFE_BROWSING_HIT; the threat type and the SafeBrowsingResponse
         * callback pass through as received.
         */
        @Override
        public void onSafeBrowsingHit(WebView view, WebResourceRequest request, int threatType, SafeBrowsingResponse callback) {
            ContainerHolder holder = ExtensionLookup.findNext(getContext(), this, ON_SAFE_BROWSING_HIT);
            if (holder instanceof ExtendableWebViewClient.ExtendableClientInterceptor) {
                ((ExtendableWebViewClient.ExtendableClientInterceptor) holder).onSafeBrowsingHit(view, request, threatType, callback);
            } else {
                getManager().superSafeBrowsingHit(view, request, threatType, callback);
            }
        }

        /**
         * Same forwarding under ON_SCALE_CHANGED; both scale values are passed along unmodified.
         */
        @Override
        public void onScaleChanged(WebView view, float oldScale, float newScale) {
            ContainerHolder holder = ExtensionLookup.findNext(getContext(), this, ON_SCALE_CHANGED);
            if (holder instanceof ExtendableWebViewClient.ExtendableClientInterceptor) {
                ((ExtendableWebViewClient.ExtendableClientInterceptor) holder).onScaleChanged(view, oldScale, newScale);
            } else {
                getManager().superScaleChanged(view, oldScale, newScale);
            }
        }

        /**
         * Same forwarding under ON_TOO_MANY_REDIRECTS; the cancel and continue messages keep their
         * identity down the chain.
         */
        @Override
        public void onTooManyRedirects(WebView view, Message cancelMsg, Message continueMsg) {
            ContainerHolder holder = ExtensionLookup.findNext(getContext(), this, ON_TOO_MANY_REDIRECTS);
            if (holder instanceof ExtendableWebViewClient.ExtendableClientInterceptor) {
                ((ExtendableWebViewClient.ExtendableClientInterceptor) holder).onTooManyRedirects(view, cancelMsg, continueMsg);
            } else {
                getManager().superTooManyRedirects(view, cancelMsg, continueMsg);
            }
        }

        /**
         * Same forwarding under ON_UNHANDLED_KEY_EVENT; this key is separate from the one used for
         * shouldOverrideKeyEvent.
         */
        @Override
        public void onUnhandledKeyEvent(WebView view, KeyEvent event) {
            ContainerHolder holder = ExtensionLookup.findNext(getContext(), this, ON_UNHANDLED_KEY_EVENT);
            if (holder instanceof ExtendableWebViewClient.ExtendableClientInterceptor) {
                ((ExtendableWebViewClient.ExtendableClientInterceptor) holder).onUnhandledKeyEvent(view, event);
            } else {
                getManager().superUnhandledKeyEvent(view, event);
            }
        }

        /**
         * String-url overload. The response from the next link, or from the base class, is
         * returned upward, and a link that answers without forwarding decides it for every later
         * link.
         */
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            ContainerHolder holder = ExtensionLookup.findNext(getContext(), this, SHOULD_INTERCEPT_REQUEST);
            if (holder instanceof ExtendableWebViewClient.ExtendableClientInterceptor) {
                return ((ExtendableWebViewClient.ExtendableClientInterceptor) holder).shouldInterceptRequest(view, url);
            } else {
                return getManager().superShouldInterceptRequest(view, url);
            }
        }

        /**
         * Boolean result flows back the same way as in onRenderProcessGone.
         */
        @Override
        public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
            ContainerHolder holder = ExtensionLookup.findNext(getContext(), this, SHOULD_OVERRIDE_KEY_EVENT);
            if (holder instanceof ExtendableWebViewClient.ExtendableClientInterceptor) {
                return ((ExtendableWebViewClient.ExtendableClientInterceptor) holder).shouldOverrideKeyEvent(view, event);
            } else {
                return getManager().superShouldOverrideKeyEvent(view, event);
            }
        }

        /**
         * String-url form of the shared SHOULD_OVERRIDE_URL_LOADING chain; it forwards only to the
         * String overload of the next link.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            ContainerHolder holder = ExtensionLookup.findNext(getContext(), this, SHOULD_OVERRIDE_URL_LOADING);
            if (holder instanceof ExtendableWebViewClient.ExtendableClientInterceptor) {
                return ((ExtendableWebViewClient.ExtendableClientInterceptor) holder).shouldOverrideUrlLoading(view, url);
            } else {
                return getManager().superShouldOverrideUrlLoading(view, url);
            }
        }

        /**
         * Request-based onReceivedError. It looks up the same key as the int-code overload but
         * stays in this overload all the way to the three-argument bridge.
         */
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            ContainerHolder holder = ExtensionLookup.findNext(getContext(), this, ON_RECEIVED_ERROR);
            if (holder instanceof ExtendableWebViewClient.ExtendableClientInterceptor) {
                ((ExtendableWebViewClient.ExtendableClientInterceptor) holder).onReceivedError(view, request, error);
            } else {
                getManager().superReceivedError(view, request, error);
            }
        }

        /**
         * Request-based shouldInterceptRequest on the shared key; its result flows back like the
         * String form's.
         */
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            ContainerHolder holder = ExtensionLookup.findNext(getContext(), this, SHOULD_INTERCEPT_REQUEST);
            if (holder instanceof ExtendableWebViewClient.ExtendableClientInterceptor) {
                return ((ExtendableWebViewClient.ExtendableClientInterceptor) holder).shouldInterceptRequest(view, request);
            } else {
                return getManager().superShouldInterceptRequest(view, request);
            }
        }

        /**
         * Request-based shouldOverrideUrlLoading; it resolves to the WebResourceRequest bridge
         * when the chain ends here.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            ContainerHolder holder = ExtensionLookup.findNext(getContext(), this, SHOULD_OVERRIDE_URL_LOADING);
            if (holder instanceof ExtendableWebViewClient.ExtendableClientInterceptor) {
                return ((ExtendableWebViewClient.ExtendableClientInterceptor) holder).shouldOverrideUrlLoading(view, request);
            } else {
                return getManager().superShouldOverrideUrlLoading(view, request);
            }
        }
    }

    /**
     * Private bridges to BaseWebViewClient. The nested interceptor reaches them through
     * getManager(), because Java cannot call the superclass method of another object directly.
     * Calling these instead of the public overrides skips the findFirst dispatch, so the chain
     * ends at the base behaviour.
     */
    private void superDoUpdateVisitedHistory(WebView view, String url, boolean isReload) {
        super.doUpdateVisitedHistory(view, url, isReload);
    }

    private void superFormResubmission(WebView view, Message dontResend, Message resend) {
        super.onFormResubmission(view, dontResend, resend);
    }

    private void superLoadResource(WebView view, String url) {
        super.onLoadResource(view, url);
    }

    private void superPageCommitVisible(WebView view, String url) {
        super.onPageCommitVisible(view, url);
    }

    private void superPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
    }

    private void superPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
    }

    private void superReceivedClientCertRequest(WebView view, ClientCertRequest request) {
        super.onReceivedClientCertRequest(view, request);
    }

    /**
     * Int-code error bridge; its WebResourceRequest twin is superReceivedError near the end of
     * this group.
     */
    private void superReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
    }

    private void superReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
        super.onReceivedHttpAuthRequest(view, handler, host, realm);
    }

    private void superReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        super.onReceivedHttpError(view, request, errorResponse);
    }

    private void superReceivedLoginRequest(WebView view, String realm, @Nullable String account, String args) {
        super.onReceivedLoginRequest(view, realm, account, args);
    }

    private void superReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        super.onReceivedSslError(view, handler, error);
    }

    /**
     * Returns the base class's boolean so the interceptor at the end of the chain can hand it back
     * upward.
     */
    private boolean superRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
        return super.onRenderProcessGone(view, detail);
    }

    private void superSafeBrowsingHit(WebView view, WebResourceRequest request, int threatType, SafeBrowsingResponse callback) {
        super.onSafeBrowsingHit(view, request, threatType, callback);
    }

    private void superScaleChanged(WebView view, float oldScale, float newScale) {
        super.onScaleChanged(view, oldScale, newScale);
    }

    private void superTooManyRedirects(WebView view, Message cancelMsg, Message continueMsg) {
        super.onTooManyRedirects(view, cancelMsg, continueMsg);
    }

    private void superUnhandledKeyEvent(WebView view, KeyEvent event) {
        super.onUnhandledKeyEvent(view, event);
    }

    /**
     * Two overloads share this name; each interceptor form resolves to the bridge whose second
     * parameter type matches.
     */
    private WebResourceResponse superShouldInterceptRequest(WebView view, String url) {
        return super.shouldInterceptRequest(view, url);
    }

    private boolean superShouldOverrideKeyEvent(WebView view, KeyEvent event) {
        return super.shouldOverrideKeyEvent(view, event);
    }

    /**
     * String and WebResourceRequest bridges for URL loading, chosen by argument type like the
     * intercept pair.
     */
    private boolean superShouldOverrideUrlLoading(WebView view, String url) {
        return super.shouldOverrideUrlLoading(view, url);
    }

    private WebResourceResponse superShouldInterceptRequest(WebView view, WebResourceRequest request) {
        return super.shouldInterceptRequest(view, request);
    }

    private boolean superShouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return super.shouldOverrideUrlLoading(view, request);
    }

    /**
     * Request-based error bridge, reached only from the interceptor's request-based
     * onReceivedError.
     */
    private void superReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
    }

    /**
     * Entry point for this callback. findFirst returns the head of the chain for the key, and the
     * rest of the chain runs inside that extension's call.
     */
    @Override
    public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
        // The outer client searches with getExtendableContext(), while interceptors search with
        // their own getContext() when they look for the next link.
        ContainerHolder holder = ExtensionLookup.findFirst(getExtendableContext(), DO_UPDATE_VISITED_HISTORY);
        if (holder instanceof ExtendableClientInterceptor) {
            // CallTrace.state is a ThreadLocal, so enter and exit act on the calling thread's
            // CallTraceState. get() runs on this same thread for both.
            ThreadLocal<CallTrace.CallTraceState> currentState = CallTrace.state;
            // enter happens before the first extension runs and stays in effect while every
            // forwarded link, including the final base call, executes.
            currentState.get().enter();
            ((ExtendableClientInterceptor) holder).doUpdateVisitedHistory(view, url, isReload);
            // exit pairs with the enter above. The fallback branch calls neither, so
            // CallTraceState is touched only when an extension heads the chain.
            currentState.get().exit();
        } else {
            // No extension for this key, so the inherited behaviour runs directly, outside enter
            // and exit.
            super.doUpdateVisitedHistory(view, url, isReload);
        }
    }

    @Override
    public void onFormResubmission(WebView view, Message dontResend, Message resend) {
        // Same head-of-chain lookup, using the ON_FORM_RESUBMISSION key.
        ContainerHolder holder = ExtensionLookup.findFirst(getExtendableContext(), ON_FORM_RESUBMISSION);
        if (holder instanceof ExtendableClientInterceptor) {
            ThreadLocal<CallTrace.CallTraceState> currentState = CallTrace.state;
            currentState.get().enter();
            ((ExtendableClientInterceptor) holder).onFormResubmission(view, dontResend, resend);
            currentState.get().exit();
        } else {
            super.onFormResubmission(view, dontResend, resend);
        }
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        // Runs for every resource load, so the lookup cost applies to each one.
        ContainerHolder holder = ExtensionLookup.findFirst(getExtendableContext(), ON_LOAD_RESOURCE);
        if (holder instanceof ExtendableClientInterceptor) {
            ThreadLocal<CallTrace.CallTraceState> currentState = CallTrace.state;
            currentState.get().enter();
            ((ExtendableClientInterceptor) holder).onLoadResource(view, url);
            currentState.get().exit();
        } else {
            super.onLoadResource(view, url);
        }
    }

    @Override
    public void onPageCommitVisible(WebView view, String url) {
        // Head-of-chain dispatch for onPageCommitVisible, with the same enter and exit bracketing.
        ContainerHolder holder = ExtensionLookup.findFirst(getExtendableContext(), ON_PAGE_COMMIT_VISIBLE);
        if (holder instanceof ExtendableClientInterceptor) {
            ThreadLocal<CallTrace.CallTraceState> currentState = CallTrace.state;
            currentState.get().enter();
            ((ExtendableClientInterceptor) holder).onPageCommitVisible(view, url);
            currentState.get().exit();
        } else {
            super.onPageCommitVisible(view, url);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // Head-of-chain dispatch for onPageFinished; the A-then-B example from the interceptor
        // starts here.
        ContainerHolder holder = ExtensionLookup.findFirst(getExtendableContext(), ON_PAGE_FINISHED);
        if (holder instanceof ExtendableClientInterceptor) {
            ThreadLocal<CallTrace.CallTraceState> currentState = CallTrace.state;
            currentState.get().enter();
            ((ExtendableClientInterceptor) holder).onPageFinished(view, url);
            currentState.get().exit();
        } else {
            super.onPageFinished(view, url);
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // Head-of-chain dispatch for onPageStarted; the favicon goes to the first extension as
        // received.
        ContainerHolder holder = ExtensionLookup.findFirst(getExtendableContext(), ON_PAGE_STARTED);
        if (holder instanceof ExtendableClientInterceptor) {
            ThreadLocal<CallTrace.CallTraceState> currentState = CallTrace.state;
            currentState.get().enter();
            ((ExtendableClientInterceptor) holder).onPageStarted(view, url, favicon);
            currentState.get().exit();
        } else {
            super.onPageStarted(view, url, favicon);
        }
    }

    @Override
    public void onReceivedClientCertRequest(WebView view, ClientCertRequest request) {
        // Head-of-chain dispatch for client certificate requests.
        ContainerHolder holder = ExtensionLookup.findFirst(getExtendableContext(), ON_RECEIVED_CLIENT_CERT_REQUEST);
        if (holder instanceof ExtendableClientInterceptor) {
            ThreadLocal<CallTrace.CallTraceState> currentState = CallTrace.state;
            currentState.get().enter();
            ((ExtendableClientInterceptor) holder).onReceivedClientCertRequest(view, request);
            currentState.get().exit();
        } else {
            super.onReceivedClientCertRequest(view, request);
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // Int-code error dispatch; it shares its key with the request-based override near the end
        // of the class.
        ContainerHolder holder = ExtensionLookup.findFirst(getExtendableContext(), ON_RECEIVED_ERROR);
        if (holder instanceof ExtendableClientInterceptor) {
            ThreadLocal<CallTrace.CallTraceState> currentState = CallTrace.state;
            currentState.get().enter();
            ((ExtendableClientInterceptor) holder).onReceivedError(view, errorCode, description, failingUrl);
            currentState.get().exit();
        } else {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    }

    @Override
    public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
        // Head-of-chain dispatch for HTTP auth; the handler reaches the first extension unchanged.
        ContainerHolder holder = ExtensionLookup.findFirst(getExtendableContext(), ON_RECEIVED_HTTP_AUTH_REQUEST);
        if (holder instanceof ExtendableClientInterceptor) {
            ThreadLocal<CallTrace.CallTraceState> currentState = CallTrace.state;
            currentState.get().enter();
            ((ExtendableClientInterceptor) holder).onReceivedHttpAuthRequest(view, handler, host, realm);
            currentState.get().exit();
        } else {
            super.onReceivedHttpAuthRequest(view, handler, host, realm);
        }
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        // Head-of-chain dispatch for HTTP error responses.
        ContainerHolder holder = ExtensionLookup.findFirst(getExtendableContext(), ON_RECEIVED_HTTP_ERROR);
        if (holder instanceof ExtendableClientInterceptor) {
            ThreadLocal<CallTrace.CallTraceState> currentState = CallTrace.state;
            currentState.get().enter();
            ((ExtendableClientInterceptor) holder).onReceivedHttpError(view, request, errorResponse);
            currentState.get().exit();
        } else {
            super.onReceivedHttpError(view, request, errorResponse);
        }
    }

    @Override
    public void onReceivedLoginRequest(WebView view, String realm, @Nullable String account, String args) {
        // account may be null and is passed to the first extension as given.
        ContainerHolder holder = ExtensionLookup.findFirst(getExtendableContext(), ON_RECEIVED_LOGIN_REQUEST);
        if (holder instanceof ExtendableClientInterceptor) {
            ThreadLocal<CallTrace.CallTraceState> currentState = CallTrace.state;
            currentState.get().enter();
            ((ExtendableClientInterceptor) holder).onReceivedLoginRequest(view, realm, account, args);
            currentState.get().exit();
        } else {
            super.onReceivedLoginRequest(view, realm, account, args);
        }
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Head-of-chain dispatch for SSL errors; the handler and the error pass through unchanged.
        ContainerHolder holder = ExtensionLookup.findFirst(getExtendableContext(), ON_RECEIVED_SSL_ERROR);
        if (holder instanceof ExtendableClientInterceptor) {
            ThreadLocal<CallTrace.CallTraceState> currentState = CallTrace.state;
            currentState.get().enter();
            ((ExtendableClientInterceptor) holder).onReceivedSslError(view, handler, error);
            currentState.get().exit();
        } else {
            super.onReceivedSslError(view, handler, error);
        }
    }

    @Override
    public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
        ContainerHolder holder = ExtensionLookup.findFirst(getExtendableContext(), ON_RENDER_PROCESS_GONE);
        if (holder instanceof ExtendableClientInterceptor) {
            ThreadLocal<CallTrace.CallTraceState> currentState = CallTrace.state;
            currentState.get().enter();
            // The result is held in a local so exit runs before the value leaves the method.
            // Returning the call directly inside the bracket would leave no point at which to call
            // exit.
            boolean result = ((ExtendableClientInterceptor) holder).onRenderProcessGone(view, detail);
            currentState.get().exit();
            // The chain's boolean goes back unchanged to the caller.
            return result;
        } else {
            // With no extension, the base class alone decides this result.
            return super.onRenderProcessGone(view, detail);
        }
    }

    @Override
    public void onSafeBrowsingHit(WebView view, WebResourceRequest request, int threatType, SafeBrowsingResponse callback) {
        // Head-of-chain dispatch for Safe Browsing hits.
        ContainerHolder holder = ExtensionLookup.findFirst(getExtendableContext(), ON_SAFE_BROWSING_HIT);
        if (holder instanceof ExtendableClientInterceptor) {
            ThreadLocal<CallTrace.CallTraceState> currentState = CallTrace.state;
            currentState.get().enter();
            ((ExtendableClientInterceptor) holder).onSafeBrowsingHit(view, request, threatType, callback);
            currentState.get().exit();
        } else {
            super.onSafeBrowsingHit(view, request, threatType, callback);
        }
    }

    @Override
    public void onScaleChanged(WebView view, float oldScale, float newScale) {
        // Head-of-chain dispatch for scale changes.
        ContainerHolder holder = ExtensionLookup.findFirst(getExtendableContext(), ON_SCALE_CHANGED);
        if (holder instanceof ExtendableClientInterceptor) {
            ThreadLocal<CallTrace.CallTraceState> currentState = CallTrace.state;
            currentState.get().enter();
            ((ExtendableClientInterceptor) holder).onScaleChanged(view, oldScale, newScale);
            currentState.get().exit();
        } else {
            super.onScaleChanged(view, oldScale, newScale);
        }
    }

    @Override
    public void onTooManyRedirects(WebView view, Message cancelMsg, Message continueMsg) {
        // Head-of-chain dispatch for redirect limits; the two messages reach the first extension
        // unchanged.
        ContainerHolder holder = ExtensionLookup.findFirst(getExtendableContext(), ON_TOO_MANY_REDIRECTS);
        if (holder instanceof ExtendableClientInterceptor) {
            ThreadLocal<CallTrace.CallTraceState> currentState = CallTrace.state;
            currentState.get().enter();
            ((ExtendableClientInterceptor) holder).onTooManyRedirects(view, cancelMsg, continueMsg);
            currentState.get().exit();
        } else {
            super.onTooManyRedirects(view, cancelMsg, continueMsg);
        }
    }

    @Override
    public void onUnhandledKeyEvent(WebView view, KeyEvent event) {
        // Head-of-chain dispatch for unhandled key events.
        ContainerHolder holder = ExtensionLookup.findFirst(getExtendableContext(), ON_UNHANDLED_KEY_EVENT);
        if (holder instanceof ExtendableClientInterceptor) {
            ThreadLocal<CallTrace.CallTraceState> currentState = CallTrace.state;
            currentState.get().enter();
            ((ExtendableClientInterceptor) holder).onUnhandledKeyEvent(view, event);
            currentState.get().exit();
        } else {
            super.onUnhandledKeyEvent(view, event);
        }
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        ContainerHolder holder = ExtensionLookup.findFirst(getExtendableContext(), SHOULD_INTERCEPT_REQUEST);
        if (holder instanceof ExtendableClientInterceptor) {
            ThreadLocal<CallTrace.CallTraceState> currentState = CallTrace.state;
            currentState.get().enter();
            // A null response from the chain is returned as is; for shouldInterceptRequest,
            // WebView treats null as leaving the load to itself.
            WebResourceResponse result = ((ExtendableClientInterceptor) holder).shouldInterceptRequest(view, url);
            currentState.get().exit();
            // The response is returned only after exit, matching the bracketing pattern used for
            // the boolean callbacks.
            return result;
        } else {
            return super.shouldInterceptRequest(view, url);
        }
    }

    @Override
    public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
        ContainerHolder holder = ExtensionLookup.findFirst(getExtendableContext(), SHOULD_OVERRIDE_KEY_EVENT);
        if (holder instanceof ExtendableClientInterceptor) {
            ThreadLocal<CallTrace.CallTraceState> currentState = CallTrace.state;
            currentState.get().enter();
            // Boolean captured before exit, as in onRenderProcessGone.
            boolean result = ((ExtendableClientInterceptor) holder).shouldOverrideKeyEvent(view, event);
            currentState.get().exit();
            return result;
        } else {
            return super.shouldOverrideKeyEvent(view, event);
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        ContainerHolder holder = ExtensionLookup.findFirst(getExtendableContext(), SHOULD_OVERRIDE_URL_LOADING);
        if (holder instanceof ExtendableClientInterceptor) {
            ThreadLocal<CallTrace.CallTraceState> currentState = CallTrace.state;
            currentState.get().enter();
            // String-url form; captured before exit and then returned.
            boolean result = ((ExtendableClientInterceptor) holder).shouldOverrideUrlLoading(view, url);
            currentState.get().exit();
            return result;
        } else {
            return super.shouldOverrideUrlLoading(view, url);
        }
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        // Request-based error dispatch on the shared ON_RECEIVED_ERROR key; it calls only the
        // request-based overload on the first extension.
        ContainerHolder holder = ExtensionLookup.findFirst(getExtendableContext(), ON_RECEIVED_ERROR);
        if (holder instanceof ExtendableClientInterceptor) {
            ThreadLocal<CallTrace.CallTraceState> currentState = CallTrace.state;
            currentState.get().enter();
            ((ExtendableClientInterceptor) holder).onReceivedError(view, request, error);
            currentState.get().exit();
        } else {
            super.onReceivedError(view, request, error);
        }
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        ContainerHolder holder = ExtensionLookup.findFirst(getExtendableContext(), SHOULD_INTERCEPT_REQUEST);
        if (holder instanceof ExtendableClientInterceptor) {
            ThreadLocal<CallTrace.CallTraceState> currentState = CallTrace.state;
            currentState.get().enter();
            // Request-based intercept dispatch; the response, possibly null, is captured before
            // exit.
            WebResourceResponse result = ((ExtendableClientInterceptor) holder).shouldInterceptRequest(view, request);
            currentState.get().exit();
            return result;
        } else {
            return super.shouldInterceptRequest(view, request);
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        ContainerHolder holder = ExtensionLookup.findFirst(getExtendableContext(), SHOULD_OVERRIDE_URL_LOADING);
        if (holder instanceof ExtendableClientInterceptor) {
            ThreadLocal<CallTrace.CallTraceState> currentState = CallTrace.state;
            currentState.get().enter();
            // Request-based URL override dispatch on the shared key; the chain's boolean is
            // captured before exit and then returned.
            boolean result = ((ExtendableClientInterceptor) holder).shouldOverrideUrlLoading(view, request);
            currentState.get().exit();
            return result;
        } else {
            return super.shouldOverrideUrlLoading(view, request);
        }
    }

}
