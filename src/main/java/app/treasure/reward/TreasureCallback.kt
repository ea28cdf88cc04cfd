/*
 * Receives the outcome of a treasure fetch: the parsed times and reward model, or an error code
 * and message.
 */
package app.treasure.reward

import com.alralin.nounsdk.proguard.reward.CommonDoneModel

interface TreasureCallback {
    fun onSuccess(detail: TreasureDetail, model: CommonDoneModel)
    fun onFailure(errorCode: Int, errorMsg: String)
}
