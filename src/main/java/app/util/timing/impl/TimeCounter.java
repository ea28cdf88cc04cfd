/*
 * Keeps a process-wide map from each tag to a TimeRecord and measures how long each tagged span
 * took, minus paused intervals. Callers pair recordStart with recordEnd, and recordIgnoreStart
 * with recordIgnoreEnd, under the same tag. The queries compute total as end minus start, ignore
 * as the sum of paired pause lengths, and real as total minus ignore; the aggregate methods sum
 * these over every tag. Misuse is reported only through the optional TimeLogger, never by
 * exceptions.
 */
package app.util.timing.impl;

import app.util.timing.api.TimeLogger;
import app.util.timing.api.TimeQuery;
import app.util.timing.api.TimeRecorder;
import app.util.timing.model.TimeRecord;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
* 时长计数器
，*/
public class TimeCounter implements TimeQuery, TimeRecorder {

    public  static final String TAG = "CoreInit";

    /**
     * One record per tag, created by whichever of recordStart or recordIgnoreStart comes first.
     */
    private Map<String, TimeRecord> timeMap = new HashMap<>();

    private TimeLogger logger;

    private TimeCounter() {
    }

    //这里building需要用静态内部类的方式，先内部定义一个静态的对象，然后在外部通过单例的方法来获取，这样就保证了线程安全，并且在第一次使用的时候才进行初始化。(记住一点：外部类被加载，不代表其内部类就会被加载，只有你主动去用到了这个内部类的静态对象时候，才会去解析，才会加载)
    public static class Holder {
        public static TimeCounter INSTANCE = new TimeCounter();

        private Holder() {
        }
    }

    public static TimeCounter getInstance() {
        return Holder.INSTANCE;
    }

    //获取当前系统时间
    private long currentTime() {
        return System.currentTimeMillis();
    }

    @Override
    public void recordEnd(String tag) {
        // recordEnd never creates a record, so an end without a prior start or ignore-start is
        // logged and dropped.
        TimeRecord timeRecord = timeMap.get(tag);
        //没有找到开始时间
        if (timeRecord == null) {
            log(tag + "---end invoke error,please check...");
            return;
        }
        timeRecord.setEndTime(currentTime());
    }

    @Override
    public long getRealTime(String tag) {
        /*
        * 实际耗时 = 总耗时 - 忽略时
        * */
        long totalTime = getTotalTime(tag);
        long ignoreTime = getIgnoreTime(tag);
        // Example: start at 1000, end at 5000 and one pause from 2000 to 3000 give total 4000,
        // ignore 1000 and real 3000.
        long realTime = totalTime - ignoreTime;
        // A negative result, such as when recordEnd was never called and endTime is still 0, is
        // logged but still returned.
        if (realTime < 0) {
            log(tag + "---realTime invoke error,please check...");
        }
        return realTime;
    }

    @Override
    public void recordIgnoreStart(String tag) {
        TimeRecord timeRecord = timeMap.get(tag);
        if (timeRecord == null) {
            // An ignore-start may come before recordStart; the record created here keeps startTime
            // 0 until recordStart sets it.
            timeRecord = new TimeRecord();
        }
        timeRecord.addIgnoreStartTime(currentTime());
        timeMap.put(tag, timeRecord);
    }

    @Override
    public void recordStart(String tag) {
        TimeRecord timeRecord = timeMap.get(tag);
        if (timeRecord == null) {
            timeRecord = new TimeRecord();
        }
        // Calling recordStart again for a tag overwrites the start time but keeps earlier pause
        // entries.
        timeRecord.setStartTime(currentTime());
        timeMap.put(tag, timeRecord);
    }

    @Override
    public void recordIgnoreEnd(String tag) {
        TimeRecord timeRecord = timeMap.get(tag);

        if (timeRecord == null) {
            log(tag + "---ignoreEnd invoke error,please check...");
            return;
        }

        timeRecord.addIgnoreEndTime(currentTime());

        List<Long> ignorStartList = timeRecord.getIgnoreStartTimes();
        List<Long> ignorEndList = timeRecord.getIgnoreEndTimes();
        // The check runs after appending, so an unmatched ignore-end is still stored and leaves
        // the lists unequal.
        if (ignorStartList.size() != ignorEndList.size()) {
            log(tag + "---ignoreEnd invoke error，ignoreStartTime、ignoreEndTime come in pairs..");
        }
    }

    @Override
    public long getIgnoreTime(String tag) {
        TimeRecord timeRecord = timeMap.get(tag);

        if (timeRecord == null) {
            log(tag + "---ignoreTime is 0...");
            return 0;
        }

        List<Long> ignorStartList = timeRecord.getIgnoreStartTimes();
        List<Long> ignorEndList = timeRecord.getIgnoreEndTimes();
        // Unequal lists make the whole ignore time 0 rather than a partial sum, because pauses are
        // matched by index.
        if (ignorStartList.size() != ignorEndList.size()) {
            log(tag + "---ignoreEnd invoke error，ignoreStartTime、ignoreEndTime come in pairs..");
            return 0;
        }

        long totalIgnoreTime = 0;
        for (int i=0;i<ignorStartList.size();i++) {
            Long ignoreStartTime = ignorStartList.get(i);
            Long ignoreEndTime = ignorEndList.get(i);

            // The i-th start pairs with the i-th end, so nested or overlapping pauses are each
            // summed as listed.
            totalIgnoreTime += ignoreEndTime - ignoreStartTime;
        }

        return totalIgnoreTime;
    }

    @Override
    public long getTotalTime(String tag) {
        TimeRecord timeRecord = timeMap.get(tag);

        if (timeRecord == null) {
            log(tag + "---totalTime invoke error,please check...");
            return 0;
        }
        // A tag with no recordEnd still has endTime 0, which gives a negative total.
        return timeRecord.getEndTime() - timeRecord.getStartTime();
    }

    public long getAllIgnoreTime() {
        long allIgnoreTime = 0;

        for (Map.Entry<String, TimeRecord> entry : timeMap.entrySet()) {
            allIgnoreTime += getIgnoreTime(entry.getKey());
        }

        return allIgnoreTime;
    }

    public long getAllEffectiveTime() {
        // Sums per-tag values, so overlapping tagged spans are counted more than once.
        return getAllTotalTime() - getAllIgnoreTime();
    }

    public long getAllTotalTime() {
        long allTotalTime = 0;

        for (Map.Entry<String, TimeRecord> entry : timeMap.entrySet()) {
            allTotalTime += getTotalTime(entry.getKey());
        }

        return allTotalTime;
    }

    public void setLogger(TimeLogger logger) {
        this.logger = logger;
    }

    /**
     * With no logger set, every error message is discarded.
     */
    private void log(String message) {
        if (logger != null) {
            logger.log(message);
        }
    }
}
