/*
 * Shows one drama as a grid cell in a category feed with a column count read from
 * BootSettingsManager. When the view is created, the cell is resized after layout so that the text
 * block's real height can be added below the cover. Binding fills in the title and episode line,
 * loads the cover at the cell's computed size and may show a reward badge. A click logs an event
 * and opens the drama's detail page, using the history record for that drama when one exists.
 */
package app.drama.item

import android.graphics.Bitmap
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.boot.BootSettingsManager
import app.common.EventLogger
import app.drama2.DramaHistoryStore
import com.bytedance.sdk.dp.DPDrama
import com.alralin.nounsdk.noun_lite.R
import drama.route.NounRouter
import app.util2.DisplayUtils
import app.image.ImageLoader
import app.sdk.lite.core.item.BaseItem
import app.sdk.lite.core.item.ItemViewHolder
import org.json.JSONObject

class CenterDramaItem(private val drama: DPDrama) : BaseItem<DPDrama>(drama) {
    override fun getLayoutId(): Int = R.layout.noun_item_drama_center_drama

    private fun buildEarnText(coinAmount: Int): Spannable {
        val base = "可赚${coinAmount}元 最多"
        val span = SpannableStringBuilder(base)
        // the last two characters are drawn smaller
        span.setSpan(
            AbsoluteSizeSpan(DisplayUtils.sp2px(8.0f), false),
            base.length - 2,
            base.length,
            Spanned.SPAN_INCLUSIVE_INCLUSIVE
        )
        return span
    }

    /**
     * Sets the cell to one column's share of the screen, where the screen width loses both side
     * margins and the gaps between columns: two gaps for 3 columns, otherwise one. For example, a
     * 1080 px screen with 24 px margins and a 12 px gap in 3 columns gives 1008 px, so each cell
     * is 336 px wide. The cover is then 336*222/164 = 454 px high (integer division), plus the
     * text height.
     */
    private fun resizeCoverView(root: View, textLayout: LinearLayout) {
        val context = root.context
        val res = context.resources
        val margins = res.getDimensionPixelSize(R.dimen.noun_drama_one_tab_rv_left_and_right) * 2
        val gaps = if (BootSettingsManager.settings.appConfig.dramaColumns == 3) {
            res.getDimensionPixelSize(R.dimen.noun_drama_one_tab_rv_item_gap_3_col) * 2
        } else {
            res.getDimensionPixelSize(R.dimen.noun_drama_one_tab_rv_item_gap_2_col)
        }
        "resizeView: dramaColumns is ${BootSettingsManager.settings.appConfig.dramaColumns}"
        val totalWidth = (DisplayUtils.getScreenWidth(context) - margins) - gaps
        val textHeight = textLayout.height
        val columns = BootSettingsManager.settings.appConfig.dramaColumns
        val cellWidth = totalWidth / columns
        // cover keeps a 164:222 ratio, the text block sits below it
        val totalHeight = (cellWidth * 222) / 164 + textHeight
        // Without existing layout params the cell keeps its current size.
        val lp = root.layoutParams
        if (lp != null) {
            lp.width = cellWidth
            lp.height = totalHeight
            root.layoutParams = lp
        }
    }

    override fun onViewCreated(root: View?) {
        super.onViewCreated(root)
        val view = root ?: return
        // A null root or a missing text layout returns early, so the cell is not resized.
        val textLayout = view.findViewById<LinearLayout>(R.id.noun_item_drama_center_text_layout) ?: return
        // Posted because the text layout's height is still 0 before the first layout pass, and the
        // cell height depends on it.
        textLayout.post { resizeCoverView(view, textLayout) }
    }

    override fun bindItem(holder: ItemViewHolder?) {
        val viewHolder = holder ?: return
        val context = viewHolder.itemView.context
        val res = context.resources

        viewHolder.setText(R.id.noun_item_drama_center_name, drama.title)
        // Only status 0 gets the first label; every other status value gets the second.
        val statusText = if (drama.status == 0) "已完结" else "更新中"
        viewHolder.setText(R.id.noun_item_drama_center_number, "${statusText}共${drama.total}集")

        // Uses the same width arithmetic as resizeCoverView but leaves out the text height, so the
        // bitmap is decoded at the cover's own size.
        val margins = res.getDimensionPixelSize(R.dimen.noun_drama_one_tab_rv_left_and_right) * 2
        val gaps = if (BootSettingsManager.settings.appConfig.dramaColumns == 3) {
            res.getDimensionPixelSize(R.dimen.noun_drama_one_tab_rv_item_gap_3_col) * 2
        } else {
            res.getDimensionPixelSize(R.dimen.noun_drama_one_tab_rv_item_gap_2_col)
        }
        val cellWidth = (DisplayUtils.getScreenWidth(context) - margins - gaps) / BootSettingsManager.settings.appConfig.dramaColumns
        val cellHeight = (cellWidth * 222) / 164

        val coverView = viewHolder.getView<ImageView>(R.id.noun_item_drama_center_cover)
        // RGB_565 stores 2 bytes per pixel instead of 4 and has no alpha, which fits an opaque,
        // center-cropped cover.
        ImageLoader.with(context)
            .load(drama.coverImage)
            .tag("draw_video")
            .config(Bitmap.Config.RGB_565)
            .centerCrop()
            .resize(cellWidth, cellHeight)
            .placeholder(R.drawable.noun_image_place_holder)
            .into(coverView)

        // Integer division by 100 drops any remainder. For example, reward 5 over 80 episodes
        // gives 400/100 = 4, while reward 1 over 50 episodes gives 0 and hides the badge.
        val earn = (BootSettingsManager.settings.appConfig.eachEpisodeReward * drama.total) / 100
        val tagView = viewHolder.getView<TextView>(R.id.noun_item_drama_center_jinbi)
        // The badge shows only for appType 1 with a positive amount. Setting GONE in every other
        // case also clears a badge left on a recycled view.
        if (BootSettingsManager.settings.appType == 1 && earn > 0) {
            tagView.visibility = View.VISIBLE
            tagView.text = buildEarnText(earn)
        } else {
            tagView.visibility = View.GONE
        }
    }

    override fun onItemClick(holder: ItemViewHolder?, position: Int) {
        super.onItemClick(holder, position)
        // A matching history entry takes priority over the feed's instance, so both the logged
        // fields and the detail page use the stored record.
        val target = DramaHistoryStore.findInHistory(drama) ?: drama
        val obj = JSONObject()
        obj.putOpt("type", target.type)
        obj.putOpt("id", target.id)
        obj.putOpt("status", target.status)
        EventLogger.logEvent("noun_drama_one_item_click", obj)
        // Unlike the history row, this call also passes the drama type along with the
        // "category_feed" source.
        NounRouter.openDramaDetail(target, "category_feed", target.type)
    }
}
