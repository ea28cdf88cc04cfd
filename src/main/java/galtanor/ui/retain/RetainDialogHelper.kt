/*
 * Holds retention-dialog constants and stores in preferences the latest retention info and the
 * latest hashed trade number a dialog was shown for. Each key holds one value, so a new write
 * replaces the previous one.
 */
package galtanor.ui.retain

import android.text.TextUtils
import app.pay.util.PrefsUtils
import com.android.ttcjpaysdk.base.ui.data.RetainInfoSp
import pay.base.json.parser.util.JsonUtils

object RetainDialogHelper {

    private val retainTypes: List<String> = listOf(
        "retain_type_default",
        "retain_type_text",
        "retain_type_bonus"
    )

    private var dialogPages: List<String> = listOf(
        "home_page",
        "verify_page"
    )

    /**
     * Indexes out of range, such as -1 or 3, give an empty string.
     */
    fun getRetainType(index: Int): String {
        return if (index in retainTypes.indices) {
            retainTypes[index]
        } else {
            ""
        }
    }

    fun getRetainTypes(): List<String> {
        return retainTypes
    }

    fun saveRetainInfo(retainTradeNo: String?, retainFrom: String, retainTypeStr: String) {
        if (TextUtils.isEmpty(retainTradeNo)) {
            return
        }

        // The constructor takes the type before the source, the reverse of this method's parameter
        // order. A null JSON result is stored as an empty string.
        val retainInfo = RetainInfoSp(retainTradeNo!!, retainTypeStr, retainFrom)
        val json: Any? = JsonUtils.toJsonObject(retainInfo)
        val jsonString = json?.toString() ?: ""

        PrefsUtils.putString(
            "cj_pay_sp_key_keep_dialog_retain_info_sp",
            jsonString
        )
    }

    fun isTradeNoNotShown(hashedTradeNo: String): Boolean {
        // Only the most recently marked trade number is kept, so an earlier one counts as not
        // shown again once another is marked.
        return if (TextUtils.isEmpty(hashedTradeNo)) {
            false
        } else {
            !TextUtils.equals(
                hashedTradeNo,
                PrefsUtils.getString("cj_pay_sp_key_keep_dialog_showed_with_trade_no", "")
            )
        }
    }


    fun getDialogPages(): List<String> {
        return dialogPages
    }

    fun markTradeNoShown(hashedTradeNo: String) {
        if (!TextUtils.isEmpty(hashedTradeNo)) {
            PrefsUtils.putString("cj_pay_sp_key_keep_dialog_showed_with_trade_no", hashedTradeNo)
        }
    }
}
