package i.g.a.c.rewardcache;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Collections;

import i.g.a.c.net.NetworkResponse;

/**
 * The reward AB info: the key info header of a successful reward response, whatever its case, is
 * kept and stored; a failed response or one without the header leaves it as it was.
 */
@RunWith(RobolectricTestRunner.class)
public class RewardAbInfoCacheTest {

    private static NetworkResponse<String> response(boolean ok, String header, String value) {
        NetworkResponse<String> r = ok ? NetworkResponse.<String>success(null, "{}")
                : NetworkResponse.<String>error(null, 500, "fail", null);
        r.setHeaders(header == null ? null : Collections.singletonMap(header, value));
        return r;
    }

    @Test
    public void keyInfoHeaderIsKeptAndStored() throws ReflectiveOperationException {
        RewardAbInfoCache.INSTANCE.init(RuntimeEnvironment.getApplication());
        // The cache keeps the first context of the run and stores in its prefs.
        Field held = RewardAbInfoCache.class.getDeclaredField("context");
        held.setAccessible(true);
        Context app = (Context) held.get(null);

        RewardAbInfoCache.INSTANCE.updateKeyInfo(response(true, "X-TT-Alvenix-Key-Info", "ab=1"));
        assertEquals("ab=1", RewardAbInfoCache.INSTANCE.getKeyInfo());

        RewardAbInfoCache.INSTANCE.updateKeyInfo(response(false, "x-tt-alvenix-key-info", "ab=2"));
        RewardAbInfoCache.INSTANCE.updateKeyInfo(response(true, "other", "x"));
        RewardAbInfoCache.INSTANCE.updateKeyInfo(response(true, null, null));
        assertEquals("ab=1", RewardAbInfoCache.INSTANCE.getKeyInfo());
        assertEquals("ab=1", app.getSharedPreferences("alralin_reward_ab_infos", 0).getString("key_infos", null));
    }
}
