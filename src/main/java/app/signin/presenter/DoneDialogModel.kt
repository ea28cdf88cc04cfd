/*
 * Fills a sign-in completion dialog from a SigninDetailModel and handles its buttons. onAction
 * must run first: it keeps the dialog as a SignInDialogView, then writes the title, the streak
 * count and the button label, and marks the rewards. The title and the label each fall back to a
 * fixed default text when TextFitter cannot fit the custom text. When the popup has both an ad rit
 * and a task key, showing the dialog logs an event and requests a reward video, and confirming
 * opens the video ad before dismissing.
 */
package app.signin.presenter

import ad.reward.CommonAdLoader
import ads.manager.AlveNixConfigManager
import ads.utils.requestRewardVideo
import ads.utils.TextFitter
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import app.signin.ExtendedDialogCallback
import app.signin.SignInDialog
import app.signin.SignInDialogView
import app.signin2.SigninDetailModel
import com.bytedance.ug.sdk.alvenix.utils.UIUtils
import org.json.JSONObject

class DoneDialogModel(private val mModel: SigninDetailModel) : ExtendedDialogCallback {
    private var view: SignInDialogView? = null

    override fun onAction(dialog: SignInDialog) {
        // A dialog that is not a SignInDialogView leaves view null, so every view call below is
        // skipped, but the ad request in showDescription still runs.
        view = dialog as? SignInDialogView
        showTitle()
        showDays()
        showDescription()
        // today is one-based, so subtracting one gives the zero-based index into dayList: day 3
        // marks entry 2.
        view?.updateRewards(mModel.dayList, mModel.today - 1, mModel.isSigned)

    }

    override fun onDismiss() {
        view = null
    }

    private fun showTitle() {
        var fontSize = UIUtils.sp2px(20f)
        val popup = mModel.taskPopup
        var display : CharSequence = "恭喜发财"
        var title : CharSequence = "恭喜发财"
        if (popup.displayTitleFirst.isNotEmpty() &&popup.displayTitleSecond.isNotEmpty()) {
            title = SpannableString("${popup.displayTitleFirst} ${popup.displayTitleSecond}").apply {
                // The span starts at the first part's length, so it also covers the joining space:
                // first "AB" and second "CD" colour " CD", positions 2 to 5.
                setSpan(ForegroundColorSpan(Color.parseColor("#FF4242")), popup.displayTitleFirst.length, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        } else if (popup.displayTitleFirst.isNotEmpty()){
            title = popup.displayTitleFirst
        }
        // The default title at the original size is shown when the text does not fit
        TextFitter.findFontSize(fontSize, title.toString(), UIUtils.dip2Px(view?.getContext(), 260f).toInt(), UIUtils.sp2px(16f))
            .takeIf { it > 0 }?.let {
                fontSize = it
                display = title
            }
        view?.showError(fontSize, display)
    }

    private fun showDays() {
        view?.apply {
            val fontSize = UIUtils.sp2px(12f)
            val days = "已连续签到${mModel.today}天"
            showWarning(fontSize, days)
        }
    }

    private fun showDescription() {
        var fontSize = UIUtils.sp2px(16f)
        var desc = "好的"
        val popup = mModel.taskPopup
        if (popup.adRit.isNotEmpty() && popup.adTaskKey.isNotEmpty()) {
            AlveNixConfigManager.getInstance().onAppLogEvent("inspire_ad_again_show",
                JSONObject().also { it.put("task_name", "sign_in") })
            requestRewardVideo(popup.adRit)
        }
        if (popup.displayBtn.isNotEmpty()) {
            // The label starts at 16sp and may shrink to 12sp to fit within 240dp; a non-positive
            // result keeps the default label at 16sp.
            TextFitter.findFontSize(fontSize, popup.displayBtn, UIUtils.dip2Px(view?.getContext(), 240f).toInt(), UIUtils.sp2px(12f))
                    .takeIf { it > 0 }?.let { result ->
                        desc = popup.displayBtn
                        fontSize = result
                    }
        }
        view?.showInfo(fontSize, desc)
    }

    private fun openAd() {
        view?.activity?.let {
            val json = JSONObject()
            json.put("task_key", mModel.taskPopup.adTaskKey)
            json.put("ad_rit", mModel.taskPopup.adRit)
            json.put("ad_alias_position", "box")
            CommonAdLoader.loadExcitingVideo(it, CommonAdLoader.ExcitingVideoAdRequest(mModel.taskPopup.adRit, "sign_in"), mModel.taskPopup.adTaskKey, null, false)
        }
    }

    override fun onConfirm() {
        val popup = mModel.taskPopup
        // This is the same check as in showDescription, so the ad opens only for a popup whose
        // reward video was requested when the dialog was shown.
        if (popup.adRit.isNotEmpty() && popup.adTaskKey.isNotEmpty()) {
            openAd()
        }
        view?.dismiss()
    }

    override fun onCancel() {
        view?.dismiss()
    }
}
