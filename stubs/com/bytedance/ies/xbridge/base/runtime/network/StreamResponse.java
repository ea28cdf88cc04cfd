/*
 * Stands in for the xbridge runtime's streamed response
 * (com.bytedance.ies.xbridge.base.runtime.network.StreamResponse, can't be had).
 */
package com.bytedance.ies.xbridge.base.runtime.network;

import java.io.InputStream;

public abstract class StreamResponse {
    public abstract Integer statusCode();

    public abstract InputStream responseStream();
}
