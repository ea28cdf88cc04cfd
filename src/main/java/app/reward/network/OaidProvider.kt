/*
 * Supplies the Android id and OAID while following the privacy config taken from RedConfig. init
 * stores that config. It registers this object as the AppLog OAID observer only when there is no
 * privacy config or the config allows OAID use. When the config forbids a value, the getter
 * returns the value the config itself supplies and does not read the device.
 */
package app.reward.network

import app.reward.device.AndroidIdHelper
import com.bytedance.applog.IOaidObserver
import com.bytedance.pangrowth.reward.IPrivacyConfig
import com.bytedance.pangrowth.reward.api.AbsRedPackageFunc
import com.bytedance.pangrowth.reward.api.RedConfig
import com.bytedance.pangrowth.reward.helper.AppLogProxy

object OaidProvider : IOaidObserver {

    private var redConfig: RedConfig? = null
    private var catFunction: AbsRedPackageFunc? = null
    private var privacyConfig: IPrivacyConfig? = null

    /**
     * Stays empty until AppLog reports an OAID through onOaidLoaded.
     */
    private var oaid: String = ""

    fun getAndroidId(): String? {
        if (privacyConfig != null && !privacyConfig!!.isCanUseAndroidId) {
            return privacyConfig!!.getAndroidId()
        }
        return AndroidIdHelper.getAndroidId(RewardState.context)
    }

    fun init(redConfig: RedConfig) {
        this.redConfig = redConfig
        catFunction = redConfig.catFunction
        privacyConfig = redConfig.getPrivacyConfig()
        if (this.privacyConfig == null || this.privacyConfig!!.isCanUseOaid) {
            AppLogProxy.setOaidObserver(this)
        }
    }

    fun getOaid(): String? {
        if (this.privacyConfig != null && !this.privacyConfig!!.isCanUseOaid) {
            return this.privacyConfig!!.getOaid()
        }
        return oaid
    }

    override fun onOaidLoaded(oaid: IOaidObserver.Oaid) {
        // A null id leaves any OAID received earlier unchanged.
        if (oaid.id != null) {
            this.oaid = oaid.id
        }
    }
}
