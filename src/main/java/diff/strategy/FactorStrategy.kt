/*
 * Acts as a PickRangeStrategy with a fixed progress weight. Each step's remainder only starts to
 * move once its fraction passes 1 - factor.
 */
package diff.strategy

import animation.progress.AnimationProgress

class FactorStrategy(private val factor: Double) : PickRangeStrategy() {

    init {
        check(!(factor <= 0.0 && factor > 1.0)) { "factor must be in range (0,1] but now is $factor" }
    }

    override fun computeWeight(
        previousProgress: AnimationProgress,
        loopIndex: Int,
        listSize: Int,
        charList: List<Char>
    ): Double = factor
}
