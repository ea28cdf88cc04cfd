/*
 * Sends GET and POST requests through the network implementation supplied by the shared config,
 * and builds order URLs from a host plus configured paths. With no config or no injected network,
 * a request is dropped and its callback never runs.
 */
package com.alralin.bradetia.net

import app.config.BackendSwitch
import com.alralin.bradetia.IEMNetCallback
import com.alralin.bradetia.IEMNetWork
import com.alralin.bradetia.init.EMInfo

internal object BradeTiaNet : IEMNetWork {
    override fun execGet(
        url: String,
        params: Map<String, String>,
        headers: Map<String, String>,
        callback: IEMNetCallback?
    ) {
        EMInfo.config?.onNetWorkInject()?.execGet(url, params, headers, callback)
    }

    override fun execPost(
        url: String,
        params: Map<String, String>,
        headers: Map<String, String>,
        callback: IEMNetCallback?
    ) {
        EMInfo.config?.onNetWorkInject()?.execPost(url, params, headers, callback)
    }

    fun getHost(): String {
        return EMInfo.config?.onHost() ?: BackendSwitch.url("https://api.bradetia.example")
    }

    fun urlCreateOrder(): String {
        // A null path from the config is appended as the text "null".
        return getHost() + EMInfo.config?.url4CreateOrder
    }

    fun urlQueryOrder(): String {
        return getHost() + EMInfo.config?.url4QueryOrder
    }
}
