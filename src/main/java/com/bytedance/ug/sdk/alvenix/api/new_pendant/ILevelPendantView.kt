/*
 * Pendant view contract that can be refreshed, switched between PendantStyle values and destroyed.
 */
package com.bytedance.ug.sdk.alvenix.api.new_pendant

interface ILevelPendantView : IPendantView, IRefreshable {
    fun switchStyle(style: PendantStyle)
    fun destroy()
}
