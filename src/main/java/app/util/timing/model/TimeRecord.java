/*
 * Holds one tag's start and end timestamps plus parallel lists of pause start and end times, which
 * TimeCounter pairs by index.
 */
package app.util.timing.model;

import java.util.ArrayList;
import java.util.List;

public class TimeRecord {

    private long startTime; //记录开始时间

    private long endTime;//记录结束时间

    /**
     * The getters return these live lists, so callers see, and can change, the stored entries.
     */
    private List<Long> ignoreStartTimes = new ArrayList<>();//记录耗时忽略标记开始时间

    private List<Long> ignoreEndTimes = new ArrayList<>();//记录耗时忽略标记结束时间

    public long getEndTime() {
        return endTime;
    }

    public List<Long> getIgnoreEndTimes() {
        return ignoreEndTimes;
    }

    public List<Long> getIgnoreStartTimes() {
        return ignoreStartTimes;
    }

    public long getStartTime() {
        return startTime;
    }

    public void addIgnoreEndTime(long time) {
        this.ignoreEndTimes.add(time);
    }

    public void addIgnoreStartTime(long time ) {
        this.ignoreStartTimes.add(time);
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }
}
