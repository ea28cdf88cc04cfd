/*
 * Relays ad-show eCPM events from the reward SDK to business-side listeners. On first access the
 * object registers itself with RewardSDK; each onShowEcpm copies the SDK's EcpmInfo into the
 * public EcpmInfo and hands it to dispatchEcpm, which logs an event and then notifies the
 * registered callbacks in the order they were added.
 */
package app.ecpm

import app.common.EventLogger
import com.bytedance.alralin.reward.api.IShowEcpmCallback
import com.bytedance.alralin.reward.api.RewardSDK
import com.alralin.nounsdk.api.EcpmInfo
import com.alralin.nounsdk.api.IEcpmCallback

/**
 * 广告展示 ecpm 分发
 * IEcpmCallback 是对业务方暴露的接口
 */
object EcpmDispatcher : IShowEcpmCallback {
    private val callbacks  = arrayListOf<IEcpmCallback>()
    init {
        // This runs only when the object is first touched, so the SDK has no listener until some
        // code references EcpmDispatcher.
        RewardSDK.registerShowEcpmCallback(this)
    }

    override fun onShowEcpm(ecpmInfp: com.bytedance.alralin.reward.api.EcpmInfo) {
        val ecpmInfo = EcpmInfo(ecpmInfp.adnName, ecpmInfp.ecpm, ecpmInfp.slotId, ecpmInfp.adRitType, ecpmInfp.extra)
        dispatchEcpm(ecpmInfo)
    }

    fun dispatchEcpm(ecpmInfo: EcpmInfo) {
        //看广告日志
        EventLogger.logEvent("grown_attribution_event_activition_adshow")
        // An exception from a callback ends the loop, so later callbacks miss that event, and the
        // exception is not passed on.
        try {
            callbacks.forEach {
                it.onEcpm(ecpmInfo)
            }
        }catch (e: Throwable){}
    }

    fun addCallback(callback: IEcpmCallback) {
        // A repeated add is ignored, so each listener gets an event only once.
        if (!callbacks.contains(callback)) {
            callbacks.add(callback)
        }
    }

    fun removeCallback(callback: IEcpmCallback) {
        callbacks.remove(callback)
    }
}
