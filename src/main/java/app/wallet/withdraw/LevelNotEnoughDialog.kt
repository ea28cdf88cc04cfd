package app.wallet.withdraw

import android.app.Activity
import android.app.AlertDialog
import ad.reward.CommonAdLoader
import ads.manager.AlveNixSdk

/**
 * Tells the user a withdraw option needs a higher level ([current] of [target]). With an ad rit it
 * offers a reward video for the level task ([adTaskKey]); with [showPart] it offers the partial
 * withdrawal page at [btnUrl] under [btnText].
 */
class LevelNotEnoughDialog(
    private val activity: Activity,
    current: Int,
    target: Int,
    showPart: Boolean,
    btnText: String,
    btnUrl: String,
    private val adRit: String,
    private val adTaskKey: String,
    subTitle: String
) {
    private val dialog: AlertDialog = AlertDialog.Builder(activity)
        .setTitle("等级不足")
        .setMessage(subTitle.ifEmpty { "提现需要达到Lv$target，当前Lv$current" })
        .apply {
            if (adRit.isNotEmpty()) {
                setPositiveButton("看视频升级") { _, _ ->
                    CommonAdLoader.loadExcitingVideo(activity, CommonAdLoader.ExcitingVideoAdRequest(adRit, "withdraw_level"), adTaskKey, null, true)
                }
            } else {
                setPositiveButton("知道了", null)
            }
            if (showPart) {
                setNeutralButton(btnText) { _, _ -> AlveNixSdk.getInstance().tryOpenUrl(activity, btnUrl) }
            }
        }
        .create()

    fun show() {
        dialog.show()
    }
}
