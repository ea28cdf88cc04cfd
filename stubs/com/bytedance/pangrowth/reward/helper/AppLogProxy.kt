/*
 * Stand-in for the reward SDK's com.bytedance.pangrowth.reward.helper.AppLogProxy (not to be had): the
 * reward side's view of the analytics SDK (com.bytedance.applog.AppLog), its device and install ids and
 * its id observers.
 */
package com.bytedance.pangrowth.reward.helper

import android.content.Context
import com.bytedance.applog.AppLog
import com.bytedance.applog.IDataObserver
import com.bytedance.applog.IOaidObserver
import com.bytedance.applog.Level
import org.json.JSONObject

object AppLogProxy {
    /** The analytics device id, "" until the analytics SDK has one. */
    val did: String
        @JvmName("didValue") get() = AppLog.getDid() ?: ""

    /** The same device id, for the callers that ask for it by the getter's name. */
    fun getDid(): String = did

    /** The analytics install id, "" until the analytics SDK has one. */
    val installId: String
        get() = AppLog.getIid() ?: ""

    fun addDataObserver(observer: IDataObserver) {
        AppLog.addDataObserver(observer)
    }

    fun removeDataObserver(observer: IDataObserver) {
        AppLog.removeDataObserver(observer)
    }

    fun setOaidObserver(observer: IOaidObserver) {
        AppLog.setOaidObserver(observer)
    }

    fun setHeaderInfo(header: Map<String, Any>) {
        AppLog.setHeaderInfo(HashMap(header))
    }

    fun onEventV3(event: String, params: JSONObject?) {
        AppLog.onEventV3(event, params)
    }

    /** The url with the analytics SDK's common query parameters added. */
    fun addNetCommonParams(context: Context, url: String, isApi: Boolean, level: Level): String =
        AppLog.addNetCommonParams(context, url, isApi, level)

    /** The channel the analytics SDK was started with, "" before its start. */
    fun getChannel(): String =
        android.net.Uri.parse(AppLog.addNetCommonParams(null, "http://localhost/", true, Level.L1))
            .getQueryParameter("channel") ?: ""

    /** The analytics session id, "" until the analytics SDK has one. */
    fun getSsid(): String = AppLog.getSsid() ?: ""

    /** Puts the analytics SDK's common request params (those it adds to a url) into the map. */
    fun putCommonParams(context: Context?, map: MutableMap<String, String>, isAes: Boolean, level: Level) {
        val uri = android.net.Uri.parse(AppLog.addNetCommonParams(context, "http://localhost/", true, level))
        for (name in uri.queryParameterNames) {
            map[name] = uri.getQueryParameter(name) ?: ""
        }
    }
}
