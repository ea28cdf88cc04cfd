/*
 * Forwards download log events to the AdEventReporter service, fetched from ServiceManager on
 * every call. If no reporter is registered, an exception is thrown instead of dropping the event.
 * Ad events pass tag, label, ad id, extra value, JSON and category to onAdEvent. Non-ad events
 * pass only the label and JSON to reportEvent, and v3 events pass their own name and params.
 */
package com.ss.android.download.api.common

import com.ss.android.download.api.config.DownloadEventLogger
import com.ss.android.download.api.model.DownloadEventModel

import ad.sdk.api.AdEventReporter
import com.alralin.nounsdk.api.ServiceManager

/**
 * 默认实现的下载log impl
 */
internal class DefaultDownloadEventImpl : DownloadEventLogger {
    override fun onEvent(eventModel: DownloadEventModel) {
        val eventService = ServiceManager.instance.getService(AdEventReporter::class.java)
        if (eventService == null) {
            throw Exception("未初始化runtime-impl eventLog")
        }
        // isAd picks between the full ad call and the plain label report.
        if (eventModel.isAd) {
            eventService.onAdEvent(
                eventModel.tag, eventModel.label, eventModel.adId, eventModel.extValue,
                eventModel.extJson, eventModel.category
            )
        } else {
            eventService.reportEvent(eventModel.label, eventModel.extJson)
        }
    }

    /**
     * Sends the v3 name and params whatever isAd holds.
     */
    override fun onV3Event(eventModel: DownloadEventModel) {
        val eventService = ServiceManager.instance.getService(AdEventReporter::class.java)
        if (eventService == null) {
            throw Exception("未初始化runtime-impl eventLog")
        }
        eventService.reportEvent(
            eventModel.v3EventName, eventModel.v3EventParams
        )
    }
}
