package net.welvavan;

import java.lang.reflect.Method;
import java.util.List;

import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;

import okhttp3.Protocol;

/**
 * The platform on Java 9 and later, whose TLS sockets negotiate ALPN themselves
 * (SSLParameters.setApplicationProtocols and SSLSocket.getApplicationProtocol).
 */
class OptionalPlatform extends Platform {
    private final Method setProtocolMethod;
    private final Method getProtocolMethod;

    OptionalPlatform(Method setProtocolMethod, Method getProtocolMethod) {
        this.setProtocolMethod = setProtocolMethod;
        this.getProtocolMethod = getProtocolMethod;
    }

    /**
     * Null when the runtime's TLS classes have no ALPN methods.
     */
    static OptionalPlatform tryCreate() {
        try {
            Method set = SSLParameters.class.getMethod("setApplicationProtocols", String[].class);
            Method get = SSLSocket.class.getMethod("getApplicationProtocol");
            return new OptionalPlatform(set, get);
        } catch (NoSuchMethodException e) {
            return null;
        }
    }

    @Override
    public void configureTls(SSLSocket socket, String hostname, List<Protocol> protocols) {
        try {
            SSLParameters parameters = socket.getSSLParameters();
            List<String> names = protocolNames(protocols);
            setProtocolMethod.invoke(parameters, new Object[]{names.toArray(new String[0])});
            socket.setSSLParameters(parameters);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError("failed to set SSL parameters", e);
        }
    }

    /**
     * Null when no protocol was negotiated (the socket answers null or "").
     */
    @Override
    public String getSelectedProtocol(SSLSocket socket) {
        try {
            String protocol = (String) getProtocolMethod.invoke(socket);
            return protocol == null || protocol.isEmpty() ? null : protocol;
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
