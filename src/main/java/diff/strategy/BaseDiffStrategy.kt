/*
 * Default DiffStrategy for an animation that rolls each column of characters from a source text to
 * a target text. computeDiff right-aligns the two texts and takes the character pair at loopIndex.
 * selectRange picks the first pool collection that holds both characters and hands it to
 * pickRange. createProgress splits the overall progress into a whole step and a weighted
 * remainder. Subclasses change the result by overriding pickRange and computeWeight.
 */
package diff.strategy

import animation.progress.AnimationProgress
import animation.progress.ProgressStep

abstract class BaseDiffStrategy : DiffStrategy {

    override fun reset() {
    }

    override fun prepare(
        sourceText: CharSequence,
        targetText: CharSequence,
        charPool: List<Collection<Char>>
    ) {
    }

    override fun computeDiff(
        sourceText: CharSequence,
        targetText: CharSequence,
        loopIndex: Int,
        charPool: List<Collection<Char>>
    ): Pair<List<Char>, Direction> {
        val max = maxOf(sourceText.length, targetText.length)
        val sourceOffset = max - sourceText.length
        val targetOffset = max - targetText.length
        // 较短的文本左侧以 '\u0000' 补齐
        val startChar = if (loopIndex >= sourceOffset) sourceText[loopIndex - sourceOffset] else '\u0000'
        val endChar = if (loopIndex >= targetOffset) targetText[loopIndex - targetOffset] else '\u0000'
        return selectRange(startChar, endChar, loopIndex, charPool)
    }

    override fun createProgress(
        previousProgress: AnimationProgress,
        loopIndex: Int,
        columns: List<List<Char>>,
        currentIndex: Int
    ): ProgressStep {
        val listSize = columns.size
        val charList = columns[loopIndex]
        val weight = computeWeight(previousProgress, loopIndex, listSize, charList)
        // Example: a 5-character column at progress 0.6 gives rawProgress 2.4, so the whole step
        // is 2 and the fraction is 0.4.
        val rawProgress = (charList.size - 1) * previousProgress.currentProgress
        val integerPart = rawProgress.toInt()
        val invertedWeight = 1.0 / weight
        val threshold = 1.0 - weight
        val fractionalPart = rawProgress - integerPart
        // 小数部分超过 1 - weight 后才按权重放大为剩余进度
        return ProgressStep(
            quantizedProgress = integerPart,
            remainingProgress = if (fractionalPart >= threshold) {
                // With weight 0.5 the threshold is 0.5. A fraction of 0.4 gives a remainder of 0,
                // while a fraction of 0.8 gives (0.8 - 0.5) * 2 = 0.6.
                fractionalPart * invertedWeight - threshold * invertedWeight
            } else {
                0.0
            },
            overallProgress = previousProgress.currentProgress
        )
    }

    /**
     * A weight of 1 makes the threshold 0, so the remainder equals the raw fraction.
     */
    open fun computeWeight(
        previousProgress: AnimationProgress,
        loopIndex: Int,
        listSize: Int,
        charList: List<Char>
    ): Double = 1.0

    open fun pickRange(
        startChar: Char,
        endChar: Char,
        loopIndex: Int,
        charList: Iterable<Char>?
    ): Pair<List<Char>, Direction> = listOf(startChar, endChar) to Direction.SCROLL_DOWN

    open fun selectRange(
        startChar: Char,
        endChar: Char,
        loopIndex: Int,
        charPool: List<Collection<Char>>
    ): Pair<List<Char>, Direction> {
        // The first collection in charPool that holds both characters wins, so the pool's order
        // matters. If no collection holds both, pickRange receives null.
        for (charList in charPool) {
            if (startChar in charList && endChar in charList) {
                return pickRange(startChar, endChar, loopIndex, charList)
            }
        }
        return pickRange(startChar, endChar, loopIndex, null)
    }
}
