/*
 * Keeps one ad host's cache filled by checking it on a main-looper Handler; each check either
 * leaves the host alone, schedules another check, or asks the host to load. The host is expected
 * to report load results through onLoadFail and onLoadSuccess, which adjust the interval and post
 * the next check; a check that starts a load posts nothing itself. The interval starts at the
 * configured minimum, grows after every third consecutive failure, halves on success, and stays
 * within the configured bounds. Going to the background clears pending checks, and returning to
 * the foreground runs one at once.
 */
package ad.timer;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.ss.union.game.sdk.core.base.config.LGOptAdConfigManager;

import ad.base.AdBase;
import ad.util.AdLog;
import app.ads.listener.AdReporter;
import app.util.ActivityUtils;

public class AdCacheCheckTimer<T extends AdBase> {
    private T adHost;
    private Handler handler;

    //广告检查时间
    private int checkTimeSec;
    //广告加载失败次数
    private int loadFailTimes;

    //定时执行的广告检查任务
    private Runnable checkRunnable = new Runnable() {
        @Override
        public void run() {
            checkAd();
        }
    };

    /**
     * 广告缓存Timer
     *
     * @param adHost 广告实例
     */
    public AdCacheCheckTimer(final T adHost) {
        this.adHost = adHost;
        // Scheduled checks run on the main looper, while start and onForeground call checkAd on
        // whatever thread invokes them.
        this.handler = new Handler(Looper.getMainLooper());
        //初始化检查时间
        this.checkTimeSec = LGOptAdConfigManager.getInstance().getAdCacheCheckTimeMin();
        this.loadFailTimes = 0;
        //注册前后台切换监听
        ActivityUtils.addForegroundListener(new ActivityUtils.ForegroundListener() {
            @Override
            public void onForeground(Activity activity) {
                AdLog.log(adHost.getAdType(), "LGOptAdCheckTimer onForeground, restart timer");
                checkAd();
            }

            @Override
            public void onBackground() {
                AdLog.log(adHost.getAdType(), "LGOptAdCheckTimer onBackground, pause timer");
                handler.removeCallbacksAndMessages(null);
            }
        });
    }

    /**
     * 修整定时时间
     *
     * @param newCheckTime 动态计算时间
     * @return 计算时间
     */
    private int clampCheckTime(final int newCheckTime) {
        final int minTime = LGOptAdConfigManager.getInstance().getAdCacheCheckTimeMin();
        final int maxTime = LGOptAdConfigManager.getInstance().getAdCacheCheckTimeMax();
        AdLog.log(this.adHost.getAdType(), "LGOptAdCheckTimer newCheckTime = " + newCheckTime + " minTime = "
                + minTime + " maxTime = " + maxTime);
        if (newCheckTime <= minTime) {
            return minTime;
        } else if (newCheckTime >= maxTime) {
            return maxTime;
        } else {
            // Values strictly between the bounds are rounded down to a multiple of minTime; with
            // min 30 and max 300, 75 becomes 60 while 90 stays 90.
            return newCheckTime % minTime != 0 ? newCheckTime / minTime * minTime : newCheckTime;
        }
    }

    private void scheduleNextCheck() {
        AdLog.log(this.adHost.getAdType(), "LGOptAdCheckTimer startScheduleNextCheck = " + checkTimeSec);
        // Clearing first keeps at most one check queued, so repeated calls replace the pending
        // check instead of stacking.
        this.handler.removeCallbacksAndMessages(null);
        this.handler.postDelayed(checkRunnable, this.checkTimeSec * 1000);
    }

    private void checkAd() {
        if (this.adHost == null) {
            return;
        }
        AdLog.log(this.adHost.getAdType(), "LGOptAdCheckTimer adCacheCheckStart");
        // While the ad is shown or loading, no next check is posted; checking resumes only through
        // start, a load callback or a return to the foreground.
        if (this.adHost.isShown()) {
            AdLog.log(this.adHost.getAdType(), "LGOptAdCheckTimer ad is showing, return");
            AdReporter.reportCacheCheck(this.adHost.getTag(), this.adHost.getAdType(), this.checkTimeSec * 1000);
        } else if (this.adHost.isLoading()) {
            AdLog.log(this.adHost.getAdType(), "LGOptAdCheckTimer ad is loading, return");
            AdReporter.reportCacheCheck(this.adHost.getTag(), this.adHost.getAdType(), this.checkTimeSec * 1000);
        } else if (this.adHost.isReady()) {
            AdLog.log(this.adHost.getAdType(), "LGOptAdCheckTimer ad isReady = true, return");
            AdReporter.reportCacheCheck(this.adHost.getTag(), this.adHost.getAdType(), this.checkTimeSec * 1000);
            scheduleNextCheck();
        } else {
            AdLog.log(this.adHost.getAdType(), "LGOptAdCheckTimer ad isReady = false, request load ad");
            AdReporter.reportCacheCheckType1(this.adHost.getTag(), this.adHost.getAdType(), this.checkTimeSec * 1000);
            // No check is posted here; the next one depends on the host calling onLoadFail or
            // onLoadSuccess after this load.
            this.adHost.loadAd(ActivityUtils.getTopActivity(), null);
        }
    }

    public void start() {
        AdLog.log(this.adHost.getAdType(), "LGOptAdCheckTimer start");
        handler.removeCallbacksAndMessages(null);
        checkAd();
    }

    public void onLoadFail(int code, String msg) {
        this.loadFailTimes++;
        AdLog.log(this.adHost.getAdType(), "LGOptAdCheckTimer ad load failure, mCheckTime = " + this.checkTimeSec + " mLoadFailTimes = " + this.loadFailTimes);
        // Only every third consecutive failure lengthens the interval: with 30 s and an increment
        // of 30, failures one and two keep 30 and the third gives clamp(60).
        if ((this.loadFailTimes % 3) == 0) {
            int incrementalTime = LGOptAdConfigManager.getInstance().getAdCacheCheckIncrementalTime();
            this.checkTimeSec = clampCheckTime(this.checkTimeSec + incrementalTime);
        }
        scheduleNextCheck();
    }

    public void onLoadSuccess() {
        AdLog.log(this.adHost.getAdType(), "LGOptAdCheckTimer ad load success, mCheckTime = " + this.checkTimeSec);
        // A success resets the failure streak and halves the interval, for example from 120 to 60,
        // which clampCheckTime never lets drop below the minimum.
        this.loadFailTimes = 0;
        this.checkTimeSec = clampCheckTime(this.checkTimeSec / 2);
        scheduleNextCheck();
    }
}
