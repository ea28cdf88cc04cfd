/*
 * Builds the x-tt-alvenix-token request header and caches it across calls. getHeaders reads the
 * current android id, oaid, device id and user id. It reuses the cached token unless the token is
 * empty, any of these ids changed, or the expiry is within 60 seconds. A rebuild packs the ids,
 * the expiry and the SDK version into a JSON object and encrypts it with a key chosen by appId, so
 * setAppId should run before the first call.
 */
package app.reward.network

import app.reward.util.HeaderUtils
import com.bytedance.pangrowth.DungeonFlag
import com.bytedance.pangrowth.reward.helper.AppLogProxy
import com.bytedance.ug.sdk.alvenix.api.AlveNixSDK
import com.bytedance.ug.sdk.alvenix.utils.Logger
import org.json.JSONObject

object AlveNixHeaders {
    /**
     * header的有效期
     */
    private var expireTime = 0L

    private var lastUid = 0L
    private var aid = ""
    private var oaid = ""
    private var did = ""

    private var appId = 0

    private var headerToken = ""

    @DungeonFlag
    fun getHeaders(): Map<String, String> {
        val aid = OaidProvider.getAndroidId() ?: ""
        val oaid = OaidProvider.getOaid() ?: ""
        val did = AppLogProxy.getDid() ?: ""
        val uid = AccountManager.getUserId()

        if (headerToken.isEmpty()
                || aid != AlveNixHeaders.aid
                || oaid != AlveNixHeaders.oaid
                || did != AlveNixHeaders.did
                || uid != lastUid
                || System.currentTimeMillis() / 1000 > (expireTime - 60)) {
            // 如果当前aid/oaid/did/uid不一致，或者token过期了重新生成
            Logger.d(
                "HeaderHelper",
                "should update header. aid=$aid oaid=$oaid did=$did  uid=$uid"
            )
            // 过期时获取新的有效期时间
            var expTime = expireTime
            // Only a near expiry fetches a new time from HeaderUtils.getServerTime; an id change
            // alone keeps the old exp. Because expireTime starts at 0, the first call always takes
            // this branch.
            if (System.currentTimeMillis() / 1000 > (expireTime - 60)) {
                Logger.d("HeaderHelper", "should update header because expire")
                expTime = HeaderUtils.getServerTime()
            }

            val t = JSONObject()
            t.put("exp", expTime)
            expireTime = expTime
            // A user id of 0, which AccountManager returns when no account is set, is left out of
            // the token.
            if (uid > 0) {
                t.put("uid", uid)
            }
            lastUid = uid
            t.put("alvenix_ran_id", aid)
            AlveNixHeaders.aid = aid
            t.put("alvenix_roa_id", oaid)
            AlveNixHeaders.oaid = oaid
            t.put("alvenix_rap_id", did)
            AlveNixHeaders.did = did
            t.put("alralin_alvenix_version_code", AlveNixSDK.VERSION_CODE)
            t.put("alralin_alvenix_version_name", AlveNixSDK.VERSION_NAME)
            Logger.d("HeaderHelper", "before encrypt. data = $t")
            val sd = if (appId == 299571 || appId == 416123 || appId == 193842) {
                "YOUR_ALT_TOKEN_KEY"
            } else {
                "YOUR_TOKEN_KEY"
            }
            headerToken = HeaderUtils.encrypt(t, sd)
        }
        val ret = HashMap<String, String>()
        ret["x-tt-alvenix-token"] = headerToken
        return ret
    }

    fun setAppId(appid: String) {
        appId = appid.toInt()
    }
}
