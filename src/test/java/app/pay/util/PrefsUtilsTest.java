package app.pay.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.preference.PreferenceManager;

import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The cashier's prefs live in the app's default prefs once the cashier has started. */
@RunWith(RobolectricTestRunner.class)
public class PrefsUtilsTest {

    @Test
    public void valuesGoToTheDefaultPrefsOfTheCashiersContext() {
        Application app = RuntimeEnvironment.getApplication();
        TTCJPayUtils.getInstance().setContext(app).init();

        PrefsUtils.putString("cj_pay_sp_key_keep_dialog_showed_with_trade_no", "h-1");
        assertEquals("h-1", PrefsUtils.getString("cj_pay_sp_key_keep_dialog_showed_with_trade_no", ""));
        assertEquals("h-1", PreferenceManager.getDefaultSharedPreferences(app)
                .getString("cj_pay_sp_key_keep_dialog_showed_with_trade_no", null));
        assertEquals(7, PrefsUtils.getInt("missing", 7));
    }
}
