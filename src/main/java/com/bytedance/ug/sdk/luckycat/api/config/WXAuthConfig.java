package com.bytedance.ug.sdk.luckycat.api.config;

/**
 * WeChat authorisation for the reward SDK: the WeChat app id, whether the SDK's own auth flow is
 * used, and the host's own token source and listener when it keeps the tokens itself.
 */
public class WXAuthConfig {

    /**
     * The host's own source of WeChat tokens.
     */
    public interface ITokenProvider {
    }

    /**
     * Told the tokens each time they change.
     */
    public interface ITokenListener {
        void onTokenUpdate(String token, String openId, String unionId);
    }

    private final String appId;
    private final boolean useSdkAuthAbility;
    private final ITokenProvider developerTokenProvider;
    private final ITokenListener developerTokenListener;

    public WXAuthConfig(String appId, boolean useSdkAuthAbility, ITokenProvider developerTokenProvider,
                        ITokenListener developerTokenListener) {
        this.appId = appId;
        this.useSdkAuthAbility = useSdkAuthAbility;
        this.developerTokenProvider = developerTokenProvider;
        this.developerTokenListener = developerTokenListener;
    }

    public String getAppId() {
        return appId;
    }

    public boolean isUseSdkAuthAbility() {
        return useSdkAuthAbility;
    }

    public ITokenProvider getDeveloperTokenProvider() {
        return developerTokenProvider;
    }

    public ITokenListener getDeveloperTokenListener() {
        return developerTokenListener;
    }
}
