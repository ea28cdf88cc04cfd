/*
 * Bundles the drama, the source it was entered from and its category for a detail screen.
 */
package app.drama.detail

import com.bytedance.sdk.dp.DPDrama

data class DramaDetailConfig (
    var drama: DPDrama,
    val enterFrom:String,
    val category:String
) {
    companion object {

    }
}
