package com.bytedance.ug.sdk.alvenix.impl.new_pendant.tasks_pendant.progress_task.wx_rotate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import com.alralin.nounsdk.noun_lite.R;
import com.bytedance.sdk.bytebridge.web.conduct.JsBridge;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import alvenix.TaskPageTest;

/**
 * The money tab's task page asks for the WeChat lottery (alvenixShowLotteryPopup): without its
 * task's data it is refused; with it the wheel opens and draws its nodes' icons and GO with its word,
 * and GO on a wheel that is not due yet asks for the videos still missing.
 */
@RunWith(RobolectricTestRunner.class)
// The drama SDK keeps its init for the process: the start tests share a sandbox of their own.
@Config(instrumentedPackages = "alvenix.ProgramStart")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LotteryStartTest extends TaskPageTest {
    @Test
    public void taskPageOpensTheLotteryWheel() throws Exception {
        assertEquals("params illegal", JsBridge.call(page, "alvenixShowLotteryPopup", new JSONObject("{}"), null)
                .getData().getString("msg"));
        StringBuilder nodes = new StringBuilder();
        for (int i = 1; i <= 6; i++) {
            nodes.append(i > 1 ? "," : "").append("{\"node_no\":").append(i).append(",\"reward_type\":\"")
                    .append(i % 2 == 1 ? "exp" : "rmb").append("\",\"reward_amount\":").append(i * 10)
                    .append(",\"reward_desc\":\"").append(i * 10).append("\"}");
        }
        JsBridge.call(page, "alvenixShowLotteryPopup", new JSONObject("{\"data\":{\"task_key\":\"wx_lottery\",\"rit\":945001,"
                + "\"server_extra\":{\"process_info\":{\"limits\":3,\"action_times\":5,\"times\":3,\"daily_times\":0,\"complete_status\":0},"
                + "\"wx_lucky_draw_nodes\":[" + nodes + "]}}}"), null);
        Intent intent = shadowOf(home.get()).getNextStartedActivity();
        assertNotNull("the lottery wheel starts", intent);
        assertEquals(WxRotateDialogActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<WxRotateDialogActivity> wheel = Robolectric.buildActivity(WxRotateDialogActivity.class, intent).setup().visible();
        // Its first frame: the sectors with the experience (violet) and cash (green) icons.
        View screen = wheel.get().getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        assertTrue("the wheel draws its icons", shows(shot, 0xFF8E6CF0) && shows(shot, 0xFF1FAE5B));
        // GO, its own red disc with its word in white (the wheel's items keep the gold coin).
        View go = wheel.get().findViewById(R.id.alralin_alvenix_iv_go);
        int[] at = new int[2];
        go.getLocationInWindow(at);
        Bitmap button = Bitmap.createBitmap(shot, at[0], at[1], go.getWidth(), go.getHeight());
        assertTrue("GO shows its word", shows(button, 0xFFE64949) && shows(button, Color.WHITE));
        go.performClick();
        assertEquals("再看2次即可转盘抽奖", ShadowToast.getTextOfLatestToast());
        wheel.pause().stop().destroy();
    }

    private static boolean shows(Bitmap shot, int color) {
        for (int y = 0; y < shot.getHeight(); y++) {
            for (int x = 0; x < shot.getWidth(); x++) {
                if (shot.getPixel(x, y) == color) {
                    return true;
                }
            }
        }
        return false;
    }
}
