/*
 * Handles episode-picker events for the drama detail activity. It asks the activity's presenter
 * which episodes are free or loading. When the user picks an episode, it switches to it, but a
 * jump beyond the episode after the current one is cut back to that next episode.
 */
package com.alralin.nounsdk.core.activity

import com.bytedance.sdk.dp.DPDrama

import app.drama.unlock.DramaContract
import app.lib.sdk.core.episode.DisplayMode
import app.lib.sdk.core.episode.EpisodeSelectView

import kotlin.math.min

class EpisodeSelectListener(
    private val index: Int,
    private val activity: NounDramaDetailActivity,
    private val drama: DPDrama,
) : EpisodeSelectView.Listener {
    override fun onIndexChanged(newPosition: Int) {
        // Picking the episode this listener was created for does nothing.
        if (newPosition == index) {
            return
        }
        val p = activity.presenter as DramaContract.DramaPresenter
        val watchedIndex = p.getCurrentIndex() + 1

        var toPosition = newPosition
        // A selection past the next episode is limited to it
        if (newPosition > watchedIndex) {
            // For example, current index 2 gives watchedIndex 3: picking 7 with total 10 switches
            // to 3 and sets the clamped flag. With total 2, it switches to 2.
            toPosition = min(watchedIndex, drama.total)
            activity.isSelectionClamped = true
        }
        activity.switchEpisode(drama.id, toPosition)
    }

    override fun isItemUnlocked(item: DisplayMode): Boolean {
        val p = activity.presenter as DramaContract.DramaPresenter
        return p.isEpisodeFree(item.index)
    }

    override fun isItemLocked(item: DisplayMode): Boolean {
        val p = activity.presenter as DramaContract.DramaPresenter
        return p.isEpisodeLoading(item.index)
    }
}
