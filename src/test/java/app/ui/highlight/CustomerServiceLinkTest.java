package app.ui.highlight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import app.monitor.AdConfig2;
import app.ui.payment.CounterDialogClickListener;
import i.g.a.c.state.CounterDataHolder;
import standin.StandInServerTest;

/** The counter dialog's customer-service button asks the gateway for the chat link and opens it. */
@RunWith(RobolectricTestRunner.class)
public class CustomerServiceLinkTest extends StandInServerTest {

    @AfterClass
    public static void clearAdConfig() {
        CounterDataHolder.setAdConfig(null);
    }

    @Test
    public void customerServiceButtonOpensTheChatPageOfTheMerchant() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdConfig2 config = new AdConfig2();
        config.merchantId = "m-7";
        config.setAppId("a-7");
        CounterDataHolder.setAdConfig(config);

        new CounterDialogClickListener(null, 13, null, activity, null).onClick(null);

        Intent started = null;
        for (int i = 0; i < 300 && started == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            started = shadowOf(activity).getNextStartedActivity();
        }
        assertNotNull(started);
        assertEquals("com.android.ttcjpaysdk.base.h5.CJPayH5Activity", started.getComponent().getClassName());
        String url = started.getStringExtra("url");
        assertTrue(url, url.startsWith(System.getProperty("noun.backend") + "/cashier/chat?"));
        assertTrue(url, url.endsWith("merchant_id=m-7&app_id=a-7"));
    }

    @Test
    public void jumpUrlGetsTheServiceAndSourceParams() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        CustomerServiceHelper.openJumpUrl(activity, "https://help.example/faq?q=1", null);

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("https://help.example/faq?q=1&service=120&source=sdk", started.getStringExtra("url"));
    }
}
