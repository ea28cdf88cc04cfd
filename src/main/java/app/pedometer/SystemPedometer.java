/*
 * Keeps an estimate of the current time, anchored to a reference timestamp and the
 * elapsed-realtime clock. syncTime sets the anchor from the local wall clock when PedometerConfig
 * has no data provider. Otherwise it sets the anchor from an InitStatusTask run on TaskExecutor.
 * getCurrentTime then adds the time elapsed since the anchor. Until a sync sets the anchor,
 * getCurrentTime returns the local wall clock.
 */
package app.pedometer;

import android.os.SystemClock;

import app.callback.TimeSyncCallback;
import app.walk.status.InitStatusTask;
import app.task.TaskExecutor;
import app.util.Logger;
import app.util.TraceLogger;

public class SystemPedometer {

    /**
     * Set by either sync path; once true it stays true.
     */
    private boolean synced;
    private long serverTime;
    private long responseTimeStamp;

    private SystemPedometer() {
    }

    public static SystemPedometer getInstance() {
        return SystemPedometerHolder.getInstance();
    }

    // 同步服务端时间，未初始化时直接使用本地时间
    public void syncTime(final TimeSyncCallback callback) {
        Logger.debug("AlveNixPedometerSystemPedometer", "init_start_modify_time_call");
        TraceLogger.log("AlveNixPedometerSystemPedometer", "init_start_modify_time_call");
        // The local path calls the callback before syncTime returns. The remote path calls it only
        // once the task reports back.
        if (!PedometerConfig.getInstance().isInitialized()) {
            this.serverTime = System.currentTimeMillis();
            Logger.debug("Pedometer: ", "current time:" + this.serverTime);
            TraceLogger.log("Pedometer: ", "current time:" + this.serverTime);
            this.responseTimeStamp = SystemClock.elapsedRealtime();
            Logger.debug("Pedometer: ", "mResponseTimeStamp time:" + this.responseTimeStamp);
            TraceLogger.log("Pedometer: ", "mResponseTimeStamp time:" + this.responseTimeStamp);
            this.synced = true;
            if (callback != null) {
                callback.onComplete();
            }
            return;
        }
        TaskExecutor.execute(new InitStatusTask(new InitStatusTask.InitStatusCallback() {
            @Override
            public void onTimeReceived(long time) {
                Logger.debug("AlveNixPedometerSystemPedometer", "init_start_modify_time_inner_success");
                TraceLogger.log("AlveNixPedometerSystemPedometer", "init_start_modify_time_inner_success");
                Logger.debug("Pedometer: ", "current time:" + time);
                TraceLogger.log("Pedometer: ", "current time:" + time);
                SystemPedometer.this.synced = true;
                SystemPedometer.this.serverTime = time;
                SystemPedometer.this.responseTimeStamp = SystemClock.elapsedRealtime();
                Logger.debug("Pedometer: ", "mResponseTimeStamp time:" + SystemPedometer.this.responseTimeStamp);
                TraceLogger.log("Pedometer: ", "mResponseTimeStamp time:" + SystemPedometer.this.responseTimeStamp);
                if (callback != null) {
                    callback.onComplete();
                }
            }

            @Override
            public void onFailure(int code, String reason) {
                Logger.debug("AlveNixPedometerSystemPedometer", "init_start_modify_time_inner_failed");
                TraceLogger.log("AlveNixPedometerSystemPedometer", "init_start_modify_time_inner_failed");
                if (callback != null) {
                    callback.onComplete();
                }
            }
        }));
    }

    public long getCurrentTime() {
        long currentTime = System.currentTimeMillis(); //本地时间
        if (!this.synced) {
            Logger.debug("AlveNixPedometerSystemPedometer", "getLocalTime" + currentTime);
            return currentTime; //未同步，使用本地
        }
        // elapsedRealtime counts time since boot and is not changed by wall-clock edits, so the
        // estimate moves only with elapsed time.
        long currentRealTime = SystemClock.elapsedRealtime(); //系统开机到当前的时间
        // Example: serverTime 1,000,000, responseTimeStamp 5,000 and elapsed now 8,000 give
        // 1,000,000 + 3,000 = 1,003,000.
        long serverTime = this.serverTime + (currentRealTime - this.responseTimeStamp); //当前协商的时间
        Logger.debug("AlveNixPedometerSystemPedometer", "getServerTime" + serverTime);
        return serverTime; //返回计算后的时间
    }

    /**
     * Returns the raw anchor, not the advanced time; it is 0 until a sync sets it.
     */
    public long getServerTime() {
        return this.serverTime;
    }

    public long getResponseTimeStamp() {
        return this.responseTimeStamp;
    }

    public static class SystemPedometerHolder {
        private static SystemPedometer instance = new SystemPedometer();

        public static SystemPedometer getInstance() {
            return instance;
        }
    }
}
