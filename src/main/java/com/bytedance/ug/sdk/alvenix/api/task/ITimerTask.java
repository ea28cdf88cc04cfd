/*
 * Declares a timer task that can be started and stopped, with its one-off schedule period and
 * times updatable.
 */
package com.bytedance.ug.sdk.alvenix.api.task;

public interface ITimerTask {

    void startTask();

    void stopTask();

    void updateOnceTaskSchedulePeriod(long updatePeriod);

    void updateOnceTaskTime(long updatePeriod);

    void updateOnceTaskCurrentTime(long updateCurrentTime);
}
