package sdk.base.service.api;

/**
 * A log with a tag and a message per line, by level.
 */
public interface LogService {
    void d(String tag, String msg);

    void e(String tag, String msg);

    void e(String tag, String msg, Throwable throwable);

    void i(String tag, String msg);

    void w(String tag, String msg);

    void w(String tag, String msg, Throwable throwable);

    void v(String tag, String msg);
}
