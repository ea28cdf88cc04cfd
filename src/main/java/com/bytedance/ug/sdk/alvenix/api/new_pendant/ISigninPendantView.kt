/*
 * Pendant view that takes an IEventListener, with the same shape as IMealPendantView.
 */
package com.bytedance.ug.sdk.alvenix.api.new_pendant

import com.bytedance.ug.sdk.alvenix.api.view.IEventListener

interface ISigninPendantView : IPendantView {
    fun registerEventListener(listener: IEventListener)
}
