package gamesdk.light.core.impl.base.event.log.store;

import android.content.Context;

import com.ss.union.game.sdk.core.base.event.TeaSafeThread;

import app.util.AppContext;

/**
 * Opens the event log for the app: the context the store needs, then (on the event thread) the
 * store itself with the events older than ten days dropped.
 */
public class LogSdk {

    public static void init(Context context) {
        AppContext.init(context);
        TeaSafeThread.getInst().ensureTeaThreadLite(new Runnable() {
            @Override
            public void run() {
                EventStore.getInstance().deleteExpiredEvents();
            }
        });
    }
}
