/* Stand-in for the content SDK's drama home listener (com.bytedance.sdk.dp.IDPDramaHomeListener), which can't be had. */
package com.bytedance.sdk.dp;

import java.util.Map;

public abstract class IDPDramaHomeListener extends IDPListener {
    public static final String MODULE_HOT = "hot";
    public static final String MODULE_HISTORY = "history";
    public static final String MODULE_FEED = "feed";

    public void onItemClick(DPDrama drama, Map<String, Object> map) {
    }
}
