/*
 * Same contract as ILevelPendantView: refresh, PendantStyle switching and destroy.
 */
package com.bytedance.ug.sdk.alvenix.api.new_pendant

interface IWalletPendantView : IPendantView, IRefreshable {
    fun switchStyle(style: PendantStyle)
    fun destroy()
}
