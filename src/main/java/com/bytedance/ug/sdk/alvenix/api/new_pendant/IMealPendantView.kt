/*
 * Pendant view that also accepts an IEventListener through registerEventListener.
 */
package com.bytedance.ug.sdk.alvenix.api.new_pendant

import com.bytedance.ug.sdk.alvenix.api.view.IEventListener

interface IMealPendantView: IPendantView {
    fun registerEventListener(listener: IEventListener)
}
