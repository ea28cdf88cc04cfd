package app.lib.sdk.core.episode

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView

/**
 * The episode picker: one cell per episode, 1 to total. The listener says which cells are
 * unlocked or locked (locked cells are greyed) and hears the episode a tap picks.
 */
class EpisodeSelectView(context: Context) : LinearLayout(context) {

    interface Listener {
        fun onIndexChanged(newPosition: Int)
        fun isItemUnlocked(item: DisplayMode): Boolean
        fun isItemLocked(item: DisplayMode): Boolean
    }

    var listener: Listener? = null

    /** Shows cells 1..total, the current one marked. */
    fun setEpisodes(total: Int, current: Int) {
        removeAllViews()
        for (index in 1..total) {
            val item = DisplayMode(index)
            val locked = listener?.isItemLocked(item) ?: false
            val unlocked = listener?.isItemUnlocked(item) ?: true
            addView(TextView(context).apply {
                text = index.toString()
                gravity = Gravity.CENTER
                setPadding(24, 16, 24, 16)
                setTextColor(
                    when {
                        index == current -> Color.parseColor("#FE2C55")
                        locked || !unlocked -> Color.parseColor("#9E9E9E")
                        else -> Color.parseColor("#222222")
                    }
                )
                setOnClickListener { listener?.onIndexChanged(index) }
            })
        }
    }
}
