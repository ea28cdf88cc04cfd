/*
 * Wraps a mediation reward video ad so that show requests, playback events and reward grants are
 * reported under the slot id given at construction. State reads and destroy delegate to the
 * wrapped ad, with neutral fallbacks when it is null. Both show overloads report the request,
 * check the shared lastShowTime throttle, then hand the wrapped ad's show to
 * ActivityRunner.requestLocationPermission as a Runnable. A registered callback is wrapped by
 * RewardVideoStatistics and then by RewardInteractionCallback, which forwards each event before
 * reporting it.
 */
package ad.mediation.bridge;

import android.app.Activity;

import com.bytedance.msdk.api.GMAdEcpmInfo;
import com.bytedance.msdk.api.TTAdConstant;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdRewardVideoAd;

import app.ads.slot.AdLogger;
import app.ads.listener.AdReporter;
import ad.callback.RewardVideoStatistics;
import ad.permission.ActivityRunner;

public class RewardVideoAdWrapper implements LGMediationAdRewardVideoAd {

    private static final int minIntervalMs = 1000;


    /**
     * Shared by both showRewardAd overloads; only a show that is not throttled moves it forward.
     */
    private long lastShowTime = 0;



    /**
     *  检查距上次展示是否不足 minIntervalMs
     * @return true 表示间隔过短，false 表示间隔足够，同时记录本次时间
     */
    private boolean isThrottled(){

        // Example: shows at T, T+500 and T+1000 give pass, repeat, pass, because the repeat at
        // T+500 does not reset the window.
        long now = System.currentTimeMillis();

        if(now-lastShowTime <minIntervalMs){
            return true;
        }
        else{  // 更新最近一次展示时间
            lastShowTime = now;
            return false;
        }



    }
    /**
     * May be null; each delegating method checks it and then returns null, an empty string or
     * false, or does nothing.
     */
    private LGMediationAdRewardVideoAd ad;

    private String slotId;


    // 获取被包装的广告对象
    public static LGMediationAdRewardVideoAd getAd(RewardVideoAdWrapper gm){
        return gm.ad;
    }

    public RewardVideoAdWrapper(String slotId, LGMediationAdRewardVideoAd ad) {
        this.slotId = slotId;
        this.ad = ad;
    }




    @Override
    public void destroy() {

        if(ad==null){
            return;
        }
        ad.destroy();
    }

    @Override
    public GMAdEcpmInfo getEcpm() {
        if(ad ==null){
            return null;
        }
        return ad.getEcpm();
    }

    @Override
    public String getPreEcpm() {
        if(ad ==null){
            return "";
        }
        return ad.getPreEcpm();
    }

    @Override
    public boolean isReady() {
        if(ad==null){
            return false;
        }
        return ad.isReady();
    }

    @Override
    public void setInteractionCallback(LGMediationAdRewardVideoAd.InteractionCallback callback) {
        if(ad==null){
            return;
        }

        if(callback==null){
            return;
        }

        // Two layers: RewardVideoStatistics wraps the caller's callback, and
        // RewardInteractionCallback sits outside it so each report follows the forwarded event.
        RewardVideoStatistics p = new RewardVideoStatistics(ad);
        LGMediationAdRewardVideoAd.InteractionCallback wc = (LGMediationAdRewardVideoAd.InteractionCallback)p.wrapper(callback);

        ad.setInteractionCallback(new RewardInteractionCallback(this.slotId,wc));
    }

    @Override
    public void showRewardAd(Activity activity) {

        // Counted even when the ad is null or the call turns out to be a repeat.
        AdReporter.reportShow(this.slotId, "reward");

        // A repeat is only reported; the show is not blocked.
        if(isThrottled()){
            AdReporter.reportShowRepeatEvent(this.slotId, "reward");
        }

        if(ad==null){
            return;
        }
        AdLogger.log("showRewardAd ");
        // The wrapped ad's show runs only inside this Runnable, when ActivityRunner invokes it.
        ActivityRunner.requestLocationPermission(activity, new Runnable() {
            @Override
            public void run() {
                getAd(RewardVideoAdWrapper.this).showRewardAd(activity);
            }
        });


    }

    @Override
    public void showRewardAd(Activity activity, TTAdConstant.GroMoreRitScenes scenes, String customRitScenes) {
        AdReporter.reportShow(this.slotId, "reward");
        if(isThrottled()){
            AdReporter.reportShowRepeatEvent(this.slotId, "reward");
        }
        if(ad==null){
            return;
        }

        // The scene values are logged before the permission step, so they appear even if the
        // Runnable never runs.
        AdLogger.log("showRewardAd with scenes "+scenes+" customRitScenes "+customRitScenes);
        ActivityRunner.requestLocationPermission(activity, new Runnable() {
            @Override
            public void run() {
                getAd(RewardVideoAdWrapper.this).showRewardAd(activity,scenes,customRitScenes);
            }
        });

    }
    /**
     * Forwards each event to delegate first and reports afterwards, so an exception from the
     * delegate skips the report; skips are forwarded with no report at all.
     */
    public static class RewardInteractionCallback implements LGMediationAdRewardVideoAd.InteractionCallback{

        private  String slotId;
        private LGMediationAdRewardVideoAd.InteractionCallback delegate;

        public RewardInteractionCallback(String slot, LGMediationAdRewardVideoAd.InteractionCallback delegate){
            this.slotId = slot;
            this.delegate = delegate;
        }

        @Override
        public void onRewardClick() {
            this.delegate.onRewardClick();
            AdReporter.reportClick(this.slotId, "reward");
        }

        @Override
        public void onRewardVerify(boolean rewardVerify, float rewardAmount, String rewardName) {
            // The reward amount is reported as its float text and the verify flag as "1" or "0";
            // for example, rewardVerify true with 10f gives "10.0" and "1".
            this.delegate.onRewardVerify(rewardVerify,rewardAmount,rewardName);

            // 激励广告奖励
            AdReporter.reportRewarded(this.slotId, "reward", rewardName,String.valueOf(rewardAmount), rewardVerify?"1":"0");

        }

        @Override
        public void onRewardedAdClosed() {
            this.delegate.onRewardedAdClosed();

            AdReporter.reportClose(this.slotId, "reward");

        }

        @Override
        public void onRewardedAdShow(String showData) {
            // showData goes to the delegate but is not included in the show-success report.
            this.delegate.onRewardedAdShow(showData);

            AdReporter.reportShowSuccess(this.slotId, "reward");


        }

        @Override
        public void onRewardedAdShowFail(int code, String msg) {
            this.delegate.onRewardedAdShowFail(code,msg);

            AdReporter.reportShowFailure(this.slotId, "reward", String.valueOf(code), msg);

        }

        @Override
        public void onSkippedVideo() {
            this.delegate.onSkippedVideo();
        }

        @Override
        public void onVideoComplete() {
            this.delegate.onVideoComplete();
            // 激励广告播放完整
            AdReporter.reportComplete(this.slotId, "reward");

        }

        @Override
        public void onVideoError() {
            // Reported as a show failure with the fixed code -99997, the same code the full-screen
            // wrapper uses for playback errors.
            this.delegate.onVideoError();

            // 激励广告播放失败
            AdReporter.reportShowFailure(this.slotId, "reward", String.valueOf(-99997), "未知错误");

        }
    }
}
