package dp.api.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bytedance.sdk.dp.IDPNativeCpsDataListener;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServerTest;

/** The product (CPS) search as the native data manager sends it: a signed JSON post to the gateway. */
@RunWith(RobolectricTestRunner.class)
public class ProductSearchApiTest extends StandInServerTest {
    private static final class Answer implements IDPNativeCpsDataListener {
        volatile boolean done;
        String data;
        int code;

        @Override
        public void onDPNativeDataLoad(String data) {
            this.data = data;
            done = true;
        }

        @Override
        public void onDPError(int code, String msg) {
            this.code = code;
            done = true;
        }
    }

    private static void await(Answer answer) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!answer.done && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(answer.done);
    }

    @Test
    public void searchReturnsTheMatchingProducts() throws Exception {
        Answer answer = new Answer();
        ProductSearchApi.searchProducts(new JSONObject().put("query", "耳机"), answer);
        await(answer);
        JSONArray products = new JSONObject(answer.data).getJSONObject("data").getJSONArray("products");
        assertEquals(1, products.length());
        assertEquals("蓝牙耳机", products.getJSONObject(0).getString("title"));
    }
}
