/*
 * Bridge method alvenixTryInitPedometerSDK that tells the page whether step counting works,
 * starting the pedometer SDK through ManagerFacade when it is not active. Every answer except the
 * missing-activity one goes through PedometerConstants.reportResult with a code, three flags
 * (isSupport, hasPermission, isInit, in that order) and a status message. The order of checks
 * matters: a missing permission on a device that isSupported accepts ends early. An inactive SDK
 * is initialized and answered later from onInitFinish, and an already active SDK is answered at
 * once from isReady.
 */
package alvenix.bridge.methods

import android.Manifest
import android.app.Activity
import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod
import com.bytedance.ug.sdk.alvenix.utils.Logger
import ads.manager.AlveNixConfigManager
import bridge.AlwaysEnabledFlag
import bridge.DataProvider
import bridge.LogReporter
import setup.ManagerFacade
import app.listener.PedometerInitListener
import app.pay.request.Request as PedometerConfig

class InitPedometerMethod: XCoreBridgeMethod() {
    override fun getName() = "alvenixTryInitPedometerSDK"

    /**
     * Reports whether the pedometer is supported, initializing the pedometer SDK first if it is not active yet.
     */
    override fun handle(params: XReadableMap, callback: XBridgeMethod.Callback, type: XBridgePlatformType) {
        Logger.d("js-bridge", "${getName()} called with params $params")

        contextProviderFactory?.run {
            val activity = provideInstance(Activity::class.java)
            activity?.let {
                // Permission is checked before any SDK work, so a supported device without
                // ACTIVITY_RECOGNITION is answered with all three flags false and the SDK is never
                // started.
                var hasPermission = AlveNixConfigManager.getInstance().hasPermission(activity, Manifest.permission.ACTIVITY_RECOGNITION)
                // When isSupported returns false, a missing permission does not stop the flow, and
                // the code goes on to initialize or query the SDK.
                if (!hasPermission && PedometerConstants.isSupported(activity)) {
                    PedometerConstants.reportResult(
                        this@InitPedometerMethod,
                        callback,
                        PedometerConstants.errorNoPermission,
                        false,
                        false,
                        false,
                        PedometerConstants.msgNoPermission
                    )
                    return
                }

                // Initialization is asynchronous: this branch returns without answering, and the
                // callback is answered only when the listener's onInitFinish fires.
                if (!ManagerFacade.isActive()) {
                    // The config wires in a DataProvider client, a LogReporter listener and an
                    // AlwaysEnabledFlag callback before build.
                    ManagerFacade.init(
                        activity,
                        PedometerConfig.PedometerConfigBuilder()
                            .withClient(DataProvider())
                            .withListener(LogReporter())
                            .withCallback(AlwaysEnabledFlag())
                            .withResult(object : PedometerInitListener {
                                override fun onInitFinish() {
                                    // After init, isReady decides the answer. Ready reports
                                    // codeSuccess with all flags true; otherwise it reports
                                    // errorNotSupported with isSupport false but permission and
                                    // init reported true.
                                    if (ManagerFacade.isReady()) {
                                        PedometerConstants.reportResult(
                                            this@InitPedometerMethod,
                                            callback,
                                            PedometerConstants.codeSuccess,
                                            true,
                                            true,
                                            true,
                                            PedometerConstants.msgInitSuccess
                                        )
                                    } else {
                                        PedometerConstants.reportResult(
                                            this@InitPedometerMethod,
                                            callback,
                                            PedometerConstants.errorNotSupported,
                                            false,
                                            true,
                                            true,
                                            PedometerConstants.msgNotSupported
                                        )
                                    }
                                }
                            })
                            .build()
                    )
                    return
                }

                // The SDK was already active, so readiness is read directly and reported with
                // msgSupported instead of msgInitSuccess.
                if (ManagerFacade.isReady()) {
                    PedometerConstants.reportResult(
                        this@InitPedometerMethod,
                        callback,
                        PedometerConstants.codeSuccess,
                        true,
                        true,
                        true,
                        PedometerConstants.msgSupported
                    )
                } else {
                    PedometerConstants.reportResult(
                        this@InitPedometerMethod,
                        callback,
                        PedometerConstants.errorNotSupported,
                        false,
                        true,
                        true,
                        PedometerConstants.msgNotSupported
                    )
                }

                return
            }
        }

        // Reached only when the factory or an Activity is missing; unlike the other paths, this
        // goes straight to onFailure and not through reportResult.
        onFailure(callback, 0, "activity not provided in host")
    }
}
