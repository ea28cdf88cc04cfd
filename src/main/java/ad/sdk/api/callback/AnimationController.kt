package ad.sdk.api.callback

/**
 * 动图播放控制器<br/>
 * 用于控制 GIF 等动图的播放、停止、重置操作<br/>
 */
interface AnimationController {
    /**
     * 开始播放
     */
    fun start()

    /**
     * 停止播放
     */
    fun stop()

    /**
     * 重置到初始状态
     */
    fun reset()

    /**
     * 是否正在播放
     */
    fun isRunning(): Boolean
}
