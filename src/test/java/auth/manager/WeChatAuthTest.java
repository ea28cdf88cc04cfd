package auth.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import app.common.AppContext;
import app.common.base.core.auth.AuthResult;
import app.common.base.core.auth.AuthResultListener;

import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** WeChat OAuth: AuthManager.startAuth opens the entry page, WeChat's answer reaches the listener once. */
@RunWith(RobolectricTestRunner.class)
public class WeChatAuthTest {

    private final List<Bundle> codes = new ArrayList<>();
    private final List<AuthResult> fails = new ArrayList<>();
    private final AuthResultListener listener = new AuthResultListener() {
        @Override
        public void onComplete(Bundle bundle) {
            codes.add(bundle);
        }

        @Override
        public void onFail(AuthResult result) {
            fails.add(result);
        }
    };

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppContext.INSTANCE.initContext(app);
        AuthManager.INSTANCE.setAppId("wx_test_app");
        AuthManager.INSTANCE.setContext(app);
        AuthResultRelay.INSTANCE.setCallback(null);
    }

    private SendAuth.Resp answer(int errCode, String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        resp.state = "ww";
        return resp;
    }

    @Test
    public void startAuthOpensEntryPageAndDeliversTheCodeOnce() {
        assertTrue(AuthManager.INSTANCE.startAuth("snsapi_userinfo", "ww", listener));

        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(app.getPackageName() + ".wxapi.WXEntryActivity", started.getComponent().getClassName());
        assertTrue(started.getBooleanExtra("is_auth", false));
        assertEquals("snsapi_userinfo", started.getStringExtra("scope"));
        assertEquals("ww", started.getStringExtra("state"));

        WxAuthHandler.INSTANCE.onResp(answer(0, "wx-code-1"));
        WxAuthHandler.INSTANCE.onResp(answer(0, "wx-code-2"));

        assertEquals(1, codes.size());
        assertEquals("wx-code-1", codes.get(0).getString("auth_code"));
        assertTrue(fails.isEmpty());
        assertTrue(AuthResultRelay.INSTANCE.isIdle());
    }

    @Test
    public void failedOrEmptyAnswerFailsWithWeChatsCode() {
        AuthManager.INSTANCE.startAuth("snsapi_userinfo", "ww", listener);
        WxAuthHandler.INSTANCE.onResp(answer(0, ""));
        assertEquals(1, fails.size());
        assertEquals("0", fails.get(0).getCode());

        AuthManager.INSTANCE.startAuth("snsapi_userinfo", "ww", listener);
        WxAuthHandler.INSTANCE.onResp(answer(-4, null));
        assertEquals(2, fails.size());
        assertEquals("-4", fails.get(1).getCode());
        assertTrue(codes.isEmpty());
    }

    @Test
    public void returningToEntryPageWithoutAnswerCancelsAndCloses() {
        AuthManager.INSTANCE.startAuth("snsapi_userinfo", "ww", listener);
        Activity entry = Robolectric.buildActivity(Activity.class).create().get();

        // First resume still carries is_auth: the request is on its way, nothing is answered.
        Intent launch = new Intent().putExtra("is_auth", true);
        WxAuthHandler.INSTANCE.onAuthEntry(entry, launch);
        assertTrue(fails.isEmpty());

        // Back from WeChat with no answer: a cancel (-2) goes to the listener and the page closes.
        WxAuthHandler.INSTANCE.onAuthEntry(entry, launch);
        assertEquals(1, fails.size());
        assertEquals("-2", fails.get(0).getCode());
        assertTrue(entry.isFinishing());
    }

    @Test
    public void entryPageWithoutWeChatFailsTheRequest() {
        AuthManager.INSTANCE.startAuth("snsapi_userinfo", "ww", listener);
        Activity entry = Robolectric.buildActivity(Activity.class).create().get();
        Intent launch = new Intent().putExtra("is_auth", true)
                .putExtra("scope", "snsapi_userinfo").putExtra("state", "ww");

        WxAuthHandler.INSTANCE.handleEntryIntent(entry, launch);

        assertEquals(1, fails.size());
        assertEquals("-1", fails.get(0).getCode());
        assertTrue(codes.isEmpty());
    }
}
