package ad.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.widget.LinearLayout;

import com.ss.union.game.sdk.ad.diy.widget.DIYDownloadButton;
import com.ss.union.game.sdk.common.download.GameDownloadManager;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.ref.Reference;
import java.time.Duration;
import java.util.concurrent.Callable;

import app.ad.model.AdData;
import standin.StandInServer;

/**
 * The DIY ad download buttons as an ad page shows them: each binds to DiyDownloadManager by the
 * ad's URL when attached, one tap downloads the package from the stand-in file host through the
 * game SDK's download manager, and every button bound to that URL follows the download to
 * "install".
 */
@RunWith(RobolectricTestRunner.class)
// The download managers keep their first init for the process: a sandbox of its own.
@Config(instrumentedPackages = "standin.routes.DownloaderRoutes.DiyDownloadManagerTest")
public class DiyDownloadManagerTest {
    private static String base;

    @BeforeClass
    public static void startServer() throws Exception {
        base = StandInServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StandInServer.stop();
    }

    private static void waitFor(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!done.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }

    @Test
    public void buttonsBoundToOneUrlFollowItsDownloadToInstall() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The game SDK's download step configures the downloader the buttons go through.
        GameDownloadManager.init(app);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();

        AdData ad = new AdData();
        ad.setAdName("Star Farm");
        ad.setAdTitle("com.example.starfarm");
        ad.setShowUrl(base + "/apps/package.apk?pkg=com.example.starfarm");
        DIYDownloadButton page = new DIYDownloadButton(host);
        DIYDownloadButton endCard = new DIYDownloadButton(host);
        page.setDownloadContext(host, ad);
        endCard.setDownloadContext(host, ad);
        LinearLayout root = new LinearLayout(host);
        root.addView(page);
        root.addView(endCard);
        host.setContentView(root);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("下载", page.getText().toString());
        assertEquals("下载", endCard.getText().toString());

        page.startDownload();
        waitFor(() -> "安装".contentEquals(page.getText()) && "安装".contentEquals(endCard.getText()));
        DownloadInfo info = DiyDownloadManager.getInstance().getDownloadInfo(ad.getShowUrl());
        assertNotNull(info);
        assertEquals(new File(info.getTargetFilePath()).length(), info.getTotalBytes());
        Reference.reachabilityFence(host);
    }
}
