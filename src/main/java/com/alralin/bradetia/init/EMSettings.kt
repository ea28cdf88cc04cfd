/*
 * Asks the settings object held by the shared config for each polling value, and uses a fixed
 * default whenever the config or its settings are null.
 */
package com.alralin.bradetia.init

import com.alralin.bradetia.IEMPaySetting

internal object EMSettings : IEMPaySetting {
    private fun setting() : IEMPaySetting? {
        return EMInfo.config?.getSettings()
    }

    // 默认3次
    override fun checkOrderCount(): Int {
        return setting()?.checkOrderCount() ?: 3
    }

    // 订单循环轮询时间间隔，默认500毫秒，精度毫秒
    override fun checkOrderTimeInterval(): Long {
        return setting()?.checkOrderTimeInterval() ?: 500
    }
}
