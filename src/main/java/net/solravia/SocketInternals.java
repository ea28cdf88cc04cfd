package net.solravia;

import app.sdk.common.core.net.Address;
import app.sdk.common.core.net.Interceptor2;
import app.sdk.common.core.net.ConnectionSpec;
import app.sdk.common.core.net.EventListener;
import app.sdk.common.core.net.Request;
import app.sdk.common.core.net.Transmitter;
import app.sdk.common.core.connection.Allocation;
import app.sdk.common.core.connection.Codec;
import app.sdk.common.core.connection.Connection;

import java.net.Socket;

import javax.net.ssl.SSLSocket;

/**
 * Abstract hook set through the static instance; calls fail with a NullPointerException until
 * something assigns it.
 */
public abstract class SocketInternals {
    /**
     * Mutable and unsynchronized; assign once before any network use.
     */
    public static SocketInternals instance;

    public abstract void setOwner(Transmitter.Exchange exchange, String owner);

    public abstract void addLabel(Transmitter.Exchange exchange, String label, String value);

    public abstract boolean equalsAddress(Address a, Address b);

    public abstract boolean isReusable(Request request, Connection conn);

    public abstract Codec newCodec(Request request);

    public abstract Connection newConnection(Request request, Address address, Allocation allocation,
                                             EventListener interiorMap);

    public abstract void releaseConnection(Request request, Connection conn);

    public abstract int errorCodeOf(Interceptor2.Chain chain);

    /**
     * isFallback is handed to the implementation to choose the TLS settings for a retry.
     */
    public abstract void configureTls(ConnectionSpec tlsConfiguration, SSLSocket sslSocket,
                                      boolean isFallback);

    public abstract Socket openSocket(Request request, Address address, Allocation allocation);

}
