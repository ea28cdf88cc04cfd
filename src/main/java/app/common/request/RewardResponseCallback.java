package app.common.request;

import org.json.JSONObject;

/** The answer to a reward request: the response body, or the reward error number and tips. */
public interface RewardResponseCallback {

    void onResponse(JSONObject body);

    void onError(int rewardNo, String errorTips);
}
