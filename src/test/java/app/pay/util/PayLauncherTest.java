package app.pay.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.android.ttcjpaysdk.ttcjpayapi.IH5PayCallback;
import com.ss.android.dypay.api.DyPay;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.monitor.AdConfig2;
import app.monitor.EventTracker;

/** Payment in the Douyin app, found by reflection: its result comes back as an H5 pay status. */
@RunWith(RobolectricTestRunner.class)
public class PayLauncherTest {

    @Test
    public void theDouyinPaymentResultReachesTheCallbackAsAStatus() {
        AdConfig2 host = new AdConfig2();
        host.context = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> results = new ArrayList<>();
        IH5PayCallback callback = (status, message) -> results.add(status + " " + message);

        PayLauncher.INSTANCE.startPay("{\"trade_no\":\"t-1\"}", host, callback,
                "{\"track_info\":{\"goods_id\":\"g-9\"},\"show_loading\":0}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("g-9", EventTracker.getInstance().getTrackJson().optString("goods_id"));

        DyPay.setResultCodeForTest("0");
        PayLauncher.INSTANCE.startPay("{\"trade_no\":\"t-2\"}", host, callback, null);
        shadowOf(Looper.getMainLooper()).idle();

        // Unpaid (the stand-in Douyin), then the test's own paid result.
        assertEquals("[2 user cancelled, 0 ]", results.toString());
    }

    @Test
    public void aPaymentThatCannotStartIsReportedUnpaid() {
        List<String> results = new ArrayList<>();
        PayLauncher.INSTANCE.startPay("{\"trade_no\":\"t-3\"}", new AdConfig2(), (status, message) -> results.add("" + status), "{bad");
        assertEquals("[2]", results.toString());
    }
}
