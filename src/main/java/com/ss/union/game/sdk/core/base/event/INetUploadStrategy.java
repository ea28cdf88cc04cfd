package com.ss.union.game.sdk.core.base.event;

import com.ss.union.game.sdk.core.base.constant.LGUris;

/**
 * How stored events leave the device. handle() sends what is waiting and returns 0 when requests
 * went out, or a negative code (-200 no network, -199 no headers, -201 nothing to send).
 */
public interface INetUploadStrategy {
    /** Where event batches are posted (gzipped JSON: magic_tag, header, event). */
    String DISTRIBUTION_LOG_URL = LGUris.path("/game_sdk/distribution/app_log");

    int handle();
}
