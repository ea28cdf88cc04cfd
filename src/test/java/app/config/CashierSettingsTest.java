package app.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.util.Pair;

import com.alralin.bradetia.BradeTiaConfig;
import com.alralin.bradetia.BradeTiaSdk;
import com.alralin.bradetia.IEMNetWork;
import com.alralin.bradetia.IEMPaySetting;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.function.BooleanSupplier;

import standin.StandInServer;
import standin.StandInServerTest;

/**
 * The cashier's remote settings: starting the purchase SDK starts the cashier, which fetches its
 * settings from the stand-in settings host and keeps them in cj_pay_new_settings.
 */
@RunWith(RobolectricTestRunner.class)
public class CashierSettingsTest extends StandInServerTest {
    private static final class Config implements BradeTiaConfig {
        @Override public String onHost() { return null; }
        @Override public void onEventSender(String eventName, JSONObject params) { }
        @Override public Pair<Integer, String> onPpeOrBoe() { return null; }
        @Override public String getUrl4CreateOrder() { return "/sp/api/combo/create_order"; }
        @Override public String getUrl4QueryOrder() { return "/sp/api/combo/query_order"; }
        @Override public String getDid() { return "did-settings"; }
        @Override public String getIId() { return "iid-settings"; }
        @Override public String getAppId() { return "app-settings"; }
        @Override public Map<String, String> getRiskInfo() { return null; }
        @Override public IEMPaySetting getSettings() { return null; }
        @Override public IEMNetWork onNetWorkInject() { return null; }
    }

    private static boolean await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 15_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return done.getAsBoolean();
    }

    @Test
    public void sdkStartFetchesSettingsAndAnIncrementalFetchKeepsThem() throws Exception {
        // The store keeps the prefs of the run's first application: an earlier test may have filled them.
        Field held = SettingsManager.class.getDeclaredField("prefs");
        held.setAccessible(true);
        SharedPreferences stored = (SharedPreferences) held.get(null);
        if (stored != null) {
            stored.edit().clear().commit();
        }
        BradeTiaSdk.INSTANCE.init(RuntimeEnvironment.getApplication(), new Config());
        SettingsManager settings = SettingsManager.getInstance();
        String host = StandInServer.baseUrl().replaceFirst("^https?://", "");

        // settings_flag is written last, once the fetched settings are stored.
        assertTrue(await(() -> "true".equals(settings.getString("settings_flag"))));
        assertEquals(host, settings.getHostDomain());
        assertFalse(settings.isVip());
        assertFalse(settings.getBrandPromotion().show_new_loading);
        String settingsTime = settings.getString("settings_time");
        assertFalse(settingsTime.isEmpty());

        // The next fetch sends the stored settings_time: the server answers no changed keys, and
        // the stored ones stay.
        settings.fetchSettings("test");
        assertTrue(await(() -> "{}".equals(settings.getString("all_settings"))));
        assertEquals(host, settings.getHostDomain());
        assertEquals(settingsTime, settings.getString("settings_time"));
    }
}
