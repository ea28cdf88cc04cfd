/*
 * Stand-in for the ad runtime's (com.bytedance.ies, can't be had) app-log depend: the host's event log, which also appends its common query parameters to a URL.
 */
package com.bytedance.ies.android.base.runtime.depend;

public interface IAppLogDepend {
    void appendCommonParams(StringBuilder url, boolean isApi);
}
