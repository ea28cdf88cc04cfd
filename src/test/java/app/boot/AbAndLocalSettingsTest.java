package app.boot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.alralin.nounsdk.api.utils.ApiContext;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import i.g.a.c.net.NetworkResponse;

/** The AB store the network responses feed, and the local switches the drama bridges read. */
@RunWith(RobolectricTestRunner.class)
public class AbAndLocalSettingsTest {

    @Before
    public void setUp() {
        ApiContext.INSTANCE.setContext(RuntimeEnvironment.getApplication());
    }

    private static NetworkResponse<String> response(boolean success, String header, String value) {
        NetworkResponse<String> r = success ? NetworkResponse.success(null, "{}")
                : NetworkResponse.error(null, 500, "fail", null);
        Map<String, String> headers = new HashMap<>();
        if (header != null) {
            headers.put(header, value);
        }
        r.setHeaders(headers);
        return r;
    }

    @Test
    public void abInfosComeOnlyFromSuccessfulResponsesCarryingTheHeader() {
        AbManager.INSTANCE.updateFromResponse(response(true, "X-TT-Alvenix-Key-Info", "vid_1,vid_2"));
        assertEquals("vid_1,vid_2", AbManager.INSTANCE.getAbInfos());

        AbManager.INSTANCE.updateFromResponse(response(false, "x-tt-alvenix-key-info", "vid_9"));
        assertEquals("vid_1,vid_2", AbManager.INSTANCE.getAbInfos());

        AbManager.INSTANCE.updateFromResponse(response(true, "Other", "x"));
        assertEquals("vid_1,vid_2", AbManager.INSTANCE.getAbInfos());

        AbManager.INSTANCE.updateFromResponse(response(true, "x-tt-alvenix-key-info", "vid_3"));
        assertEquals("vid_3", AbManager.INSTANCE.getAbInfos());
    }

    @Test
    public void localSwitchesKeepTheirDefaultsAndPersistChanges() {
        // The store writes where the SDK's context (the first one it was given) keeps its files.
        Context context = ApiContext.INSTANCE.getContext();
        android.content.SharedPreferences sp = context.getSharedPreferences("noun_local_settings", Context.MODE_PRIVATE);
        // Earlier tests of the run (the switch bridges) may have written the switches there.
        sp.edit().clear().commit();
        LocalSettings settings = LocalSettings.INSTANCE;
        assertFalse(settings.getAutoUnlockConsume());
        assertTrue(settings.getPersonalSwitchDp());
        assertTrue(settings.getPersonalSwitchAd());

        settings.setAutoUnlockConsume(true);
        settings.setPersonalSwitchAd(false);
        assertTrue(settings.getAutoUnlockConsume());
        assertFalse(settings.getPersonalSwitchAd());
        assertTrue(sp.getBoolean("auto_unlock_consume", false));
        assertFalse(sp.getBoolean("personal_switch_ad", true));
        assertNull(sp.getAll().get("personal_switch_dp"));
        settings.setAutoUnlockConsume(false);
        settings.setPersonalSwitchAd(true);
    }
}
