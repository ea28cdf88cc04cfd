/*
 * Wraps a mediation native ad so that show requests are reported and throttle-checked under the
 * slot id given at construction. Rendering, reads and destroy go straight to the wrapped ad. Each
 * of the three callback setters wraps the caller's callback in a proxy built for this ad before
 * registering it; unlike the video wrappers, no reporting decorator is added here. Both show
 * overloads share lastShowTime through isThrottled, but only the Activity overload runs the show
 * through ActivityRunner.requestLocationPermission.
 */
package ad.mediation.bridge;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.bytedance.msdk.api.GMAdEcpmInfo;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdNativeAd;

import app.ads.listener.AdReporter;
import ad.callback.DislikeCallbackProxy;
import ad.callback.NativeCallbackProxy;
import ad.callback.NativeVideoStatistics;
import ad.permission.ActivityRunner;

public class NativeAdWrapper implements LGMediationAdNativeAd {

    private static final int minIntervalMs = 1000;


    /**
     * Updated only by isThrottled when a show passes; the starting value of 0 lets the first show
     * pass.
     */
    private long lastShowTime = 0;

    private LGMediationAdNativeAd ad;

    private String slotId;

    // 获取到广告对象
    public static LGMediationAdNativeAd getAd(NativeAdWrapper gm){
        return gm.ad;
    }
    public NativeAdWrapper(String slotId, LGMediationAdNativeAd ad) {
        this.ad = ad;
        this.slotId = slotId;
    }

    /**
     *  检查距上次展示是否不足 minIntervalMs
     * @return true 表示间隔过短，false 表示间隔足够，同时记录本次时间
     */
    private boolean isThrottled(){

        // Example: a show passes at T and stores it; one at T+999 is throttled and keeps the
        // stored value; one at T+1000 passes, since 1000 is not below minIntervalMs.
        long now = System.currentTimeMillis();

        if(now-lastShowTime <minIntervalMs){
            return true;
        }
        else{  // 更新最近一次展示时间
            lastShowTime = now;
            return false;
        }


    }


    @Override
    public void destroy() {
        if(ad==null){
            return;
        }
        ad.destroy();
    }

    @Override
    public String getAdnName() {
        if(ad==null){
            return null;
        }
        return ad.getAdnName();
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
    public String getSlotId() {
        // Read from the wrapped ad itself, not from the slotId passed to the constructor and used
        // for reports.
        if(ad==null){
            return null;
        }
        return ad.getSlotId();
    }

    @Override
    public boolean isReady() {
        if(ad==null){
            return false;
        }
        return ad.isReady();
    }

    @Override
    public void render() {
        if(ad==null){
            return;
        }
        ad.render();
    }

    @Override
    public void setDislikeCallback(Activity activity, LGMediationAdNativeAd.DislikeCallback callback) {
        // A null ad or a null callback leaves the ad without a new dislike callback; otherwise
        // DislikeCallbackProxy wraps the caller's callback for this ad.
        if(ad==null){
            return;
        }
        if(callback==null){
            return;
        }

        DislikeCallbackProxy p = new DislikeCallbackProxy(ad);
        LGMediationAdNativeAd.DislikeCallback wc = (LGMediationAdNativeAd.DislikeCallback) p.wrapper(callback);

        ad.setDislikeCallback(activity, wc);
    }

    @Override
    public void setNativeCallback(LGMediationAdNativeAd.NativeCallback callback) {

        if(ad==null){
            return;
        }

        if(callback ==null){
            return;
        }

        NativeCallbackProxy p = new NativeCallbackProxy(ad);

        LGMediationAdNativeAd.NativeCallback wc = (LGMediationAdNativeAd.NativeCallback)p.wrapper(callback);
        ad.setNativeCallback(wc);
    }

    @Override
    public void setVideoCallback(LGMediationAdNativeAd.VideoCallback callback) {
       if(ad==null){
           return;
       }

       if(callback==null){
           return;
       }

        // Video events are wrapped by NativeVideoStatistics; the cast succeeds only if wrapper
        // returns an object implementing VideoCallback, otherwise it throws ClassCastException.
        NativeVideoStatistics statisticsAd = new NativeVideoStatistics(ad);
        LGMediationAdNativeAd.VideoCallback w = (LGMediationAdNativeAd.VideoCallback) statisticsAd.wrapper(callback);

       ad.setVideoCallback(w);
    }

    @Override
    public void showNativeAd(ViewGroup parent) {

        // Reported before the null check, so a show on a null ad is still counted, and a throttled
        // call still goes on to show.
        AdReporter.reportShow(this.slotId, "native");

        if(isThrottled()){
            AdReporter.reportShowRepeatEvent(this.slotId, "native");
        }

        if(ad==null){
            return;
        }


        // Unlike the Activity overload, this one shows straight into parent without going through
        // ActivityRunner.
        Context ctx = parent.getContext();

        if(ctx instanceof Activity){

            ad.showNativeAd(parent);

        }
        else{
            ad.showNativeAd(parent);
        }


    }

    @Override
    public void showNativeAd(Activity activity, int nativeview, int count) {
       AdReporter.reportShow(this.slotId, "native");
        if(isThrottled()){
            AdReporter.reportShowRepeatEvent(this.slotId, "native");
        }

        if(ad==null){
            return;
        }
        // nativeview and count are captured unchanged and passed to the wrapped ad when the
        // Runnable runs.
        ActivityRunner.requestLocationPermission(activity, new Runnable() {
            @Override
            public void run() {
                getAd(NativeAdWrapper.this).showNativeAd(activity, nativeview, count);
            }
        });
    }
}
