/*
 * Receives pendant views and refreshable objects together in one success callback; there is no
 * failure path.
 */
package app.boot

import com.bytedance.ug.sdk.alvenix.api.new_pendant.IPendantView
import com.bytedance.ug.sdk.alvenix.api.new_pendant.IRefreshable

interface PendantListener {
    fun onSuccess(pendants: List<IPendantView>, refreshables: List<IRefreshable>)
}
