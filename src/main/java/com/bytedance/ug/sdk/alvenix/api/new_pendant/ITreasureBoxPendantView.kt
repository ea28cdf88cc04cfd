/*
 * Declares its own refresh() rather than extending IRefreshable, so it is not an IRefreshable.
 */
package com.bytedance.ug.sdk.alvenix.api.new_pendant

interface ITreasureBoxPendantView : IPendantView {
    fun refresh()
}
