/*
 * Builds backend addresses for the SDK from an environment chosen by the app's debug flag, where
 * debug gives the sandbox host and anything else gives the release host. Both path() and
 * onlineHost() pass a scheme-plus-host string through BackendSwitch.url, and path() appends the
 * endpoint path after that call.
 */
package com.ss.union.game.sdk.core.base.constant;

import android.text.TextUtils;

import com.ss.union.game.sdk.core.base.config.ConfigManager;

import app.config.BackendSwitch;

/**
 * 提供sdk接口地址提供访问
 */
public final class LGUris {
    private static final String httpsPrefix = "https://";
    private static final String httpPrefix = "http://";

    public static boolean isReleaseEnv() {
        return !ConfigManager.AppConfig.isDebug();
    }

    /**
     * Returns the enum constant's name, such as SANDBOX, not its host.
     */
    public static String getServerEnv() {
        return getCurrentDomainEnum().toString();
    }

    public static String onlineHost() {
        // Uses the release host even when the debug flag is set.
        return BackendSwitch.url(httpsPrefix + CurrentDomainEnv.RELEASE.getDomainStr());
    }

    public enum CurrentDomainEnv {
        // 正式环境
        RELEASE("game-api.example"),

        // 预览环境
        PREVIEW("game-api-preview.example"),

        // BOE环境
        BOE("game-api-test.example"),

        // 沙盒环境（DEBUG 一律为此环境）
        SANDBOX("game-api-sandbox.example");

        CurrentDomainEnv(String domainStr) {
            this.domain = domainStr;
        }

        private final String domain;

        public String getDomainStr() {
            return domain;
        }

        /**
         * Maps a domain string back to its constant; anything unmatched, including null, becomes
         * RELEASE.
         */
        public static CurrentDomainEnv valueToEnum(String value) {
            if (PREVIEW.getDomainStr().equals(value)) {
                return PREVIEW;
            } else if (BOE.getDomainStr().equals(value)) {
                return BOE;
            } else if (SANDBOX.getDomainStr().equals(value)) {
                return SANDBOX;
            } else { // 其余取值一律为 RELEASE
                return RELEASE;
            }
        }


    }

    public static String getCurrentDomain() {
        return getCurrentDomainEnum().getDomainStr();
    }

    /**
     * Only SANDBOX or RELEASE come from here; PREVIEW and BOE are reachable only through
     * valueToEnum.
     */
    public static CurrentDomainEnv getCurrentDomainEnum() {
        final boolean debug = ConfigManager.AppConfig.isDebug();
        return debug ? CurrentDomainEnv.SANDBOX : CurrentDomainEnv.RELEASE;
    }

    public static String path(String path) {
        return BackendSwitch.url(httpsPrefix + LGUris.getCurrentDomain()) + path;
    }

    /**
     * @return 如果是sdk接口，则返回true，否则返回false
     */
    public static boolean isGameSdkUrl(String url) {
        // Plain substring test, so the marker anywhere in the URL, query included, counts; null or
        // empty gives false.
        return !TextUtils.isEmpty(url) && url.contains("game_sdk");
    }

}
