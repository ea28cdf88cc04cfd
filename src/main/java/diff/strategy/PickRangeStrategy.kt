/*
 * Rolls each column through the pool characters that lie between its source and target characters.
 */
package diff.strategy

open class PickRangeStrategy : BaseDiffStrategy() {

    override fun pickRange(
        startChar: Char,
        endChar: Char,
        loopIndex: Int,
        charList: Iterable<Char>?
    ): Pair<List<Char>, Direction> {
        // An unchanged character becomes a single-item column, so it does not roll.
        if (startChar == endChar) {
            return listOf(endChar) to Direction.SCROLL_DOWN
        }
        // When no pool collection holds both characters, the column jumps straight between them.
        if (charList == null) {
            return listOf(startChar, endChar) to Direction.SCROLL_DOWN
        }
        // Example: with pool "0123456789", start '7' and end '2', the slice 2..7 is reversed to
        // 7,6,5,4,3,2 and scrolls up.
        val startIndex = charList.indexOf(startChar)
        val endIndex = charList.indexOf(endChar)
        return if (startIndex < endIndex) {
            charList.sliceRange(startIndex, endIndex) to Direction.SCROLL_DOWN
        } else {
            charList.sliceRange(endIndex, startIndex).asReversed() to Direction.SCROLL_UP
        }
    }

    /**
     * Both bounds are inclusive. The whole iterable is walked, because an Iterable has no indexed
     * access.
     */
    private fun <T> Iterable<T>.sliceRange(fromIndex: Int, toIndex: Int): List<T> {
        val result = ArrayList<T>()
        var index = 0
        for (item in this) {
            if (index in fromIndex..toIndex) {
                result.add(item)
            }
            index++
        }
        return result
    }
}
