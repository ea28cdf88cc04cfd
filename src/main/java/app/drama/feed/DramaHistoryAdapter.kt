/*
 * Card adapter that shows DPDrama entries as HistoryDramaItem cards; showHistory replaces the data
 * with the stored history list and scrolls the given list back to the top.
 */
package app.drama.feed

import android.content.Context
import android.support.v7.widget.RecyclerView
import app.drama.item.HistoryDramaItem
import app.drama2.DramaHistoryStore
import com.bytedance.sdk.dp.DPDrama
import app.card.adapter.BaseCardAdapter

class DramaHistoryAdapter(context: Context) : BaseCardAdapter({
    when (it) {
        is DPDrama -> HistoryDramaItem(it)
        else -> null
    }
}) {
    // 展示历史记录（从存储读取并刷新）。
    fun showHistory(historyRecycler: RecyclerView) {
        val store = DramaHistoryStore
        // When history is disabled, the existing cards stay and no scroll happens.
        if (!store.isEnabled()) return
        setData(store.getHistoryList())
        // 历史列表滚动到顶部
        historyRecycler.scrollToPosition(0)
    }
}
