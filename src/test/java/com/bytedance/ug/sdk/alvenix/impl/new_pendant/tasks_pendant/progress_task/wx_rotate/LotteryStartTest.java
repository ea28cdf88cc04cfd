package com.bytedance.ug.sdk.alvenix.impl.new_pendant.tasks_pendant.progress_task.wx_rotate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.bytedance.ug.sdk.alvenix.RewardHub;
import com.bytedance.ug.sdk.alvenix.impl.browser.AlveNixBrowserActivity;
import com.bytedance.ug.sdk.alvenix.impl.view.RotateTableView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;

import alvenix.TestViews;
import standin.StandInServerTest;

/** A reward page asks for the WeChat lottery (alvenixShowLotteryPopup): the wheel opens with its nodes. */
@RunWith(RobolectricTestRunner.class)
// The drama SDK keeps its init for the process: the tests that start it through RewardHub share a sandbox of their own.
@Config(instrumentedPackages = "com.bytedance.ug.sdk.alvenix.RewardHub")
public class LotteryStartTest extends StandInServerTest {
    @Test
    public void rewardPageOpensTheLotteryWheel() throws Exception {
        RewardHub.start();
        ActivityController<AlveNixBrowserActivity> page = RewardHub.openRewardPage();
        StringBuilder nodes = new StringBuilder();
        for (int i = 1; i <= 6; i++) {
            nodes.append(i > 1 ? "," : "").append("{\"node_no\":").append(i)
                    .append(",\"reward_type\":\"rmb\",\"reward_amount\":").append(i * 10).append(",\"reward_desc\":\"").append(i * 10).append("\"}");
        }
        RewardHub.call(page.get(), "alvenixShowLotteryPopup", "{\"data\":{\"task_key\":\"wx_lottery\",\"rit\":945001,"
                + "\"server_extra\":{\"process_info\":{\"limits\":3,\"action_times\":1,\"times\":0,\"daily_times\":3,\"complete_status\":0},"
                + "\"wx_lucky_draw_nodes\":[" + nodes + "]}}}");
        Intent intent = shadowOf(page.get()).getNextStartedActivity();
        assertNotNull("the lottery wheel starts", intent);
        assertEquals(WxRotateDialogActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<WxRotateDialogActivity> wheel = Robolectric.buildActivity(WxRotateDialogActivity.class, intent).setup();
        assertFalse(wheel.get().isFinishing());
        assertNotNull(TestViews.find(wheel.get().getWindow().getDecorView(), RotateTableView.class));
        wheel.pause().stop().destroy();
        page.pause().stop().destroy();
    }
}
