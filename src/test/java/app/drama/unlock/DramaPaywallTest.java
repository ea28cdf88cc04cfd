package app.drama.unlock;

import static alvenix.Waits.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import app.drama.bridge.DramaAutoConsumeMethod;
import app.drama.bridge.DramaEndEventMethod;
import app.drama.bridge.QueryDramaDetailMethod;
import app.drama.detail.DramaDetailConfig;
import app.login.LoginManager;
import app.login.LoginResultCallback;
import app.login.UserInfo;
import auth.manager.WxAuthHandler;

import com.alralin.nounsdk.core.activity.NounDramaDetailActivity;
import com.bytedance.ies.xbridge.XBridgePlatformType;
import com.bytedance.ies.xbridge.platform.web.inner.ReadableMapImpl;
import com.bytedance.sdk.dp.DPDrama;
import com.bytedance.sdk.dp.DPSdk;
import com.bytedance.sdk.dp.DPSdkConfig;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import alvenix.ProgramStart;
import standin.StandInServerTest;

/**
 * The episode paywall as the detail page runs it: the skit info comes from the (stand-in) sp host,
 * the free episodes play, and a locked one stays locked for a user without coins. The sign-in and
 * the paywall's state live for the process, so this class takes a sandbox of its own.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "standin")
public class DramaPaywallTest extends StandInServerTest {
    private Application app;
    private static int signIns;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        ProgramStart.startLogin(app);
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
        // A WeChat code is good for one exchange: each sign-in has its own.
        resp.code = "code-paywall-" + (++signIns);
        WxAuthHandler.INSTANCE.onResp(resp);
        until(() -> user[0] != null);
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
        until(() -> ((DramaDetailPresenter) page.getPresenter()).querySkitInfo() != null);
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

    /** A drama page's call to a bridge method; its answer. */
    private static Map<String, Object> call(com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod method,
                                            String data) throws Exception {
        List<Map<String, Object>> answers = new ArrayList<>();
        method.handle(new ReadableMapImpl(new JSONObject().put("data", new JSONObject(data))), answers::add,
                XBridgePlatformType.WEB);
        return answers.get(0);
    }

    @Test
    public void theSalesPageEndTellsTheLockedEpisodeWhatToDo() throws Exception {
        // The content SDK is up, so the page's player stays.
        DPSdk.init(app, "dpsdk_config.json", new DPSdkConfig.Builder().debug(true).build());
        signIn();
        DPDrama drama = new DPDrama();
        drama.id = 503L;
        drama.index = 3;
        drama.total = 10;
        NounDramaDetailActivity.start(new DramaDetailConfig(drama, "test", ""));
        ActivityController<NounDramaDetailActivity> controller =
                Robolectric.buildActivity(NounDramaDetailActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        NounDramaDetailActivity page = controller.get();
        until(() -> ((DramaDetailPresenter) page.getPresenter()).querySkitInfo() != null);

        // The page's auto-consume switch is what the page reads back with the skit.
        assertEquals(0, call(new DramaAutoConsumeMethod(), "{}").get("code"));
        assertEquals(1, call(new DramaAutoConsumeMethod(), "{\"state\":true}").get("code"));
        Map<?, ?> detail = (Map<?, ?>) call(new QueryDramaDetailMethod(), "{}").get("data");
        assertEquals(Boolean.TRUE, detail.get("auto_consume_switch"));
        call(new DramaAutoConsumeMethod(), "{\"state\":false}");

        // No sales page is open: its end is dropped.
        call(new DramaEndEventMethod(), "{\"end_status\":5}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, page.getEpisode());

        // Episode 4 is locked: the recharge page opens; when it ends with "from the start", the
        // skit is read again and the first episode plays.
        page.openEpisode(4);
        assertEquals(0, call(new DramaEndEventMethod(), "{}").get("code"));
        call(new DramaEndEventMethod(), "{\"end_status\":5}");
        until(() -> page.getEpisode() == 1);
        assertFalse(page.isFinishing());

        // Locked again; the page ends with "close": the detail closes once playback resumes.
        page.openEpisode(4);
        call(new DramaEndEventMethod(), "{\"end_status\":1}");
        assertEquals(1, page.getEpisode());
        assertFalse(page.isFinishing());
        controller.pause().resume();
        assertTrue(page.isFinishing());
    }
}
