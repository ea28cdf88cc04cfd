/*
 * Holds the network upload strategy for event reporting, defaulting to DefaultUploadStrategy; the
 * setter returns this for chaining and stores null as given.
 */
package com.ss.union.game.sdk.core.base.event;

import gamesdk.light.core.impl.base.event.log.store.DefaultUploadStrategy;

public class InitConfig {
    public INetUploadStrategy netUploadStrategy = new DefaultUploadStrategy();

    public InitConfig setNetUploadStrategy(INetUploadStrategy netUploadStrategy) {
        this.netUploadStrategy = netUploadStrategy;
        return this;
    }
}
