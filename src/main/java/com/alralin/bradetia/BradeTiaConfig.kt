/*
 * Declares what the host app supplies to the SDK: host, order URLs, device and app identifiers,
 * risk data, event reporting and its own network layer; settings default to null.
 */
package com.alralin.bradetia

import android.util.Pair
import org.json.JSONObject

interface BradeTiaConfig {

    fun onHost(): String?

    fun onEventSender(eventName: String?, params: JSONObject?)

    fun onPpeOrBoe(): Pair<Int, String>?

    val url4CreateOrder: String

    val url4QueryOrder: String

    val did: String?

    val iId: String?

    val appId: String?

    val riskInfo: Map<String, String>?

    fun onNetWorkInject(): IEMNetWork?

    fun getSettings(): IEMPaySetting? {
        return null
    }

}
