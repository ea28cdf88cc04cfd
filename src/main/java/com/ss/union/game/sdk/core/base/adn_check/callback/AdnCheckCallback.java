package com.ss.union.game.sdk.core.base.adn_check.callback;

/** Told each result a network check sees, or why hooking the network failed. */
public interface AdnCheckCallback<T> {
    void onFailure(String error);

    void onSuccess(T result);
}
