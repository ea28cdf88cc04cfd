package app.login.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.alralin.nounsdk.core.login.guide.GuideStyle;
import com.alralin.nounsdk.noun_lite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import alvenix.ProgramStart;
import app.login.LoginResultCallback;
import app.login.UserInfo;
import noun.account.session.UserSession;

/**
 * The login guide: with nobody signed in a red-packet guide shows its own wording; while it shows,
 * a second guide is refused with -2; closing it reports -1 and frees the slot for the next guide.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginGuideManagerTest {
    private final List<Integer> failures = new ArrayList<>();
    private final LoginResultCallback callback = new LoginResultCallback() {
        @Override
        public void onSuccess(UserInfo userInfo) {
        }

        @Override
        public void onFailure(int code, String message) {
            failures.add(code);
        }
    };

    /** A signed-out user, no guide showing, and an activity to show the next one over. */
    private Activity signedOutWithNoGuide() throws Exception {
        ProgramStart.initAppContext(RuntimeEnvironment.getApplication());
        UserSession.INSTANCE.clearSession();
        LoginGuideManager.INSTANCE.updateCurrentDialog(null);
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void oneGuideAtATime() throws Exception {
        Activity activity = signedOutWithNoGuide();

        LoginGuideManager.INSTANCE.showLoginGuide(activity, GuideStyle.RED_PACKET, callback, "", "", "", "test");
        Dialog first = ShadowDialog.getLatestDialog();
        assertTrue(first instanceof LoginGuideDialog);
        assertTrue(first.isShowing());
        assertEquals("获得新人红包", ((TextView) first.findViewById(R.id.noun_tv_sec)).getText().toString());
        assertEquals("登录领取", ((TextView) first.findViewById(R.id.noun_btn)).getText().toString());

        LoginGuideManager.INSTANCE.showLoginGuide(activity, GuideStyle.IAAP, callback, "", "", "", "test");
        assertEquals("[-2]", failures.toString());

        first.findViewById(R.id.noun_iv_close).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[-2, -1]", failures.toString());

        LoginGuideManager.INSTANCE.showLoginGuide(activity, GuideStyle.WITHDRAW, callback, "", "", "", "test");
        Dialog next = ShadowDialog.getLatestDialog();
        assertTrue(next != first && next.isShowing());
        assertEquals("即可提现", ((TextView) next.findViewById(R.id.noun_tv_sec)).getText().toString());
    }

    @Test
    public void aGuideCancelledByATouchOutsideReportsItAndFreesTheSlot() throws Exception {
        Activity activity = signedOutWithNoGuide();
        LoginGuideManager.INSTANCE.showLoginGuide(activity, GuideStyle.RED_PACKET, callback, "", "", "", "test");
        Dialog first = ShadowDialog.getLatestDialog();
        // What a touch outside the dialog does.
        first.cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[-1]", failures.toString());

        LoginGuideManager.INSTANCE.showLoginGuide(activity, GuideStyle.WITHDRAW, callback, "", "", "", "test");
        assertTrue(ShadowDialog.getLatestDialog() != first && ShadowDialog.getLatestDialog().isShowing());
    }
}
