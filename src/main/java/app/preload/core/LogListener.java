package app.preload.core;

/**
 * Receives one log event per fetch or error, with elapsed time and an optional throwable.
 */
public interface LogListener {
    /**
     * 日志监听器
     *
     * @param code        日志代码
     * @param url         访问的数据URL
     * @param status      请求的数据状态
     * @param wasteTime   操作耗时
     * @param e           异常
     */
    void onLog(int code, String url, boolean isCacheable, int status, long wasteTime, Throwable e);
}
