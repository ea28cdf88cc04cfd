package diff.strategy

/**
 * The way a column of characters scrolls from its start character to its end character.
 */
enum class Direction {
    SCROLL_UP,
    SCROLL_DOWN
}
