/*
 * Contract for deciding, for each column of a text change, which characters to roll through and in
 * which direction. It also says how far along that roll a given animation progress is.
 */
package diff.strategy

import animation.progress.AnimationProgress
import animation.progress.ProgressStep

interface DiffStrategy {

    fun reset()

    fun prepare(
        sourceText: CharSequence,
        targetText: CharSequence,
        charPool: List<Collection<Char>>
    )

    fun computeDiff(
        sourceText: CharSequence,
        targetText: CharSequence,
        loopIndex: Int,
        charPool: List<Collection<Char>>
    ): Pair<List<Char>, Direction>

    fun createProgress(
        previousProgress: AnimationProgress,
        loopIndex: Int,
        columns: List<List<Char>>,
        currentIndex: Int
    ): ProgressStep
}
