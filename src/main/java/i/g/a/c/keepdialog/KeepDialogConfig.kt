/*
 * Describes one retention dialog: the trade number, the server's retain info, whether a discount
 * applies, button exchange mode and the listener to notify. Its open methods act as switches a
 * subclass can override, and getRetainType combines them with the retain info to choose which
 * dialog variant the helper builds.
 */
package i.g.a.c.keepdialog

import com.android.ttcjpaysdk.base.ui.data.RetainInfo
import com.alralin.nounsdk.noun_lite.R

/**
 * 挽留弹窗配置
 *
 * @param retainInfo 挽留信息
 * @param tradeNo 交易号
 * @param hasDiscount 是否有优惠
 */
open class KeepDialogConfig(
    val tradeNo: String = "",
    val retainInfo: RetainInfo? = null,
    private val hasDiscount: Boolean = false,
    val isExchangeMode: Boolean = false,
    val actionListener: KeepActionListener = KeepActionListenerAdapter()
) {
    companion object

    open fun isNewStyle() : Boolean {
        return true
    }

    open fun isChoicePwdEnabled() : Boolean {
        return true
    }

    open fun isVoucherEnabled() : Boolean {
        return true
    }

    open fun getDialogStyle() : Int {
        return R.style.CJ_Pay_Dialog_With_Layer
    }

    open fun isDiscountEnabled() : Boolean {
        return false
    }

    /**
     * Per-type veto that shouldShowKeepDialog consults before the trade-number cache; the base
     * version allows every type.
     */
    open fun canShow(type: Int) : Boolean {
        return true
    }

    /**
     * Yields 0 for no retain content, 1 for text and 2 for bonus, choosing bonus only when
     * vouchers are enabled and hasDiscount is set; new-style info reads the list fields, older
     * info the string fields. Example: new-style info, hasDiscount true, an empty bonus list and a
     * non-empty text list give 1; a null retainInfo gives 0.
     */
    open fun getRetainType(): Int {
        // 根据 retainInfo 判断挽留类型
        var type = 0
        retainInfo?.let { info ->
            if (info.isNewStyle && isNewStyle()) {
                if ((isVoucherEnabled() && hasDiscount && info.retain_msg_bonus_list.isNotEmpty())) {
                    type = 2
                } else if (info.retain_msg_text_list.isNotEmpty()){
                    type = 1
                }
            } else {
                if ((isVoucherEnabled() && hasDiscount && info.retain_msg_bonus.isNotEmpty())) {
                    type = 2
                } else if (info.retain_msg_text.isNotEmpty()){
                    type = 1
                }
            }
        }
        return type
    }
}
