/*
 * Handles the nounQueryDramaDetail bridge call by reading the current SkitSession from
 * SkitSessionHolder and returning its skit info, its video id and the auto-consume switch set
 * through nounDramaDetailAutoConsume.
 */
package app.drama.bridge

import app.boot.LocalSettings
import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod
import com.bytedance.ug.sdk.alvenix.utils.Logger
import com.google.gson.Gson

/**
 * JS 命名：nounQueryDramaDetail
 * 入参：无
 * 回调：onSuccess(data: { skit_info, auto_consume_switch, skit_id?, skit_video_id? })，无会话时 onFailure
 */
class QueryDramaDetailMethod : XCoreBridgeMethod() {
    override fun getName(): String = "nounQueryDramaDetail"

    override fun handle(params: XReadableMap, callback: XBridgeMethod.Callback, type: XBridgePlatformType) {
        Logger.d("js-bridge", "$name called with params $params")

        val data = mutableMapOf<String, Any>()
        val session = SkitSessionHolder.session
        if (session == null) {
            onFailure(callback, 0, "")
            return
        }

        // skit_info is a JSON string, not a nested map; Gson turns a null SkitInfo into the text
        // "null".
        val skitInfo = Gson().toJson(session.querySkitInfo())
        data["skit_info"] = skitInfo
        data["auto_consume_switch"] = LocalSettings.autoUnlockConsume
        // skit_id and skit_video_id are added only when the session yields non-null values, so JS
        // must treat both keys as optional.
        session.querySkitInfo()?.let { data["skit_id"] = it.skitId }
        session.getVideoId()?.let { data["skit_video_id"] = it }

        onSuccess(callback, data, "success")
    }
}
