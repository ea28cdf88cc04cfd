/*
 * Decides whether a retention dialog may appear for a trade, then builds and shows it.
 * tryShowKeepDialog and shouldShowKeepDialog check the context, the config's retain type, the
 * server's show flag, the config's canShow and a cache keyed by the encoded trade number.
 * showKeepDialog turns the config into DialogParams and picks a KeepDialog for types 1 and 2 or a
 * CommonDialog otherwise. It then records retain state for the trade, fires onCancel and shows the
 * dialog. Every button dismisses the dialog before calling the config's listener with JSON event
 * parameters built from the same DialogParams.
 */
package i.g.a.c.keepdialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.support.v4.content.ContextCompat
import android.view.View
import app.pay.dialog.CommonDialog
import app.pay.dialog.KeepDialog
import com.android.ttcjpaysdk.base.ui.data.RetainInfo
import com.alralin.nounsdk.noun_lite.R
import app.core.data.local.store.retain.RetainCache
import app.pay.base.common.trade.TradeNoEncoder
import app.ui.util2.ActivityUtils
import org.json.JSONObject

object KeepDialogHelper {
    /**
     * Display values shared by dialog construction and event reporting; content is Any because it
     * holds either a list of message entries or a plain string.
     */
    class DialogParams(
        val title: String = "",
        val content: Any = "",
        val btnTxt: String = "",
        val anotherVerify: String = "",
        val hasVoucher: Boolean = true,
        val isDoubleButtonVisible: Boolean = true,
        val isExchangeDoubleBtn: Boolean = false
    )

    /**
     * Falls back to the default parameters when there is no retain info or the type is neither 1
     * nor 2, so a type 0 dialog never reads retainInfo.
     */
    private fun buildDialogParams(
        activity: Activity,
        type: Int,
        retainInfo: RetainInfo?,
        galtaNorKeepDialogConfig: KeepDialogConfig
    ): DialogParams {
        if (retainInfo == null) {
            return buildDefaultParams(galtaNorKeepDialogConfig, activity)
        }
        
        if (type != 1 && type != 2) {
            return buildDefaultParams(galtaNorKeepDialogConfig, activity)
        }

        var button1 = retainInfo.retain_button_text
        var button2 = retainInfo.choice_pwd_check_way_title
        /**
         * The second button shows only when both the config switch and the server flag allow it,
         * and exchange mode has no effect without it.
         */
        val isDoubleButtonVisible = galtaNorKeepDialogConfig.isChoicePwdEnabled() && retainInfo.show_choice_pwd_check_way
        val isExchangeDoubleBtn = isDoubleButtonVisible && galtaNorKeepDialogConfig.isExchangeMode
        if (button1.isEmpty()) {
            button1 = activity.getString(R.string.cj_pay_keep_window_keep)
        }
        /**
         * In exchange mode the two labels trade places, so btnTxt carries the verify-type title
         * and anotherVerify the keep text; the click handlers in showKeepDialog swap their
         * callbacks to match.
         */
        if (isExchangeDoubleBtn) {
            val tmp = button1
            button1 = button2
            button2 = tmp
        }
        /**
         * Keyed by retain type, so type 1 picks text content and type 2 picks bonus content;
         * new-style dialogs get the list and older ones the single string.
         */
        val contentList = mapOf(
            1 to retainInfo.retain_msg_text_list,
            2 to retainInfo.retain_msg_bonus_list
        )
        val contentMap = mapOf(
            1 to retainInfo.retain_msg_text,
            2 to retainInfo.retain_msg_bonus
        )
        val content: Any = if (retainInfo.isNewStyle && galtaNorKeepDialogConfig.isNewStyle()) {
            contentList[type] ?: ""
        } else {
            contentMap[type] ?: ""
        }
        return DialogParams(
            title = retainInfo.title,
            content = content,
            btnTxt = button1,
            anotherVerify = button2,
            hasVoucher = true,
            isDoubleButtonVisible = isDoubleButtonVisible,
            isExchangeDoubleBtn = isExchangeDoubleBtn
        )
    }

    /**
     * Used for type 0 and for missing retain info: only title and hasVoucher are derived, both
     * from isDiscountEnabled, and the other fields keep their empty defaults, so no second button
     * is reported.
     */
    private fun buildDefaultParams(galtaNorKeepDialogConfig: KeepDialogConfig, activity: Activity): DialogParams {
        val title = if (galtaNorKeepDialogConfig.isDiscountEnabled()) {
            activity.getString(R.string.cj_pay_keep_window_title_discount)
        } else {
            activity.getString(R.string.cj_pay_keep_window_title_no_discount)
        }
        val hasVoucher = galtaNorKeepDialogConfig.isDiscountEnabled()
        return DialogParams(
            title = title,
            hasVoucher = hasVoucher,
            isExchangeDoubleBtn = false
        )
    }

    /**
     * Summarises a new-style message list as num (the entry count), now (voucher_type 1) and next
     * (voucher_type 2), each joined as left_msg_right_msg. When several entries share a voucher
     * type the last one wins because put overwrites, and entries of other types only count toward
     * num. A failure returns whatever was put before it.
     */
    private fun buildMsgJson(retainInfo: RetainInfo?, type: Int): JSONObject {
        val json = JSONObject()
        try {
            if (retainInfo != null) {
                val retainMessageInfos = when (type) {
                    1 -> retainInfo.retain_msg_text_list
                    2 -> retainInfo.retain_msg_bonus_list
                    else -> null
                }
                retainMessageInfos?.let {
                    json.put("num", it.size)
                    it.forEach { info ->
                        when (info.voucher_type) {
                            1 -> {
                                json.put("now", "${info.left_msg}_${info.right_msg}")
                            }
                            2 -> {
                                json.put("next", "${info.left_msg}_${info.right_msg}")
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
        }

        return json
    }

    /**
     * Builds the parameters passed to onCancel just before the dialog shows; it matches
     * buildEventParams except that it has no button_name and no button_verify.
     */
    private fun buildKeepParams(
        isDoubleButtonVisible: Boolean,
        hasVoucher: Boolean,
        retainInfo: RetainInfo?,
        type: Int,
        btnTxt: String,
        anotherVerify: String
    ): JSONObject {
        val json = JSONObject()
        try {
            json.put("is_discount", if (hasVoucher) 1 else 0)
            if (retainInfo != null) {
                // New-style info reports the message summary; older info reports the label cut out
                // of the matching message string.
                if (retainInfo.isNewStyle) {
                    val voucherJson = buildMsgJson(retainInfo, type)
                    json.put("num", voucherJson.optInt("num"))
                    json.put("now", voucherJson.optString("now"))
                    json.put("next", voucherJson.optString("next"))
                } else {
                    json.put("activity_label", getActivityLabel(retainInfo, type))
                }
            }
            // Button labels are reported only when the second button is visible.
            if (isDoubleButtonVisible) {
                json.put("main_verify", btnTxt)
                json.put("other_verify", anotherVerify)
            }
        } catch (e: Exception) {
        }
        return json
    }

    private fun buildEventParams(
        isDoubleButtonVisible: Boolean,
        isConfirm: Boolean,
        hasVoucher: Boolean,
        retainInfo: RetainInfo?,
        type: Int,
        btnTxt: String,
        anotherVerify: String,
        payInfoVerifyType: String = "",
    ): JSONObject {
        val json = JSONObject()
        try {
            // 1 for the keep or continue button and the verify-type button, 0 for close or cancel.
            json.put("button_name", if (isConfirm) 1 else 0)
            json.put("is_discount", if (hasVoucher) 1 else 0)
            if (retainInfo != null) {
                if (retainInfo.isNewStyle) {
                    val voucherJson = buildMsgJson(retainInfo, type)
                    json.put("num", voucherJson.optInt("num"))
                    json.put("now", voucherJson.optString("now"))
                    json.put("next", voucherJson.optString("next"))
                } else {
                    json.put("activity_label", getActivityLabel(retainInfo, type))
                }
            }
            if (isDoubleButtonVisible) {
                json.put("main_verify", btnTxt)
                json.put("other_verify", anotherVerify)
                // Only the callbacks that report onShow pass anotherVerify here; every other
                // caller leaves it empty.
                json.put("button_verify", payInfoVerifyType)
            }
        } catch (e: Exception) {
        }
        return json
    }

    /**
     * Returns the text between the first and last dollar signs of the type's message, so "a$b$c"
     * gives "b". Fewer than two dollar signs, a null retainInfo or a type other than 1 or 2 gives
     * an empty string.
     */
    private fun getActivityLabel(retainInfo: RetainInfo?, type: Int): String {
        var activityLabel = ""
        if (retainInfo != null) {
            val str = when (type) {
                1 -> retainInfo.retain_msg_text
                2 -> retainInfo.retain_msg_bonus
                else -> ""
            }
            val index1 = str.indexOf('$')
            val index2 = str.lastIndexOf('$')
            if ((index1 != -1) && (index1 < index2)) {
                activityLabel = str.substring(index1 + 1, index2)
            }
        }
        return activityLabel
    }

    /**
     * Takes the label at index type from RetainCache.labels(), or empty when the index is out of
     * range, and stores it for the encoded trade number under the second cache key.
     */
    private fun saveRetainState(tradeNo: String, type: Int) {
        val state = RetainCache.labels().getOrElse(type) { "" }
        val encodeTradeNo = TradeNoEncoder.encoder.encode(tradeNo)
        RetainCache.save(encodeTradeNo, RetainCache.keys()[1], state)
    }

    /**
     * 显示挽留弹窗
     */
    fun showKeepDialog(activity: Activity, type: Int, galtaNorKeepDialogConfig: KeepDialogConfig) {
        // Declared nullable and assigned from the whole if-expression so the CommonDialog click
        // listeners can dismiss the dialog that build() returns.
        var dialog: Dialog? = null
        val retainInfo = galtaNorKeepDialogConfig.retainInfo
        val style = galtaNorKeepDialogConfig.getDialogStyle()

        val dialogParams = buildDialogParams(
            activity,
            type,
            retainInfo,
            galtaNorKeepDialogConfig
        )

        dialog = if (type == 1 || type == 2) {
            val keepDialog = KeepDialog(activity, style)
                .setTitle(dialogParams.title)
                .setButtonText(dialogParams.btnTxt)
                .setVerifyTypeText(dialogParams.anotherVerify)
                .setContent(dialogParams.content)
            // Each callback dismisses first and then reports; the close icon maps to onConfirm
            // with button_name 0.
            keepDialog.listener = (
                object : KeepDialog.KeepDialogListener {
                    override fun onCloseClick() {
                        ActivityUtils.dismissSafely(keepDialog)
                        galtaNorKeepDialogConfig.actionListener.onConfirm(
                            dialogParams.hasVoucher, type,
                            buildEventParams(
                                dialogParams.isDoubleButtonVisible, false, dialogParams.hasVoucher,
                                retainInfo, type, dialogParams.btnTxt, dialogParams.anotherVerify
                            )
                        )
                    }

                    override fun onSingleButtonClick() {
                        ActivityUtils.dismissSafely(keepDialog)
                        // In exchange mode this button shows the verify-type title, so it reports
                        // onShow with the verification label; otherwise it is the keep button and
                        // reports onAnother.
                        if (dialogParams.isExchangeDoubleBtn) {
                            galtaNorKeepDialogConfig.actionListener.onShow(
                                type,
                                buildEventParams(
                                    dialogParams.isDoubleButtonVisible, true, dialogParams.hasVoucher,
                                    retainInfo, type, dialogParams.btnTxt, dialogParams.anotherVerify,
                                    dialogParams.anotherVerify
                                )
                            )
                        } else {
                            galtaNorKeepDialogConfig.actionListener.onAnother(
                                dialogParams.hasVoucher, type,
                                buildEventParams(
                                    dialogParams.isDoubleButtonVisible, true, dialogParams.hasVoucher,
                                    retainInfo, type, dialogParams.btnTxt, dialogParams.anotherVerify
                                )
                            )
                        }
                    }

                    override fun onVerifyTypeClick() {
                        ActivityUtils.dismissSafely(keepDialog)
                        // Mirror of onSingleButtonClick: when the labels are exchanged this button
                        // carries the keep text and reports onAnother.
                        if (dialogParams.isExchangeDoubleBtn) {
                            galtaNorKeepDialogConfig.actionListener.onAnother(
                                dialogParams.hasVoucher, type,
                                buildEventParams(
                                    dialogParams.isDoubleButtonVisible, true, dialogParams.hasVoucher,
                                    retainInfo, type, dialogParams.btnTxt, dialogParams.anotherVerify
                                )
                            )
                        } else {
                            galtaNorKeepDialogConfig.actionListener.onShow(
                                type,
                                buildEventParams(
                                    dialogParams.isDoubleButtonVisible, true, dialogParams.hasVoucher,
                                    retainInfo, type, dialogParams.btnTxt, dialogParams.anotherVerify,
                                    dialogParams.anotherVerify
                                )
                            )
                        }
                    }
                }
            )
            keepDialog
        } else {
            // Types other than 1 and 2 get a two-button dialog whose cancel button reports
            // onConfirm and whose keep button reports onAnother.
            CommonDialog.Builder(activity, style)
                .setTitle(dialogParams.title)
                .setTitleBold(true)
                .setCancelText(activity.resources.getString(R.string.cj_pay_keep_window_cancel))
                .setConfirmText(activity.resources.getString(R.string.cj_pay_keep_window_keep))
                .setConfirmBold(true)
                .setConfirmColor(ContextCompat.getColor(activity, R.color.cj_pay_color_black_161823))
                .setCancelColor(ContextCompat.getColor(activity, R.color.cj_pay_color_gray_161823_opacity_50))
                .setCancelClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        // dialog is assigned once build() returns, which happens before the dialog
                        // is shown and can be clicked.
                        dialog?.let { ActivityUtils.dismissSafely(it) }
                        galtaNorKeepDialogConfig.actionListener.onConfirm(
                            dialogParams.hasVoucher, type,
                            buildEventParams(
                                dialogParams.isDoubleButtonVisible, false, dialogParams.hasVoucher,
                                retainInfo, type, dialogParams.btnTxt, dialogParams.anotherVerify
                            )
                        )
                    }
                })
                .setConfirmClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        dialog?.let { ActivityUtils.dismissSafely(it) }
                        galtaNorKeepDialogConfig.actionListener.onAnother(
                            dialogParams.hasVoucher, type,
                            buildEventParams(
                                dialogParams.isDoubleButtonVisible, true, dialogParams.hasVoucher,
                                retainInfo, type, dialogParams.btnTxt, dialogParams.anotherVerify
                            )
                        )
                    }
                })
                .build()
        }
        // Runs on every call, before the showing check below, so the state is recorded even when
        // the dialog is already showing.
        saveRetainState(galtaNorKeepDialogConfig.tradeNo, type)

        val shownDialog = dialog
        // onCancel fires with the keep parameters before the dialog is shown, and neither happens
        // when the dialog is already showing.
        if (shownDialog != null && !shownDialog.isShowing) {
            galtaNorKeepDialogConfig.actionListener.onCancel(
                dialogParams.hasVoucher, type,
                buildKeepParams(
                    dialogParams.isDoubleButtonVisible, dialogParams.hasVoucher, retainInfo, type,
                    dialogParams.btnTxt, dialogParams.anotherVerify
                )
            )
            ActivityUtils.showSafely(shownDialog, activity)
        }
    }

    /**
     * 尝试显示挽留弹窗
     */
    fun tryShowKeepDialog(context: Context?, galtaNorKeepDialogConfig: KeepDialogConfig) : Boolean {
        // Returns false with no side effects when the checks fail. Otherwise shouldShowKeepDialog
        // has already confirmed that the context is an Activity, so the branch below runs and the
        // result is true.
        val shouldShowKeepDialog = shouldShowKeepDialog(context, galtaNorKeepDialogConfig)
        if (!shouldShowKeepDialog) {
            return false
        }
        if (context is Activity) {
            // The retain type is computed again here rather than reused from the check.
            this.showKeepDialog(context, galtaNorKeepDialogConfig.getRetainType(), galtaNorKeepDialogConfig)
        }
        return true
    }

    /**
     * Reports whether the encoded trade number has a cache entry and removes it when clear is
     * true; an empty encoding returns false without touching the cache.
     */
    fun checkRetainCache(tradeNo: String, clear: Boolean) : Boolean {
        val encodeTradeNo = TradeNoEncoder.encoder.encode(tradeNo)
        if (encodeTradeNo.isNotEmpty() && RetainCache.isCached(encodeTradeNo)) {
            if (clear) RetainCache.remove(encodeTradeNo)
            return true
        }
        return false
    }

    /**
     * 是否需要显示挽留弹窗
     */
    fun shouldShowKeepDialog(context: Context?, galtaNorKeepDialogConfig: KeepDialogConfig) : Boolean {
        val type = galtaNorKeepDialogConfig.getRetainType()
        if (context !is Activity) return false
        // The base getRetainType never returns -1, so this check matters only for configs that
        // override it.
        if (type == -1) return false

        // Type 0 skips the retain-info checks, so the default dialog can show even when retainInfo
        // is null.
        if (type != 0) {
            val retainInfo = galtaNorKeepDialogConfig.retainInfo
            if (retainInfo == null) return false
            if (!retainInfo.show_retain_window) return false
        }

        // Shows when canShow accepts the type and no cached entry exists for the trade number.
        // Because of short-circuit evaluation, the cache is not checked when canShow returns false.
        if (galtaNorKeepDialogConfig.canShow(type) && !checkRetainCache(galtaNorKeepDialogConfig.tradeNo, false)) return true

        return false
    }
}
