/*
 * Holds the expected callback sequence for each red-packet scenario as pairs of an event key and a
 * hint. Each key is built by concatenating a prefix with the enum values and is compared against
 * the strings RedPacketEventRecorder records. The hint is the text RedPacketTestUnit reports when
 * the recorded event at that position differs. Every set starts with the same six steps: show,
 * open click and dismiss of RED_PACKET, then show, ad click and dismiss of RED_DONE.
 */
package redpacket.test

import com.bytedance.ug.sdk.alvenix.api.redpacket.DialogType
import com.bytedance.ug.sdk.alvenix.api.redpacket.EndStatus

object RedPacketEventSets {
    /**
     * Nine steps: after the shared prefix the WITHDRAW dialog is shown and dismissed, then the
     * flow ends with STATUS_REWARD_SUCCESS_WITHDRAW_SUCCESS; the last three steps share one
     * authorization hint.
     */
    val successEvents: List<Pair<String, String>> = mutableListOf(
        "onShow_" + DialogType.RED_PACKET to "",
        "onClick_" + DialogType.RED_PACKET + "_open" to "请按照操作指引，点击「开」",
        "onDismiss_" + DialogType.RED_PACKET to "",
        "onShow_" + DialogType.RED_DONE to "",
        "onClick_" + DialogType.RED_DONE + "_ad" to "请按照操作指引，点击「看视频提现」按钮",
        "onDismiss_" + DialogType.RED_DONE to "",
        "onShow_" + DialogType.WITHDRAW to "请按照操作指引，同意微信授权；无法授权？请移步「微信授权检测项」并执行，帮助你排查微信授权问题",
        "onDismiss_" + DialogType.WITHDRAW to "请按照操作指引，同意微信授权；无法授权？请移步「微信授权检测项」并执行，帮助你排查微信授权问题",
        "onEnd_" + EndStatus.STATUS_REWARD_SUCCESS_WITHDRAW_SUCCESS to "请按照操作指引，同意微信授权；无法授权？请移步「微信授权检测项」并执行，帮助你排查微信授权问题"
    )

    /**
     * Seven steps: the flow ends with STATUS_REWARD_SUCCESS_CLICK_AD right after RED_DONE is
     * dismissed, and no WITHDRAW dialog appears.
     */
    val clickAdEvents: List<Pair<String, String>> = mutableListOf(
        "onShow_" + DialogType.RED_PACKET to "",
        "onClick_" + DialogType.RED_PACKET + "_open" to "请按照操作指引，点击「开」",
        "onDismiss_" + DialogType.RED_PACKET to "",
        "onShow_" + DialogType.RED_DONE to "",
        "onClick_" + DialogType.RED_DONE + "_ad" to "请按照操作指引，点击「看视频提现」按钮",
        "onDismiss_" + DialogType.RED_DONE to "",
        "onEnd_" + EndStatus.STATUS_REWARD_SUCCESS_CLICK_AD to ""
    )

    /**
     * Has the same seven-step shape as clickAdEvents but ends with
     * STATUS_REWARD_SUCCESS_WITHDRAW_FAIL, so a run that shows the WITHDRAW dialog fails at the
     * seventh step.
     */
    val withdrawFailEvents: List<Pair<String, String>> = mutableListOf(
        "onShow_" + DialogType.RED_PACKET to "",
        "onClick_" + DialogType.RED_PACKET + "_open" to "请按照操作指引，点击「开」",
        "onDismiss_" + DialogType.RED_PACKET to "",
        "onShow_" + DialogType.RED_DONE to "",
        "onClick_" + DialogType.RED_DONE + "_ad" to "请按照操作指引，点击「看视频提现」按钮",
        "onDismiss_" + DialogType.RED_DONE to "",
        "onEnd_" + EndStatus.STATUS_REWARD_SUCCESS_WITHDRAW_FAIL to ""
    )

    /**
     * Holds the same entries in the same order as successEvents.
     */
    val fullSuccessEvents: List<Pair<String, String>> = mutableListOf(
        "onShow_" + DialogType.RED_PACKET to "",
        "onClick_" + DialogType.RED_PACKET + "_open" to "请按照操作指引，点击「开」",
        "onDismiss_" + DialogType.RED_PACKET to "",
        "onShow_" + DialogType.RED_DONE to "",
        "onClick_" + DialogType.RED_DONE + "_ad" to "请按照操作指引，点击「看视频提现」按钮",
        "onDismiss_" + DialogType.RED_DONE to "",
        "onShow_" + DialogType.WITHDRAW to "请按照操作指引，同意微信授权；无法授权？请移步「微信授权检测项」并执行，帮助你排查微信授权问题",
        "onDismiss_" + DialogType.WITHDRAW to "请按照操作指引，同意微信授权；无法授权？请移步「微信授权检测项」并执行，帮助你排查微信授权问题",
        "onEnd_" + EndStatus.STATUS_REWARD_SUCCESS_WITHDRAW_SUCCESS to "请按照操作指引，同意微信授权；无法授权？请移步「微信授权检测项」并执行，帮助你排查微信授权问题"
    )

    /**
     * Matches fullSuccessEvents except for the final entry, which expects
     * STATUS_REWARD_SUCCESS_WITHDRAW_FAIL after the WITHDRAW dialog is dismissed.
     */
    val fullFailEvents: List<Pair<String, String>> = mutableListOf(
        "onShow_" + DialogType.RED_PACKET to "",
        "onClick_" + DialogType.RED_PACKET + "_open" to "请按照操作指引，点击「开」",
        "onDismiss_" + DialogType.RED_PACKET to "",
        "onShow_" + DialogType.RED_DONE to "",
        "onClick_" + DialogType.RED_DONE + "_ad" to "请按照操作指引，点击「看视频提现」按钮",
        "onDismiss_" + DialogType.RED_DONE to "",
        "onShow_" + DialogType.WITHDRAW to "请按照操作指引，同意微信授权；无法授权？请移步「微信授权检测项」并执行，帮助你排查微信授权问题",
        "onDismiss_" + DialogType.WITHDRAW to "请按照操作指引，同意微信授权；无法授权？请移步「微信授权检测项」并执行，帮助你排查微信授权问题",
        "onEnd_" + EndStatus.STATUS_REWARD_SUCCESS_WITHDRAW_FAIL to "请按照操作指引，同意微信授权；无法授权？请移步「微信授权检测项」并执行，帮助你排查微信授权问题"
    )
}
