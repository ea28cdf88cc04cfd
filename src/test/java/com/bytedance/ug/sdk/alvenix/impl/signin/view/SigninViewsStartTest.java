package com.bytedance.ug.sdk.alvenix.impl.signin.view;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.bytedance.alralin.reward.api.RewardSDK;
import com.bytedance.ug.sdk.alvenix.RewardHub;
import com.bytedance.ug.sdk.alvenix.api.callback.IGoRewardCallback;
import com.bytedance.ug.sdk.alvenix.api.model.SchemaModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import alvenix.TestViews;
import standin.StandInServerTest;

/**
 * The sign-in task (the sign-in entrance's "intent://get_reward?task_key=sign_in") fetches the
 * sign-in card; once the day is signed it shows the done dialog with the SDK's sign-in progress view.
 */
@RunWith(RobolectricTestRunner.class)
// The drama SDK keeps its init for the process: the tests that start it through RewardHub share a sandbox of their own.
@Config(instrumentedPackages = "com.bytedance.ug.sdk.alvenix.RewardHub")
public class SigninViewsStartTest extends StandInServerTest {
    @Test
    public void signInTaskShowsTheSignInCard() throws Exception {
        RewardHub.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The first sign-in is paid by the reward host; the card shows on the sign-in after it.
        boolean[] first = {false};
        RewardSDK.goReward(activity, new SchemaModel.Builder().setUrl("intent://get_reward?task_key=sign_in").build(),
                new IGoRewardCallback() {
                    @Override
                    public void onSuccess(org.json.JSONObject extra, com.bytedance.ug.sdk.alvenix.api.view.IExposeView view) {
                        first[0] = true;
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        first[0] = true;
                    }
                });
        RewardHub.idleUntil(() -> first[0]);
        Object[] end = {null};
        RewardSDK.goReward(activity, new SchemaModel.Builder().setUrl("intent://get_reward?task_key=sign_in").build(),
                new IGoRewardCallback() {
                    @Override
                    public void onFail(int code, String msg) {
                        end[0] = code + " " + msg;
                    }
                });
        RewardHub.idleUntil(() -> (ShadowDialog.getLatestDialog() != null
                && TestViews.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), SigninProgressView.class) != null)
                || end[0] != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("a sign-in dialog shows: " + end[0], dialog);
        View root = dialog.getWindow().getDecorView();
        assertNotNull(dialog.getClass().getName(), TestViews.find(root, SigninProgressView.class));
    }
}
