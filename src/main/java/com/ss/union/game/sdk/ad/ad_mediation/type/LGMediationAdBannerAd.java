/*
 * Contract for a banner ad. Callers check isReady and set a callback for show, show failure,
 * click, open, close and leave-app events. They then show the banner either in an activity with a
 * width and height or in a ViewGroup, and finally remove it.
 */
package com.ss.union.game.sdk.ad.ad_mediation.type;

import android.app.Activity;
import android.view.ViewGroup;

public interface LGMediationAdBannerAd extends LGMediationAdBaseAd {

    interface InteractionCallback {

        void onAdShow(String showData);

        void onAdShowFail(int errorCode, String errorMsg);

        void onAdClicked();

        void onAdOpened();

        void onAdClosed();

        void onAdLeftApplication();
    }


    boolean isReady();

    void setInteractionCallback(InteractionCallback callback);

    void show(Activity activity, int width, int height);

    void show(ViewGroup container);

    void remove();
}
