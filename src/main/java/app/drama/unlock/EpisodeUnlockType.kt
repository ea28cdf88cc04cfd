/*
 * Lists the ways an episode can become watchable.
 */
package app.drama.unlock

enum class EpisodeUnlockType {
    FREE,
    UNLOCKED,
    MEMBERSHIP_FREE,
    AUTO_UNLOCK,
    BUY,
    RECHARGE
}
