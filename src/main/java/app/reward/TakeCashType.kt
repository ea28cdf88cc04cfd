package app.reward

/**
 * How a red packet's cash is taken out (RedPacketModel.takeCashType): after watching an ad, by
 * the user's own tap in the app, automatically at once, or from the coin page.
 */
object TakeCashType {
    const val adWatch = 0
    const val appWithdraw = 1
    const val directWithdraw = 2
    const val coinWithdraw = 3
}
