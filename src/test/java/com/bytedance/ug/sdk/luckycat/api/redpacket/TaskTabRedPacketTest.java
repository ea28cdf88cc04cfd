package com.bytedance.ug.sdk.luckycat.api.redpacket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.alralin.nounsdk.core.home.HomeActivity;
import com.bytedance.sdk.bytebridge.base.result.BridgeSyncResult;
import com.bytedance.sdk.bytebridge.web.conduct.JsBridge;
import com.bytedance.ug.sdk.alvenix.api.redpacket.EndStatus;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.lang.ref.Reference;

import alvenix.ProgramStart;
import standin.StandInServer;

/**
 * The money tab's task page asks for the new-user red packet through its bridge
 * (alvenixShowRedPacket, in front of RedManager.tryShowRedpacketByJs): while the tab is off screen
 * the page is told the packet will not show, and none starts.
 */
@RunWith(RobolectricTestRunner.class)
// The drama SDK keeps its init for the process: the tests that start it through ProgramStart share a sandbox.
@Config(instrumentedPackages = "alvenix.ProgramStart")
public class TaskTabRedPacketTest {
    private static final String TASK_PATH = "/alvenix/open_fission_falcon/page/task";

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StandInServer.stop();
    }

    @Test
    public void taskPageOffScreenIsToldItsRedPacketWillNotShow() throws Exception {
        ProgramStart.start();
        // Robolectric's package manager holds no icon for the app; the home screen's login guide shows it.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setApplicationIcon(
                RuntimeEnvironment.getApplication().getPackageName(), new ColorDrawable(Color.RED));
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup().visible();
        try {
            WebView[] page = {null};
            ProgramStart.idleUntil(() -> (page[0] = taskPage(home.get().getWindow().getDecorView())) != null);
            assertNotNull("the money tab loads the task page", page[0]);
            JSONObject ask = new JSONObject().put("message_read_key", "newbie_redpack").put("force", false).put("amount", 0);
            BridgeSyncResult hidden = JsBridge.call(page[0], "alvenixShowRedPacket", ask, "cb0");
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

    private static WebView taskPage(View view) {
        if (view instanceof WebView && String.valueOf(shadowOf((WebView) view).getLastLoadedUrl()).contains(TASK_PATH)) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = taskPage(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
