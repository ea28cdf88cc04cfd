/*
 * Receives a yes or no choice about using Dy authorization.
 */
package com.ss.union.game.sdk.core.base.third.callback;

public interface DyAuthSelectCallback {

    void useDyAuth();

    void noUseDyAuth();

}
