/*
 * Requests the sign_in reward task and turns its JSON response into a SigninDoneModel.
 * requestSignIn hands RewardApi a GetRewardRequest together with SigninDoneParser and
 * SigninDoneListener. SigninDoneParser builds the model through parse and buildModel.
 * SigninDoneListener forwards the parsed model or an error to the caller's SignInActionCallback.
 * The sign-in detail is parsed defensively: a missing required section or an exception inside
 * parseSignInModel yields a null detail while the toast is still parsed separately, so a
 * successful response can carry no detail.
 */
package app.signin

import ads.utils.RewardParser
import app.reward.task.GetRewardRequest
import app.reward.task.RequestParser
import app.reward.task.RewardApi
import app.reward.task.RewardCallback
import app.signin2.DayReward
import app.signin2.SigninDetailModel
import app.signin2.SigninDoneModel
import app.signin2.TaskPopup
import com.bytedance.ug.sdk.alvenix.api.callback.CurrentRewardData
import com.bytedance.ug.sdk.alvenix.utils.Logger
import com.bytedance.ug.sdk.alvenix.utils.ResponseUtils
import org.json.JSONObject

object SigninDoneApi {
    fun requestSignIn(
        params: JSONObject?,
        callback: SignInActionCallback
    ) {
        RewardApi.getReward(
            request = GetRewardRequest(
                "sign_in",
                params
            ), parser = SigninDoneParser(), callback = SigninDoneListener(callback)
        )
    }

    class SigninDoneParser : RequestParser<SigninDoneModel> {
        override fun parse(json: JSONObject): SigninDoneModel {
            return SigninDoneApi.parse(json)
        }
    }

    /**
     * Detail and toast are read independently from the same response object, so a null detail does
     * not stop the toast from being set.
     */
    private fun JSONObject.buildModel(): SigninDoneModel =
        SigninDoneModel(
            signinDetailModel = parseSignInModel(this),
            toastContent = RewardParser.parseToast(this)
        )

    class SigninDoneListener(
        private val callback: SignInActionCallback
    ) : RewardCallback<SigninDoneModel> {
        // rewardData is dropped and only the parsed model reaches the caller. A null model is
        // reported as failure code 90005 with an empty message instead of as success.
        override fun onSuccess(
            model: SigninDoneModel?,
            rewardData: CurrentRewardData?
        ) {
            if (model != null) {
                callback.onSuccess(model)
            } else {
                callback.onFail(90005, "")
            }
        }

        override fun onError(err: Int, message: String) {
            callback.onFail(err, message)
        }
    }


    /**
     * Returns null when either required key is absent or when any step throws. For example, a
     * day_rewards element that is not a JSON object fails the cast in the loop below and discards
     * the whole detail.
     */
    private fun parseSignInModel(jsonObject: JSONObject): SigninDetailModel? {
        return try {
            // Only parse when both the sign-in detail and the done popup are present
            val signDone =
                jsonObject.takeIf { jsonObject.has("sign_in_detail") && jsonObject.has("task_done_popup") }
            signDone?.run {
                val type = optJSONObject("task_strategy")?.optInt("type")
                // A missing task_strategy object gives a null type and falls to the else branch
                // (Direct). A task_strategy without a type gives optInt's 0 and selects Radical.
                // The value 2 and any unknown value such as 5 both select Direct.
                val actionType = when (type) {
                    0 -> {
                        SigninDetailModel.SigninType.RadicalSigninType
                    }
                    1 -> {
                        SigninDetailModel.SigninType.LargeRewardSigninType
                    }
                    2 -> {
                        SigninDetailModel.SigninType.DirectSigninType
                    }
                    else -> {
                        SigninDetailModel.SigninType.DirectSigninType
                    }
                }
                val dayRewards = ArrayList<DayReward>()
                // has() only checks that the key exists, so a sign_in_detail that is not an object
                // falls back to index 1. An object without today_day yields optInt's 0 instead.
                val todayIndex = optJSONObject("sign_in_detail")?.optInt("today_day") ?: 1
                val isSigned =
                    optJSONObject("sign_in_detail")?.optBoolean("is_today_completed") ?: false
                // Rewards keep the server order, one per array element. A missing or non-array
                // day_rewards leaves the list empty, and missing fields inside an element become 0
                // or an empty string.
                optJSONObject("sign_in_detail")?.optJSONArray("day_rewards")?.let {
                    for (i in 0 until it.length()) {
                        val amount = (it.get(i) as JSONObject).optInt("reward_amount")
                        val rewardType = (it.get(i) as JSONObject).optString("reward_type")
                        dayRewards.add(DayReward(rewardType = rewardType, rewardAmount = amount))
                    }
                }
                val popup = optJSONObject("task_done_popup")
                val key = popup?.optString("ad_task_key") ?: ""
                val ritObj = ResponseUtils.getRit(optJSONObject("task_done_popup"))
                // Whatever getRit returns is stringified; null becomes an empty string.
                val ritStr = ritObj?.toString() ?: ""
                val rewardType = popup?.optString("reward_type") ?: ""
                val amount = popup?.optInt("amount") ?: 0
                val btn = popup?.optString("display_btn") ?: ""
                val title = popup?.optString("display_title_first") ?: ""
                val subTitle = popup?.optString("display_title_second") ?: ""
                val tips = popup?.optString("display_title_third") ?: ""
                // Every popup field falls back to 0 or an empty string, so a task_done_popup that
                // is not an object still produces a TaskPopup made of defaults.
                val popupModel = TaskPopup(
                    adRit = ritStr,
                    adTaskKey = key,
                    adRewardType = rewardType,
                    adRewardAmount = amount,
                    displayTitleThird = tips,
                    displayBtn = btn,
                    displayTitleFirst = title,
                    displayTitleSecond = subTitle
                )


                SigninDetailModel(
                    isSigned = isSigned,
                    today = todayIndex,
                    signinType = actionType,
                    taskPopup = popupModel,
                    dayList = dayRewards
                )
            }
        } catch (e: Throwable) {
            // The error is only logged; the caller sees a null detail rather than a failure.
            Logger.d("SigninDoneApi", "parse error", e)
            null
        }
    }

    fun parse(json: JSONObject): SigninDoneModel {
        return json.buildModel()
    }
}
