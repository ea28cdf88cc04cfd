/*
 * Helpers for amounts held as integer hundredths of a yuan: choosing a withdraw channel, compact
 * formatting, and splitting an amount into two display digits.
 */
package app.redpacket2

import app.withdraw.WithdrawType
import com.bytedance.ug.sdk.alvenix.utils.Logger
import java.text.DecimalFormat

object MoneyFormatter {
    /**
     * 获取提现类型
     */
    @JvmStatic
    fun getWithDrawType(withDrawKey: String): WithdrawType {
        Logger.d("RedUtils", "getWithDrawType: withDrawKey = $withDrawKey")
        return try {
            when {
                // Only the first comma-separated part counts: "a_WEIXIN,b" gives WX; anything
                // else, or any exception, gives ALIPAY.
                withDrawKey.split(",")[0].trim().endsWith("_weixin", true) -> WithdrawType.WX
                else -> WithdrawType.ALIPAY
            }
        } catch (e: Throwable) {
            Logger.d("RedUtils", "getWithDrawType error, withDrawKey = $withDrawKey, msg = ${e.message}")
            WithdrawType.ALIPAY
        }
    }
    @JvmStatic
    fun formatAmount(amount: Int): String {
        return when {
            // 1200 gives "12", 1250 gives "12.5" and 1234 gives "12.34".
            amount % 100 == 0 -> (amount / 100).toString()
            amount % 10 == 0 -> DecimalFormat("0.0").format(amount / 100f)
            else -> DecimalFormat("0.00").format(amount / 100f)
        }
    }

    /**
     *  获取钱的十位数
     */
    @JvmStatic
    fun getTensDigit(money: Int): Int {
        val amount = (money / 100).coerceAtMost(99)
        // Yuan are capped at 99, so 3456 gives 3 and 15000 gives 9. Below ten yuan the whole yuan
        // is returned, so 750 gives 7.
        return if (amount >= 10) amount / 10 else amount
    }

    /**
     *  是否小于10元
     */
    @JvmStatic
    fun isUnderTenYuan(money : Int) = (money / 100) < 10

    /**
     *  获取钱的个位数
     */
    @JvmStatic
    fun getUnitsDigit(money: Int): Int {
        val amount = (money / 100).coerceAtMost(99)
        val cents = (money % 100) / 10
        // 3456 gives 4, but 750 gives the tenths digit 5, which pairs with getTensDigit to show 7
        // and 5.
        return if (amount >= 10) amount % 10 else cents
    }

}
