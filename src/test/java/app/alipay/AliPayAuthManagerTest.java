package app.alipay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.alipay.sdk.app.AuthTask;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import ads.utils.ResultCallback;
import app.auth.alipay.AuthSession;
import app.common.AppContext;
import app.reward.RewardBackend;
import alvenix.ProgramStart;
import standin.StandInServerTest;

/**
 * Alipay binding for withdrawal: auth info from the stand-in reward host, Alipay's sign-in (the
 * stand-in SDK), the bind call, and the bound account kept in prefs.
 */
@RunWith(RobolectricTestRunner.class)
public class AliPayAuthManagerTest extends StandInServerTest {
    private static final class Outcome implements ResultCallback<AuthSession> {
        final AtomicReference<Integer> code = new AtomicReference<>();
        volatile AuthSession session;

        @Override
        public void onResult(AuthSession result, int resultCode, String msg) {
            session = result;
            code.set(resultCode);
        }

        int await() throws InterruptedException {
            return RewardBackend.await(code);
        }
    }

    @Before
    public void setUp() throws ReflectiveOperationException {
        AppContext.INSTANCE.initContext(RuntimeEnvironment.getApplication());
        RewardBackend.init();
        ProgramStart.trackActivities(RuntimeEnvironment.getApplication());
        Robolectric.buildActivity(Activity.class).setup();
    }

    @Test
    public void authorizeBindsTheAlipayAccountAndKeepsItInPrefs() throws Exception {
        // Before binding the server knows no account.
        Outcome before = new Outcome();
        AliPayAuthManager.requestServerAuthInfo(before);
        assertEquals(-100, before.await());

        // The stand-in Alipay cancels unless the test itself signs in.
        Map<String, String> signedIn = new HashMap<>();
        signedIn.put("resultStatus", "9000");
        signedIn.put("result", "success=\"true\"&result_code=\"200\"&auth_code=\"ac-77\"&user_id=\"2088000012345\"");
        AuthTask.setResultForTest(signedIn);
        Outcome bound = new Outcome();
        AliPayAuthManager.INSTANCE.authorize(bound);
        assertEquals(0, bound.await());
        assertEquals("208********45", bound.session.getUserId());

        String[] stored = AlipayInfoStore.getInstance(RuntimeEnvironment.getApplication()).getAliPayInfo();
        assertEquals("208********45", stored[0]);
        assertEquals("alipay_2345", stored[1]);

        Outcome after = new Outcome();
        AliPayAuthManager.requestServerAuthInfo(after);
        assertEquals(0, after.await());
        assertEquals("208********45", after.session.getUserId());
    }

    @Test
    public void aCancelledAlipaySignInBindsNothing() throws Exception {
        Outcome outcome = new Outcome();
        AliPayAuthManager.INSTANCE.authorize(outcome);
        assertEquals(-4, outcome.await());
        assertNull(outcome.session);
    }
}
