/*
 * Listens for AppLog identifier events and forwards both local id loading and remote id fetches to
 * RewardConfigProvider.onDidUpdated, whatever the success flag or id values are. Config, A/B
 * config and vid changes are ignored.
 */
package app.reward.network

import com.bytedance.applog.IDataObserver
import org.json.JSONObject

class AppLogObserver : IDataObserver {
    override fun onIdLoaded(deviceId: String?, installId: String?, sessionId: String?) {
        RewardConfigProvider.onDidUpdated()
    }

    override fun onRemoteIdGet(success: Boolean, deviceId: String?, installId: String?, ssId: String?, bdDid: String?, clientUdid: String?, openUdid: String?) {
        RewardConfigProvider.onDidUpdated()
    }

    override fun onRemoteConfigGet(success: Boolean, config: JSONObject?) {}
    override fun onRemoteAbConfigGet(success: Boolean, config: JSONObject?) {}

    override fun onAbVidsChange(vids: String?, extraVids: String?) {}
}
