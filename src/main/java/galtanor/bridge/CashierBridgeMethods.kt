package galtanor.bridge

import com.bytedance.ies.xbridge.XBridge
import com.bytedance.ies.xbridge.XBridgeMethod
import galtanor.bridge.methods.AbTestMethod
import galtanor.bridge.methods.AlogMethod
import galtanor.bridge.methods.AuthAlipayMethod
import galtanor.bridge.methods.ChooseMediaMethod
import galtanor.bridge.methods.CloseCallbackMethod
import galtanor.bridge.methods.EncryptMethod
import galtanor.bridge.methods.FacePlusMethod
import galtanor.bridge.methods.FaceVerificationMethod
import galtanor.bridge.methods.GetSettingsMethod
import galtanor.bridge.methods.GoSettingsMethod
import galtanor.bridge.methods.IsAppInstalledMethod
import galtanor.bridge.methods.OcrMethod
import galtanor.bridge.methods.OpenAppSchemeMethod
import galtanor.bridge.methods.PhoneInfoMethod
import galtanor.bridge.methods.SendDeviceInfoMethod
import galtanor.bridge.methods.SignAlipayMethod
import galtanor.bridge.methods.TtPayMethod
import galtanor.bridge.methods.UploadMediaBridgeMethod
import galtanor.bridge.methods.VipInfoMethod

/**
 * The cashier page methods marked @XBridgeMethod ("ttcjpay.*"): the registry their annotation names,
 * handing each to the xbridge registry so every page the bridge binds can call it.
 */
object CashierBridgeMethods {
    @JvmField
    val METHODS: List<Class<out XBridgeMethod>> = listOf(
        TtPayMethod::class.java, AuthAlipayMethod::class.java, SignAlipayMethod::class.java,
        VipInfoMethod::class.java, OcrMethod::class.java, FacePlusMethod::class.java,
        FaceVerificationMethod::class.java, PhoneInfoMethod::class.java, SendDeviceInfoMethod::class.java,
        IsAppInstalledMethod::class.java, OpenAppSchemeMethod::class.java, GoSettingsMethod::class.java,
        EncryptMethod::class.java, GetSettingsMethod::class.java, AbTestMethod::class.java, AlogMethod::class.java,
        ChooseMediaMethod::class.java, UploadMediaBridgeMethod::class.java, CloseCallbackMethod::class.java
    )

    @JvmStatic
    fun registerAll() {
        METHODS.forEach { XBridge.registerMethod(it) }
    }
}
