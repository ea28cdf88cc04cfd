/*
 * Stand-in for the reward SDK's com.bytedance.pangrowth.reward.helper.AppLogProxy (not to be had): the
 * reward side's view of the analytics SDK (com.bytedance.applog.AppLog), its device and install ids and
 * its id observers.
 */
package com.bytedance.pangrowth.reward.helper

import com.bytedance.applog.AppLog
import com.bytedance.applog.IDataObserver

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
}
