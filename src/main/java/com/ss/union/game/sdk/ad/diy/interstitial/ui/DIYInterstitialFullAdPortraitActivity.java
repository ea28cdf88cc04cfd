/*
 * Portrait counterpart of the full-screen interstitial screen. The listener passes through a
 * static field set by launch, and the ad data passes through the intent. onCreate checks that the
 * data exists and has a video, then creates the page that draws the ad. Start, pause, resume and
 * destroy are then relayed to that page, guarded against the case where it was never created.
 */
package com.ss.union.game.sdk.ad.diy.interstitial.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import ad.interstitial.fullportrait.AdPageBase;
import ad.interstitial.fullportrait.InterstitialFullPortraitPage;
import app.ad.diy.shower.AbsInterstitialShower;
import app.ad.model.AdData;
import app.ad.util.AdLog;

/**
 * 竖屏全屏插屏广告界面
 */

public class DIYInterstitialFullAdPortraitActivity extends Activity {
    /**
     * Shared by every instance because listeners cannot be put into an Intent; launching again
     * before onDestroy overwrites the earlier listener.
     */
    private static AbsInterstitialShower.InterstitialAdCallback sAdListener;
    private AdData mAd;
    private AdPageBase mController;

    public static void launch(Activity activity, AdData ad, AbsInterstitialShower.InterstitialAdCallback listener) {
        sAdListener = listener;

        Intent intent = new Intent(activity, DIYInterstitialFullAdPortraitActivity.class);
        intent.putExtra("ad", ad);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //先获取ad实例, 失败则关闭界面
        try {
            // Any exception during deserialization falls through to the null check below, which
            // logs the failure and closes the screen.
            mAd = (AdData) getIntent().getSerializableExtra("ad");
        } catch (Throwable e) {
            AdLog.log("DIYInterstitialFullAdPortraitActivity get ad failure " + Log.getStackTraceString(e));
            mAd = null;
        }

        if (mAd == null) {
            AdLog.log("DIYInterstitialFullAdPortraitActivity show ad failure, mAd = null");
            finish();
            return;
        }

        // Without a video address there is nothing to play; finishing here leaves mController
        // null, so every later callback does nothing.
        if (TextUtils.isEmpty(mAd.getAdVideo())) {
            AdLog.log("DIYInterstitialFullAdPortraitActivity show ad failure, mAd.VideoUrl = null");
            finish();
            return;
        }
        mController = new InterstitialFullPortraitPage(this, mAd, sAdListener);
        mController.initView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null when onCreate bailed out, in which case only the static listener is cleared.
        if (mController != null) {
            mController.loadData();
            mController.onDestroy();
        }

        sAdListener = null;
    }

    @Override
    public void onPause() {
        super.onPause();

        if (mController != null) {
            mController.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (mController != null) {
            mController.onResume();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        if (mController != null) {
            // Tied to onStart rather than onCreate, so showAd is also called when the activity
            // becomes visible again after being stopped.
            mController.showAd();
        }
    }

    /**
     * An empty override that skips super disables the back key on this ad screen.
     */
    @Override
    public void onBackPressed() {

    }
}
