package com.bytedance.ug.sdk.alvenix.api.callback;

import com.bytedance.ug.sdk.alvenix.api.custom_task.TaskExtra;
import com.bytedance.ug.sdk.alvenix.api.view.IExposeView;

import org.json.JSONObject;

import java.util.Map;

import kotlin.Pair;

/**
 * Result of going for a reward (a task page, a reward video). Each method does nothing unless
 * overridden, except provideExpectReward, which by default reports with the proposed extra.
 */
public abstract class IGoRewardCallback {

    /**
     * The code and message a flow fails with when the user gave it up.
     */
    public static final Pair<Integer, String> CODE_USER_CANCEL =
            new Pair<>(com.bytedance.ug.sdk.alvenix.api.utils.ErrorConstants.ERROR_AD_EXCITING_USER_SKIP, "user cancel");

    /** The flow needs an Activity to show its UI and was given none. */
    public static final Pair<Integer, String> CODE_CONTEXT_ILLEGAL =
            new Pair<>(com.bytedance.ug.sdk.alvenix.api.utils.ErrorConstants.ERROR_AD_EXCITING_UI_ERROR, "context illegal");

    public void onSuccess(JSONObject extra, IExposeView exposeView) {
    }

    public void onFail(int code, String msg) {
    }

    /**
     * A reward video's stage (RewardData.resultCode) as it plays.
     */
    public void onRewardEvent(int event) {
    }

    /**
     * Asked for the extra a reward is to be reported with, the proposal keyed "cpm".
     */
    public void provideExpectReward(Map<String, TaskExtra> expectReward, ITaskExtraCallback callback) {
        if (callback != null && expectReward != null && expectReward.get("cpm") != null) {
            callback.setTaskExtra(expectReward.get("cpm"));
        }
    }
}
