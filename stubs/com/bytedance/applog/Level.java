/* Stand-in for the analytics SDK's com.bytedance.applog.Level (not to be had): how many common params a URL gets. */
package com.bytedance.applog;

public enum Level {
    /** The ids only. */
    L0,
    /** The ids and the app and device params. */
    L1
}
