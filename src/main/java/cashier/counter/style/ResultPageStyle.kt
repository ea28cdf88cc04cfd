/*
 * Reads display-style flags from the counter response cached in CounterDataHolder and passes badge
 * styling straight through to BadgeStyler. Every style check uses a null-safe chain, so a missing
 * response or show config makes the check return false instead of throwing.
 */
package cashier.counter.style

import android.content.Context
import android.widget.TextView

import app.ui.highlight.BadgeStyler
import i.g.a.c.state.CounterDataHolder

class ResultPageStyle {
    companion object {
        /**
         * Thin pass-through: the flag and position go to BadgeStyler unchanged.
         */
        fun applyStyleWithFlag(view: TextView?, context: Context?, showNewStyle: Boolean, position: Int) {
            BadgeStyler.applyStyle(view, context, showNewStyle, position)
        }

        fun applyTextStyle(
            view: TextView?,
            context: Context?,
            textColor: String,
            strokeColor: String,
            bgColor: String,
            labelBbRatio: Float
        ) {
            BadgeStyler.applyColors(view, context, textColor, strokeColor, bgColor, labelBbRatio)
        }

        /**
         * result_page_show_style and show_style are separate fields of cashdesk_show_conf, and
         * each check compares one of them with a fixed number. For example, a config with
         * result_page_show_style 2 and show_style 6 satisfies both isResultPageStyleTwo and
         * isShowStyleSix.
         */
        fun isResultPageStyleOne() = CounterDataHolder.counterResponse?.data?.cashdesk_show_conf?.result_page_show_style == 1

        private fun isResultPageStyleTwo() = CounterDataHolder.counterResponse?.data?.cashdesk_show_conf?.result_page_show_style == 2

        private fun isResultPageStyleThree() = CounterDataHolder.counterResponse?.data?.cashdesk_show_conf?.result_page_show_style == 3

        private fun isResultPageStyleFive() = CounterDataHolder.counterResponse?.data?.cashdesk_show_conf?.result_page_show_style == 5

        fun isShowStyleThree() = CounterDataHolder.counterResponse?.data?.cashdesk_show_conf?.show_style == 3

        fun isShowStyleTwo() = CounterDataHolder.counterResponse?.data?.cashdesk_show_conf?.show_style == 2

        fun isShowStyleOne() = CounterDataHolder.counterResponse?.data?.cashdesk_show_conf?.show_style == 1

        fun isShowStyleSix() = CounterDataHolder.counterResponse?.data?.cashdesk_show_conf?.show_style == 6

        // wx, alipay and dypay match on one of the styles below or when no remaining time is set;
        // qrcode matches only with result page style 2
        fun shouldShowRemainTime(): Boolean {
            // Returns false early when no pay type or no response is held, or when the show config
            // is null, so the checks below never read a missing config.
            val payType = CounterDataHolder.currentPayType() ?: return false
            val counterResponseBean = CounterDataHolder.counterResponse ?: return false
            if (counterResponseBean.data.cashdesk_show_conf == null) {
                return false
            }
            // For example, "alipay" with result_page_show_style 1, show_style 1 and remain_time_s
            // 0 returns true only through the zero remaining time. The same config with
            // remain_time_s 300 returns false.
            if (payType == "wx" || payType == "alipay" || payType == "dypay") {
                return isResultPageStyleTwo() || isResultPageStyleThree() || isResultPageStyleFive()
                        || isShowStyleSix() || counterResponseBean.data.cashdesk_show_conf.remain_time_s == 0L
            }
            // Any other pay type, and qrcode under any result page style other than 2, returns
            // false.
            return payType == "qrcode" && isResultPageStyleTwo()
        }
    }
}
