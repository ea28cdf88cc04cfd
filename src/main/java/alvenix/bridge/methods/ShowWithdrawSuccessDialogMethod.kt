/*
 * Opens the withdrawal success dialog activity for the amount and payout channel the page passes.
 * Success is reported as soon as the activity is started, not when the dialog closes, and an
 * Activity from the host is required.
 */
package alvenix.bridge.methods

import android.app.Activity
import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod
import com.bytedance.ies.xbridge.utils.XReadableJSONUtils
import com.bytedance.ug.sdk.alvenix.impl.wallet.dialog.WithDrawSuccessDialogActivity
import app.withdraw.WithdrawType

class ShowWithdrawSuccessDialogMethod: XCoreBridgeMethod() {
    override fun getName(): String = "alvenixShowWithdrawSuccessDialog"

    override fun handle(params: XReadableMap, callback: XBridgeMethod.Callback, type: XBridgePlatformType) {
        val activity = contextProviderFactory?.provideInstance(Activity::class.java)
        if (activity == null) {
            onFailure(callback,0,"activity not provided in host")
            return
        }
        val data = params.getMap("data")?.let { XReadableJSONUtils.xReadableMapToJSONObject(it) }
        // Missing data or a missing amount gives 0. Only the type wx selects WX; any other value,
        // or none, selects ALIPAY.
        val amount = data?.optInt("amount") ?: 0
        val type = data?.optString("type")
        val withdrawType = if (type == "wx") WithdrawType.WX else WithdrawType.ALIPAY
        WithDrawSuccessDialogActivity.startActivity(activity, amount, withdrawType)
        onSuccess(callback, mutableMapOf<String, Any>(), "success")
    }
}
