/*
 * Card adapter whose mapper wraps each DPDrama in a CenterDramaItem and returns null for any other
 * item.
 */
package app.drama.feed

import android.content.Context
import app.drama.item.CenterDramaItem
import com.bytedance.sdk.dp.DPDrama
import app.card.adapter.BaseCardAdapter

// Maps DPDrama data to card items.
class DramaCardAdapter(context: Context?) : BaseCardAdapter({
    when (it) {
        is DPDrama -> CenterDramaItem(it)
        else -> null
    }
})
