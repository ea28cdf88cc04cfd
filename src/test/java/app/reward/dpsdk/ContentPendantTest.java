package app.reward.dpsdk;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;

import com.bytedance.alralin.reward.core.redpackage.pendant.AlralinRedView;
import com.bytedance.sdk.dp.DPLuck;
import com.bytedance.sdk.dp.core.LuckInfo;
import com.bytedance.ug.sdk.alvenix.api.IAlveNixService;
import com.bytedance.ug.sdk.alvenix.api.utils.ServiceManager;
import com.bytedance.ug.sdk.luckycat.DefaultAlveNixService;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.common.AppContext;
import app.reward.network.RewardState;
import app.reward.network.SettingsManager;

/**
 * The content SDK's reward hooks as the reward init chain registers them (RewardManager): content
 * screens ask the luck callback for a red-packet pendant, which it gives until the pendant is turned
 * off in content screens (pendantInDpDisabled).
 */
@RunWith(RobolectricTestRunner.class)
public class ContentPendantTest {
    // The program's start turns the pendant off in content screens (DISABLE_PENDANT_IN_DP), and the
    // reward state lasts the whole run: each test starts and ends with it not turned off.
    @Before
    @After
    public void reset() {
        RewardState.INSTANCE.setPendantInDpDisabled(false);
    }

    @Test
    public void contentScreensGetThePendantUntilItIsDisabledInDp() throws JSONException {
        Context context = RuntimeEnvironment.getApplication();
        // The app context is set at the program's start, before the reward SDK reads its prefs.
        AppContext.INSTANCE.initContext(context);
        ServiceManager.getInstance().registerService(IAlveNixService.class, new DefaultAlveNixService());
        RewardManager.instance.registerAdListeners();
        // The reward settings are the SDK's for the whole run: an earlier start without a device id
        // may have left the pendant off.
        SettingsManager.INSTANCE.updateSettings(new JSONObject().put("settings", new JSONObject().put("is_gold_pendant", true)));

        View grid = LuckInfo.createLuckView(context, DPLuck.SCENE_GRID);
        assertTrue(grid instanceof AlralinRedView);

        RewardState.INSTANCE.setPendantInDpDisabled(true);
        assertNull(LuckInfo.createLuckView(context, DPLuck.SCENE_NEWS_DETAIL_TEXT));
    }
}
