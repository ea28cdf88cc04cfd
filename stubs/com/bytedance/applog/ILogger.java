/* Stand-in for the analytics SDK's com.bytedance.applog.ILogger (not to be had): where the SDK writes its own log. */
package com.bytedance.applog;

public interface ILogger {
    void log(String msg, Throwable throwable);
}
