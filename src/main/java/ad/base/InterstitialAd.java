/*
 * Loads and shows a full-screen interstitial through the mediation SDK for one slot code.
 * startLoad builds a request carrying the device ID and orientation and signals start. It stores
 * the ad on both the cached and the loaded event, but only the loaded event or an error completes
 * the base load. startShow installs an interaction callback that forwards events to the caller's
 * listener and the reporter, and ends each show cycle once through onShowSuccess, which starts the
 * next load.
 */
package ad.base;

import android.app.Activity;

import com.ss.union.game.sdk.ad.ad_mediation.LGMediationAdService;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdInterstitialFullAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.impl.LGMediationAdServiceImpl;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdInterstitialFullAd;
import com.ss.union.game.sdk.ad.opt.bean.LGOptMediationAdRequestInterstitialFull;
import com.ss.union.game.sdk.core.applog.AppLogManager;
import app.ad.callback.InterstitialFullAdListener;
import app.ads.listener.AdReporter;
import app.util.ActivityUtils;
import ad.util.AdLog;

public class InterstitialAd extends AdBase<LGOptMediationAdRequestInterstitialFull, InterstitialFullAdListener> {

    /**
     * Set by either load event; isReady delegates to it.
     */
    private LGMediationAdInterstitialFullAd ad;

    public InterstitialAd(String tag) {
        super(tag);
    }

    @Override
    public String getAdType() {
        return "interstitialfull";
    }

    //构造插屏请求参数，横屏时视频方向为2，否则为1
    private LGMediationAdInterstitialFullAdDTO buildRequest(String tag, Activity activity) {
        LGMediationAdInterstitialFullAdDTO interstitialFull = new LGMediationAdInterstitialFullAdDTO();
        interstitialFull.context = activity;
        interstitialFull.codeID = tag;
        interstitialFull.userID = AppLogManager.getInstance().getDid();
        interstitialFull.videoPlayOrientation = ActivityUtils.isLandscape(interstitialFull.context) ? 2 : 1;
        interstitialFull.isPopDownLoadWindow = true;
        return interstitialFull;
    }

    @Override
    public void startLoad(final String tag, Activity activity, final AdLoadCallback callback) {
        AdLog.log(tag, "LGOptInterstitialFullAd start load ad");
        LGMediationAdInterstitialFullAdDTO interstitialFull = buildRequest(tag,activity);
        // onLoadStart is raised before the SDK request, so the base listener sees the start before
        // any result.
        if (callback != null) {
            callback.onLoadStart();
        }
        LGMediationAdServiceImpl.getInstance().loadInterstitialFullAd(activity, interstitialFull, new LGMediationAdService.MediationInterstitialFullAdListener() {
            @Override
            public void onError(int code, String message) {
                AdReporter.reportLoadFailed(tag, getAdType(), code + "", message);
                AdLog.log(tag, "LGOptInterstitialFullAd load ad failure code = " + code + " msg = " + message);
                if (callback != null) {
                    callback.onLoadFailed(code, message);
                }
            }

            @Override
            public void onInterstitialFullAdLoad(LGMediationAdInterstitialFullAd ad) {
                AdReporter.reportLoadSuccess(tag, getAdType());
                AdLog.log(tag, "LGOptInterstitialFullAd onInterstitialFullAdLoad");
                InterstitialAd.this.ad = ad;
                if (callback != null) {
                    callback.onLoadSuccess(false);
                }
            }

            // The cached event only stores the ad and reports it; it does not call the base
            // callback, so the slot stays loading until onInterstitialFullAdLoad or onError
            // arrives.
            @Override
            public void onInterstitialFullCached(LGMediationAdInterstitialFullAd ad) {
                AdReporter.reportLoadCached(tag, getAdType());
                InterstitialAd.this.ad = ad;
                AdLog.log(tag, "LGOptInterstitialFullAd onInterstitialFullCached");
            }
        });
    }

    @Override
    public boolean isReady() {
        if (ad == null) {
            return false;
        }
        return ad.isReady();
    }

    @Override
    public void startShow(final String tag, final LGOptMediationAdRequestInterstitialFull interstitialFull, final InterstitialFullAdListener listener) {
        if (ad != null) {
            AdLog.log(tag, "LGOptInterstitialFullAd start show ad");
            ad.setInteractionCallback(new LGMediationAdInterstitialFullAd.InteractionCallback() {
                // These guards give the caller at most one error and end the cycle at most once,
                // since a show failure, a video error, a skip and a close can each arrive during
                // one show.
                private boolean successHandled = false;
                private boolean failHandled = false;

                @Override
                public void onInterstitialFullClick() {
                    AdReporter.reportClick(tag, getAdType());
                    AdLog.log(tag, "LGOptInterstitialFullAd onInterstitialFullClick");
                    if (listener != null) {
                        listener.onClick();
                    }
                }

                private void handleSuccess(){
                    if (!successHandled){
                        successHandled = true;
                        onShowSuccess(interstitialFull);
                    }
                }

                private void handleFailure(String tag,int code, String msg){
                    // The error is forwarded and reported only when a listener was passed; with a
                    // null listener neither happens and failHandled stays unset.
                    if (!failHandled && listener !=null){
                        failHandled = true;
                        listener.onError(code,msg);
                        AdReporter.reportShowFailure(tag,getAdType(),code+"",msg);
                    }
                }

                // Close, skip, show failure and video error each call handleSuccess, so whichever
                // comes first starts the next load.
                @Override
                public void onInterstitialFullClosed() {
                    AdReporter.reportClose(tag, getAdType());
                    AdLog.log(tag, "LGOptInterstitialFullAd onInterstitialFullClosed");
                    if (listener != null) {
                        listener.onClose();
                    }
                    handleSuccess();
                }

                @Override
                public void onInterstitialFullShow(String ecpm) {
                    AdReporter.reportShowSuccess(tag, getAdType());
                    AdLog.log(tag, "LGOptInterstitialFullAd onInterstitialFullShow, ecpm = " + ecpm);
                    markShown();
                    if (listener != null) {
                        listener.onShow(ecpm);
                    }
                }

                @Override
                public void onInterstitialFullShowFail(int code, String message) {
                    AdLog.log(tag, "LGOptInterstitialFullAd onInterstitialFullShowFail code = " + code + " msg = " + message);
                    handleFailure(tag,code,message);
                    handleSuccess();
                }

                @Override
                public void onSkippedVideo() {
                    AdLog.log(tag, "LGOptInterstitialFullAd onSkippedVideo");
                    if (listener != null) {
                        listener.onSkip();
                    }
                    handleSuccess();
                }

                @Override
                public void onVideoComplete() {
                    // Completion is only reported and does not end the cycle.
                    AdReporter.reportComplete(tag, getAdType());
                    AdLog.log(tag, "LGOptInterstitialFullAd onVideoComplete");
                }

                @Override
                public void onVideoError() {
                    // A video error reaches the caller as -99997, then ends the cycle like a show
                    // failure.
                    AdLog.log(tag, "LGOptInterstitialFullAd onVideoError");
                    handleFailure(tag, -99997, "ad video play error");
                    handleSuccess();
                }
            });
            // The ad is shown on the request's Activity after the callback is in place, so events
            // raised while showing reach it.
            ad.showInterstitialFullAd(interstitialFull.activity);
        } else {
            // Without a loaded ad the caller gets -99997 and no reload starts.
            AdLog.log(tag, "LGOptInterstitialFullAd show ad failure, mAd is null");
            if (listener != null) {
                listener.onError(-99997, "mAd is null");
            }
        }
    }
}
