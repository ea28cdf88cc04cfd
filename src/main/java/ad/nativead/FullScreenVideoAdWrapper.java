/*
 * Wraps a mediation full-screen video ad. setInteractionCallback only stores the callback; the SDK
 * listener is installed by bindCallback each time the ad is shown. That listener forwards each
 * event except reward verification to the callback through MainThread2. Both show overloads
 * re-post themselves when called off the main thread. The scene overload packs the scene and
 * custom scene name into an extra-data map, and falls back to the plain overload when no scene is
 * given.
 */
package ad.nativead;

import android.app.Activity;
import android.os.Looper;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.GMAdEcpmInfo;
import com.bytedance.msdk.api.TTAdConstant;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.ad.fullvideo.GMFullVideoAd;
import com.bytedance.msdk.api.v2.ad.fullvideo.GMFullVideoAdListener;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdFullScreenVideoAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdFullScreenVideoAd;

import app.ads.slot.AdLogger;
import app.util.MainThread2;

import java.util.HashMap;
import java.util.Map;

public class FullScreenVideoAdWrapper implements LGMediationAdFullScreenVideoAd {
    private GMFullVideoAd fullVideoAd;
    /**
     * Read only at show time: bindCallback captures the value current then, so a callback set
     * after showFullScreenVideoAd does not reach that showing's events.
     */
    private LGMediationAdFullScreenVideoAd.InteractionCallback callback;
    private final LGMediationAdFullScreenVideoAdDTO adDto;

    public FullScreenVideoAdWrapper(GMFullVideoAd fullVideoAd, LGMediationAdFullScreenVideoAdDTO adDto) {
        this.fullVideoAd = fullVideoAd;
        this.adDto = adDto;
    }

    /**
     * The callback comes in as a parameter and is captured as a final local, so this listener
     * keeps that callback even if the field changes later. Each show installs a new listener,
     * replacing the one before. Each forwarded event checks for a null callback and logs instead
     * of calling it.
     */
    private void bindCallback(GMFullVideoAd fullVideoAd, final InteractionCallback interactionCallback) {
        if (fullVideoAd != null) {
            fullVideoAd.setFullVideoAdListener(new GMFullVideoAdListener() {
                @Override
                public void onFullVideoAdClick() {
                    AdLogger.log("showFullScreenVideoAd() click");
                    // Every SDK event is re-posted the same way, so the InteractionCallback runs
                    // from a MainThread2 post rather than directly from the SDK callback.
                    MainThread2.post(new Runnable() {
                        @Override
                        public void run() {
                            if (interactionCallback != null) {
                                interactionCallback.onFullVideoAdClick();
                            } else {
                                AdLogger.log("FullScreenVideoAd InteractionCallback is null");
                            }
                        }
                    });
                }

                @Override
                public void onFullVideoAdClosed() {
                    AdLogger.log("showFullScreenVideoAd() close");
                    MainThread2.post(new Runnable() {
                        @Override
                        public void run() {
                            if (interactionCallback != null) {
                                interactionCallback.onFullVideoAdClosed();
                            } else {
                                AdLogger.log("FullScreenVideoAd InteractionCallback is null");
                            }
                        }
                    });
                }

                @Override
                public void onFullVideoAdShow() {
                    AdLogger.log("showFullScreenVideoAd() show");
                    MainThread2.post(new Runnable() {
                        @Override
                        public void run() {
                            if (interactionCallback != null) {
                                interactionCallback.onFullVideoAdShow();
                            } else {
                                AdLogger.log("FullScreenVideoAd InteractionCallback is null");
                            }
                        }
                    });
                }

                @Override
                public void onFullVideoAdShowFail(@NonNull AdError adError) {
                    AdLogger.log("showFullScreenVideoAd() onFullVideoAdShowFail code = " + adError.code + "--message = " + adError.message);

                    MainThread2.post(new Runnable() {
                        @Override
                        public void run() {
                            if (interactionCallback != null) {
                                interactionCallback.onFullVideoAdShowFail(adError.code, adError.message);
                            } else {
                                AdLogger.log("FullScreenVideoAd InteractionCallback is null");
                            }
                        }
                    });
                }

                @Override
                public void onRewardVerify(@NonNull RewardItem rewardItem) {
                    AdLogger.log("showFullScreenVideoAd() onRewardVerify");
                }

                @Override
                public void onSkippedVideo() {
                    AdLogger.log("showFullScreenVideoAd() skip");

                    MainThread2.post(new Runnable() {
                        @Override
                        public void run() {
                            if (interactionCallback != null) {
                                interactionCallback.onSkippedVideo();
                            } else {
                                AdLogger.log("FullScreenVideoAd InteractionCallback is null");
                            }
                        }
                    });
                }

                @Override
                public void onVideoComplete() {
                    AdLogger.log("showFullScreenVideoAd() complete");
                    MainThread2.post(new Runnable() {
                        @Override
                        public void run() {
                            if (interactionCallback != null) {
                                interactionCallback.onVideoComplete();
                            } else {
                                AdLogger.log("FullScreenVideoAd InteractionCallback is null");
                            }
                        }
                    });
                }

                @Override
                public void onVideoError() {
                    AdLogger.log("showFullScreenVideoAd() error");
                    MainThread2.post(new Runnable() {
                        @Override
                        public void run() {
                            if (interactionCallback != null) {
                                interactionCallback.onVideoError();
                            } else {
                                AdLogger.log("FullScreenVideoAd InteractionCallback is null");
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * Destroys the ad but keeps the reference, so isReady and the ecpm getters still reach the
     * same ad object afterwards.
     */
    @Override
    public void destroy() {
        if (fullVideoAd != null) {
            fullVideoAd.destroy();
        }
    }

    /**
     * With a null ad, getEcpm returns null, getPreEcpm an empty string and isReady false.
     */
    @Override
    public GMAdEcpmInfo getEcpm() {
        return fullVideoAd == null ? null : fullVideoAd.getShowEcpm();
    }

    @Override
    public String getPreEcpm() {
        return fullVideoAd == null ? "" : fullVideoAd.getPreEcpm();
    }

    @Override
    public boolean isReady() {
        return fullVideoAd != null && fullVideoAd.isReady();
    }

    @Override
    public void setInteractionCallback(LGMediationAdFullScreenVideoAd.InteractionCallback interactionCallback) {
        this.callback = interactionCallback;
    }

    @Override
    @MainThread
    public void showFullScreenVideoAd(final Activity activity) {
        if (Looper.getMainLooper() != Looper.myLooper()) {
            MainThread2.post(new Runnable() {
                @Override
                public void run() {
                    showFullScreenVideoAd(activity);
                }
            });
            return;
        }
        AdLogger.log("showFullScreenVideoAd() Start");
        if (fullVideoAd != null) {
            // The listener is bound just before showing, so events from this showing go to the
            // callback stored at this moment.
            bindCallback(fullVideoAd, callback);
            fullVideoAd.showFullAd(activity);
        }
    }

    @Override
    public void showFullScreenVideoAd(final Activity activity, final TTAdConstant.GroMoreRitScenes scenes, final String customizeScenes) {
        if (Looper.getMainLooper() != Looper.myLooper()) {
            MainThread2.post(new Runnable() {
                @Override
                public void run() {
                    showFullScreenVideoAd(activity, scenes, customizeScenes);
                }
            });
            return;
        }
        // Without a scene, customizeScenes is ignored and the ad is shown with no extra data.
        if (scenes == null) {
            showFullScreenVideoAd(activity);
            return;
        }
        // The map holds this full-screen show's scene data despite its name. HashMap accepts a
        // null customizeScenes, and it is put as it is.
        Map<TTAdConstant.GroMoreExtraKey, Object> rewardAdExtraData = new HashMap<>();
        rewardAdExtraData.put(TTAdConstant.GroMoreExtraKey.RIT_SCENES, scenes);
        rewardAdExtraData.put(TTAdConstant.GroMoreExtraKey.CUSTOMIZE_RIT_SCENES, customizeScenes);
        AdLogger.log("showFullScreenVideoAd() with scenes  Start");
        if (fullVideoAd != null) {
            bindCallback(fullVideoAd, callback);
            fullVideoAd.showFullAd(activity, rewardAdExtraData);
        }
    }

}
