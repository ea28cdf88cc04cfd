package com.alralin.nounsdk.api

/**
 * ecpm 监听回调
 */
interface IEcpmCallback {
    /**
     * 实时ecpm
     * @param ecpmInfo ecpm信息
     */
    fun onEcpm(ecpmInfo: EcpmInfo)
}
