package data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.common.AppContext;
import app.sdk.lib.core.callback.ResultCallback;
import app.sdk.lib.core.database.DatabaseHelper;
import app.sdk.lib.core.model.CacheRecord;
import app.sdk.lib.core.settings.CacheSettingsProvider;
import app.servicelocator.ServiceLocator;

/** Saved logins: capped at the configured count, the oldest evicted, a repeated record updated in place. */
@RunWith(RobolectricTestRunner.class)
public class DataServiceTest {

    @After
    public void tearDown() {
        ServiceLocator.register(CacheSettingsProvider.class, null);
    }

    private static CacheRecord record(String key, long time, String name) {
        return new CacheRecord.Builder().setType(1).setPlatformKey(key).setCreateTime(time).setScreenName(name).build();
    }

    private static void save(CacheRecord record, List<String> results) throws InterruptedException {
        DataService.saveRecord(record, new ResultCallback() {
            @Override
            public void onSuccess() {
                results.add("ok");
            }

            @Override
            public void onError(int code, String message) {
                results.add(String.valueOf(code));
            }
        });
        int expected = results.size() + 1;
        for (int i = 0; i < 200 && results.size() < expected; i++) {
            TimeUnit.MILLISECONDS.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void savedLoginsAreCappedAndRepeatsUpdateInPlace() throws Exception {
        AppContext.INSTANCE.initContext(RuntimeEnvironment.getApplication());
        JSONObject settings = new JSONObject().put("max_cache", 2);
        ServiceLocator.register(CacheSettingsProvider.class, () -> settings);
        assertEquals(2, CacheLimitConfig.getMaxCacheLimit());

        DatabaseHelper db = DatabaseHelper.getInstance();
        List<String> results = new ArrayList<>();
        int before = db.count();
        save(record("a" + before, 1000, "first"), results);
        save(record("b" + before, 2000, "second"), results);
        save(record("b" + before, 2000, "renamed"), results);
        save(record("c" + before, 3000, "third"), results);
        save(null, results);
        assertEquals(List.of("ok", "ok", "ok", "ok", "-6"), results);

        assertEquals(2, db.count());
        assertNull(db.find(1, "a" + before, 1000));
        CacheRecord kept = db.find(1, "b" + before, 2000);
        assertNotNull(kept);
        assertEquals("renamed", kept.getScreenName());
        assertEquals("third", db.query(1, null, null, "c" + before, null).getScreenName());
    }
}
