/* Stand-in for the content SDK's grid listener (com.bytedance.sdk.dp.IDPGridListener), which can't be had: no-op hooks. */
package com.bytedance.sdk.dp;

import java.util.Map;

public abstract class IDPGridListener extends IDPDrawListener {
    public void onDPGridItemClick(Map<String, Object> map) {
    }

    public void onDPItemClick(Map<String, Object> map) {
    }
}
