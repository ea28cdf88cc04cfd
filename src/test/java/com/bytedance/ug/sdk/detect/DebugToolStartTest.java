package com.bytedance.ug.sdk.detect;

import static alvenix.TestViews.findText;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.pm.ApplicationInfo;

import com.alralin.nounsdk.core.home.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.ref.Reference;

import alvenix.ProgramStart;
import app.reward.detect.DetectLoginUnit;
import app.reward.detect.PointsConfigUnit;
import standin.StandInServerTest;

/**
 * The reward debug tool through the start: a debuggable app whose host turns the drama SDK's debug
 * switch on gets the reward SDK's debug units (RewardConfigProvider -> DetectorInitializer ->
 * UnitManager), whose ball shows on the home screen.
 */
@RunWith(RobolectricTestRunner.class)
// A sandbox of its own: the drama SDK keeps its (debug) init for the process.
@Config(instrumentedPackages = "com.bytedance.ug.sdk.detect.DebugToolStartTest")
public class DebugToolStartTest extends StandInServerTest {
    @Test
    public void debugHostBuildShowsTheDebugBallOnTheHomeScreen() throws Exception {
        RuntimeEnvironment.getApplication().getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        ProgramStart.start(true);
        HomeActivity home = ProgramStart.openHome().get();
        assertNotNull("the debug ball shows", findText(home.getWindow().getDecorView(), "积分调试"));
        // The debug initializer's units are among those the ball's screen lists.
        assertTrue(UnitManager.INSTANCE.getUnits().stream().anyMatch(unit -> unit instanceof PointsConfigUnit));
        assertTrue(UnitManager.INSTANCE.getUnits().stream().anyMatch(unit -> unit instanceof DetectLoginUnit));
        Reference.reachabilityFence(home);
    }
}
