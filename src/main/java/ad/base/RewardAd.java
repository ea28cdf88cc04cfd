/*
 * Loads and shows a rewarded video through the mediation service singleton, keeping the loaded ad
 * in rewardAd between the two phases. startLoad builds a request, signals the load callback and
 * stores the ad object the service later reports as loaded or cached. isReady and startShow then
 * read that field, so a show can only proceed after a load has delivered an ad. Each show installs
 * a fresh interaction callback that logs and reports events through AdReporter and AdLog and
 * forwards them to the caller's listener. It funnels end-of-show events into a single
 * onShowSuccess call.
 */
package ad.base;

import android.app.Activity;

import app.ad.callback.RewardAdEventListener;
import app.ads.listener.AdReporter;
import app.util.ActivityUtils;
import ad.util.AdLog;
import com.ss.union.game.sdk.ad.ad_mediation.LGMediationAdService;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdRewardVideoAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.impl.LGMediationAdServiceImpl;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdRewardVideoAd;
import com.ss.union.game.sdk.ad.opt.bean.LGOptMediationAdRequestReward;
import com.ss.union.game.sdk.core.applog.AppLogManager;

public class RewardAd extends AdBase<LGOptMediationAdRequestReward, RewardAdEventListener> {
    /**
     * Last ad handed back by the service on load or cache; it stays null until one arrives, and
     * each later load or cache event replaces it.
     */
    private LGMediationAdRewardVideoAd rewardAd;

    public RewardAd(String codeID) {
        super(codeID);
    }

    /**
     * Fills the service request from the activity. The reward amount is fixed at 1 with an empty
     * name, the user ID comes from AppLogManager's getDid, and the orientation is taken from the
     * activity's current state.
     */
    private LGMediationAdRewardVideoAdDTO buildRewardRequest(String codeID, Activity activity) {
        LGMediationAdRewardVideoAdDTO request = new LGMediationAdRewardVideoAdDTO();
        request.context = activity;
        request.codeID = codeID;
        request.userID = AppLogManager.getInstance().getDid();
        request.rewardName = "";
        request.rewardAmount = 1;
        // A landscape activity gives 2 and any other gives 1; the value is read once at load time,
        // so rotating before the show does not change it.
        request.videoPlayOrientation = ActivityUtils.isLandscape(request.context) ? 2 : 1;
        request.isPopDownLoadWindow = true;
        return request;
    }

    @Override
    public void startLoad(final String codeID, Activity activity, final AdLoadCallback callback) {
        AdLog.log(codeID, "LGOptRewardedVideoAd start load ad");
        LGMediationAdRewardVideoAdDTO lgMediationAdRewardVideoAdDTO = buildRewardRequest(codeID, activity);
        // onLoadStart is signalled before the request goes out, so it always precedes onLoadFailed
        // or onLoadSuccess.
        if (callback != null)
            callback.onLoadStart();
        LGMediationAdServiceImpl.getInstance().loadRewardAd(activity, lgMediationAdRewardVideoAdDTO, new LGMediationAdService.MediationRewardVideoAdListener() {
            @Override
            public void onError(int errCode, String errorMsg) {
                AdReporter.reportLoadFailed(codeID, getAdType(), errCode + "", errorMsg);
                AdLog.log(codeID, "LGOptRewardedVideoAd load ad failure code = " + errCode + " msg = " + errorMsg);
                if (callback != null)
                    callback.onLoadFailed(errCode, errorMsg);
            }

            // Stores the ad and tells the caller the load succeeded; the cached event below also
            // stores the ad but does not notify the callback.
            @Override
            public void onRewardVideoAdLoad(LGMediationAdRewardVideoAd lgMediationAdRewardVideoAd) {
                AdReporter.reportLoadSuccess(codeID, getAdType());
                AdLog.log(codeID, "LGOptRewardedVideoAd onRewardVideoAdLoad");
                rewardAd = lgMediationAdRewardVideoAd;
                if (callback != null)
                    callback.onLoadSuccess(false);
            }

            // Caching replaces rewardAd with the cached object and only reports it; no load
            // callback fires here.
            @Override
            public void onRewardVideoCached(LGMediationAdRewardVideoAd lgMediationAdRewardVideoAd) {
                AdReporter.reportLoadCached(codeID, getAdType());
                rewardAd = lgMediationAdRewardVideoAd;
                AdLog.log(codeID, "LGOptRewardedVideoAd onRewardVideoCached");
            }
        });
    }

    @Override
    public boolean isReady() {
        // No loaded ad means not ready; otherwise readiness is whatever the ad object reports.
        return rewardAd == null ? false : rewardAd.isReady();
    }

    /**
     * Requires a prior successful load; config must be non-null, since its scenes and activity are
     * read without a check.
     */
    @Override
    public void startShow(final String codeID, final LGOptMediationAdRequestReward config, final RewardAdEventListener listener) {
        AdLog.log(codeID, "LGOptRewardedVideoAd start show ad");
        if (rewardAd != null) {
            rewardAd.setInteractionCallback(new LGMediationAdRewardVideoAd.InteractionCallback() {

                // Guards shared by all terminal events of this one show; because startShow creates
                // a new callback each time, they start false for every show.
                private boolean showSuccessReported = false;
                private boolean failureReported = false;

                @Override
                public void onRewardClick() {
                    AdReporter.reportClick(codeID, getAdType());
                    AdLog.log(codeID, "LGOptRewardedVideoAd onRewardClick");
                    if (listener != null) {
                        listener.onClick();
                    }
                }

                @Override
                public void onRewardVerify(boolean rewardVerify, float rewardAmount, String rewardName) {
                    // The report takes strings, so the verify flag becomes 1 or 0 and the amount
                    // its float text, e.g. 1 becomes 1.0.
                    AdReporter.reportRewarded(codeID, getAdType(), rewardName, String.valueOf(rewardAmount), rewardVerify ? "1" : "0");
                    AdLog.log(codeID, "LGOptRewardedVideoAd onRewardVerify " + rewardVerify);
                    if (listener != null) {
                        listener.onVerify(rewardVerify, rewardAmount, rewardName);
                    }
                    // Reward, close, show failure, skip and video error all end in finishShow;
                    // only the first of them reaches onShowSuccess, so a verify followed by a
                    // close yields one call.
                    finishShow();
                }

                @Override
                public void onRewardedAdClosed() {
                    AdReporter.reportClose(codeID, getAdType());
                    AdLog.log(codeID, "LGOptRewardedVideoAd onRewardedAdClosed");
                    if (listener != null) {
                        listener.onClose();
                    }
                    finishShow();
                }

                @Override
                public void onRewardedAdShow(String ecpm) {
                    AdReporter.reportShowSuccess(codeID, getAdType());
                    AdLog.log(codeID, "LGOptRewardedVideoAd onRewardedAdShow, ecpm = " + ecpm);
                    // markShown runs before the listener hears onShow.
                    markShown();
                    if (listener != null) {
                        listener.onShow(ecpm);
                    }
                }

                @Override
                public void onRewardedAdShowFail(int code, String errorMsg) {
                    AdLog.log(codeID, "LGOptRewardedVideoAd onRewardedAdShowFail code = " + code + " msg = " + errorMsg);
                    handleShowFailure(codeID, code, errorMsg);
                    finishShow();
                }

                @Override
                public void onSkippedVideo() {
                    AdLog.log(codeID, "LGOptRewardedVideoAd onSkippedVideo");
                    if (listener != null) {
                        listener.onSkip();
                    }
                    finishShow();
                }

                @Override
                public void onVideoComplete() {
                    AdReporter.reportComplete(codeID, getAdType());
                    AdLog.log(codeID, "LGOptRewardedVideoAd onVideoComplete");
                }

                @Override
                public void onVideoError() {
                    AdLog.log(codeID, "LGOptRewardedVideoAd onVideoError");
                    // Video errors reuse the -99997 code that is also used when no ad is loaded,
                    // with a fixed message.
                    handleShowFailure(codeID, -99997, "ad video play error");
                    finishShow();
                }

                // Forwards at most one failure per show, and only when a listener exists; a show
                // failure followed by a video error gives the listener one onError carrying the
                // first code.
                private void handleShowFailure(String codeID, int code, String errorMsg) {
                    if (!failureReported && listener != null) {
                        failureReported = true;
                        listener.onError(code, errorMsg);
                        AdReporter.reportShowFailure(codeID, getAdType(), code + "", errorMsg);
                    }
                }

                private void finishShow() {
                    if (!showSuccessReported) {
                        showSuccessReported = true;
                        onShowSuccess(config);
                    }
                }
            });
            // Either scene value being set picks the scene overload, which receives both values
            // even if one is null; with both null, the plain overload is used.
            if (config.ritScenes != null || config.customRitScenes != null) {
                AdLog.log(codeID, "LGOptRewardedVideoAd show scenes ad ritScenes = " + config.ritScenes + " customRitScenes = " + config.customRitScenes);
                rewardAd.showRewardAd(config.activity, config.ritScenes, config.customRitScenes);
            } else {
                AdLog.log(codeID, "LGOptRewardedVideoAd show normal ad");
                rewardAd.showRewardAd(config.activity);
            }
        } else {
            // Without a loaded ad the show is abandoned at once: no interaction callback is
            // installed and onShowSuccess is never reached.
            AdLog.log(codeID, "LGOptRewardedVideoAd show ad failure, mAd is null");
            if (listener != null) {
                listener.onError(-99997, "mAd is null");
            }
        }
    }

    @Override
    public String getAdType() {
        // Type tag passed to every AdReporter call in this class.
        return "reward";
    }

}
