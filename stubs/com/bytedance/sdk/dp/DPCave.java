/*
 * Stand-in for the content SDK's DPCave (com.bytedance.sdk.dp), which can't be had: reaches the SDK
 * internals' IDPCave; without one there is no secret and headers are dropped.
 */
package com.bytedance.sdk.dp;

import java.util.Map;

public final class DPCave {
    private DPCave() {
    }

    public static String getSecret() {
        IDPCave cave = DPSdk.cave();
        return cave == null ? null : cave.a();
    }

    public static void setHeaders(Map<String, String> headers) {
        IDPCave cave = DPSdk.cave();
        if (cave != null) {
            cave.b(headers);
        }
    }
}
