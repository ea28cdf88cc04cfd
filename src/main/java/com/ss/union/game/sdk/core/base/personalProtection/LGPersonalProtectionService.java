/*
 * Service contract for opening the personal-information settings page and a protocol page.
 */
package com.ss.union.game.sdk.core.base.personalProtection;

public interface LGPersonalProtectionService {
    public void openPersonalPrivacySettingWindow(boolean isReadProtocol,LGPersonalWindowCallback personalWindowCallback);


    void openProtocolWindow(String url);
}
