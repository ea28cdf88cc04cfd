/*
 * Flow listener that times each step with TimeCounter and logs its total, ignored and real
 * durations when the step finishes. Start and end are matched by the task's toString() value, so
 * each task needs a distinct, stable toString(). When the whole flow finishes, it logs the overall
 * figures. It then reports init success with the device, install and session ids and the user
 * unique id read from AppLog.
 */
package app.init.timing;

import com.bytedance.applog.AppLog;
import com.ss.union.game.sdk.core.base.init.provider.SDKInitController;

import app.util.flow.FlowManager;
import app.util.flow.FlowTask;
import app.util.log.Logger2;
import app.util.timing.impl.TimeCounter;

/**
 * Description:初始化时间日志记录器
 */
public class InitTimingLogger extends FlowManager.FlowListenerAdapter {

    /**
     * Picks the unit by size: 850 gives 850 ms, 2500 gives 2.5 s and 90000 gives 1.5 m. Because
     * millis/1000 truncates, up to 59,999 ms stays in seconds.
     */
    private static String formatDuration(long millis) {
        if (millis < 1000) return millis + "ms（毫秒）";
        else if (millis / 1000 < 60) return millis / 1000.0f + "s（秒）";
        else return millis / 60000.0f + "m (分钟)";
    }

    @Override
    public void onTaskStart(FlowTask task) {
        TimeCounter.getInstance().recordStart(task.toString());
    }

    @Override
    public void onTaskFinish(FlowTask task) {
        // The end must be recorded before the three reads so that they include this step's end
        // time.
        TimeCounter.getInstance().recordEnd(task.toString());
        long totalTime = TimeCounter.getInstance().getTotalTime(task.toString());
        long ignoreTime = TimeCounter.getInstance().getIgnoreTime(task.toString());
        long realTime = TimeCounter.getInstance().getRealTime(task.toString());
        Logger2.e("LG_Init（初始化模块）", task + "模块初始化完成---realTime:" + formatDuration(realTime) + "---ignoreTime=" + formatDuration(ignoreTime) + "---totalTime=" + formatDuration(totalTime));
    }

    @Override
    public void onFinish() {
        long allTotalTime = TimeCounter.getInstance().getAllTotalTime();
        long allIgnoreTime = TimeCounter.getInstance().getAllIgnoreTime();
        Logger2.e("LG_Init（初始化模块）", "初始化完成---SDK真正初始化时间:" + formatDuration(TimeCounter.getInstance().getAllEffectiveTime()) + "---ignoreTime=" + formatDuration(allIgnoreTime) + "---totalTime=" + formatDuration(allTotalTime));
        SDKInitController.notifyInitSuccess(AppLog.getDid(), AppLog.getIid(), AppLog.getSsid(), AppLog.getUserUniqueID());
    }
}
