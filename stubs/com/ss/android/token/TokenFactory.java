/*
 * Stand-in for the account token SDK's (com.ss.android.token, can't be had) session token store:
 * it keeps the token a configured host sends back (header "X-Tt-Token") and adds it to the next
 * requests to that host. Without init, no request gets a token.
 */
package com.ss.android.token;

import android.content.Context;
import android.net.Uri;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class TokenFactory {
    public static final String TOKEN_HEADER = "X-Tt-Token";

    public interface ErrorCallback {
        void onError(Throwable t);
    }

    private static TokenConfig config;
    private static ErrorCallback errorCallback;
    private static final Map<String, String> tokenByHost = new HashMap<>();

    private TokenFactory() {
    }

    public static synchronized void setErrorCallback(ErrorCallback callback) {
        errorCallback = callback;
    }

    public static synchronized void init(Context context, TokenConfig tokenConfig) {
        if (context == null || tokenConfig == null) {
            report(new IllegalArgumentException("context and config are required"));
            return;
        }
        config = tokenConfig;
    }

    /** The headers a request to this url carries: the host's token, when it has one. */
    public static synchronized Map<String, String> headersFor(String url) {
        String host = tokenHost(url);
        String token = host == null ? null : tokenByHost.get(host);
        return token == null ? Collections.<String, String>emptyMap() : Collections.singletonMap(TOKEN_HEADER, token);
    }

    /** Takes the token a response from this url sent back; an empty one logs the host out. */
    public static synchronized void onResponseHeaders(String url, List<TokenHeader> headers) {
        String host = tokenHost(url);
        if (host == null || headers == null) {
            return;
        }
        for (TokenHeader header : headers) {
            if (header != null && TOKEN_HEADER.equalsIgnoreCase(header.name)) {
                if (header.value == null || header.value.isEmpty()) {
                    tokenByHost.remove(host);
                } else {
                    tokenByHost.put(host, header.value);
                }
            }
        }
    }

    /** Drops every host's token (a logout). */
    public static synchronized void clearTokens() {
        tokenByHost.clear();
    }

    /** The url's host when token handling is on and the host is configured, else null. */
    private static String tokenHost(String url) {
        if (config == null || !config.enabled || url == null) {
            return null;
        }
        String host;
        try {
            host = Uri.parse(url).getHost();
        } catch (RuntimeException e) {
            report(e);
            return null;
        }
        return host != null && config.hosts.contains(host) ? host : null;
    }

    private static void report(Throwable t) {
        if (errorCallback != null) {
            errorCallback.onError(t);
        }
    }
}
