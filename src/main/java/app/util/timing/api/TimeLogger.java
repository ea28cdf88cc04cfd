package app.util.timing.api;

/**
 * Desc: 计时日志输出，通过TimeCounter#setLogger设置
 */
public interface TimeLogger {
    /**
     * 输出日志
     * @param message
     */
    void log(String message);
}
