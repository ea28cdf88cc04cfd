/* Stand-in for the content SDK's secret-store interface (com.bytedance.sdk.dp.IDPCave), which can't be had. */
package com.bytedance.sdk.dp;

import java.util.Map;

public interface IDPCave {
    /** The stored secret, or null. */
    String a();

    /** Extra headers for the SDK's requests. */
    void b(Map<String, String> extMap);
}
