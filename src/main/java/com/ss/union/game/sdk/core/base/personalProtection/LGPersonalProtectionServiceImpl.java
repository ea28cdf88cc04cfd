/*
 * Provides a lazily created singleton that opens the personal-protection web page. It builds the
 * page URL from the isReadProtocol flag and keeps the caller's callback, so that
 * PersonalProtectionFragment can look it up when the page asks to log out.
 */
package com.ss.union.game.sdk.core.base.personalProtection;

import android.text.TextUtils;

import app.util.ToastManager;

public class LGPersonalProtectionServiceImpl implements LGPersonalProtectionService {

    private static volatile LGPersonalProtectionServiceImpl instance;

    private LGPersonalWindowCallback personalWindowCallback;

    private LGPersonalProtectionServiceImpl(){}

    /**
     * Double-checked locking. The volatile field makes sure another thread never sees a half-built
     * instance.
     */
    public static LGPersonalProtectionServiceImpl getInstance(){
        if (instance == null){
            synchronized (LGPersonalProtectionServiceImpl.class){
                if (instance == null){
                    instance = new LGPersonalProtectionServiceImpl();
                }
            }
        }
        return instance;
    }

    public LGPersonalWindowCallback getPersonalWindowCallback() {
        return personalWindowCallback;
    }

    @Override
    public void openPersonalPrivacySettingWindow(boolean isReadProtocol, LGPersonalWindowCallback personalWindowCallback) {
        String domain = "https://portal.example/sdkWeb/shortEpisode/setting/";
        String param = "";
        // isReadProtocol true appends login=1, and false appends login=2.
        if (isReadProtocol) {
            param = "?login=1";
        } else {
            param = "?login=2";
        }
        String url = domain + param;
        if (TextUtils.isEmpty(url)) {
            ToastManager.getInstance().show("personalProtectionUrl == null");
            return;
        }
        // The callback is stored on the singleton because the fragment's logout handler reads it
        // from here, not from its own field.
        setPersonalWindowCallback(personalWindowCallback);
        PersonalProtectionFragment.show(url, personalWindowCallback);
    }

    @Override
    public void openProtocolWindow(String url) {
        ProtocolFragment.show(url);

    }

    public void setPersonalWindowCallback(LGPersonalWindowCallback personalWindowCallback) {
        this.personalWindowCallback = personalWindowCallback;
    }
}
