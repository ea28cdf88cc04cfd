package ui.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.util.TypedValue;

import com.alralin.nounsdk.noun_lite.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.monitor.AdConfig2;

/** The cashier theme: the host's theme mode picks the light or dark cashier style. */
@RunWith(RobolectricTestRunner.class)
public class ThemeManagerTest {

    @After
    public void clear() {
        AdConfig2.themeMode = null;
    }

    private static int pageColor(Activity activity) {
        TypedValue value = new TypedValue();
        activity.getTheme().resolveAttribute(R.attr.cj_pay_page_bg_color, value, true);
        return value.data;
    }

    @Test
    public void hostThemeModePicksTheCashierTheme() {
        Activity dark = Robolectric.buildActivity(Activity.class).create().get();
        AdConfig2.themeMode = "dark";
        ThemeManager.getInstance().switchTheme(dark, true, false);
        assertFalse(ThemeManager.getInstance().isLightTheme(dark));
        assertEquals(0xFF161823, pageColor(dark));

        // An unknown mode counts as light.
        Activity light = Robolectric.buildActivity(Activity.class).create().get();
        AdConfig2.themeMode = "sepia";
        ThemeManager.getInstance().switchTheme(light, true, false);
        assertTrue(ThemeManager.getInstance().isLightTheme(light));
        assertEquals(0xFFFFFFFF, pageColor(light));
    }
}
