/*
 * Static facade that keeps one TokenService, the listeners and the header providers, and routes
 * calls through them. setTokenService must run before init, or init throws; init sets up
 * TokenUtils once, passes it the enabled flag and hands over any tokens collected in
 * pendingTokens. flush, getHeaders and updateTokens do nothing (getHeaders returns null) until
 * init has finished. Requests go through the service and are dropped with no callback when it is
 * unset, but getHost, buildUrl, logout and fetchAccountInfo read the host straight from the
 * service.
 */
package com.ss.android.token;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.annotation.Nullable;

import com.ss.android.AccountParam;
import com.ss.android.AccountProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * 对外提供接口的门面类
 */
public class TokenManager {
    private static com.ss.android.token.TokenService service;
    /**
     * init copies this value into TokenUtils, so it must be set before init to take effect there.
     */
    private static volatile boolean enabled = true;
    private static ExceptionListener exceptionListener;
    private static StateListener stateListener;
    private static volatile LogListener logListener;
    /**
     * 账号数据提供
     */
    private static AccountProvider accountProvider;
    /**
     * Set only by init; volatile so readers on other threads see the change without locking.
     */
    private static volatile boolean initialized;
    /**
     * Tokens gathered before init; init moves them into TokenUtils and then nulls this field, but
     * only when it held at least one token.
     */
    private static Set<String> pendingTokens = Collections.synchronizedSet(new HashSet<>());
    /**
     * Header提供入口
     */
    private static List<HeaderProvider> headerProviders = new ArrayList<>();

    private static boolean debugMode = false;

    /**
     * synchronized, so concurrent calls run the setup once and later calls return early;
     * TokenUtils.init must come before getInstance().
     */
    public static synchronized void init(Context context, TokenConfig tokenConfig) {
        if (initialized) return;
        if (service == null) throw new IllegalStateException("did not call TokenManager.setTokenService()!");
        TokenUtils.init(context, tokenConfig);
        TokenUtils.getInstance().setEnabled(enabled);
        initialized = true;
        // An empty set is skipped and kept as is, not nulled.
        if (pendingTokens.size() != 0) {
            TokenUtils.getInstance().addPendingTokens(pendingTokens);
            pendingTokens.clear();
            pendingTokens = null;
        }
    }

    @SuppressLint("MissingPermission")
    public static boolean isNetworkAvailable() {
        Context context = getContext();
        // Without a service there is no context, so the result is false.
        if (context == null) {
            return false;
        }
        try {
            // Any exception, such as a SecurityException when the network-state permission is
            // missing, falls through to return false.
            ConnectivityManager mgr = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = mgr.getActiveNetworkInfo();
            return netInfo != null && netInfo.isConnected();
        } catch (Exception ignored) { }
        return false;
    }

    @Nullable
    public static Context getContext() {
        return service != null ? service.getContext() : null;
    }

    public static boolean isAvailable() {
        return service == null ? false : service.isAvailable();
    }

    /**
     * Requires a service; with none set this throws NullPointerException, unlike isAvailable.
     */
    public static String getHost() {
        return service.getHost();
    }

    public static boolean isDebugMode() {
        return debugMode;
    }

    public static StateListener getStateListener() {
        return stateListener;
    }

    public static void setDebugMode(boolean debugMode) {
        TokenManager.debugMode = debugMode;
    }

    public static String buildUrl(String path) {
        return "https://" + getHost() + path;
    }

    /**
     * Sends a GET with only the logout_from query and no extra headers; with no service the
     * callback is never called.
     */
    public static void logout(final String logoutFrom, final TokenService.Callback callback) {
        Map<String, String> query = new HashMap<>();
        query.put("logout_from", logoutFrom);
        TokenManager.request("https://" + getHost() + "/passport/user/logout/", null, query, false, new TokenService.Callback() {
            @Override
            public void onSuccess(TokenService.Response2 response) {
                if (callback != null) callback.onSuccess(response);
                // Runs after the caller's callback and only on success, so a failed logout does
                // not report a session change.
                if (TokenManager.getStateListener() != null) TokenManager.getStateListener().onSessionChanged(logoutFrom);
            }

            @Override
            public void onError(TokenService.Response2 response) {
                if (callback != null) callback.onError(response);
            }
        });
    }

    public static AccountParam getAccountInfo(boolean forceRefresh) {
        return accountProvider != null ? accountProvider.getAccountParam(forceRefresh) : null;
    }

    public static void setParam(String key, String value) {
        if (service != null) {
            service.setParam(key, value);
        }
    }

    public static void flush() {
        if (!initialized) return;
        TokenUtils.getInstance().flush();
    }

    /**
     * @return Default headers merged with the headers of all header providers, or null before init
     */
    public static Map<String, String> getHeaders(String url) {
        // Keys from providers overwrite the default headers, and later providers overwrite earlier
        // ones: default {X:a} then provider {X:b} gives {X:b}.
        if (initialized) {
            //获取默认处理的头
            Map<String, String> map = TokenUtils.getInstance().getHeaders(url);
            if (headerProviders != null) {
                // TokenUtils may return no map, so an empty one is created to hold the provider
                // headers.
                if (map == null) {
                    map = new HashMap<>();
                }
                for (HeaderProvider provider : headerProviders) {
                    if (provider != null) {
                        Map<String, String> headers = provider.getHeaders(url);
                        if (headers != null)  map.putAll(headers);
                    }
                }
            }
            return map;
        } else {
            return null;
        }
    }

    /**
     * Before init the tokens are dropped, not queued in pendingTokens.
     */
    public static void updateTokens(String url, List<TokenPair> tokens) {
        if (initialized) {
            //更新SDK内部的存储的tokens列表
            TokenUtils.getInstance().updateTokens(url, tokens);
            if (headerProviders != null) {
                for (HeaderProvider provider : headerProviders) {
                    // Each provider sees the same url and token list that TokenUtils just stored.
                    if (provider != null) provider.updateTokens(url, tokens);
                }
            }
        }
    }

    public static void setExceptionListener(ExceptionListener listener) {
        exceptionListener = listener;
    }

    /**
     * With no listener set, the throwable is dropped.
     */
    public static void reportException(Throwable throwable) {
        if (exceptionListener != null) exceptionListener.onException(throwable);
    }


    public static void setStateListener(StateListener listener) {
        stateListener = listener;
    }

    public static void setLogListener(LogListener listener) {
        logListener = listener;
    }

    public static void setTokenService(com.ss.android.token.TokenService service) {
        TokenManager.service = service;
    }

    public static void request(String url, Map<String, String> headers, Map<String, String> params, boolean isPost, TokenService.Callback callback) {
        if (service != null) {
            service.request(url, headers, params, isPost, callback);
        }
    }

    /**
     * Forces a fresh account lookup and sends its key/value pair as a header, with the scene as a
     * POST parameter.
     */
    public static void fetchAccountInfo(String scene, TokenService.Callback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("scene", scene);
        Map<String, String> headers = new HashMap<>();
        AccountParam accountParam = getAccountInfo(true);
        if (accountParam != null) {
            headers.put(accountParam.getKey(), accountParam.getValue());
        }
        String url = "https://" + getHost() + "/passport/account/info/v2/";
        request(url, headers, params, true, callback);
    }

    public static void log(String tag, String text) {
        // Forwards with level 3.
        TokenManager.log(3, tag, text);
    }

    public static void log(int loglevel, String tag, String text) {
        if (logListener != null) logListener.onLog(loglevel, tag, text);
    }

    public static void postEvent(String eventType, JSONObject ext_json) {
        if (service != null) {
            service.postEvent(eventType, ext_json);
        }
    }

    /**
     * Does nothing when no state listener is set.
     */
    public static void notifyStateChanged(boolean loggedIn) {
        if (stateListener != null) stateListener.onLoginStateChanged(loggedIn);
    }

    public interface ExceptionListener {
        void onException(Throwable throwable);
    }

    public interface LogListener {
        void onLog(int level, String tag, String msg);
    }

    public interface StateListener {
        void onLoginStateChanged(boolean loggedIn);
        void onSessionChanged(String from);
    }
}
