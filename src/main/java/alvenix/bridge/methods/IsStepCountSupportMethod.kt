/*
 * Answers alvenixIsStepCountSupport by checking, in order, the host activity, the
 * activity-recognition permission, whether ManagerFacade is active and whether it is ready. The
 * first check that fails ends the call. Each outcome is reported through
 * PedometerConstants.reportResult with its own code, three flags and message, and only the last
 * branch reports success.
 */
package alvenix.bridge.methods

import ads.manager.AlveNixConfigManager
import android.Manifest
import android.app.Activity
import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod
import com.bytedance.ug.sdk.alvenix.utils.Logger
import setup.ManagerFacade
import alvenix.bridge.methods.PedometerConstants as StepCountPermissions

// region 判断计步器是否支持：alvenixIsStepCountSupport
class IsStepCountSupportMethod : XCoreBridgeMethod() {

    override fun getName(): String = "alvenixIsStepCountSupport"

    override fun handle(params: XReadableMap, callback: XBridgeMethod.Callback, type: XBridgePlatformType) {
        Logger.d("js-bridge", "$name called with params $params")
        // A missing provider factory and a missing activity both fail with code 0 and the same
        // message, so the page cannot tell them apart.
        val contextProviderFactory = contextProviderFactory
        if (contextProviderFactory == null) {
            onFailure(callback, 0, "activity not provided in host")
            return
        }
        val activity = contextProviderFactory.provideInstance(Activity::class.java)
        if (activity == null) {
            onFailure(callback, 0, "activity not provided in host")
            return
        }

        // 检查活动识别权限
        if (!AlveNixConfigManager.getInstance().hasPermission(activity, Manifest.permission.ACTIVITY_RECOGNITION)
            && StepCountPermissions.isSupported(activity)) {
            StepCountPermissions.reportResult(this, callback, StepCountPermissions.errorNoPermission, false, false, false, StepCountPermissions.msgNoPermission)
            return
        }
        if (!ManagerFacade.isActive()) {
            StepCountPermissions.reportResult(this, callback, StepCountPermissions.errorNotInit, false, true, false, StepCountPermissions.msgNotInit)
            return
        }

        if (ManagerFacade.isReady()) {
            StepCountPermissions.reportResult(this, callback, StepCountPermissions.codeSuccess, true, true, true, StepCountPermissions.msgSupported)
        } else {
            StepCountPermissions.reportResult(this, callback, StepCountPermissions.errorNotSupported, false, true, true, StepCountPermissions.msgNotSupported)
        }
    }
}
// endregion
