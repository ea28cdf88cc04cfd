package app.drama2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alralin.nounsdk.api.utils.ApiContext;
import com.alralin.nounsdk.api.utils.ApiSp;
import com.bytedance.sdk.dp.DPDrama;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

/** The drama history and unlock store: what is kept, in which order, and how indices only rise. */
@RunWith(RobolectricTestRunner.class)
public class DramaHistoryStoreTest {
    private final DramaHistoryStore store = DramaHistoryStore.INSTANCE;

    @Before
    public void context() {
        ApiContext.INSTANCE.setContext(RuntimeEnvironment.getApplication());
    }

    private static DPDrama drama(long id, int index, long actionTime) {
        DPDrama d = new DPDrama();
        d.id = id;
        d.index = index;
        d.total = 40;
        d.title = "drama " + id;
        d.actionTime = actionTime;
        return d;
    }

    /** Waits for the store's background write of the key. */
    private static String stored(String key, String expectedPart) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        String value = ApiSp.getInstance("").getString(key);
        while ((value == null || !value.contains(expectedPart)) && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            value = ApiSp.getInstance("").getString(key);
        }
        return value;
    }

    @Test
    public void historyIsNewestFirstAndSaved() throws Exception {
        // The store is one object for the whole run, and other tests' entries may be re-sorted by
        // action time while this runs; these times are later than theirs, so the order holds.
        long later = Long.MAX_VALUE / 2;
        store.addToHistory(drama(101, 3, later + 1000));
        store.addToHistory(drama(102, 1, later + 2000));
        store.addToHistory(drama(101, 4, later + 3000));
        List<DPDrama> recent = store.getRecentDramas(2);
        assertEquals(101, recent.get(0).id);
        assertEquals(102, recent.get(1).id);

        JSONArray saved = new JSONArray(stored("drama_history", "\"index\":4"));
        JSONObject last = saved.getJSONObject(saved.length() - 1);
        assertEquals(101, last.getLong("drama_id"));
        assertEquals(4, last.getInt("index"));
    }

    @Test
    public void olderEntriesDoNotReplaceNewerOnes() {
        store.addToHistory(drama(201, 7, 5000));
        // A batch skips only the entry that is not newer than what is kept.
        store.addAllToHistory(Arrays.asList(drama(201, 2, 4000), drama(202, 1, 6000)));
        assertEquals(7, store.findInHistory(drama(201, 0, 0)).index);
        assertEquals(1, store.findInHistory(drama(202, 0, 0)).index);
    }

    @Test
    public void unlockIndexOnlyRises() throws Exception {
        DPDrama d = drama(301, 1, 0);
        store.putUnlock(301, 8);
        assertEquals(8, store.resolveIndex(d, 2, 0));
        // A higher index from the caller is taken and stored.
        assertEquals(9, store.resolveIndex(d, 9, 0));
        assertEquals(9, store.resolveIndex(d, 1, 0));
        assertTrue(stored("drama_unlock", "\"301\":9").contains("\"301\":9"));
    }

    @Test
    public void unlockIndexRoundsUpToWholeFreeBlocks() {
        DPDrama d = drama(401, 1, 0);
        store.putUnlock(401, 8);
        // From episode 3, blocks of 4: 8 is one past a block boundary (7), so the block to 11 counts.
        assertEquals(11, store.resolveIndex(d, 3, 4));
    }
}
