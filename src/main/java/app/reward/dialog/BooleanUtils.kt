/*
 * Maps a Boolean to an int flag: true gives 1, false 0.
 */
package app.reward.dialog

fun Boolean.asInt(): Int {
    return if (this) 1 else 0
}
