package app.preload.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.webkit.WebResourceResponse;

import org.robolectric.RuntimeEnvironment;

import app.webres.cache.StringCallback;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.Executors;

import okio.Okio;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class WebPreloadTest {
    private static String base;

    @BeforeClass
    public static void startServer() throws Exception {
        base = StandInServer.start();
    }

    /** The engine as NounApplication sets it going (configured once per process). */
    private static PreloadManager engine() {
        Context context = RuntimeEnvironment.getApplication();
        if (PreloadManager.getSharedConfig() == null) {
            PreloadManager.setSharedConfig(new PreloadManager.ConfigBuilder(context));
        }
        PreloadManager manager = PreloadManager.getInstance();
        manager.setEnabled(true);
        return manager;
    }

    /** Submits one page preload and waits for its callback; returns true on success. */
    private static boolean preload(String url, long maxAge) throws InterruptedException {
        final Boolean[] result = new Boolean[1];
        new PreloadManager.PreloadRequestBuilder(url).setMaxAge(maxAge).setCallback(new StringCallback() {
            @Override
            public void onSuccess(String text) {
                result[0] = true;
            }

            @Override
            public void onFail(String error) {
                result[0] = false;
            }
        }).submit();
        for (int i = 0; i < 250 && result[0] == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull("no preload callback for " + url, result[0]);
        return result[0];
    }

    private static String body(WebResourceResponse response) throws Exception {
        return Okio.buffer(Okio.source(response.getData())).readUtf8();
    }

    @Test
    public void entryPastItsCacheTimeIsDroppedAndFetchedAgain() throws Exception {
        PreloadManager manager = engine();
        String url = base + "/h5/page?name=short";
        assertTrue(preload(url, 1));
        Thread.sleep(10);
        assertNull(manager.getCached(url));

        assertTrue(preload(url, 60_000));
        // The page as a web view is given it.
        WebResourceResponse page = manager.getWebResponse(manager.getCached(url));
        assertEquals("text/html", page.getMimeType());
        assertTrue(body(page).contains("visit 2"));
    }

    @Test
    public void missingPageFailsAndDisabledEngineServesNothing() throws Exception {
        PreloadManager manager = engine();
        assertEquals(false, preload(base + "/h5/page", 0));

        String url = base + "/h5/page?name=off";
        assertTrue(preload(url, 0));
        manager.setEnabled(false);
        try {
            assertNull(manager.getCached(url));
        } finally {
            manager.setEnabled(true);
        }
    }

    @Test
    public void cleanTaskRemovesExpiredTemplatesFromCacheAndDatabase() throws Exception {
        PreloadManager manager = engine();
        Context context = manager.getContext();
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "clean_test");
        DiskCacheStorage storage = new DiskCacheStorage(dir);
        long now = System.currentTimeMillis();
        CacheRecord old = new CacheRecord("req-old", "page", "css", "a", now - 1000);
        CacheRecord live = new CacheRecord("req-live", "page", "css", "b", now + 60_000);
        for (CacheRecord r : Arrays.asList(old, live)) {
            put(storage, new StringCacheKey(CacheUtils.buildKey(r.getTemplateId(), r.getTemplateTag(), r.getTemplateKey())));
            put(storage, new StringCacheKey(r.getRequestKey()));
        }
        TemplateDbManager.obtain(context).getDao().insertAll(Arrays.asList(old, live));

        PreloadDispatcher dispatcher = new PreloadDispatcher(Executors.newSingleThreadExecutor(), storage, null, manager, false);
        new TemplatePreloadTask(PreloadTask2.builder().setKey(new StringCacheKey("clean_database")).build(), dispatcher, storage).run();

        assertNull(storage.get(new StringCacheKey("req-old")));
        assertNull(storage.get(new StringCacheKey(CacheUtils.buildKey("page", "css", "a"))));
        assertNotNull(storage.get(new StringCacheKey("req-live")));
        assertEquals(Collections.singletonList(live), TemplateDbManager.obtain(context).getDao().queryById("page"));
        TemplateDbManager.obtain(context).getDao().deleteAll(Collections.singletonList(live));
    }

    @Test
    public void readingStatsKeepsTheCachedEntries() {
        DiskCacheStorage storage = new DiskCacheStorage(new File(RuntimeEnvironment.getApplication().getCacheDir(), "stats_test"));
        put(storage, new StringCacheKey("page"));
        PreloadStatsAdapter stats = new PreloadStatsAdapter(storage, "stats_test");
        long size = stats.getTotalSize();
        assertTrue(size > 0);
        assertEquals(size, stats.getTotalHits());
        assertEquals(size, stats.getTotalSize());
        assertNotNull(storage.get(new StringCacheKey("page")));
    }

    private static void put(DiskCacheStorage storage, StringCacheKey key) {
        storage.put(key, new CacheEntry("{}", Okio.source(new java.io.ByteArrayInputStream(key.getKey().getBytes())), key));
    }

    @Test
    public void resourceLookupTellsMissingExpiredAndStoredApart() throws Exception {
        PreloadManager manager = engine();
        DiskCacheStorage storage = new DiskCacheStorage(new File(RuntimeEnvironment.getApplication().getCacheDir(), "lookup_test"));
        PreloadDispatcher dispatcher = new PreloadDispatcher(Executors.newSingleThreadExecutor(), storage, null, manager, false);
        CacheManager loader = new CacheManager(dispatcher, storage);
        long now = System.currentTimeMillis();
        stored(storage, CacheUtils.buildKey("page.js", "host", "js"), "var a;", now, -1);
        stored(storage, CacheUtils.buildKey("old.js", "host", "js"), "var b;", now - 10_000, 1_000);
        StringCacheKey broken = new StringCacheKey(CacheUtils.buildKey("bad.js", "host", "js"));
        storage.put(broken, new CacheEntry("{\"fetch_time\":\"soon\"}", Okio.source(new java.io.ByteArrayInputStream("x".getBytes())), broken));

        assertEquals(CacheStatus.CACHE_NONE, loader.openResource("none.js", "host", "js").getStatus());
        // A cache time of -1 never expires.
        CacheResult kept = loader.openResource("page.js", "host", "js");
        assertEquals(CacheStatus.CACHE_GET, kept.getStatus());
        assertEquals("var a;", kept.getContent());
        assertEquals(CacheStatus.CACHE_EXPIRED, loader.openResource("old.js", "host", "js").getStatus());
        // Unreadable times count as a miss, and the entry stays.
        assertNull(CacheUtils.getValidEntry(storage, broken));
        assertNotNull(storage.get(broken));
    }

    private static void stored(DiskCacheStorage storage, String key, String body, long fetchTime, long cacheTime) {
        StringCacheKey k = new StringCacheKey(key);
        String headers = "{\"fetch_time\":\"" + fetchTime + "\",\"fetch_cache_time\":\"" + cacheTime + "\"}";
        storage.put(k, new CacheEntry(headers, Okio.source(new java.io.ByteArrayInputStream(body.getBytes())), k));
    }
}
