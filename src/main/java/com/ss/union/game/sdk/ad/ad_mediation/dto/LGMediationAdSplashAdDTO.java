/*
 * Splash request settings with preload flag, button type (1 full screen, 2 download bar), default
 * ad id and timeout. Defaults are 1080 by 1920, an empty id and 3000.
 */
package com.ss.union.game.sdk.ad.ad_mediation.dto;

public class LGMediationAdSplashAdDTO extends LGMediationAdBaseConfigAdDTO {

    public static final int SPLASH_BUTTON_TYPE_FULL_SCREEN = 1;
    public static final int SPLASH_BUTTON_TYPE_DOWNLOAD_BAR = 2;
    public boolean preLoad;
    public int splashButtonType;
    public String defaultAdRitId;
    public int timeOut;

    public LGMediationAdSplashAdDTO() {
        expectedImageSize = new ExpectedImageSize(1080, 1920);
        defaultAdRitId = "";
        timeOut = 3000;
    }
}
