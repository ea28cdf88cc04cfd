/*
 * Single-method refresh contract, extended by four of the pendant interfaces here.
 */
package com.bytedance.ug.sdk.alvenix.api.new_pendant

interface IRefreshable {
    fun refresh()
}
