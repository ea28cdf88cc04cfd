/*
 * Reward ad error codes in the 80xxx range; the KDoc on each gives its meaning: load failure,
 * video failure, double click, bad context, unknown cause, or the interface turned off.
 */
package com.bytedance.ug.sdk.alvenix.api.callback

object RewardError {

    /**
     * 广告加载失败，请您稍后重试
     */
    const val ERROR_CODE_LOAD_FAIL = 80000

    /**
     * 视频播放失败，请您稍后重试
     */
    const val ERROR_CODE_VIDEO_FAIL = 80001

    /**
     * 慢点，慢点——
     */
    const val ERROR_DOUBLE_CLICK = 80003

    /**
     * 上下文异常
     */
    const val ERROR_CODE_CONTEXT = 80004

    /**
     * 加载失败原因未知
     */
    const val ERROR_UNKNOWN = 80005

    /**
     * 接口关闭
     */
    const val ERROR_SETTINGS_DISABLE = 80006
}
