package com.ss.union.game.sdk.core.base.router.base.in;

/** Lets a module plug its implementation of a router in. */
public interface IRouterConnector<T> {
    void connect(T router);
}
