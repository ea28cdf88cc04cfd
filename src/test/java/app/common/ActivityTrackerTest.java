package app.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import com.alralin.nounsdk.noun_lite.NounApplication;

import java.util.ArrayList;
import java.util.List;

import standin.StandInServerTest;

/** The activity tracker the splash manager asks for the foreground activity, as the app's Application starts it. */
@RunWith(RobolectricTestRunner.class)
// The tracker starts once a process, on its first Application: the app's, in a sandbox of its own.
// The app's start also brings the drama SDK up: its requests go to the stand-in.
@Config(application = NounApplication.class, instrumentedPackages = "app.common.ActivityTrackerTest")
public class ActivityTrackerTest extends StandInServerTest {
    @Test
    public void topActivityFollowsResumesAndFinishingActivitiesLeave() {
        List<String> events = new ArrayList<>();
        ActivityTracker.LifecycleAdapter callback = new ActivityTracker.LifecycleAdapter() {
            @Override
            public void onActivityResumed(Activity activity) {
                events.add("resumed");
            }
        };
        ActivityTracker.addLifecycleCallback(callback);

        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        assertSame(first.get(), ActivityTracker.getTopActivity());
        ActivityController<Activity> second = Robolectric.buildActivity(Activity.class).setup();
        assertSame(second.get(), ActivityTracker.getTopActivity());
        assertEquals(2, events.size());

        second.get().finish();
        second.pause();
        assertSame(first.get(), ActivityTracker.getTopActivity());
        first.pause().stop().destroy();
        second.stop().destroy();
        assertNull(ActivityTracker.getTopActivity());

        ActivityTracker.removeLifecycleCallback(callback);
        Robolectric.buildActivity(Activity.class).setup().pause().stop().destroy();
        assertEquals(2, events.size());
        assertTrue(ActivityTracker.getActivities().isEmpty());
    }
}
