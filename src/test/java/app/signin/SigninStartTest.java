package app.signin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import com.bytedance.alralin.reward.api.RewardSDK;
import com.bytedance.ug.sdk.alvenix.api.IAlveNixService;
import com.bytedance.ug.sdk.alvenix.api.callback.ICheckRewardCallback;
import com.bytedance.ug.sdk.alvenix.api.callback.IGoRewardCallback;
import com.bytedance.ug.sdk.alvenix.api.model.CheckRewardResult;
import com.bytedance.ug.sdk.alvenix.api.model.SchemaModel;
import com.bytedance.ug.sdk.alvenix.api.utils.ServiceManager;
import com.bytedance.ug.sdk.alvenix.api.view.IExposeView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicReference;

import app.signin.dialog.SigninDoneDialog;
import app.wallet.HubStart;
import standin.StandInServerTest;

/**
 * The daily sign-in through the reward hub the start brings up: the facade's sign_in check gives
 * the get_reward schema; opening it signs in (the host's sign_in task is of the direct type) and
 * shows the done dialog, and the check then no longer offers it today.
 */
@RunWith(RobolectricTestRunner.class)
// The drama SDK keeps its init for the process: the tests that start it through HubStart share a sandbox of their own.
@Config(instrumentedPackages = "app.wallet.HubStart")
public class SigninStartTest extends StandInServerTest {
    private static CheckRewardResult check(IAlveNixService service) {
        AtomicReference<CheckRewardResult> result = new AtomicReference<>();
        service.checkTaskReward("sign_in", new ICheckRewardCallback() {
            @Override public void onSuccess(CheckRewardResult r) { result.set(r); }
            @Override public void onFail(int code, String msg) { throw new AssertionError(code + " " + msg); }
        });
        HubStart.idleUntil(() -> result.get() != null);
        assertNotNull("the sign-in status comes back", result.get());
        return result.get();
    }

    @Test
    public void checkGivesTheSchemaThatSignsInAndShowsTheDoneDialog() {
        HubStart.start();
        IAlveNixService service = ServiceManager.getInstance().getService(IAlveNixService.class);
        CheckRewardResult before = check(service);
        assertTrue(before.getSchema(), before.getSchema().startsWith("intent://get_reward?task_key=sign_in"));

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AtomicReference<IExposeView> shown = new AtomicReference<>();
        RewardSDK.goReward(activity, new SchemaModel.Builder().setUrl(before.getSchema()).build(), new IGoRewardCallback() {
            @Override public void onSuccess(JSONObject data, IExposeView view) { shown.set(view); }
            @Override public void onFail(int code, String msg) { throw new AssertionError(code + " " + msg); }
        });
        HubStart.idleUntil(() -> shown.get() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue("the done dialog shows: " + dialog, dialog instanceof SigninDoneDialog && dialog.isShowing());
        assertEquals("signed today: not offered again (0 = ready, as the other task checks)", 1, check(service).getTaskStatus());
    }
}
