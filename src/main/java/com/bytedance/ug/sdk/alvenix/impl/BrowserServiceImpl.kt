/*
 * Implements IBrowserService by delegation: tab fragments wrap the URL in UrlTaskTabFragment,
 * schemas are opened through the AlveNixSdk singleton, and per-host browser configs are stored in
 * BrowserConfigHolder.
 */
package com.bytedance.ug.sdk.alvenix.impl

import android.content.Context
import android.support.annotation.Keep

import com.bytedance.ug.sdk.alvenix.api.IBrowserService
import com.bytedance.ug.sdk.alvenix.api.model.SchemaModel
import com.bytedance.ug.sdk.alvenix.api.view.ITaskTabFragment

import lib.ug.sdk.impl.common.base.browser.BrowserConfigHolder
import ads.manager.AlveNixSdk

@Keep
class BrowserServiceImpl : IBrowserService {

    override fun getBrowserFragment(url: String): ITaskTabFragment {
        return UrlTaskTabFragment(url)
    }

    override fun openSchema(context: Context, schema: String): Boolean {
        return AlveNixSdk.getInstance().tryOpenUrl(context, schema)
    }

    override fun openSchema(context: Context, schemaModel: SchemaModel): Boolean {
        // The page's additional methods are registered under its URL before the open attempt, so
        // they stay registered even when tryOpenSchema returns false.
        BrowserConfigHolder.registerPage(schemaModel.url, schemaModel.additionalMethods)
        return AlveNixSdk.getInstance().tryOpenSchema(context, schemaModel)
    }

    override fun registerBrowserConfig(host: String, config: IBrowserService.BrowserConfig) {
        BrowserConfigHolder.register(host, config)
    }

}
