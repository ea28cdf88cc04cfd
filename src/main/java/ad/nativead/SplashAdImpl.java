/*
 * Shows a loaded splash ad inside a full-screen overlay window added to the activity's window
 * manager, and relays the ad's events to the game's interaction callback. showSplashAd moves onto
 * the main looper, installs an SDK listener, adds the overlay and queues the SDK show on it. Each
 * event is logged, handed to the callback on a task posted through MainThread2 and, except for
 * skip, reported to AdReporter with the code ID. Dismiss, skip, destroy and a failed addView all
 * end in dismissAd, which removes the overlay and calls onAdDismiss at most once per instance.
 */
package ad.nativead;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.GMAdEcpmInfo;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAd;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAdListener;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdSplashAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdSplashAd;

import app.ads.slot.AdLogger;
import app.ads.listener.AdReporter;
import app.util.MainThread2;

public class SplashAdImpl implements LGMediationAdSplashAd {

    public static final String TAG = "LGMediationAdSplashAdImpl";

    private final LGMediationAdSplashAdDTO adDto;

    private GMSplashAd splashAd;

    private LGMediationAdSplashAd.InteractionCallback interactionCallback;

    /**
     * Non-null once a show has built the overlay; it is never cleared, so any later showSplashAd
     * call on this instance returns early.
     */
    private FrameLayout container;

    /**
     * Set before the container, so dismissAd can reach the window manager whenever container is
     * non-null.
     */
    private Activity activity;

    /**
     * One-way flag set by the first dismissAd call; later calls do nothing.
     */
    private boolean dismissed = false;

    public SplashAdImpl(GMSplashAd splashAd, LGMediationAdSplashAdDTO adDto) {
        this.splashAd = splashAd;
        this.adDto = adDto;
    }

    @Override
    public void destroy() {
        // A throwable from the SDK destroy is swallowed so the overlay is still removed; calling
        // destroy before any show can still fire onAdDismiss.
        try {
            if (splashAd != null) {
                splashAd.destroy();
            }
        } catch (Throwable ignore) {
        }
        dismissAd();
    }

    @Override
    public GMAdEcpmInfo getEcpm() {
        return splashAd == null ? null : splashAd.getShowEcpm();
    }

    @Override
    public String getPreEcpm() {
        return splashAd == null ? "" : splashAd.getPreEcpm();
    }

    @Override
    public void setInteractionCallback(LGMediationAdSplashAd.InteractionCallback interactionCallback) {
        this.interactionCallback = interactionCallback;
    }

    @Override
    public void showSplashAd(final Activity activity) {
        // A null activity is rejected before the thread check, so nothing is posted for it.
        if (activity == null) {
            AdLogger.log("showSplashVideoAd() activity = null");
            return;
        }
        if (Looper.getMainLooper() != Looper.myLooper()) {
            MainThread2.post(new Runnable() {
                @Override
                public void run() {
                    showSplashAd(activity);
                }
            });
            return;
        }
        AdLogger.log("showSplashVideoAd() start");
        if (container != null) {
            AdLogger.log("showSplashVideoAd() mContainerView != null");
            return;
        }
        this.activity = activity;
        splashAd.setAdSplashListener(new GMSplashAdListener() {
            @Override
            public void onAdClicked() {
                AdLogger.log("showSplashVideoAd() onAdClicked");
                MainThread2.post(new Runnable() {
                    @Override
                    public void run() {
                        if (interactionCallback != null) {
                            interactionCallback.onAdClicked();
                        } else {
                            AdLogger.log("RewardVideoAd InteractionCallback is null");
                        }
                    }
                });
                // A null DTO reports an empty code ID; the report is sent directly on the SDK's
                // calling thread, not from the posted task.
                AdReporter.reportClick(adDto != null ? adDto.codeID : "", "splash");
            }

            @Override
            public void onAdDismiss() {
                AdLogger.log("showSplashVideoAd() onAdDismiss");
                MainThread2.post(new Runnable() {
                    @Override
                    public void run() {
                        // The overlay is removed on the posted task; onAdDismiss reaches the
                        // callback from dismissAd, not from here.
                        dismissAd();
                    }
                });
                AdReporter.reportClose(adDto != null ? adDto.codeID : "", "splash");
            }

            @Override
            public void onAdShow() {
                AdLogger.log("showSplashVideoAd() onAdShow");
                MainThread2.post(new Runnable() {
                    @Override
                    public void run() {
                        if (interactionCallback != null) {
                            interactionCallback.onAdShow();
                        } else {
                            AdLogger.log("RewardVideoAd InteractionCallback is null");
                        }
                    }
                });
                AdReporter.reportShowSuccess(adDto != null ? adDto.codeID : "", "splash");
            }

            @Override
            public void onAdShowFail(@NonNull AdError adError) {
                AdLogger.log("showSplashVideoAd() onAdShowFail code = " + adError.code + "---message = " + adError.message);
                MainThread2.post(new Runnable() {
                    @Override
                    public void run() {
                        if (interactionCallback != null) {
                            interactionCallback.onAdShowFail(adError.code, adError.message);
                        } else {
                            AdLogger.log("RewardVideoAd InteractionCallback is null");
                        }
                    }
                });
                AdReporter.reportShowFailure(adDto != null ? adDto.codeID : "", "splash", String.valueOf(adError.code), adError.message);
            }

            @Override
            public void onAdSkip() {
                AdLogger.log("showSplashVideoAd() onAdSkip");
                // Skip is not reported to AdReporter; after the callback the posted task calls
                // destroy, which destroys the SDK ad and dismisses the overlay, and should the SDK
                // also send onAdDismiss, the dismissed flag keeps the callback from firing twice.
                MainThread2.post(new Runnable() {
                    @Override
                    public void run() {
                        if (interactionCallback != null) {
                            interactionCallback.onAdSkip();
                        } else {
                            AdLogger.log("RewardVideoAd InteractionCallback is null");
                        }
                        destroy();
                    }
                });
            }
        });
        // Full-screen overlay window that hosts the splash ad
        container = new FrameLayout(activity);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        container.setLayoutParams(layoutParams);
        // The overlay is an application window: translucent, full screen, and matching the parent
        // size in both directions.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.format = PixelFormat.TRANSLUCENT;
        lp.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        lp.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        try {
            activity.getWindowManager().addView(container, lp);
            // showAd is queued on the container's message queue, so it runs only after the current
            // main-thread work, including addView, has finished.
            container.post(new Runnable() {
                @Override
                public void run() {
                    splashAd.showAd(container);
                }
            });
            AdLogger.log("showSplashVideoAd() addView success");
        } catch (Throwable e) {
            AdLogger.log("showSplashVideoAd() addView error " + e.getMessage());
            // On failure dismissAd still fires onAdDismiss although no ad was shown, and the
            // container stays set so this instance will not try again.
            dismissAd();
        }
    }

    private void dismissAd() {
        if (dismissed) {
            return;
        }
        dismissed = true;
        // Removing the view may throw, for example if the window was never added; errors are
        // swallowed so onAdDismiss still runs.
        try {
            if (container != null) {
                container.removeAllViews();
                activity.getWindowManager().removeView(container);
            }
        } catch (Throwable ignore) {
        }
        // With no callback set the dismiss passes silently, unlike the other events, which log.
        if (interactionCallback != null) {
            interactionCallback.onAdDismiss();
        }
    }
}
