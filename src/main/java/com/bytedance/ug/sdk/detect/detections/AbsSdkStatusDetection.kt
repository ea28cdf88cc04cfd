/*
 * Base for detections that check an SDK's status. The display name prefixes the subclass's
 * sdkName() with a fixed label.
 */
package com.bytedance.ug.sdk.detect.detections

import com.bytedance.ug.sdk.detect.IDetectable

abstract class AbsSdkStatusDetection : IDetectable {
    override fun name(): String {
        return "SDK状态检测：${sdkName()}"
    }

    abstract fun sdkName(): String
    /**
     * 外部回调
     */
    interface Callback {
        /**
         * 执行成功
         */
        fun onSuccess()

        /**
         * 执行失败
         */
        fun onFail(msg: String)
    }
}
