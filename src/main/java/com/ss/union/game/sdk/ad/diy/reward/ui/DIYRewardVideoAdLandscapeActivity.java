package com.ss.union.game.sdk.ad.diy.reward.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import ad.reward.portrait.RewardPortraitModel;
import ad.reward.portrait.RewardVideoPageBase;
import ad.reward.show.AbsRewardShower;
import app.ad.model.AdData;
import app.ad.util.AdLog;

/**
 * The self-rendered reward video screen (landscape): plays the ad's video through the reward
 * page model and hands its events to the shower's callback.
 */
public class DIYRewardVideoAdLandscapeActivity extends Activity {
    /** One callback at a time, set by the launch and cleared when the screen goes. */
    private static AbsRewardShower.ShowCallback sCallback;
    private RewardVideoPageBase mController;

    public static void start(Activity activity, AdData ad, AbsRewardShower.ShowCallback callback) {
        sCallback = callback;
        Intent intent = new Intent(activity, DIYRewardVideoAdLandscapeActivity.class);
        intent.putExtra("ad", ad);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AdData ad;
        try {
            ad = (AdData) getIntent().getSerializableExtra("ad");
        } catch (Throwable e) {
            ad = null;
        }
        if (ad == null || TextUtils.isEmpty(ad.getAdVideo())) {
            AdLog.log("DIYRewardVideoAdLandscapeActivity show ad failure, no ad or video url");
            if (sCallback != null) {
                sCallback.onShowFail(null, ad, -1, "no ad or video url");
            }
            finish();
            return;
        }
        mController = new RewardPortraitModel(this, ad, sCallback);
        mController.initView();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mController != null) {
            mController.showAd();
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
    public void onPause() {
        super.onPause();
        if (mController != null) {
            mController.onPause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mController != null) {
            mController.onDestroy();
        }
        sCallback = null;
    }

    @Override
    public void onBackPressed() {
    }
}
