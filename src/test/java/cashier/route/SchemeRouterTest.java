package cashier.route;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cashier.util.UrlConfig;

/** Forgotten password without a scheme of the host: the cashier's set-password web page opens. */
@RunWith(RobolectricTestRunner.class)
public class SchemeRouterTest {

    @Test
    public void forgetPasswordOpensTheSetPasswordPage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        SchemeRouter.INSTANCE.openForgetPassPage("a-1", "m-1", activity, "&from=counter");

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.android.ttcjpaysdk.base.h5.CJPayH5Activity", started.getComponent().getClassName());
        assertEquals(UrlConfig.getHost() + "/usercenter/setpass/guide?merchant_id=m-1&app_id=a-1&from=counter",
                started.getStringExtra("url"));
    }
}
