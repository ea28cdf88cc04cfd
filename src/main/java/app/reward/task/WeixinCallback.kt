/*
 * Receives a non-zero weixin_type from settings, or a failure.
 */
package app.reward.task

interface WeixinCallback {

    /**
     * 服务端返回的 weixin_type（非0）
     */
    fun onWeixinType(type: Int)

    fun onFailure()
}
