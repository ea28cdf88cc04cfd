/*
 * Delivers a real-name result: an entity on success, or a code and message on failure.
 */
package com.ss.union.game.sdk.core.base.third.callback;

import com.ss.union.game.sdk.core.base.third.entity.DyRealNameEntity;

public interface DyRealNameCallback {

    void onSuccess(DyRealNameEntity result);

    void onFail(int code, String msg);

}
