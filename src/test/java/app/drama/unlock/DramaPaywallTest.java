package app.drama.unlock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import app.common.AppContext;
import app.drama.bridge.QueryDramaDetailMethod;
import app.drama.detail.DramaDetailConfig;
import app.login.LoginManager;
import app.login.LoginResultCallback;
import app.login.UserInfo;
import app.net.NetManager;
import auth.manager.WxAuthHandler;

import com.alralin.nounsdk.api.AbsDramaTabProvider;
import com.alralin.nounsdk.api.NounSdkConfig;
import com.alralin.nounsdk.core.activity.NounDramaDetailActivity;
import com.bytedance.applog.AppLog;
import com.bytedance.applog.InitConfig;
import com.bytedance.ies.xbridge.XBridgePlatformType;
import com.bytedance.ies.xbridge.platform.web.inner.ReadableMapImpl;
import com.bytedance.sdk.dp.DPDrama;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import noun.account.session.UserSession;
import noun.account.session.UserTokenStore;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/**
 * The episode paywall as the detail page runs it: the skit info comes from the (stand-in) sp host,
 * the free episodes play, and a locked one stays locked for a user without coins. The sign-in and
 * the paywall's state live for the process, so this class takes a sandbox of its own.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "standin")
public class DramaPaywallTest {
    private Application app;

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StandInServer.stop();
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        java.lang.reflect.Field held = AppContext.class.getDeclaredField("context");
        held.setAccessible(true);
        held.set(null, null);
        AppContext.INSTANCE.initContext(app);
        if (AppLog.getDid() == null || AppLog.getDid().isEmpty()) {
            AppLog.init(app, new InitConfig("515151", "test"));
        }
        NetManager.INSTANCE.init(app);
        UserSession.INSTANCE.clearSession();
        UserTokenStore.INSTANCE.clearToken();
        LoginManager.INSTANCE.init(new NounSdkConfig(app, "site", "app", "wx_test_app", "cfg",
                new HashMap<>(), new AbsDramaTabProvider() {
                }));
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            Thread.sleep(20);
        }
    }

    private void signIn() throws Exception {
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(app.getPackageManager()).installPackage(wechat);
        final UserInfo[] user = new UserInfo[1];
        LoginManager.INSTANCE.login(app, new LoginResultCallback() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                user[0] = userInfo;
            }

            @Override
            public void onFailure(int code, String message) {
                fail("sign-in failed: " + code + " " + message);
            }
        }, "test");
        shadowOf(app).getNextStartedActivity();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = 0;
        resp.code = "code-paywall";
        WxAuthHandler.INSTANCE.onResp(resp);
        await(() -> user[0] != null);
    }

    private NounDramaDetailActivity open(long id, int index, int total) {
        DPDrama drama = new DPDrama();
        drama.id = id;
        drama.index = index;
        drama.total = total;
        drama.title = "test drama";
        NounDramaDetailActivity.start(new DramaDetailConfig(drama, "test", ""));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        return Robolectric.buildActivity(NounDramaDetailActivity.class, started).setup().get();
    }

    @Test
    public void freeEpisodesPlayAndALockedOneStaysLockedWithoutCoins() throws Exception {
        signIn();
        NounDramaDetailActivity page = open(501L, 2, 10);
        // The paywall has the skit info from the sp host before any episode is picked.
        await(() -> ((DramaDetailPresenter) page.getPresenter()).querySkitInfo() != null);
        assertEquals(2, page.getEpisode());
        // The drama page's bridge (nounQueryDramaDetail) reads the skit from the open page.
        List<Map<String, Object>> answers = new ArrayList<>();
        new QueryDramaDetailMethod().handle(new ReadableMapImpl(new JSONObject()), answers::add, XBridgePlatformType.WEB);
        assertEquals(501L, ((Map<?, ?>) answers.get(0).get("data")).get("skit_id"));

        page.openEpisode(3);
        assertEquals(3, page.getEpisode());

        // Episode 4 is past the 3 free ones and the user has no coins: the recharge page is the
        // way on, and the episode does not play.
        page.openEpisode(4);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, page.getEpisode());
    }

    @Test
    public void withoutAUserThePageCloses() throws Exception {
        NounDramaDetailActivity page = open(502L, 1, 10);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.isFinishing());
    }
}
