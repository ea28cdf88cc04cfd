package i.g.a.c.guide;

import static alvenix.TestViews.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import com.airbnb.lottie.LottieAnimationView;
import com.alralin.nounsdk.core.home.HomeActivity;
import com.alralin.nounsdk.core.login.guide.LoginGuideDialogV2;
import com.alralin.nounsdk.noun_lite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.ref.Reference;

import alvenix.ProgramStart;
import app.boot.BootSettingsManager;
import standin.StandInServerTest;

/**
 * The home screen's guides over the started program: the launch login guide comes first; once the
 * user closes it, the tap guide (reward mode, as the stand-in's boot settings give) shows its
 * overlay, is recorded as shown for good, and goes on a tap.
 */
@RunWith(RobolectricTestRunner.class)
// The guides shown in a launch are kept for the process: a sandbox of its own.
@Config(instrumentedPackages = "i.g.a.c.guide.HomeGuidesStartTest")
public class HomeGuidesStartTest extends StandInServerTest {
    @Test
    public void closedLaunchLoginGuideLeadsToTheTapGuide() throws Exception {
        ProgramStart.start();
        ProgramStart.idleUntil(() -> BootSettingsManager.INSTANCE.getSettings().getAppConfig().getEachEpisodeReward() == 200);
        assertEquals("boot settings from the stand-in (reward mode)", 1, BootSettingsManager.INSTANCE.getSettings().getAppType());
        HomeActivity home = ProgramStart.openHome().get();
        View overlay = home.findViewById(R.id.noun_guide_layout);

        Dialog[] login = {null};
        ProgramStart.idleUntil(() -> (login[0] = ShadowDialog.getLatestDialog()) instanceof LoginGuideDialogV2
                && login[0].isShowing());
        assertTrue("the launch login guide shows first", login[0] instanceof LoginGuideDialogV2 && login[0].isShowing());
        assertFalse(GuideStore.INSTANCE.isShown(GuideStore.INSTANCE.getHomeType()));
        assertEquals("the tap guide waits for the login guide", View.GONE, overlay.getVisibility());

        login[0].findViewById(R.id.noun_iv_close).performClick();
        ProgramStart.idleUntil(() -> overlay.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertTrue("shown once for good", GuideStore.INSTANCE.isShown(GuideStore.INSTANCE.getHomeType()));

        overlay.performClick();
        assertEquals(View.GONE, overlay.getVisibility());
        // Next the drama centre's tap hint over its wallet, an animation from the app's assets.
        LottieAnimationView[] tap = {null};
        ProgramStart.idleUntil(() -> (tap[0] = find(home.getWindow().getDecorView(), LottieAnimationView.class)) != null && tap[0].getComposition() != null);
        assertNotNull("the tap hint's animation loads", tap[0] == null ? null : tap[0].getComposition());
        Reference.reachabilityFence(home);
    }
}
