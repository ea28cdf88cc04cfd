/*
 * Provides factory functions for the diff strategies, marked @JvmStatic so Java can call them on
 * the object. createTargetOnly makes every column show only its target character, scrolling down.
 */
package diff.strategy

object DiffStrategies {

    @JvmStatic
    fun createTargetOnly(): DiffStrategy = object : BaseDiffStrategy() {
        override fun pickRange(
            startChar: Char,
            endChar: Char,
            loopIndex: Int,
            charList: Iterable<Char>?
        ): Pair<List<Char>, Direction> = listOf(endChar) to Direction.SCROLL_DOWN
    }

    @JvmStatic
    fun createFactor(factor: Double): DiffStrategy = FactorStrategy(factor)

    @JvmStatic
    fun createDirectional(direction: Direction): DiffStrategy = DirectionalStrategy(direction)

    @JvmStatic
    fun createRange(): DiffStrategy = PickRangeStrategy()
}
