/*
 * Wraps a mediation full-screen video ad so that each show request and each playback event is also
 * reported under the slot id given at construction. Reads and destroy go straight to the wrapped
 * ad, with fixed fallbacks when it is null. Both show overloads first pass through isThrottled,
 * which keeps one lastShowTime for the instance. They then run the wrapped ad's show inside a
 * Runnable handed to ActivityRunner.requestLocationPermission. A registered callback is wrapped
 * twice: first by FullScreenCallbackProxy, then by FullScreenInteractionCallback, which forwards
 * each event before reporting it.
 */
package ad.mediation.bridge;

import android.app.Activity;

import com.bytedance.msdk.api.GMAdEcpmInfo;
import com.bytedance.msdk.api.TTAdConstant;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdFullScreenVideoAd;

import app.ads.slot.AdLogger;
import app.ads.listener.AdReporter;
import ad.callback.FullScreenCallbackProxy;
import ad.permission.ActivityRunner;

public class FullScreenVideoAdWrapper implements LGMediationAdFullScreenVideoAd {

    /**
     * Window in milliseconds within which a later show counts as a repeat, compared against the
     * difference of two System.currentTimeMillis readings.
     */
    private static final int minIntervalMs = 1000;


    /**
     * Wall-clock time of the last show that was not throttled; starting at 0 lets the first show
     * pass, since currentTimeMillis is far above 1000.
     */
    private long lastShowTime = 0;



    /**
     *  检查距上次展示是否不足 minIntervalMs
     * @return true 表示间隔过短，false 表示间隔足够，同时记录本次时间
     */
    private boolean isThrottled(){

        // Example: a show at T passes and stores T; one at T+400 gives 400 < 1000 and is throttled
        // without moving lastShowTime; one at T+1100 passes, because the window is measured from
        // T, not from T+400.
        long now = System.currentTimeMillis();

        if(now-lastShowTime <minIntervalMs){
            return true;
        }
        else{  // 更新最近一次展示时间
            lastShowTime = now;
            return false;
        }


    }

    private String slotId;

    /**
     * May be null; every delegating method checks it first and then returns null, an empty string
     * or false, or does nothing.
     */
    private LGMediationAdFullScreenVideoAd ad;

    // 获取被包装的广告对象
    public static LGMediationAdFullScreenVideoAd getAd(FullScreenVideoAdWrapper gm){
        // Used by the show Runnables to reach the wrapped ad through the outer instance when they
        // run.
        return gm.ad;
    }

    public FullScreenVideoAdWrapper(String slotId, LGMediationAdFullScreenVideoAd ad) {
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
        if(ad==null){
            return null;
        }
        return ad.getEcpm();
    }

    @Override
    public String getPreEcpm() {
        if(ad==null){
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
    public void setInteractionCallback(LGMediationAdFullScreenVideoAd.InteractionCallback callback) {

        if(ad==null){
            return;
        }

        // With a null ad or a null callback the method returns early, so the wrapped ad is given
        // no new callback.
        if(callback==null){
            return;
        }

        // The caller's callback is wrapped by FullScreenCallbackProxy for this ad, and the result
        // is wrapped again, so reporting sits outermost and happens after the proxied callback has
        // run.
        FullScreenCallbackProxy p = new FullScreenCallbackProxy(ad);
        LGMediationAdFullScreenVideoAd.InteractionCallback wc = (LGMediationAdFullScreenVideoAd.InteractionCallback)p.wrapper(callback);

        ad.setInteractionCallback(new FullScreenInteractionCallback(this.slotId,wc));
    }

    @Override
    public void showFullScreenVideoAd(Activity activity) {

        // The show is reported before the throttle and null checks, so it is counted even when the
        // ad is null or the call is a repeat.
        AdReporter.reportShow(this.slotId, "fullScreen");

        // A throttled call only adds a repeat report; the show still continues below.
        if(isThrottled()){
            AdReporter.reportShowRepeatEvent(this.slotId, "fullScreen");
        }


        if(ad==null){
            return;
        }

        AdLogger.log("showFullScreenVideoAd ");
        // The actual show is deferred into this Runnable; whether and when it runs is decided by
        // ActivityRunner.
        ActivityRunner.requestLocationPermission(activity, new Runnable() {
            @Override
            public void run() {
                getAd(FullScreenVideoAdWrapper.this).showFullScreenVideoAd(activity);
            }
        });
    }

    @Override
    public void showFullScreenVideoAd(Activity activity, TTAdConstant.GroMoreRitScenes scenes , String customRitScenes) {

        AdReporter.reportShow(this.slotId, "fullScreen");

        // Shares lastShowTime with the single-argument overload, so mixing the two overloads
        // within 1000 ms still counts as a repeat.
        if(isThrottled()){
            AdReporter.reportShowRepeatEvent(this.slotId, "fullScreen");
        }

        if(ad==null){
            return;
        }
        AdLogger.log("showFullScreenVideoAd with scenes "+scenes+" customRitScenes "+customRitScenes);

        ActivityRunner.requestLocationPermission(activity, new Runnable() {
            @Override
            public void run() {
                getAd(FullScreenVideoAdWrapper.this).showFullScreenVideoAd(activity,scenes,customRitScenes);
            }
        });

    }
    /**
     * Decorator that forwards each event to delegate first and then reports it, tagged with slotId
     * and "fullScreen"; if the delegate throws, the report for that event is skipped.
     */
    public static class FullScreenInteractionCallback implements LGMediationAdFullScreenVideoAd.InteractionCallback{

        private  String slotId;
        private LGMediationAdFullScreenVideoAd.InteractionCallback delegate;

        public FullScreenInteractionCallback(String slot, LGMediationAdFullScreenVideoAd.InteractionCallback delegate){
            this.slotId = slot;
            this.delegate = delegate;
        }

        @Override
        public void onFullVideoAdClick() {
            this.delegate.onFullVideoAdClick();
            AdReporter.reportClick(this.slotId, "fullScreen");
        }

        @Override
        public void onFullVideoAdClosed() {
            this.delegate.onFullVideoAdClosed();
            AdReporter.reportClose(this.slotId, "fullScreen");
        }

        @Override
        public void onFullVideoAdShow() {
            this.delegate.onFullVideoAdShow();
            AdReporter.reportShowSuccess(this.slotId, "fullScreen");
        }

        @Override
        public void onFullVideoAdShowFail(int code, String msg) {
            this.delegate.onFullVideoAdShowFail(code,msg);
            AdReporter.reportShowFailure(this.slotId, "fullScreen", String.valueOf(code), msg);
        }

        @Override
        public void onSkippedVideo() {
            // Skips are only forwarded; no report is made for them.
            this.delegate.onSkippedVideo();
        }

        @Override
        public void onVideoComplete() {
            this.delegate.onVideoComplete();
            AdReporter.reportComplete(this.slotId, "fullScreen");
        }

        @Override
        public void onVideoError() {
            this.delegate.onVideoError();
            // A playback error carries no code, so it is reported as a show failure with the fixed
            // code -99997 and a fixed message.
            AdReporter.reportShowFailure(this.slotId, "fullScreen", String.valueOf(-99997), "未知错误");
        }
    }



}
