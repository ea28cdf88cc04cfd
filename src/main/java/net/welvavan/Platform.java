/*
 * Holds one process-wide platform object chosen at class load by findPlatform, which tries
 * Android, then an optional platform, then a Jetty ALPN platform, and falls back to this base
 * class. The base implementation connects sockets directly, leaves TLS unconfigured, reports no
 * negotiated protocol, permits cleartext and logs through the OkHttpClient java.util.logging
 * logger. Static helpers turn protocol lists into names or a length-prefixed byte form, and both
 * drop HTTP/1.0.
 */
package net.welvavan;

import okio.Buffer;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.internal.tls.BasicTrustRootIndex;
import okhttp3.internal.tls.CertificateChainCleaner;
import okhttp3.internal.tls.BasicCertificateChainCleaner;
import okhttp3.internal.tls.TrustRootIndex;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.X509TrustManager;

public class Platform {
    private static final Platform PLATFORM = findPlatform();
    private static final Logger logger;

    public Platform() {
    }

    public static Platform get() {
        return PLATFORM;
    }

    public String getName() {
        return "OkHttp";
    }

    public void connectSocket(Socket socket, InetSocketAddress address, int connectTimeout) throws IOException {
        socket.connect(address, connectTimeout);
    }

    public void configureTls(SSLSocket socket, String hostname, List<Protocol> protocols) {
    }

    public void afterHandshake(SSLSocket sslSocket) {
    }

    public String getSelectedProtocol(SSLSocket socket) {
        return null;
    }

    public void log(int level, String message, Throwable t) {
        // Level 5 maps to WARNING, and any other value maps to INFO.
        Level logLevel = level == 5 ? Level.WARNING : Level.INFO;
        logger.log(logLevel, message, t);
    }

    public boolean isCleartextPermitted(String hostname) {
        return true;
    }

    /**
     * Captures a Throwable with the allocation stack only when FINE logging is on; otherwise it
     * returns null, which logCloseLeak treats as a cue to add a hint.
     */
    public Object createCallStack(String closer) {
        return logger.isLoggable(Level.FINE) ? new Throwable(closer) : null;
    }

    /**
     * The call stack object is cast to Throwable and logged at level 5, which is WARNING.
     */
    public void logCloseLeak(String closeableName, Object callStack) {
        if (callStack == null) {
            closeableName = closeableName + " To see where this was allocated, set the OkHttpClient logger level to FINE: Logger.getLogger(OkHttpClient.class.getName()).setLevel(Level.FINE);";
        }

        this.log(5, closeableName, (Throwable) callStack);
    }

    public TrustRootIndex buildTrustRootIndex(X509TrustManager trustManager) {
        return new BasicTrustRootIndex(trustManager.getAcceptedIssuers());
    }

    public CertificateChainCleaner newCertificateChainCleaner(X509TrustManager trustManager) {
        return new BasicCertificateChainCleaner(this.buildTrustRootIndex(trustManager));
    }

    static {
        // Runs after PLATFORM is assigned above, since static initializers run in source order.
        logger = Logger.getLogger(OkHttpClient.class.getName());
    }

    public static List<String> protocolNames(List<Protocol> protocols) {
        List<String> names = new ArrayList(protocols.size());
        int i = 0;

        for(int size = protocols.size(); i < size; ++i) {
            Protocol protocol = protocols.get(i);
            if (protocol != Protocol.HTTP_1_0) {
                names.add(protocol.toString());
            }
        }

        return names;
    }

    /**
     * Each kept protocol is written as one length byte followed by its name. For example,
     * [HTTP_1_1, HTTP_2] becomes 8 "http/1.1" 2 "h2", 12 bytes in total. The length is the String
     * length, which matches the byte count for these ASCII names.
     */
    public static byte[] encodeProtocols(List<Protocol> protocols) {
        Buffer out = new Buffer();
        int i = 0;

        for(int size = protocols.size(); i < size; ++i) {
            if (protocols.get(i) != Protocol.HTTP_1_0) {
                out.writeByte(protocols.get(i).toString().length());
                out.writeUtf8(protocols.get(i).toString());
            }
        }

        return out.readByteArray();
    }

    /**
     * The first tryCreate that returns non-null wins; the base Platform is used only when all
     * three return null.
     */
    private static Platform findPlatform() {
        Platform android = AndroidPlatform.tryCreate();
        if (android != null) {
            return android;
        } else {
            OptionalPlatform jdk9 = OptionalPlatform.tryCreate();
            if (jdk9 != null) {
                return jdk9;
            } else {
                Platform jdk8 = JettyAlpnPlatform.tryCreate();
                if (jdk8 != null) {
                    return jdk8;
                }
                return new Platform();
            }
        }
    }
}
