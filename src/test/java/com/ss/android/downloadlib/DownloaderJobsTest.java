package com.ss.android.downloadlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;
import android.content.Context;
import android.os.Looper;

import com.ss.android.download.api.download.DownloadController;
import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.download.api.download.DownloadStatusChangeListener;
import com.ss.android.download.api.model.DownloadShortInfo;
import com.ss.android.downloadad.api.download.AdDownloadController;
import com.ss.android.downloadlib.activity.JumpKllkActivity;
import com.ss.android.downloadlib.activity.TTDelegateActivity;
import com.ss.android.downloadad.api.download.AdDownloadEventConfig;
import com.ss.android.downloadad.api.download.AdDownloadModel;
import com.ss.android.downloadlib.addownload.GlobalInfo;
import com.ss.android.downloadlib.addownload.compliance.ComplianceResultCache;
import com.ss.android.downloadlib.addownload.model.ModelManager;
import com.ss.android.downloadlib.addownload.model.OrderItem;
import com.ss.android.socialbase.appdownloader.AppDownloader;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.constants.DownloadStatus;
import com.ss.android.downloadlib.event.SlardarEventHandler;
import com.ss.android.downloadad.api.model.NativeDownloadModel;
import com.ss.android.download.api.config.IDownloaderMonitor;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.json.JSONObject;

import com.ss.union.game.sdk.core.base.R;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import standin.StandInServer;

/**
 * The ad APK downloader as the program runs it: TTDownloader binds a model, a click asks the
 * compliance service (stand-in) and, when allowed, the downloader writes the file from the stand-in
 * file host; a refused app is not downloaded; a booking opens the Wi-Fi choice dialog, and a booked
 * app that comes on the shelf is downloaded.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloaderJobsTest {
    private static String base;

    @BeforeClass
    public static void startServer() throws Exception {
        base = StandInServer.start();
    }

    /** The downloader is a process singleton; each test's application is its host. */
    @Before
    public void hostThisTestsApplication() {
        TTDownloader.inst(RuntimeEnvironment.getApplication());
        GlobalInfo.setContext(RuntimeEnvironment.getApplication());
    }

    @AfterClass
    public static void stopServer() {
        StandInServer.stop();
    }

    private static void waitFor(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    /** Clicks closer together than the mistaken-click window are dropped; wait it out. */
    private static void pastMistakeClickWindow() throws InterruptedException {
        Thread.sleep(GlobalInfo.getDownloadSettings().optLong("intercept_mistake_click", 500) + 100);
    }

    private static AdDownloadModel model(long id, String pkg) {
        return new AdDownloadModel.Builder()
                .setId(id)
                .setDownloadUrl(base + "/apps/package.apk?pkg=" + (pkg == null ? "none" + id : pkg))
                .setPackageName(pkg)
                .setAppName("Demo " + id)
                .build();
    }

    private static class Recorder implements DownloadStatusChangeListener {
        volatile boolean started;
        volatile DownloadShortInfo finished;

        @Override
        public void onIdle() {
        }

        @Override
        public void onDownloadStart(DownloadModel downloadModel, DownloadController downloadController) {
            started = true;
        }

        @Override
        public void onDownloadActive(DownloadShortInfo shortInfo, int percent) {
        }

        @Override
        public void onDownloadPaused(DownloadShortInfo shortInfo, int percent) {
        }

        @Override
        public void onDownloadFailed(DownloadShortInfo shortInfo) {
        }

        @Override
        public void onDownloadFinished(DownloadShortInfo shortInfo) {
            finished = shortInfo;
        }

        @Override
        public void onInstalled(DownloadShortInfo shortInfo) {
        }
    }

    @Test
    public void allowedAppIsDownloadedIntoItsFile() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TTDownloader downloader = TTDownloader.inst(app);
        AdDownloadModel model = model(101L, "com.demo.game");
        Recorder recorder = new Recorder();
        downloader.bind(app, 1, recorder, model);
        pastMistakeClickWindow();
        downloader.action(model.getDownloadUrl(), model.getId(), 2, new AdDownloadEventConfig.Builder().setClickButtonTag("test").build(),
                new AdDownloadController.Builder().build());

        waitFor(() -> recorder.finished != null);
        assertTrue(recorder.started);
        DownloadInfo info = downloader.getDownloadInfo(model.getDownloadUrl());
        assertNotNull(info);
        File file = new File(info.getTargetFilePath());
        String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        assertTrue(text.startsWith("APK com.demo.game\n"));
        assertEquals(file.length(), recorder.finished.totalBytes);
        assertEquals(file.length(), recorder.finished.currentBytes);
        assertEquals(0, ComplianceResultCache.getInstance().getComplianceResult(model.getDownloadUrl()).getCode());
        assertNotNull(ModelManager.getInstance().getNativeModelByUrl(model.getDownloadUrl()));
    }

    @Test
    public void refusedAppIsNotDownloaded() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TTDownloader downloader = TTDownloader.inst(app);
        AdDownloadModel model = model(202L, null);
        Recorder recorder = new Recorder();
        downloader.bind(app, 2, recorder, model);
        pastMistakeClickWindow();
        downloader.action(model.getDownloadUrl(), model.getId(), 2, new AdDownloadEventConfig.Builder().build(),
                new AdDownloadController.Builder().build());

        waitFor(() -> ComplianceResultCache.getInstance().getComplianceResult(model.getDownloadUrl()) != null);
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ComplianceResultCache.getInstance().getComplianceResult(model.getDownloadUrl()).getDownloadPermit());
        assertNull(AppDownloader.getInstance().getAppDownloadInfo(app, model.getDownloadUrl()));
        assertFalse(recorder.started);
    }

    @Test
    public void bookedAppOnTheShelfIsDownloaded() throws Exception {
        TTDownloader downloader = TTDownloader.inst(RuntimeEnvironment.getApplication());
        Application app = RuntimeEnvironment.getApplication();
        AdDownloadModel model = model(303L, "com.demo.booked");
        ModelManager.getInstance().addDownloadModel(model, 0);
        OrderDownloader orders = downloader.getOrderDownloader();

        orders.orderDownloadInSdk(model);
        // The booking is kept, then the Wi-Fi choice dialog is opened through the delegate activity.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        String key = app.getSharedPreferences("sp_order_download", Context.MODE_PRIVATE).getAll().keySet().iterator().next();
        OrderItem stored = OrderItem.fromString(String.valueOf(app.getSharedPreferences("sp_order_download", Context.MODE_PRIVATE).getAll().get(key)));
        assertEquals(OrderDownloader.BizType.AD, stored.bizType);
        assertEquals(model.getDownloadUrl(), stored.orderUrl);

        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(stored.orderId, started.getStringExtra("order_id"));
        TTDelegateActivity delegate = Robolectric.buildActivity(TTDelegateActivity.class, started).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("恭喜！预约成功", ((TextView) dialog.findViewById(R.id.tv_order_result)).getText().toString());
        dialog.findViewById(R.id.iv_dialog_close).performClick();
        assertTrue(delegate.isFinishing());

        // First query: the order is still waiting, so it stays booked.
        orders.start(0);
        waitFor(() -> OrderItem.fromString(String.valueOf(app.getSharedPreferences("sp_order_download", Context.MODE_PRIVATE)
                .getAll().get(key))).lastRequestTime > 0);
        assertNull(AppDownloader.getInstance().getAppDownloadInfo(app, model.getDownloadUrl()));

        // Next query: on the shelf, so the booking is done and the download runs.
        Thread.sleep(1100);
        pastMistakeClickWindow();
        orders.start(0);
        waitFor(() -> {
            DownloadInfo info = AppDownloader.getInstance().getAppDownloadInfo(app, model.getDownloadUrl());
            return info != null && info.getStatus() == -3;
        });
        assertFalse(app.getSharedPreferences("sp_order_download", Context.MODE_PRIVATE).contains(key));
    }

    /** The downloader's settings with one more key, for one test; the old ones are put back after. */
    private static JSONObject withSetting(String key, int value) throws Exception {
        JSONObject old = GlobalInfo.getDownloadSettings();
        JSONObject settings = new JSONObject(old.toString()).put(key, value);
        TTDownloader.inst(RuntimeEnvironment.getApplication()).getDownloadConfigure().setDownloadSettings(() -> settings);
        return old;
    }

    private static void restoreSettings(JSONObject old) {
        TTDownloader.inst(RuntimeEnvironment.getApplication()).getDownloadConfigure().setDownloadSettings(() -> old);
    }

    @Test
    public void marketDownloadAdOpensTheMarketThroughTheKllkJumpPage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowBuild.setManufacturer("OPPO");
        JSONObject old = withSetting("market_open_enable", 1);
        try {
            TTDownloader downloader = TTDownloader.inst(app);
            AdDownloadModel model = model(404L, "com.demo.market");
            model.setComplianceData("{\"market_download\":1}");
            Recorder recorder = new Recorder();
            downloader.bind(app, 4, recorder, model);
            pastMistakeClickWindow();
            downloader.action(model.getDownloadUrl(), model.getId(), 2, new AdDownloadEventConfig.Builder().build(),
                    new AdDownloadController.Builder().build());

            // The compliance service sends the app to the market; on this ROM the jump page opens it.
            waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
            Intent jump = shadowOf(app).getNextStartedActivity();
            assertEquals(JumpKllkActivity.class.getName(), jump.getComponent().getClassName());
            assertEquals("com.demo.market", jump.getStringExtra("p"));
            assertEquals(404L, jump.getLongExtra("id", 0));
            assertEquals(2, ComplianceResultCache.getInstance().getComplianceResult(model.getDownloadUrl()).getDownloadPermit());

            JumpKllkActivity page = Robolectric.buildActivity(JumpKllkActivity.class, jump).setup().get();
            Intent market = shadowOf(page).getNextStartedActivity();
            assertEquals("market://details?id=com.demo.market", market.getDataString());
            assertTrue(page.isFinishing());
            assertNull(AppDownloader.getInstance().getAppDownloadInfo(app, model.getDownloadUrl()));
            assertFalse(recorder.started);
        } finally {
            restoreSettings(old);
        }
    }

    @Test
    public void jumpPageNeedsPackageAndIdAndAutoOpensOnlyWithItsExtra() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // No ad id: nothing is opened.
        JumpKllkActivity noId = Robolectric.buildActivity(JumpKllkActivity.class,
                new Intent(app, JumpKllkActivity.class).putExtra("p", "com.demo.a")).setup().get();
        assertNull(shadowOf(noId).getNextStartedActivity());
        assertTrue(noId.isFinishing());

        // Auto open with the market's extra: the extra goes with the market page.
        JumpKllkActivity auto = Robolectric.buildActivity(JumpKllkActivity.class, new Intent(app, JumpKllkActivity.class)
                .putExtra("p", "com.demo.a").putExtra("id", 5L).putExtra("dl", true).putExtra("bk", "k1")).setup().get();
        assertEquals("market://details?id=com.demo.a&extra=k1", shadowOf(auto).getNextStartedActivity().getDataString());
        assertTrue(auto.isFinishing());

        // The extra alone, without auto open, is the plain market page.
        JumpKllkActivity plain = Robolectric.buildActivity(JumpKllkActivity.class, new Intent(app, JumpKllkActivity.class)
                .putExtra("p", "com.demo.a").putExtra("id", 5L).putExtra("bk", "k1")).setup().get();
        assertEquals("market://details?id=com.demo.a", shadowOf(plain).getNextStartedActivity().getDataString());

        // With the "ab" setting the page stays until the user leaves it.
        JSONObject old = withSetting("ab", 1);
        try {
            ActivityController<JumpKllkActivity> kept = Robolectric.buildActivity(
                    JumpKllkActivity.class, new Intent(app, JumpKllkActivity.class).putExtra("p", "com.demo.a").putExtra("id", 5L)).setup();
            assertNotNull(shadowOf(kept.get()).getNextStartedActivity());
            assertFalse(kept.get().isFinishing());
            kept.pause();
            assertTrue(kept.get().isFinishing());
        } finally {
            restoreSettings(old);
        }
    }

    @Test
    public void aDownloadEventReportsTheDownloadsNetworkQuality() throws Exception {
        IDownloaderMonitor monitor = GlobalInfo.getDownloaderMonitor();
        List<JSONObject> categories = new ArrayList<>();
        GlobalInfo.setDownloaderMonitor(new IDownloaderMonitor() {
            @Override
            public void monitorDuration(String serviceName, JSONObject category, JSONObject metric) {
                categories.add(category);
            }

            @Override
            public void monitorStatusAndDuration(String serviceName, int status, JSONObject category, JSONObject metric) {
            }

            @Override
            public void monitorStatusRate(String serviceName, int status, JSONObject logExtra) {
            }
        });
        DownloadInfo info = new DownloadInfo(303, base + "/apps/package.apk?pkg=none303", "demo.apk", "/tmp");
        info.setStatus(DownloadStatus.START);
        Thread.sleep(50);
        info.setCurBytes(4096);
        info.setStatus(DownloadStatus.SUCCESSED);
        JSONObject old = withSetting("slardar_switch", 1);
        try {
            SlardarEventHandler.getInstance().sendSlardarDownloadFailedFinallyEvent(new JSONObject(
                    "{\"download_status\":-1,\"fail_status\":0,\"is_update_download\":0,\"fail_msg\":\"\","
                            + "\"download_failed_times\":1,\"download_percent\":0.5}"),
                    new NativeDownloadModel(), info);
        } finally {
            restoreSettings(old);
            GlobalInfo.setDownloaderMonitor(monitor);
        }
        assertEquals(1, categories.size());
        // 4096 bytes in 50 ms or more: the download's own quality, not the 1 or 2 of the network flag.
        assertEquals(info.getNetworkQuality(), categories.get(0).getDouble("network_quality"), 0.001);
        assertTrue(categories.get(0).has("network_available"));
    }
}
