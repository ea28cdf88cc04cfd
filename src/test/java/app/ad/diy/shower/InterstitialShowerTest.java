package app.ad.diy.shower;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.ss.union.game.sdk.ad.diy.interstitial.ui.DIYInterstitialFullAdPortraitActivity;
import com.ss.union.game.sdk.ad.diy.widget.DIYDownloadButton;
import com.ss.union.game.sdk.common.download.GameDownloadManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.ad.model.AdData;
import app.ad.model.AdRequest;
import alvenix.ProgramStart;
import app.util.AppContext;
import app.util.ResourceUtils;

/**
 * The self-rendered interstitial: the shower opens the portrait screen for the ad, which shows the
 * game's name, rating and a download button; a tap on the button is reported as a click and opens
 * the storage permission's explanation, the close
 * button comes after 6 of the 30 seconds and a close before the end is a skip, and at the end the
 * end card replaces the bottom info.
 */
@RunWith(RobolectricTestRunner.class)
public class InterstitialShowerTest {

    @Test
    public void showOpensTheScreenWhoseCountdownBringsCloseThenTheEndCard() throws Exception {
        ProgramStart.trackActivities(RuntimeEnvironment.getApplication());
        AppContext.init(RuntimeEnvironment.getApplication());
        // The game SDK's download step, which the download buttons bind through.
        GameDownloadManager.init(RuntimeEnvironment.getApplication());
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();

        AdData ad = new AdData();
        ad.setAdName("Star Farm");
        ad.setAdTitle("com.example.starfarm");
        ad.setShowUrl("https://cdn.example/starfarm.apk");
        ad.setAdVideo("file:///sdcard/starfarm.mp4");
        ad.setScore("4.6");
        ad.setDeveloperName("Nine Studio");
        final List<String> events = new ArrayList<>();
        new InterstitialShower(new AdRequest("diy", host, "diy"), ad).startShow(new AbsInterstitialShower.InterstitialAdCallback() {
            public void onShowSuccess(AdRequest r, AdData a) { events.add("show"); }
            public void onShowFail(AdRequest r, AdData a, int code, String msg) { events.add("fail " + code); }
            public void onAdClick(AdRequest r, AdData a) { events.add("click"); }
            public void onAdClose(AdRequest r, AdData a) { events.add("close"); }
            public void onUserFeedback(AdRequest r, AdData a, String msg) { events.add("feedback"); }
            public void onAdSkip(AdRequest r, AdData a) { events.add("skip:" + a.getAdName()); }
        });
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(DIYInterstitialFullAdPortraitActivity.class.getName(), started.getComponent().getClassName());
        DIYInterstitialFullAdPortraitActivity page =
                Robolectric.buildActivity(DIYInterstitialFullAdPortraitActivity.class, started).setup().get();
        assertEquals("Star Farm", text(page, "name"));
        assertEquals("4.5", text(page, "score"));
        assertEquals(View.VISIBLE, view(page, "star").getVisibility());
        assertEquals(View.GONE, view(page, "hot_label").getVisibility());
        assertTrue(text(page, "developer_name").endsWith("Nine Studio"));
        DIYDownloadButton download = (DIYDownloadButton) view(page, "download");
        assertEquals("下载", download.getText().toString());
        assertEquals(View.GONE, view(page, "close").getVisibility());

        download.performClick();
        // Half a second past the sixth tick: the activity set-ups before it take one or two frames of
        // the clock, so a whole 7 s may or may not reach the seventh.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(6500));
        assertEquals(View.VISIBLE, view(page, "close").getVisibility());
        assertEquals("24s", text(page, "count_down"));
        // Without the storage permission the download first opens its permission explanation.
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        assertNotNull(ask.findViewById(ResourceUtils.getViewId("lg_diy_ad_download_permission_allow")));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(25));
        assertEquals(View.VISIBLE, view(page, "endcard_container").getVisibility());
        assertEquals(View.GONE, view(page, "bottom_container").getVisibility());
        assertEquals("Star Farm", text(page, "endcard_name"));
        assertEquals("[click]", events.toString());

        view(page, "close").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.isFinishing());
        assertEquals("[click]", events.toString());
    }

    @Test
    public void comingBackFromTheBackgroundTheAdRunsOnToItsEndCard() {
        AppContext.init(RuntimeEnvironment.getApplication());
        GameDownloadManager.init(RuntimeEnvironment.getApplication());
        AdData ad = new AdData();
        ad.setAdName("Star Farm");
        ad.setShowUrl("https://cdn.example/starfarm.apk");
        ad.setAdVideo("file:///sdcard/starfarm.mp4");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DIYInterstitialFullAdPortraitActivity.class)
                .putExtra("ad", ad);
        ActivityController<DIYInterstitialFullAdPortraitActivity> page =
                Robolectric.buildActivity(DIYInterstitialFullAdPortraitActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        // The user sends the app to the background and comes back.
        page.pause().stop().restart().start().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals(View.VISIBLE, view(page.get(), "endcard_container").getVisibility());
    }

    private static View view(Activity page, String name) {
        return page.findViewById(ResourceUtils.getViewId("lg_diy_ad_interstitial_full_portrait_" + name));
    }

    private static String text(Activity page, String name) {
        return ((TextView) view(page, name)).getText().toString();
    }
}
