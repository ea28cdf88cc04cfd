package app.alvenix.config

import android.content.Context
import app.reward.network.RefreshBlockManager
import com.bytedance.ug.sdk.alvenix.utils.SharePrefHelper
import com.bytedance.ug.sdk.alvenix.api.depend.IAlveNixJsBridgeConfig
import org.json.JSONObject

class BlockEventHandler : IAlveNixJsBridgeConfig {
    override fun onJsbBroadcast(eventName: String?, data: JSONObject?) {
        when (eventName) {
            "is_block" -> {
                // A missing or non-Boolean "value" is ignored, so the refresh-block state only
                // changes on an explicit true or false.
                val isBlock = data?.takeIf { it.has("value") }?.get("value")
                if (isBlock is Boolean) RefreshBlockManager.setRefreshBlocked(isBlock)
            }
        }
    }

    companion object {
        /**
         * Opens the reward SDK's default prefs with the host context, so the settings and block
         * state read later through the context-free SharePrefHelper.getInstance() find them.
         */
        @JvmStatic
        fun init(context: Context) {
            SharePrefHelper.getInstance(context.applicationContext)
        }
    }
}
