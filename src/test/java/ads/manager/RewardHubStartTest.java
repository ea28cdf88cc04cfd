package ads.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.webkit.WebResourceResponse;

import com.alralin.nounsdk.api.AbsDramaTabProvider;
import com.alralin.nounsdk.api.NounSDK;
import com.alralin.nounsdk.api.NounSdkConfig;
import com.bytedance.applog.AppLog;
import com.bytedance.applog.InitConfig;
import com.bytedance.ug.sdk.alvenix.api.IAlveNixService;
import com.bytedance.ug.sdk.alvenix.api.callback.ICheckRewardCallback;
import com.bytedance.ug.sdk.alvenix.api.model.CheckRewardResult;
import com.bytedance.ug.sdk.alvenix.api.service.IWalletService;
import com.bytedance.ug.sdk.alvenix.api.utils.ServiceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import ad.mock.DelayedMockAdLoader;
import ad.mock.StagedMockAdLoader;
import ad.mock.SyncMockAdLoader;
import ad.reward.AdLoader;
import app.common.AppContext;
import app.resource.ResourceEntity;
import lizard.cache.ResourceDownloader;
import lucky.download.ResourceManager;
import app.wallet.WalletServiceImpl;
import standin.StandInServerTest;

/**
 * The reward hub (AlveNixSdk) as the program's start brings it up: the drama SDK's init starts the
 * reward SDK, whose init reaches AlveNixSdk.init through the registered reward service.
 */
@RunWith(RobolectricTestRunner.class)
// A sandbox of its own, so the hub starts here from scratch even after other tests started it.
@Config(instrumentedPackages = "standin.routes.AdsShowRoutes")
public class RewardHubStartTest extends StandInServerTest {
    private static final String RESOURCE = "https://h5.app.example/feoffline/open_fission_falcon_iso/alvenix/resource";

    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }

    /** The program's start: the app context, the drama SDK's init with the host's numeric app id, the analytics SDK. */
    static void startHub() throws InterruptedException {
        if (AlveNixSdk.getInstance().isInitialized()) {
            return;
        }
        // A device's clock has run since boot (the resource manager spaces its queries by 500 ms from 0).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        AppContext.INSTANCE.initContext(RuntimeEnvironment.getApplication());
        boolean[] inited = {false};
        NounSDK.INSTANCE.init(new NounSdkConfig(RuntimeEnvironment.getApplication(), "site", "600001", null,
                "SDK_Setting_test", Collections.<String, Boolean>emptyMap(), new AbsDramaTabProvider() { }),
                (success, code, message) -> inited[0] = true);
        // The analytics SDK brings the device id that the reward SDK's init waits for.
        AppLog.init(RuntimeEnvironment.getApplication(), new InitConfig("600001", "test"));
        idleUntil(() -> inited[0] && AlveNixSdk.getInstance().isInitialized());
        assertTrue("the start runs AlveNixSdk.init", AlveNixSdk.getInstance().isInitialized());
    }

    @Test
    public void hubRegistersItsServicesWhereTheCallersLookThemUp() throws Exception {
        startHub();
        ServiceManager services = ServiceManager.getInstance();
        assertTrue(services.getService(IWalletService.class) instanceof WalletServiceImpl);
        // The plain lookup (sign-in dialogs, unlockers) gets the default loader; the named ones the mocks.
        assertTrue(services.getService(AdLoader.class) instanceof SyncMockAdLoader);
        assertTrue(services.getService(AdLoader.class, "播放成功") instanceof StagedMockAdLoader);
        assertTrue(services.getService(AdLoader.class, "播放失败") instanceof DelayedMockAdLoader);
    }

    @Test
    public void taskCheckThroughTheRegisteredServiceRejectsAnUnknownTaskKey() throws Exception {
        startHub();
        List<String> results = new ArrayList<>();
        // As the reward SDK's callers reach the hub: the reward service the start registered.
        ServiceManager.getInstance().getService(IAlveNixService.class).checkTaskReward("unknown_task",
                new ICheckRewardCallback() {
                    @Override
                    public void onSuccess(CheckRewardResult result) {
                        results.add("ok");
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        results.add("fail:" + code);
                    }
                });
        assertEquals(Collections.singletonList("fail:-1"), results);
    }

    @Test
    public void offlineResourcesFetchedAtStartServeTheTaskPage() throws Exception {
        startHub();
        // The first update runs once settings are there: index from the reward host, packages unzipped.
        WebResourceResponse[] js = {null};
        idleUntil(() -> (js[0] = LizardHelper.INSTANCE.intercept(RESOURCE + "/js/task.js")) != null);
        assertNotNull("the task page's script is served from the local copy", js[0]);
        assertEquals("application/x-javascript", js[0].getMimeType());
        assertEquals("*", js[0].getResponseHeaders().get("Access-Control-Allow-Origin"));
        assertTrue(read(js[0].getData()).startsWith("window.taskResource='task page js v1"));
        WebResourceResponse css = LizardHelper.INSTANCE.intercept(RESOURCE + "/css/task.css");
        assertEquals("utf-8", css.getEncoding());
        // Files the package does not hold, and pages outside the resource path, go to the network.
        assertEquals(null, LizardHelper.INSTANCE.intercept(RESOURCE + "/js/other.js"));
        assertEquals(null, LizardHelper.INSTANCE.intercept("https://h5.app.example/js/task.js"));
    }

    @Test
    public void packageThatFailsToDownloadLeavesNoVersionFolderForTheNextUpdateToTakeAsPresent() throws Exception {
        startHub();
        File version = new File(RuntimeEnvironment.getApplication().getCacheDir(), "lizard/pangle_reward/js/9");
        ResourceEntity entity = new ResourceEntity(9, 0, "http://127.0.0.1:1/feoffline/package/js?version=9", 0, "",
                null, "js", "pangle_reward", "pangle_reward/js/9");
        assertEquals(-1001, ResourceDownloader.downloadResource(ResourceManager.findByName("pangle_reward"), version, entity));
        assertFalse(version.exists());
    }

    @Test
    public void foregroundIsReportedOnceForAllActivitiesAndBackgroundWhenTheLastStops() throws Exception {
        startHub();
        List<String> events = new ArrayList<>();
        AccountManager.ForegroundListener listener = new AccountManager.ForegroundListener() {
            @Override
            public void onForeground() {
                events.add("fg");
            }

            @Override
            public void onBackground() {
                events.add("bg");
            }
        };
        AccountManager.getInstance().addListener(listener);
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        ActivityController<Activity> second = Robolectric.buildActivity(Activity.class).setup();
        first.pause().stop();
        assertEquals(Collections.singletonList("fg"), events);
        second.pause().stop();
        assertEquals(java.util.Arrays.asList("fg", "bg"), events);
        AccountManager.getInstance().removeListener(listener);
    }

    private static String read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
