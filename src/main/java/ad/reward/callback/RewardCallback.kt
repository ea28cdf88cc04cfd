/*
 * Receives a reward flow's result code with optional JSON data.
 */
package ad.reward.callback

import org.json.JSONObject

interface RewardCallback{

    fun onEnd(code: Int, data: JSONObject? = null)

    companion object

}
