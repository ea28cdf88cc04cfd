/*
 * Receives a uid lookup result, or null when none was obtained.
 */
package com.ss.union.game.sdk.core.base.uid;

public interface IUidCallback {
    void onResponse(Long uid);
}
