/*
 * Forwards bridge analytics events to the registered EventTracker, converting the string map with
 * ParamsConverter first.
 */
package com.bytedance.ies.xbridge.mars.runtime.depend

import com.bytedance.ies.xbridge.base.runtime.depend.IHostLogDepend
import i.g.a.c.bridge2.ParamsConverter
import onekit.runtime.core.OneKitApp
import onekit.runtime.core.service.EventTracker

class HostLogDependImpl : IHostLogDepend {
    override fun onEventV3Map(
        eventName: String,
        paramsMap: Map<String, String>?
    ) {
        // If no tracker is registered the event is dropped, and a null params map stays null
        // instead of being converted.
        OneKitApp.get(EventTracker::class.java)?.onEventV3(eventName, paramsMap?.let {
            ParamsConverter.convert(
                it
            )
        })
    }
}
