/*
 * Holds negative error-code constants and forwards a log event, with the time elapsed since a
 * start timestamp, to the manager's LogListener when one is configured.
 */
package app.preload.core;

/***
 * 错误码
 */
public class ErrorReporter {
  public static int ERROR_CODE_1000 = -1000;
  public static int ERROR_CODE_1001 = -1001;
  public static int ERROR_CODE_1002 = -1002;
  public static int ERROR_CODE_1003 = -1003;
  public static int ERROR_CODE_1004 = -1004;
  public static int ERROR_CODE_10000 = -10000;

  public static void report(int code, String title, boolean success, int offline, long start) {
    ErrorReporter.reportError(code, title, success, offline, start, null);
  }

  public static void reportError(int code, String title, boolean success, int offline, long start, Throwable e) {
    // start must be a System.currentTimeMillis value; a start taken 250 ms earlier yields a cost
    // of 250.
    long cost = System.currentTimeMillis() - start;
    LogListener listener = PreloadManager.getInstance().getMonitor();
    if (listener != null) {
      listener.onLog(code, title, success, offline, cost, e);
    }
  }

}
