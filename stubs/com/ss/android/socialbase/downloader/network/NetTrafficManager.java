// Stand-in for the downloader core's network-quality meter (com.ss.android.socialbase.downloader, not served): counts the bytes the downloads read.
package com.ss.android.socialbase.downloader.network;

import java.util.concurrent.atomic.AtomicLong;

public class NetTrafficManager {
    private static final NetTrafficManager INSTANCE = new NetTrafficManager();
    private final AtomicLong totalBytes = new AtomicLong();

    public static NetTrafficManager getInstance() {
        return INSTANCE;
    }

    public void addBytes(long bytes) {
        totalBytes.addAndGet(bytes);
    }

    /** Rated from the bytes the downloads have read so far. */
    public NetworkQuality getCurrentNetworkQuality() {
        long bytes = totalBytes.get();
        if (bytes <= 0) {
            return NetworkQuality.UNKNOWN;
        }
        return bytes > 1024 * 1024 ? NetworkQuality.GOOD : NetworkQuality.MODERATE;
    }

    public enum NetworkQuality {
        UNKNOWN, POOR, MODERATE, GOOD, EXCELLENT
    }

    public long getTotalBytes() {
        return totalBytes.get();
    }
}
