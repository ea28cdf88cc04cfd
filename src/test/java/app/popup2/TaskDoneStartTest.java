package app.popup2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import com.bytedance.alralin.reward.api.RewardSDK;
import com.bytedance.ug.sdk.alvenix.api.callback.IGoRewardCallback;
import com.bytedance.ug.sdk.alvenix.api.model.SchemaModel;
import com.bytedance.ug.sdk.alvenix.api.view.IExposeView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicReference;

import app.popup.RewardResultDialog;
import app.wallet.HubStart;
import standin.StandInServerTest;

/**
 * The red-packet task's get_reward schema through the reward hub the start brings up: the newbie
 * red packet is claimed once and its reward shown; a second claim fails with the host's code.
 */
@RunWith(RobolectricTestRunner.class)
// The drama SDK keeps its init for the process: the tests that start it through HubStart share a sandbox of their own.
@Config(instrumentedPackages = "app.wallet.HubStart")
public class TaskDoneStartTest extends StandInServerTest {
    private static String claim(Activity activity) {
        AtomicReference<String> result = new AtomicReference<>();
        RewardSDK.goReward(activity, new SchemaModel.Builder().setUrl("intent://get_reward?task_key=redpacket").build(),
                new IGoRewardCallback() {
                    @Override public void onSuccess(JSONObject data, IExposeView view) { result.set("ok"); }
                    @Override public void onFail(int code, String msg) { result.set(String.valueOf(code)); }
                });
        HubStart.idleUntil(() -> result.get() != null);
        return result.get();
    }

    @Test
    public void newbieRedPacketIsClaimedOnceAndItsRewardShown() {
        HubStart.start();
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        Activity activity = controller.get();
        assertEquals("ok", claim(activity));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue("the reward dialog shows: " + dialog, dialog instanceof RewardResultDialog && dialog.isShowing());
        assertEquals("already rewarded", "10009", claim(activity));
        // The tests of this sandbox share the program's activity tracking: this one leaves it.
        dialog.dismiss();
        controller.pause().stop().destroy();
    }
}
