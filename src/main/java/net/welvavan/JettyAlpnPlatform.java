package net.welvavan;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.List;

import javax.net.ssl.SSLSocket;

import okhttp3.Protocol;

/**
 * The platform on Java 8 with Jetty's ALPN boot jar on the boot class path: ALPN goes through
 * org.eclipse.jetty.alpn.ALPN, reached by reflection, with a provider proxy per socket.
 */
class JettyAlpnPlatform extends Platform {
    private final Method putMethod;
    private final Method getMethod;
    private final Method removeMethod;
    private final Class<?> clientProviderClass;
    private final Class<?> serverProviderClass;

    JettyAlpnPlatform(Method putMethod, Method getMethod, Method removeMethod,
                 Class<?> clientProviderClass, Class<?> serverProviderClass) {
        this.putMethod = putMethod;
        this.getMethod = getMethod;
        this.removeMethod = removeMethod;
        this.clientProviderClass = clientProviderClass;
        this.serverProviderClass = serverProviderClass;
    }

    /**
     * Null when Jetty's ALPN classes are not there.
     */
    static Platform tryCreate() {
        try {
            String alpn = "org.eclipse.jetty.alpn.ALPN";
            Class<?> alpnClass = Class.forName(alpn);
            Class<?> providerClass = Class.forName(alpn + "$Provider");
            Class<?> clientProviderClass = Class.forName(alpn + "$ClientProvider");
            Class<?> serverProviderClass = Class.forName(alpn + "$ServerProvider");
            Method put = alpnClass.getMethod("put", SSLSocket.class, providerClass);
            Method get = alpnClass.getMethod("get", SSLSocket.class);
            Method remove = alpnClass.getMethod("remove", SSLSocket.class);
            return new JettyAlpnPlatform(put, get, remove, clientProviderClass, serverProviderClass);
        } catch (ClassNotFoundException | NoSuchMethodException e) {
            return null;
        }
    }

    @Override
    public void configureTls(SSLSocket socket, String hostname, List<Protocol> protocols) {
        try {
            Object provider = Proxy.newProxyInstance(Platform.class.getClassLoader(),
                    new Class<?>[]{clientProviderClass, serverProviderClass}, new AlpnProvider(protocolNames(protocols)));
            putMethod.invoke(null, socket, provider);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError("failed to set ALPN", e);
        }
    }

    @Override
    public void afterHandshake(SSLSocket sslSocket) {
        try {
            removeMethod.invoke(null, sslSocket);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError("failed to remove ALPN", e);
        }
    }

    @Override
    public String getSelectedProtocol(SSLSocket socket) {
        try {
            AlpnProvider provider = (AlpnProvider) Proxy.getInvocationHandler(getMethod.invoke(null, socket));
            if (!provider.unsupported && provider.selected == null) {
                log(4, "ALPN callback dropped: HTTP/2 is disabled. Is alpn-boot on the boot class path?", null);
                return null;
            }
            return provider.unsupported ? null : provider.selected;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError("failed to get ALPN selected protocol", e);
        }
    }

    /**
     * Answers Jetty's provider calls: offers the protocols, picks the first one both sides know,
     * and records what was selected or that the peer has no ALPN.
     */
    private static final class AlpnProvider implements InvocationHandler {
        private final List<String> protocols;
        boolean unsupported;
        String selected;

        AlpnProvider(List<String> protocols) {
            this.protocols = protocols;
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            String name = method.getName();
            Class<?> returnType = method.getReturnType();
            if (args == null) {
                args = new Object[0];
            }
            if (name.equals("supports") && boolean.class == returnType) {
                return true;
            } else if (name.equals("unsupported") && void.class == returnType) {
                unsupported = true;
                return null;
            } else if (name.equals("protocols") && args.length == 0) {
                return protocols;
            } else if ((name.equals("selectProtocol") || name.equals("select"))
                    && String.class == returnType && args.length == 1 && args[0] instanceof List) {
                List<?> peerProtocols = (List<?>) args[0];
                for (Object peer : peerProtocols) {
                    if (protocols.contains(peer)) {
                        return selected = (String) peer;
                    }
                }
                return selected = protocols.get(0);
            } else if ((name.equals("protocolSelected") || name.equals("selected")) && args.length == 1) {
                selected = (String) args[0];
                return null;
            }
            return method.invoke(this, args);
        }
    }
}
