package com.bytedance.ug.sdk.luckycat.api.redpacket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.webkit.WebView;

import com.alralin.nounsdk.core.home.HomeActivity;
import com.bytedance.sdk.bytebridge.base.result.BridgeSyncResult;
import com.bytedance.sdk.bytebridge.web.conduct.JsBridge;
import com.bytedance.ug.sdk.alvenix.api.redpacket.EndStatus;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.lang.ref.Reference;

import alvenix.ProgramStart;
import standin.StandInServerTest;

/**
 * The money tab's task page asks for the new-user red packet through its bridge
 * (alvenixShowRedPacket, in front of RedManager.tryShowRedpacketByJs): while the tab is off screen
 * the page is told the packet will not show, and none starts.
 */
@RunWith(RobolectricTestRunner.class)
// The drama SDK keeps its init for the process: the tests that start it through ProgramStart share a sandbox.
@Config(instrumentedPackages = "alvenix.ProgramStart")
public class TaskTabRedPacketTest extends StandInServerTest {
    @Test
    public void taskPageOffScreenIsToldItsRedPacketWillNotShow() throws Exception {
        ProgramStart.start();
        ActivityController<HomeActivity> home = ProgramStart.openHome();
        try {
            WebView page = ProgramStart.moneyTabPage(home.get());
            assertNotNull("the money tab loads the task page", page);
            JSONObject ask = new JSONObject().put("message_read_key", "newbie_redpack").put("force", false).put("amount", 0);
            BridgeSyncResult hidden = JsBridge.call(page, "alvenixShowRedPacket", ask, "cb0");
            assertNotNull("the task page has the red-packet bridge", hidden);
            // The money tab is not the shown tab: no red packet starts, the page is told why.
            assertEquals("FAIL_PAGE_INVISIBLE", hidden.getData().getJSONObject("data").getString("end_status"));
            assertNull(RedManager.INSTANCE.getSCurRedPacket());
        } finally {
            if (RedManager.INSTANCE.getSCurRedPacket() != null) {
                RedManager.INSTANCE.getSCurRedPacket().getCallback().onEnd(EndStatus.STATUS_UNKNOWN);
            }
            Reference.reachabilityFence(home.get());
            home.pause().stop().destroy();
        }
    }
}
