package ad.reward.show;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.ss.union.game.sdk.ad.diy.reward.ui.DIYRewardVideoAdPortraitActivity;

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
import app.ad.model.AdSlot2;
import alvenix.ProgramStart;
import app.util.AppContext;

import app.util.ResourceUtils;

/**
 * The self-rendered reward video: the shower opens the portrait page for the ad, the page shows
 * the ad, and leaving before the reward time asks first; giving up reports a skip and closes.
 */
@RunWith(RobolectricTestRunner.class)
public class DefaultRewardShowerTest {

    @Test
    public void showOpensThePageAndGivingUpEarlyReportsSkip() throws Exception {
        ProgramStart.trackActivities(RuntimeEnvironment.getApplication());
        AppContext.init(RuntimeEnvironment.getApplication());
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();

        AdData ad = new AdData();
        ad.setAdName("Tower Quest");
        ad.setAdVideo("file:///sdcard/ad.mp4");
        ad.setDeveloperName("Nine Studio");
        ad.setVersionName("2.1.0");
        final List<String> events = new ArrayList<>();
        new DefaultRewardShower(new AdSlot2("diy", host, "diy"), ad).startShow(new AbsRewardShower.ShowCallback() {
            public void onShow(AdSlot2 s, AdData a) { events.add("show"); }
            public void onClick(AdSlot2 s, AdData a) { events.add("click"); }
            public void onRewardVerify(AdSlot2 s, AdData a) { events.add("reward"); }
            public void onSkip(AdSlot2 s, AdData a) { events.add("skip:" + a.getAdName()); }
            public void onClose(AdSlot2 s, AdData a) { events.add("close"); }
            public void onShowFail(AdSlot2 s, AdData a, int code, String msg) { events.add("fail"); }
            public void onFeedback(AdSlot2 s, AdData a, String word) { events.add("feedback"); }
        });
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(DIYRewardVideoAdPortraitActivity.class.getName(), started.getComponent().getClassName());
        ActivityController<DIYRewardVideoAdPortraitActivity> pageController =
                Robolectric.buildActivity(DIYRewardVideoAdPortraitActivity.class, started).setup();
        DIYRewardVideoAdPortraitActivity page = pageController.get();
        TextView name = page.findViewById(ResourceUtils.getViewId("lg_diy_ad_reward_portrait_name"));
        assertEquals("Tower Quest", name.getText().toString());
        TextView version = page.findViewById(ResourceUtils.getViewId("lg_diy_ad_reward_portrait_version_name"));
        assertEquals("版本号：2.1.0", version.getText().toString());

        page.findViewById(ResourceUtils.getViewId("lg_diy_ad_reward_portrait_close")).performClick();
        AlertDialog retention = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(retention.isShowing());
        retention.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("[skip:Tower Quest]", events.toString());
        assertTrue(page.isFinishing());
        // Once the page is gone its reward countdown is stopped: no reward comes after the skip.
        pageController.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertEquals("[skip:Tower Quest]", events.toString());
    }
}
