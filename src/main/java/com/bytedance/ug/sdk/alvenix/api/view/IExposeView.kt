package com.bytedance.ug.sdk.alvenix.api.view

/**
 * A page or dialog the SDK opened and hands back to the caller, who can listen to its events.
 */
interface IExposeView {

    var mEventListener: IEventListener?

    /**
     * Keeps listening with the listener already set.
     */
    fun registerListener() {
    }

    fun registerListener(eventListener: IEventListener) {
        mEventListener = eventListener
    }
}
