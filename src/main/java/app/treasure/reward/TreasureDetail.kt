/*
 * Holds the current and next treasure times parsed from the server's treasure_detail object.
 */
package app.treasure.reward

data class TreasureDetail(val curTime: Long, val nextTime: Long)
