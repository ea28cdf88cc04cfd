/*
 * Stand-in for the content SDK's init config (com.bytedance.sdk.dp.DPSdkConfig), which can't be had:
 * the settings the code builds and reads, kept as given.
 */
package com.bytedance.sdk.dp;

import java.util.Map;

public final class DPSdkConfig {

    public enum ArticleDetailListTextStyle {
        FONT_NORMAL, FONT_XL
    }

    public interface InitListener {
        void onInitComplete(boolean success, String message);
    }

    public interface LogParamsProvider {
        Map<String, Object> getLogParams();
    }

    public static class LuckConfig {
        public boolean mEnableLuck = false;
    }

    /** Says which device identifiers the SDK may read itself; when it may not, it asks here. */
    public abstract static class IPrivacyController {
        public boolean isCanUseAndroidId() {
            return true;
        }

        public String getAndroidId() {
            return null;
        }

        public boolean isCanUsePhoneState() {
            return true;
        }

        public String getImei() {
            return null;
        }

        public String getImsi() {
            return null;
        }
    }

    boolean mNeedInitAppLog = true;
    boolean mDebug;
    LuckConfig mLuckConfig;
    InitListener mInitListener;
    IPrivacyController mPrivacyController;
    ArticleDetailListTextStyle mFontStyle = ArticleDetailListTextStyle.FONT_NORMAL;
    private Map<String, Object> mInternalSettings;
    private LogParamsProvider mLogParamsProvider;

    private DPSdkConfig() {
    }

    public boolean isDebug() {
        return mDebug;
    }

    public boolean isNeedInitAppLog() {
        return mNeedInitAppLog;
    }

    public LuckConfig getLuckConfig() {
        return mLuckConfig;
    }

    public InitListener getInitListener() {
        return mInitListener;
    }

    public IPrivacyController getPrivacyController() {
        return mPrivacyController;
    }

    public ArticleDetailListTextStyle getFontStyle() {
        return mFontStyle;
    }

    public Map<String, Object> getInternalSettings() {
        return mInternalSettings;
    }

    public void setInternalSettings(Map<String, Object> settings) {
        mInternalSettings = settings;
    }

    public LogParamsProvider getLogParamsProvider() {
        return mLogParamsProvider;
    }

    public void setLogParamsProvider(LogParamsProvider provider) {
        mLogParamsProvider = provider;
    }

    public static final class Builder {
        private final DPSdkConfig config = new DPSdkConfig();

        public Builder needInitAppLog(boolean need) {
            config.mNeedInitAppLog = need;
            return this;
        }

        public Builder debug(boolean debug) {
            config.mDebug = debug;
            return this;
        }

        public Builder luckConfig(LuckConfig luckConfig) {
            config.mLuckConfig = luckConfig;
            return this;
        }

        public Builder initListener(InitListener listener) {
            config.mInitListener = listener;
            return this;
        }

        public DPSdkConfig build() {
            return config;
        }
    }
}
