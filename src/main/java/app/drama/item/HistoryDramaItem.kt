/*
 * Shows one watched drama as a history row with its title, total episode count and last watched
 * episode. The cover is decoded at 50x72 dp. After the row's first layout, the cover view may be
 * enlarged to match the row's height. The measured height is cached on the item, so later binds
 * resize at once without waiting for layout. A click logs the drama and opens its detail page with
 * the "history_header" source.
 */
package app.drama.item

import android.graphics.Bitmap
import android.widget.ImageView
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

class HistoryDramaItem(private val drama: DPDrama) : BaseItem<DPDrama>(drama) {
    override fun getLayoutId(): Int = R.layout.noun_item_drama_history_drama

    /**
     * Stays 0 until the first posted measurement, and is then reused for every later bind of this
     * item.
     */
    private var itemHeight: Int = 0

    // grows the cover to the item height, keeping a 50:72 ratio
    private fun fitCoverHeight(cover: ImageView) {
        if (itemHeight > cover.measuredHeight) {
            val lp = cover.layoutParams
            if (lp != null) {
                lp.height = itemHeight
                lp.width = (itemHeight * 50) / 72
                cover.layoutParams = lp
            }
        }
    }

    override fun bindItem(holder: ItemViewHolder?) {
        val viewHolder = holder ?: return

        viewHolder.setText(R.id.noun_item_drama_history_name, drama.title)
        viewHolder.setText(R.id.noun_item_drama_history_number, "共${drama.total}集")
        viewHolder.setText(R.id.noun_item_drama_history_current, "观看至第${drama.index}集")

        val cover = viewHolder.getView<ImageView>(R.id.noun_item_drama_history_cover)
        ImageLoader.with(viewHolder.itemView.context)
            .load(drama.coverImage)
            .config(Bitmap.Config.RGB_565)
            .placeholder(R.drawable.noun_image_place_holder)
            .centerCrop()
            .resize(DisplayUtils.dp2px(50.0f), DisplayUtils.dp2px(72.0f))
            .into(cover)

        val resize = Runnable { fitCoverHeight(cover) }

        // On the first bind the row has not been measured yet, so the height is read in a posted
        // task that runs after layout.
        if (itemHeight > 0) {
            resize.run()
        } else {
            viewHolder.itemView.post {
                itemHeight = viewHolder.itemView.measuredHeight
                resize.run()
            }
        }
    }

    override fun onItemClick(holder: ItemViewHolder?, position: Int) {
        super.onItemClick(holder, position)
        // Prefers the stored history record when one exists, falling back to the bound drama.
        val target = DramaHistoryStore.findInHistory(drama) ?: drama

        val payload = JSONObject()
        payload.putOpt("type", target.type)
        payload.putOpt("id", target.id)
        payload.putOpt("status", target.status)
        EventLogger.logEvent("noun_dc_history_item_click", payload)
        NounRouter.openDramaDetail(target, "history_header")
    }
}
