/*
 * Shows the page named by the url intent extra in a WebView with JavaScript enabled; without that
 * extra, the layout appears but nothing loads.
 */
package com.alralin.nounsdk.api

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Bundle
import android.webkit.WebView
import com.alralin.nounsdk.noun_lite.R

internal class WebActivity : Activity() {
    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.noun_privacy_web_layout)
        val url = this.intent.getStringExtra("url")
        if (url != null) {
            val web = this.findViewById<WebView>(R.id.web)!!
            web.settings.javaScriptEnabled = true
            web.loadUrl(url)
        }
    }
}
