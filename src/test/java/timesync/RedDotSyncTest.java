package timesync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.reward.network.AlveNixRedDotManager;
import app.wallet.HubStart;
import standin.StandInServerTest;

/**
 * The server-time and red-dot sync as the reward SDK starts it (no host registers a red-dot
 * listener yet): the first listener starts the sync, whose widget-entry answer sets the server's
 * clock and reaches the listener through the host's red-dot config; a later listener gets the
 * cached answer at once, without a scene.
 */
@RunWith(RobolectricTestRunner.class)
// The drama SDK keeps its init for the process: the tests that start it through HubStart share a sandbox of their own.
@Config(instrumentedPackages = "app.wallet.HubStart")
public class RedDotSyncTest extends StandInServerTest {
    @Test
    public void firstListenerStartsTheSyncAndALaterOneGetsTheCachedAnswer() throws Exception {
        HubStart.start();
        List<Object[]> first = new CopyOnWriteArrayList<>();
        AlveNixRedDotManager.INSTANCE.addListener((scene, data) -> first.add(new Object[]{scene, data}));
        HubStart.idleUntil(() -> !first.isEmpty());
        assertEquals("the sync's first answer, by its reason", "init", first.get(0)[0]);
        JSONObject answer = (JSONObject) first.get(0)[1];
        long serverNowMs = answer.getLong("cur_time") * 1000;
        long clock = LocalConfigStore.getInstance().currentServerTime();
        assertTrue("the clock follows the server's cur_time: " + clock + " vs " + serverNowMs,
                clock >= serverNowMs && clock - serverNowMs < 60_000);

        List<Object[]> late = new CopyOnWriteArrayList<>();
        AlveNixRedDotManager.INSTANCE.addListener((scene, data) -> late.add(new Object[]{scene, data}));
        assertEquals(1, late.size());
        assertNull(late.get(0)[0]);
        assertEquals(answer.toString(), late.get(0)[1].toString());
    }
}
