package com.bytedance.ug.sdk.alvenix.impl.localpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;

import com.bytedance.ug.sdk.alvenix.RewardHub;
import com.bytedance.ug.sdk.luckycat.api.push.AbsPushCallback;
import com.bytedance.ug.sdk.luckycat.api.push.EndStatus;
import com.bytedance.ug.sdk.luckycat.api.push.PushModel;

import java.lang.ref.Reference;
import java.lang.reflect.Field;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import sdk.luckycat.impl.base.core.feature.activity.ActivityStack;
import standin.StandInServerTest;

/**
 * The in-app push banner through the reward service (tryShowPush): the first unread message of the
 * host's push scene is laid over the activity after its delay.
 */
@RunWith(RobolectricTestRunner.class)
// The drama SDK keeps its init for the process: the tests that start it through RewardHub share a sandbox of their own.
@Config(instrumentedPackages = "com.bytedance.ug.sdk.alvenix.RewardHub")
public class LocalPushStartTest extends StandInServerTest {
    @Test
    public void firstMessageShowsAsABanner() throws Exception {
        RewardHub.start();
        // Earlier tests of this sandbox leave their reward pages undestroyed; none is open here.
        Field stack = ActivityStack.class.getDeclaredField("STACK");
        stack.setAccessible(true);
        ((List<?>) stack.get(null)).clear();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Object[] outcome = {null};
        RewardHub.service().tryShowPush(activity, new AbsPushCallback() {
            @Override
            public void onShow(PushModel model) {
                outcome[0] = model;
            }

            @Override
            public void onEnd(EndStatus endStatus) {
                if (outcome[0] == null) {
                    outcome[0] = endStatus;
                }
            }
        });
        RewardHub.idleUntil(() -> outcome[0] != null);
        assertNotNull(outcome[0]);
        assertEquals(String.valueOf(outcome[0]), PushModel.class, outcome[0].getClass());
        assertEquals("custom_push #1", ((PushModel) outcome[0]).getTitle());
        Reference.reachabilityFence(activity);
    }
}
