package app.drama.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.net.NetManager;
import bradetia.sdk.BradeTiaHelper;

import com.bytedance.ies.xbridge.XBridgeMethod;
import com.bytedance.ies.xbridge.XBridgePlatformType;
import com.bytedance.ies.xbridge.platform.web.inner.ReadableMapImpl;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import alvenix.ProgramStart;
import standin.StandInServerTest;
import standin.routes.PaymentRoutes;

/**
 * The drama page's purchase bridges (nounPurchase, nounPurchaseQuery) over the program's own
 * BradeTia set-up: a purchase stays unpaid, and the query reports paid only once the order is.
 */
@RunWith(RobolectricTestRunner.class)
public class PurchaseBridgeTest extends StandInServerTest {
    private final List<Map<String, Object>> results = new CopyOnWriteArrayList<>();
    private final XBridgeMethod.Callback callback = results::add;

    @Before
    public void setUp() throws Exception {
        ProgramStart.initAppContext(RuntimeEnvironment.getApplication());
        ProgramStart.initDeviceId(RuntimeEnvironment.getApplication());
        NetManager.INSTANCE.init(RuntimeEnvironment.getApplication());
        BradeTiaHelper.INSTANCE.init();
    }

    private Map<String, Object> await(int count) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (results.size() < count) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            if (System.currentTimeMillis() > end) {
                fail("no bridge answer");
            }
            Thread.sleep(10);
        }
        return results.get(count - 1);
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> data(Map<String, Object> result) {
        return (Map<String, Object>) result.get("data");
    }

    private static ReadableMapImpl params(String data) throws Exception {
        return new ReadableMapImpl(new JSONObject().put("data", new JSONObject(data)));
    }

    @Test
    public void purchaseStaysUnpaidUntilTheOrderIsPaid() throws Exception {
        new PurchaseMethod().handle(params("{\"combo_id\":\"42\"}"), callback, XBridgePlatformType.WEB);
        Map<String, Object> bought = await(1);
        assertEquals(0, bought.get("code"));
        assertNotEquals(0, data(bought).get("end_status"));
        String tradeNo = (String) data(bought).get("trade_no");
        assertFalse(tradeNo.isEmpty());

        PurchaseQueryMethod query = new PurchaseQueryMethod();
        query.handle(params("{\"trade_no\":\"" + tradeNo + "\"}"), callback, XBridgePlatformType.WEB);
        assertEquals(0, await(2).get("code"));

        PaymentRoutes.markPaid(tradeNo);
        query.handle(params("{\"trade_no\":\"" + tradeNo + "\"}"), callback, XBridgePlatformType.WEB);
        Map<String, Object> paid = await(3);
        assertEquals(1, paid.get("code"));
        assertEquals(0, data(paid).get("end_status"));
        assertEquals(tradeNo, data(paid).get("trade_no"));
    }

    @Test
    public void missingComboOrTradeNoIsRefusedAtOnce() throws Exception {
        new PurchaseMethod().handle(params("{}"), callback, XBridgePlatformType.WEB);
        new PurchaseQueryMethod().handle(params("{\"trade_no\":\"\"}"), callback, XBridgePlatformType.WEB);
        assertEquals(2, results.size());
        assertEquals("data empty", results.get(0).get("msg"));
        assertEquals("data empty", results.get(1).get("msg"));
    }
}
