/*
 * Stands in for the xbridge runtime's host event-log contract
 * (com.bytedance.ies.xbridge.base.runtime.depend.IHostLogDepend, can't be had).
 */
package com.bytedance.ies.xbridge.base.runtime.depend;

import java.util.Map;

public interface IHostLogDepend {
    void onEventV3Map(String eventName, Map<String, String> paramsMap);

    /** Adds the host's common params (iid, ...) to the map; a host without any adds none. */
    default void putCommonParams(Map<String, Object> params, boolean disableSensitiveParams) {
    }
}
