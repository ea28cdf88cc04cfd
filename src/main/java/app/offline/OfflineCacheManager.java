package app.offline;

import android.app.Application;

import ads.manager.LizardHelper;

/**
 * The reward SDK's offline H5 cache: started once from AlveNixSdk.init, it starts the offline
 * resource helper (LizardHelper), whose periodic update keeps the task pages' local files, and
 * stops that update on shutdown.
 */
public class OfflineCacheManager {

    private static final OfflineCacheManager INSTANCE = new OfflineCacheManager();

    private boolean started;

    public static OfflineCacheManager getInstance() {
        return INSTANCE;
    }

    /** Later calls are ignored; the helper skips other processes itself. */
    public synchronized void start(Application application) {
        if (started || application == null) {
            return;
        }
        started = true;
        LizardHelper.init();
    }

    public synchronized boolean isStarted() {
        return started;
    }
}
