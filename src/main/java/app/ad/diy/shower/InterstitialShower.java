/*
 * Shows the built-in interstitial by launching a full-screen activity whose orientation matches
 * the requesting activity, and relays that activity's events back through the base class.
 */
package app.ad.diy.shower;

import com.ss.union.game.sdk.ad.diy.interstitial.ui.DIYInterstitialFullAdLandscapeActivity;
import com.ss.union.game.sdk.ad.diy.interstitial.ui.DIYInterstitialFullAdPortraitActivity;

import app.ad.model.AdData;
import app.ad.model.AdRequest;
import app.util.ActivityUtils;

/**
 * 内置广告
 */
public class InterstitialShower extends AbsInterstitialShower {

    public InterstitialShower(AdRequest request, AdData adData) {
        super(request, adData);
    }

    @Override
    public void doShow(AdRequest request, AdData adData) {
        // Adapter from the activity's events to the base class's on* methods, which post to the
        // main thread and pass the stored request to the user callback; the request argument
        // received here is ignored.
        InterstitialAdCallback showListeners = new InterstitialAdCallback() {

            @Override
            public void onShowSuccess(AdRequest prams, AdData adData) {
                InterstitialShower.this.onShowSuccess(adData);
            }

            @Override
            public void onShowFail(AdRequest prams, AdData adData, int code, String message) {
                InterstitialShower.this.onShowFail(adData, code, message);
            }

            @Override
            public void onAdClick(AdRequest prams, AdData adData) {
                InterstitialShower.this.onAdClick(adData);
            }

            @Override
            public void onAdClose(AdRequest prams, AdData adData) {
                InterstitialShower.this.onAdClose(adData);
            }

            @Override
            public void onUserFeedback(AdRequest prams, AdData adData, String message) {
                InterstitialShower.this.onUserFeedback(adData, message);
            }

            @Override
            public void onAdSkip(AdRequest prams, AdData adData) {
                InterstitialShower.this.onAdSkip(adData);
            }
        };
        // A landscape requester gets the landscape page and any other gets the portrait one; both
        // receive the same adData and adapter.
        if (ActivityUtils.isLandscape(request.activity)) {
            DIYInterstitialFullAdLandscapeActivity.launch(request.activity, adData, showListeners);
        } else {
            DIYInterstitialFullAdPortraitActivity.launch(request.activity, adData, showListeners);
        }

    }
}
