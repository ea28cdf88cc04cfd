package app.preload.core;

import android.support.annotation.Nullable;

import app.webres.cache.CacheKey;

import java.io.File;
import java.io.IOException;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

/**
 * Default CacheStorage: each key is a pair of files named by the SHA-256 of the key, one holding
 * the header JSON and one the body.
 */
public class DiskCacheStorage implements CacheStorage {
    private final File dir;
    private final KeyGenerator2 keys = new KeyGenerator2();

    public DiskCacheStorage(File dir) {
        this.dir = dir;
    }

    private File headerFile(CacheKey key) {
        return new File(dir, keys.getKey(key) + ".h");
    }

    private File bodyFile(CacheKey key) {
        return new File(dir, keys.getKey(key) + ".b");
    }

    @Nullable
    @Override
    public synchronized CacheEntry get(CacheKey key) {
        File header = headerFile(key);
        File body = bodyFile(key);
        if (!header.isFile() || !body.isFile()) {
            return null;
        }
        try {
            BufferedSource headerSource = Okio.buffer(Okio.source(header));
            String headerJson;
            try {
                headerJson = headerSource.readUtf8();
            } finally {
                headerSource.close();
            }
            return new CacheEntry(headerJson, Okio.source(body), key, body.length());
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    public synchronized void remove(CacheKey key) {
        headerFile(key).delete();
        bodyFile(key).delete();
    }

    @Override
    public synchronized void put(CacheKey key, CacheEntry entry) {
        if (entry == null || entry.getBody() == null) {
            return;
        }
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return;
        }
        File body = bodyFile(key);
        BufferedSink sink = null;
        try {
            sink = Okio.buffer(Okio.sink(body));
            sink.writeAll(entry.getBody());
            sink.close();
            sink = Okio.buffer(Okio.sink(headerFile(key)));
            sink.writeUtf8(entry.getHeaderJson() == null ? "{}" : entry.getHeaderJson());
            sink.close();
        } catch (IOException e) {
            CacheUtils.closeQuietly(sink);
            remove(key);
        }
    }

    @Override
    public synchronized long size() {
        long total = 0;
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                total += f.length();
            }
        }
        return total;
    }

    @Override
    public synchronized void clear() {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
    }
}
