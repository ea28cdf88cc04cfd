package app.util.timing.api;

/**
 * Desc: base time query
 */
public interface TimeQuery {
    /**
     *   实际耗时 = 总耗时 - 忽略时
     *
     *   1、获取所有忽略标记的时间差集合
     *   2、获取start、end的时间差
     *
     *
     * @param tag 计时标记
     * @return 获取事件真实耗时
     */
    long getRealTime(String tag);
    /**
     * @param tag 计时标记
     * @return 忽略耗时
     */
    long getIgnoreTime(String tag);
    /**
     * @param tag 计时标记
     * @return 记录开始时间与结束时间差
     */
    long getTotalTime(String tag);
}
