package app.popup2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alralin.nounsdk.proguard.redpacket.RedPopupModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import app.reward.RewardBackend;
import standin.StandInServerTest;

/** The newbie red-packet popup: offered by the reward host's popup list until it is reported read. */
@RunWith(RobolectricTestRunner.class)
public class PopupApiTest extends StandInServerTest {
    @Before
    public void setUp() {
        RewardBackend.init();
    }

    private static RedPopupModel fetch(String device) throws InterruptedException {
        AtomicReference<RedPopupModel> result = new AtomicReference<>();
        Map<String, String> params = new HashMap<>();
        params.put("device_id", device);
        PopupApi.INSTANCE.fetchPopupList(params, result::set);
        return RewardBackend.await(result);
    }

    @Test
    public void newbiePopupIsOfferedUntilReportedRead() throws Exception {
        RedPopupModel first = fetch("d-1");
        assertEquals(0, first.getErrNo());
        assertTrue(first.getPop());
        assertEquals(30, first.getAmount());
        assertEquals("newbie_redpack", first.getDialogKey());
        // the popup does not allow a post-login, so the user must log in first
        assertTrue(first.getNeedLogin());

        Map<String, String> params = new HashMap<>();
        params.put("device_id", "d-1");
        PopupApi.INSTANCE.reportRead(params, first.getDialogKey());
        RedPopupModel after = first;
        long end = System.currentTimeMillis() + 10_000;
        while (after.getPop() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            after = fetch("d-1");
        }
        assertFalse(after.getPop());
        assertEquals(0, after.getErrNo());
        // another device still gets its popup
        assertTrue(fetch("d-2").getPop());
    }
}
