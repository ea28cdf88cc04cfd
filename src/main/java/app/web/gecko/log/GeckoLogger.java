package app.web.gecko.log;

/** Where the offline-package code writes its log lines. */
public interface GeckoLogger {
    void log(String tag, String msg);
}
