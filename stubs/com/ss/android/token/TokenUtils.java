// Stand-in for the passport token SDK's token store (com.ss.android.token, not served): keeps the tokens the passport hosts hand out, per host, and adds them to requests to those hosts.
package com.ss.android.token;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TokenUtils {
    private static final String SP_NAME = "token_shared_preference";
    private static volatile TokenUtils sInstance;

    private final SharedPreferences prefs;
    private final TokenConfig config;
    private volatile boolean enabled = true;

    private TokenUtils(Context context, TokenConfig config) {
        this.prefs = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        this.config = config;
    }

    public static synchronized void init(Context context, TokenConfig config) {
        if (sInstance == null) {
            sInstance = new TokenUtils(context.getApplicationContext(), config == null ? new TokenConfig() : config);
        }
    }

    public static TokenUtils getInstance() {
        return sInstance;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /** Tokens that arrived before init, as "name=value" texts. */
    public void addPendingTokens(Collection<String> tokens) {
        SharedPreferences.Editor editor = prefs.edit();
        for (String token : tokens) {
            int i = token == null ? -1 : token.indexOf('=');
            if (i > 0) {
                editor.putString(token.substring(0, i), token.substring(i + 1));
            }
        }
        editor.apply();
    }

    private boolean covers(String url) {
        if (!enabled || url == null) {
            return false;
        }
        String host = Uri.parse(url).getHost();
        if (host == null) {
            return false;
        }
        if (config.hosts.isEmpty()) {
            return true;
        }
        for (String h : config.hosts) {
            if (host.equals(h) || host.endsWith("." + h)) {
                return true;
            }
        }
        return false;
    }

    public Map<String, String> getHeaders(String url) {
        if (!covers(url)) {
            return null;
        }
        Map<String, String> headers = new HashMap<>();
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            headers.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
        return headers;
    }

    public void updateTokens(String url, List<TokenPair> tokens) {
        if (!covers(url) || tokens == null) {
            return;
        }
        SharedPreferences.Editor editor = prefs.edit();
        for (TokenPair pair : tokens) {
            if (pair != null && pair.getKey() != null) {
                editor.putString(pair.getKey(), pair.getValue());
            }
        }
        editor.apply();
    }

    public void flush() {
        prefs.edit().commit();
    }
}
