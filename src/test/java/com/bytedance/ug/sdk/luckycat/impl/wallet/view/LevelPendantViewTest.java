package com.bytedance.ug.sdk.luckycat.impl.wallet.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.bytedance.ug.sdk.alvenix.api.new_pendant.IPendantView;
import com.bytedance.ug.sdk.luckycat.impl.RewardHub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.boot.PendantManager;
import standin.StandInServerTest;

/**
 * A drama page's "level" pendant key (PendantManager.createPendantViews, as DramaDetailPresenter
 * asks with the page settings' keys) gives the reward service's level pendant view.
 */
@RunWith(RobolectricTestRunner.class)
// The drama SDK keeps its init for the process: the tests that start it through RewardHub share a sandbox of their own.
@Config(instrumentedPackages = "com.bytedance.ug.sdk.luckycat.impl.RewardHub")
public class LevelPendantViewTest extends StandInServerTest {
    @Test
    public void levelKeyGivesTheLevelPendantView() throws Exception {
        RewardHub.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<IPendantView> pendants = new CopyOnWriteArrayList<>();
        PendantManager.INSTANCE.createPendantViews(activity, "drama_feed", Collections.singletonList("level"),
                (views, refreshables) -> pendants.addAll(views));
        assertNotNull("the level pendant arrives", RewardHub.waitFor(() -> pendants.isEmpty() ? null : Boolean.TRUE));
        assertEquals(1, pendants.size());
        assertTrue(pendants.get(0).getView() instanceof LevelPendantView);
    }
}
