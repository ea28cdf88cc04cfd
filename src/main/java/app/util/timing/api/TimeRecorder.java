package app.util.timing.api;

/**
 * Desc: base TimeRecorder
 */
public interface TimeRecorder {
    /**
     * @param tag 计时标记
     * 记录结束
     */
    void recordEnd(String tag);

    /**
     * 记录需要从实际运行时长剔除的时间片段
     * @param tag 计时标记
     */
    void recordIgnoreStart(String tag);

    /**
     * @param tag 计时标记
     * 记录开始
     */
    void recordStart(String tag);

    /**
     * 记录需要从实际运行时长剔除的时间片段
     * @param tag 计时标记
     */
    void recordIgnoreEnd(String tag);
}
