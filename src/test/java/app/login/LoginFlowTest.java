package app.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;

import app.ug.sdk.core.event.UserLoginEvent;
import app.ug.sdk.core.event.UserLogoutEvent;
import app.ug.sdk.core.store.AccountStore;
import app.user.account.LoginStateManager;
import auth.manager.WxAuthHandler;

import com.tencent.mm.opensdk.modelmsg.SendAuth;

import noun.account.session.UserSession;
import noun.account.session.UserTokenStore;
import okhttp3.Request;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import alvenix.ProgramStart;
import alvenix.Waits;
import standin.StandInServerTest;
import standin.routes.LoginRoutes;

/**
 * The WeChat sign-in as the program runs it: LoginManager.login opens the WeChat entry page, WeChat's
 * code is exchanged at the (stand-in) passport, the sp login stores the session; logout and auto
 * login go through the same dispatcher and server.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginFlowTest extends StandInServerTest {
    private Application app;
    private final List<UserInfo> users = new ArrayList<>();
    private final List<Integer> failures = new ArrayList<>();
    private final LoginResultCallback callback = new LoginResultCallback() {
        @Override
        public void onSuccess(UserInfo userInfo) {
            users.add(userInfo);
        }

        @Override
        public void onFailure(int code, String message) {
            failures.add(code);
        }
    };

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        ProgramStart.startLogin(app);
    }

    private void installWeChat() {
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(app.getPackageManager()).installPackage(wechat);
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        Waits.until(done, null);
    }

    /** Starts the sign-in and answers it as WeChat would, with this code. */
    private void signInWith(String code) {
        LoginManager.INSTANCE.login(app, callback, "test");
        Intent entry = shadowOf(app).getNextStartedActivity();
        assertNotNull("the WeChat entry page opens", entry);
        assertTrue(entry.getBooleanExtra("is_auth", false));
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = 0;
        resp.code = code;
        WxAuthHandler.INSTANCE.onResp(resp);
    }

    @Test
    public void weChatSignInLogsInAndLogoutEndsTheSession() throws Exception {
        installWeChat();
        signInWith("code-flow-1");
        await(() -> !users.isEmpty() || !failures.isEmpty());

        assertEquals("[]", failures.toString());
        UserInfo user = users.get(0);
        assertEquals(user, LoginManager.INSTANCE.getCurrentUser());
        assertTrue(LoginManager.INSTANCE.isLoggedIn());
        assertEquals("weixin", UserSession.INSTANCE.getType());

        // The stored session answers the user-info call.
        final Boolean[] status = new Boolean[1];
        LoginManager.INSTANCE.checkLoginStatus(ok -> {
            status[0] = ok;
            return kotlin.Unit.INSTANCE;
        });
        await(() -> status[0] != null);
        assertTrue(status[0]);

        // The token the signed-in client sends.
        Request.Builder signedIn = new Request.Builder().url("http://localhost/");
        UserTokenStore.INSTANCE.attachToken(signedIn);
        String token = signedIn.build().header(LoginRoutes.TOKEN_HEADER);
        final int[] loggedOut = new int[1];
        LoginManager.INSTANCE.logout(app, new SimpleLoginCallback() {
            @Override
            public void onSuccess() {
                loggedOut[0] = 1;
            }

            @Override
            public void onFailure() {
                loggedOut[0] = -1;
            }
        }, "test");
        await(() -> loggedOut[0] != 0);
        assertEquals(1, loggedOut[0]);
        assertFalse(LoginManager.INSTANCE.isLoggedIn());

        // The server ended the session too: user info is refused for its token now.
        status[0] = null;
        UserTokenStore.INSTANCE.saveTokenFromHeaders(false, Collections.singletonMap(LoginRoutes.TOKEN_HEADER, token));
        LoginManager.INSTANCE.checkLoginStatus(ok -> {
            status[0] = ok;
            return kotlin.Unit.INSTANCE;
        });
        await(() -> status[0] != null);
        assertFalse(status[0]);
    }

    @Test
    public void signInAndOutReachTheLoginStateOnTheEventBus() throws Exception {
        // The state manager is process-wide: start from a signed-out store.
        AccountStore.getInstance(app).saveUserId("");
        LoginStateManager.getInstance().onLogout();
        List<event.bus.BusEvent> events = new ArrayList<>();
        event.bus.EventBus.INSTANCE.register(new event.bus.EventListener() {
            @Override
            public Class<? extends event.bus.BusEvent>[] listEvents() {
                return new Class[]{UserLoginEvent.class,
                        UserLogoutEvent.class};
            }

            @Override
            public void onEvent(event.bus.BusEvent event) {
                events.add(event);
            }
        });
        installWeChat();
        signInWith("code-state");
        await(() -> !users.isEmpty() || !failures.isEmpty());
        await(() -> !events.isEmpty());
        String uid = String.valueOf(users.get(0).getUid());
        assertEquals(uid, ((UserLoginEvent) events.get(0)).getUserId());
        assertEquals(uid, LoginStateManager.getInstance().loadStoredUserId());

        LoginManager.INSTANCE.logout(app, null, "test");
        await(() -> events.size() > 1);
        assertTrue(events.get(1) instanceof UserLogoutEvent);
        assertEquals("", LoginStateManager.getInstance().loadStoredUserId());
    }

    @Test
    public void aSignedInSessionIsNotTakenForExpired() throws Exception {
        installWeChat();
        signInWith("code-fresh");
        await(() -> !users.isEmpty() || !failures.isEmpty());
        assertTrue(LoginManager.INSTANCE.checkExpired());
        assertTrue(LoginManager.INSTANCE.isLoggedIn());
    }

    @Test
    public void aUsedWeChatCodeIsRefusedAtThePassport() throws Exception {
        installWeChat();
        signInWith("code-once");
        await(() -> !users.isEmpty() || !failures.isEmpty());
        assertEquals(1, users.size());
        UserSession.INSTANCE.clearSession();
        UserTokenStore.INSTANCE.clearToken();

        signInWith("code-once");
        await(() -> !failures.isEmpty());
        assertEquals(1011, (int) failures.get(0));
        assertFalse(LoginManager.INSTANCE.isLoggedIn());
    }

    @Test
    public void withoutWeChatSignInFailsAtOnce() {
        LoginManager.INSTANCE.login(app, callback, "test");
        assertEquals(1, failures.size());
        assertEquals(-2, (int) failures.get(0));
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void autoLoginRenewsASessionAboutToExpire() throws Exception {
        installWeChat();
        signInWith("code-auto");
        await(() -> !users.isEmpty() || !failures.isEmpty());
        assertEquals("[]", failures.toString());

        long now = System.currentTimeMillis() / 1000;
        UserSession.INSTANCE.setExpireTime(now + 3600);
        assertTrue(UserSession.INSTANCE.checkAutoLogin());
        assertTrue(UserSession.INSTANCE.getExpireTime() > now + 86400);

        // A session with days left is not renewed.
        assertFalse(UserSession.INSTANCE.checkAutoLogin());
    }
}
