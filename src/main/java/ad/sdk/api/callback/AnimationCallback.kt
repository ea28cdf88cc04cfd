package ad.sdk.api.callback

/**
 * 动图回调接口<br/>
 *
 */
interface AnimationCallback : FailureCallback {

    /**
     * 动图开始播放
     */
    fun onStart() {
        // 默认空实现
    }

    /**
     * 动图播放完毕
     */
    fun onStop()

    /**
     * 动图被取消
     */
    fun onCancel()

    /**
     * 提供动图控制器
     *
     */
    fun setAnimatable(animatable: AnimationController) {
        // 默认空实现
    }
}
