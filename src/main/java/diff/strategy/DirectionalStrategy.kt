/*
 * Keeps the character list chosen by another strategy, PickRangeStrategy by default, but forces
 * every column to scroll in one fixed direction.
 */
package diff.strategy

class DirectionalStrategy(
    private val direction: Direction,
    private val otherStrategy: DiffStrategy = DiffStrategies.createRange()
) : BaseDiffStrategy() {

    override fun computeDiff(
        sourceText: CharSequence,
        targetText: CharSequence,
        loopIndex: Int,
        charPool: List<Collection<Char>>
    ): Pair<List<Char>, Direction> {
        // The inner strategy's direction is thrown away. Only computeDiff is delegated to it.
        val (chars, _) = otherStrategy.computeDiff(sourceText, targetText, loopIndex, charPool)
        return chars to direction
    }
}
