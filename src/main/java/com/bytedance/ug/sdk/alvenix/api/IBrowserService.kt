/*
 * Defines a browser service that opens schemas, given as a model or a raw string, builds a
 * task-tab fragment for a URL, and registers bridge settings per host.
 */
package com.bytedance.ug.sdk.alvenix.api

import android.content.Context
import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ug.sdk.alvenix.api.model.SchemaModel
import com.bytedance.ug.sdk.alvenix.api.view.ITaskTabFragment

interface IBrowserService {

    /**
     * Per-host bridge settings; every field defaults to empty, so callers pass only what they
     * need.
     */
    data class BrowserConfig(
            val methods: Set<Class<out XBridgeMethod>> = emptySet(),
            val events: Set<String> = emptySet(),
            val userAgentSuffix: String = "",
            val headers: Map<String, String> = hashMapOf()
    )

    fun openSchema(context: Context, schemaModel: SchemaModel): Boolean
    fun openSchema(context: Context, schema: String): Boolean

    fun getBrowserFragment(url: String): ITaskTabFragment

    //注册指定host的bridgeMethod、Event给hybird基础能力、User-Agent后缀、header等
    fun registerBrowserConfig(host: String, config: BrowserConfig)

}
