package com.alralin.bradetia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.Pair;

import com.alralin.bradetia.callback.IEMPayCallback;
import com.alralin.bradetia.model.BradeTiaResponse;
import com.alralin.bradetia.model.EMOrder;
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayResult;
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import standin.StandInServerTest;
import standin.routes.PaymentRoutes;

/**
 * Drama purchase through the BradeTia SDK: the order is created at the stand-in sp host (the SDK's
 * default host through BackendSwitch), the cashier stand-in runs, and the order is polled.
 */
@RunWith(RobolectricTestRunner.class)
public class BradeTiaSdkTest extends StandInServerTest {
    /** The host's config: no host of its own (the SDK's default is used), a form-posting network. */
    private static final class TestConfig implements BradeTiaConfig {
        @Override public String onHost() { return null; }
        @Override public void onEventSender(String eventName, JSONObject params) { }
        @Override public Pair<Integer, String> onPpeOrBoe() { return null; }
        @Override public String getUrl4CreateOrder() { return "/sp/api/combo/create_order"; }
        @Override public String getUrl4QueryOrder() { return "/sp/api/combo/query_order"; }
        @Override public String getDid() { return "did-1"; }
        @Override public String getIId() { return "iid-1"; }
        @Override public String getAppId() { return "app-1"; }
        @Override public Map<String, String> getRiskInfo() { return null; }
        @Override public IEMPaySetting getSettings() { return null; }

        @Override
        public IEMNetWork onNetWorkInject() {
            return new IEMNetWork() {
                @Override
                public void execGet(String url, Map<String, String> params, Map<String, String> headers, IEMNetCallback callback) {
                    throw new UnsupportedOperationException();
                }

                @Override
                public void execPost(String url, Map<String, String> params, Map<String, String> headers, IEMNetCallback callback) {
                    new Thread(() -> callback.onResult(post(url, params))).start();
                }
            };
        }
    }

    private static BradeTiaResponse post(String url, Map<String, String> params) {
        try {
            StringBuilder form = new StringBuilder();
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (form.length() > 0) form.append('&');
                form.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
            }
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.toString().getBytes(StandardCharsets.UTF_8));
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = c.getInputStream()) {
                in.transferTo(body);
            }
            return BradeTiaResponse.Companion.parser(new JSONObject(body.toString("UTF-8")));
        } catch (Exception e) {
            return null;
        }
    }

    private static final class Result implements IEMPayCallback {
        final AtomicReference<String> outcome = new AtomicReference<>();
        volatile EMOrder order;

        @Override
        public void onPaySuccess(EMOrder emOrder) {
            order = emOrder;
            outcome.set("paid");
        }

        @Override
        public void onPayError(int code, String msg, EMOrder emOrder) {
            order = emOrder;
            outcome.set("error " + code);
        }

        String await() throws InterruptedException {
            long end = System.currentTimeMillis() + 15_000;
            while (outcome.get() == null && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
                Thread.sleep(10);
            }
            return outcome.get();
        }
    }

    private static void init() {
        BradeTiaSdk.INSTANCE.init(RuntimeEnvironment.getApplication(), new TestConfig());
    }

    @Test
    public void payCreatesAnOrderAndTheClosedCashierLeavesItUnpaid() throws Exception {
        init();
        Result result = new Result();
        BradeTiaSdk.INSTANCE.pay("combo_id=42", result);
        assertEquals("error " + TTCJPayResult.CODE_CANCELLED, result.await());
        assertNotNull(result.order.getTradeNo());
        assertEquals(EMOrder.ORDER_STATUS_WAIT_PAY, result.order.getStatus());
    }

    @Test
    public void checkOrderPollsUntilThePaymentHasComeIn() throws Exception {
        init();
        Result created = new Result();
        BradeTiaSdk.INSTANCE.pay("combo_id=7", created);
        created.await();
        String tradeNo = created.order.getTradeNo();

        // Unpaid: polled checkOrderCount (3) times, then given up.
        EMOrder order = new EMOrder();
        order.setTradeNo(tradeNo);
        Result unpaid = new Result();
        BradeTiaSdk.INSTANCE.checkOrder(order, unpaid);
        assertEquals("error -301", unpaid.await());

        // The test's own call sets the order paid: the next check reports it.
        assertTrue(PaymentRoutes.markPaid(tradeNo));
        Result paid = new Result();
        BradeTiaSdk.INSTANCE.checkOrder(order, paid);
        assertEquals("paid", paid.await());
        assertEquals(EMOrder.ORDER_STATUS_PAY_SUCCESS, paid.order.getStatus());
    }

    @Test
    public void aPaidCashierResultIsConfirmedByTheServerNotTrusted() throws Exception {
        init();
        // The cashier reports paid, but the order stays unpaid at the server: polling gives up.
        TTCJPayUtils.setResultCodeForTest(TTCJPayResult.CODE_PAID);
        Result result = new Result();
        BradeTiaSdk.INSTANCE.pay("combo_id=9", result);
        assertEquals("error -301", result.await());
    }

    @Test
    public void anOrderWithoutComboIsRefusedByTheServer() throws Exception {
        init();
        Result result = new Result();
        BradeTiaSdk.INSTANCE.pay("", result);
        assertEquals("error 10001", result.await());
    }
}
