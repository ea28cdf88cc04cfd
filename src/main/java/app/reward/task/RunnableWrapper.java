/*
 * Reads the user's wallet balances with a GET to the host's /reward/customer/wallet/balances path.
 * It reports today's coin and cash amounts, plus an optional user level, on the main thread.
 * Errors are judged by ResponseUtils.INSTANCE's integer error code, not by the isSuccess check the
 * other requests use. All parsing of the data object, including the wallet_infos loop, happens
 * inside the posted main-thread task. Failures are 90001 for an empty body, the reported error
 * code, 90002 when data or wallet_infos is missing, and 90003 for anything thrown before posting.
 */
package app.reward.task;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import ads.manager.AlveNixConfigManager;

import com.bytedance.ug.sdk.alvenix.api.callback.CurrentRewardData;
import com.bytedance.ug.sdk.alvenix.api.callback.IGetRewardOneTimeCallback;
import com.bytedance.ug.sdk.alvenix.api.callback.UserLevel;
import com.bytedance.ug.sdk.alvenix.api.model.NetResponse;
import com.bytedance.ug.sdk.alvenix.utils.Logger;
import com.bytedance.ug.sdk.alvenix.utils.ResponseUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class RunnableWrapper implements Runnable {
    private IGetRewardOneTimeCallback callback;
    public RunnableWrapper(IGetRewardOneTimeCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        final Handler handler = new Handler(Looper.getMainLooper());
        try {
            // The path is appended straight to getHost(), so a host ending in a slash would
            // produce a double slash.
            String hostUrl = AlveNixConfigManager.getInstance().getHost() + "/reward/customer/wallet/balances";
            StringBuilder param = new StringBuilder(hostUrl);
            final NetResponse netResponse = AlveNixConfigManager.getInstance().getRequestSimple(20480,
                    param.toString());
            if (TextUtils.isEmpty(netResponse.getContent())) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onFailed(90001, "response empty");
                        }
                    }
                });
                return;
            }

            final JSONObject json = new JSONObject(netResponse.getContent());
            // Any non-zero error code counts as failure; the same code and the helper's message
            // are read again on the main thread for the callback.
            if (ResponseUtils.INSTANCE.getIntErrorCode(json) != 0) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        int errNo = ResponseUtils.INSTANCE.getIntErrorCode(json);
                        String errTips = ResponseUtils.INSTANCE.getMessage(json);

                        if (callback != null) {
                            callback.onFailed(errNo, errTips);
                        }
                    }
                });
                return;
            }

            final JSONObject data = json.optJSONObject("data");
            if (data != null) {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    // user_data is optional; without it the result carries a null
                                    // UserLevel.
                                    UserLevel userLevel = null;
                                    JSONObject level = data.optJSONObject("user_data");
                                    if (level != null) {
                                        userLevel = UserLevel.Companion.fromJson(level);
                                    }

                                    JSONArray jsonArray = data.optJSONArray("wallet_infos");
                                    if (jsonArray != null) {
                                        int dayCoin = 0;
                                        int dayRmb = 0;
                                        // -1 marks that no display amount has been seen; only
                                        // values of 0 or more are applied.
                                        int displayGold = -1;
                                        int displayRmb = -1;
                                        // Entries are matched by exact reward_type, and unknown
                                        // types change nothing; a matched entry with no amount
                                        // sets its total to 0. A non-negative display entry wins
                                        // whatever the order, because the override is reapplied
                                        // after every entry. For example,
                                        // [{gold,100},{display_gold,120}] ends with dayCoin 120,
                                        // and so does the reversed order. An empty array yields
                                        // onSuccess with 0 coins and 0 cash.
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            JSONObject temJson = jsonArray.optJSONObject(i);
                                            String rewardType = temJson.optString("reward_type");
                                            int rewardAmount = temJson.optInt("reward_amount");
                                            if (rewardType.contentEquals("gold")) {
                                                dayCoin = rewardAmount;
                                            } else if (rewardType.contentEquals("rmb")) {
                                                dayRmb = rewardAmount;
                                            } else if (rewardType.contentEquals("display_gold")) {
                                                displayGold = rewardAmount;
                                            } else if (rewardType.contentEquals("display_rmb")) {
                                                displayRmb = rewardAmount;
                                            }

                                            // Logged once per entry, before that entry's display
                                            // override is applied.
                                            Logger.d("PL", "GetCurrentRewardRequest coin:" + dayCoin + "cash: " + dayRmb
                                                    + "displayGold" + displayGold + "displayRmb" + displayRmb);

                                            // display amounts, once seen, take precedence
                                            if (displayGold >= 0) dayCoin = displayGold;
                                            if (displayRmb >= 0) dayRmb = displayRmb;
                                        }
                                        callback.onSuccess(new CurrentRewardData(dayCoin, dayRmb, userLevel));
                                    }else{
                                        // A data object without wallet_infos is treated like
                                        // missing data, even when user_data is present.
                                        callback.onFailed(90002, "data_empty");
                                    }
                                }
                            }
                        });
            } else {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onFailed(90002, "data_empty");
                        }
                    }
                });
            }

        } catch (final Throwable throwable) {
            // Exceptions thrown while parsing inside the posted task above happen after run has
            // returned, so this block does not catch them.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onFailed(90003, throwable.toString());
                    }
                }
            });
        }
    }
}
