package pay.trade.query;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.android.ttcjpaysdk.integrated.counter.data.TradeQueryBean;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Scanner;
import java.util.concurrent.atomic.AtomicReference;

import cashier.counter.style.CounterCallbacks;
import pay.sdk.base.core.model.TradeQueryModel;
import standin.StandInServer;
import standin.routes.PaymentRoutes;

/** The cashier's trade query: an order stays processing (unpaid) until its payment comes in. */
@RunWith(RobolectricTestRunner.class)
public class TradeQueryPresenterTest {
    private static String base;

    @BeforeClass
    public static void startServer() throws Exception {
        base = StandInServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StandInServer.stop();
    }

    private static String createOrder() throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(base + "/sp/api/combo/create_order").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write("order_params=combo_id%3D5".getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
            return new JSONObject(s.useDelimiter("\\A").next()).getJSONObject("data").getString("trade_no");
        }
    }

    private static TradeQueryBean query(String tradeNo) throws Exception {
        AtomicReference<TradeQueryBean> result = new AtomicReference<>();
        AtomicReference<String> error = new AtomicReference<>();
        TradeQueryPresenter presenter = new TradeQueryPresenter();
        presenter.attachView(new TradeQueryModel(), new CounterCallbacks.QueryListener() {
            @Override public void onQueryResult(TradeQueryBean queryBean) { result.set(queryBean); }
            @Override public void onError(String msg) { error.set(msg); }
            @Override public Context getContext() { return null; }
        });
        presenter.queryTrade(null, new JSONObject().put("trade_no", tradeNo));
        for (int i = 0; i < 300 && result.get() == null && error.get() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        assertEquals(null, error.get());
        assertNotNull(result.get());
        return result.get();
    }

    @Test
    public void orderStaysProcessingUntilItsPaymentComesIn() throws Exception {
        String tradeNo = createOrder();

        TradeQueryBean bean = query(tradeNo);
        assertEquals(tradeNo, bean.data.trade_info.trade_no);
        assertEquals("PROCESSING", bean.data.trade_info.trade_status);

        PaymentRoutes.markPaid(tradeNo);
        assertEquals("SUCCESS", query(tradeNo).data.trade_info.trade_status);
    }
}
