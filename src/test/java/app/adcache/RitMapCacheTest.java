package app.adcache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bytedance.ug.sdk.alvenix.utils.SharePrefHelper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.common.AppContext;

/**
 * The slot map the settings reply fills (rit_map): entries with an id are merged and saved, blank
 * ids never replace a cached one, and clearing empties the saved map too.
 */
@RunWith(RobolectricTestRunner.class)
public class RitMapCacheTest {

    @Test
    public void settingsMergeSlotIdsKeepCachedOnesOverBlanksAndClearEmptiesTheSavedMap() throws Exception {
        AppContext.INSTANCE.initContext(RuntimeEnvironment.getApplication());
        RitMapCache.INSTANCE.updateRitMap(new JSONObject(
                "{\"rit_map\":{\"task_key_banner\":{\"id\":\"9001\"},\"task_key_screen\":{\"id\":\"9002\"}}}"));
        RitMapCache.INSTANCE.updateRitMap(new JSONObject(
                "{\"rit_map\":{\"task_key_banner\":{\"id\":\"9003\"},\"task_key_screen\":{\"id\":\" \"}}}"));

        assertEquals("9003", RitMapCache.INSTANCE.getRitId("task_key_banner"));
        assertEquals("9002", RitMapCache.INSTANCE.getRitId("task_key_screen"));
        assertEquals("", RitMapCache.INSTANCE.getRitId("task_key_reward"));
        String saved = SharePrefHelper.getInstance().getPref("sp_rit_map_v2", "");
        assertTrue(saved, saved.contains("9003") && saved.contains("9002"));

        RitMapCache.INSTANCE.clear();
        assertEquals("", RitMapCache.INSTANCE.getRitId("task_key_banner"));
        assertEquals("{}", SharePrefHelper.getInstance().getPref("sp_rit_map_v2", ""));
    }
}
