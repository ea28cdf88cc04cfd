/*
 * Abstract set of hooks over OkHttp internals, covering exchange labelling, address comparison,
 * connection reuse and creation, codecs, error codes, TLS setup and socket opening. It is reached
 * through the mutable static instance field. Nothing here assigns that field, so it stays null
 * until a subclass instance is stored, and callers must not use it before then. Every method is
 * abstract, so all behaviour comes from the installed implementation.
 */
package net.solravia;

import okhttp3.Address;
import okhttp3.Interceptor;
import okhttp3.ConnectionSpec;
import okhttp3.EventListener;
import okhttp3.Request;
import okhttp3.internal.connection.Exchange;
import okhttp3.internal.connection.Transmitter;
import okhttp3.internal.http.ExchangeCodec;
import okhttp3.Connection;

import java.net.Socket;

import javax.net.ssl.SSLSocket;

public abstract class SocketInternals {
    public static SocketInternals instance;

    public abstract void setOwner(Exchange exchange, String owner);

    public abstract void addLabel(Exchange exchange, String label, String value);

    public abstract boolean equalsAddress(Address a, Address b);

    public abstract boolean isReusable(Request request, Connection conn);

    public abstract ExchangeCodec newCodec(Request request);

    public abstract Connection newConnection(Request request, Address address, Transmitter allocation,
                                             EventListener interiorMap);

    public abstract void releaseConnection(Request request, Connection conn);

    public abstract int errorCodeOf(Interceptor.Chain chain);

    public abstract void configureTls(ConnectionSpec tlsConfiguration, SSLSocket sslSocket,
                                      boolean isFallback);

    public abstract Socket openSocket(Request request, Address address, Transmitter allocation);

}
