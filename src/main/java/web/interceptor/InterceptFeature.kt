/*
 * Puts a URL-level request hook into a web view container's extendable client. When the outer
 * component is initialised, it attaches its nested client component to the container's client. The
 * nested component then hands over an interceptor. Requests of both the request-object and the
 * string-URL kind are turned into one string-URL path. That path asks the RequestInterceptor
 * singleton first and uses the client's default only when the singleton gives null.
 */
package web.interceptor

import android.os.Build
import android.support.annotation.RequiresApi
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import media.plugin.BaseComponent
import app.web.client.ExtendableWebViewClient
import app.webx.intercept.RequestInterceptor
import com.bytedance.webx.core.webview.WebViewContainer
import com.bytedance.webx.core.webview.inner.WebViewContainerInner

class InterceptFeature : BaseComponent<WebViewContainer>(), WebInterceptor{
    override fun init(createHelper: BaseComponent.Registrar?) {
        val containerInner: WebViewContainerInner = getTypedContext()
        // The double-bang throws if the registrar is null.
        createHelper!!.attach(containerInner.extendableWebViewClient, clientFeature)
    }

    val clientFeature: ClientInterceptFeature = ClientInterceptFeature()
    class ClientInterceptFeature : BaseComponent<ExtendableWebViewClient>(), WebInterceptor {
        override fun init(createHelper: BaseComponent.Registrar?) {
            // The interceptor object is passed to log under the shouldInterceptRequest name.
            log("shouldInterceptRequest", requestInterceptor)
        }

        val requestInterceptor = object : ExtendableWebViewClient.ExtendableClientInterceptor() {
            override fun getOwner(): BaseComponent<*> {
                return this@ClientInterceptFeature
            }

            @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
            override fun shouldInterceptRequest(view: WebView?, request: WebResourceRequest?): WebResourceResponse? {
                // A null request or URL is passed on as a null url rather than being rejected.
                return this.shouldInterceptRequest(view, request?.url?.toString())
            }

            override fun shouldInterceptRequest(view: WebView?, url: String?): WebResourceResponse? {
                // A non-null response from the singleton wins. Otherwise the superclass answer is
                // returned.
                return RequestInterceptor.getInstance().shouldInterceptRequest(view, url)
                    ?: super.shouldInterceptRequest(view, url)
            }
        }
    }
}
