/*
 * Exposes a mediation SDK express native ad through the LGMediationAdNativeAd interface. Callers
 * attach native, video and dislike callbacks and call render. Once NativeAdListener has stored the
 * rendered width and height, they show the ad in a given container or in the activity's content
 * view. Showing wraps the SDK's express view in a TTNativeAdView sized from those dimensions and
 * adds it to the container; both are remembered so destroy can remove them. Methods that touch
 * views re-post themselves through MainThread2 when called off the main looper, and SDK events are
 * logged and then forwarded through MainThread2.
 */
package ad.nativead;

import android.app.Activity;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.GMAdEcpmInfo;
import com.bytedance.msdk.api.format.TTNativeAdView;
import com.bytedance.msdk.api.v2.GMDislikeCallback;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAd;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMVideoListener;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdNativeAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdNativeAd;
import com.ss.union.game.sdk.common.util.UIUtils;

import app.util.MainThread2;
import app.ads.slot.AdLogger;
import app.ads.listener.AdReporter;

public class NativeAdWrapper implements LGMediationAdNativeAd {
    /**
     * May be null; reporting then falls back to an empty code ID.
     */
    private LGMediationAdNativeAdDTO adDto;
    public GMNativeAd nativeAd;
    /**
     * The container last passed to addAdViewTo. It is set before the express view is checked, so
     * it can be non-null while nativeAdView is still null.
     */
    private ViewGroup parent;
    /**
     * The rendered size in dp, written by NativeAdListener.onRenderSuccess; it stays 0 until that
     * has run.
     */
    private float width;
    private float height;
    /**
     * The wrapper view added to parent by the latest show; destroy empties it and removes it.
     */
    private TTNativeAdView nativeAdView;

    public NativeAdWrapper(GMNativeAd nativeAd, LGMediationAdNativeAdDTO adDto) {
        this.nativeAd = nativeAd;
        this.adDto = adDto;
    }

    LGMediationAdNativeAdDTO getAdDto() {
        return adDto;
    }

    float getWidth() {
        return width;
    }

    void setWidth(float width) {
        this.width = width;
    }

    float getHeight() {
        return height;
    }

    void setHeight(float height) {
        this.height = height;
    }

    @Override
    public void destroy() {
        // View changes must happen on the main thread
        if (Looper.getMainLooper() != Looper.myLooper()) {
            MainThread2.post(new Runnable() {
                @Override
                public void run() {
                    // The re-entry runs on the main looper, where the check passes and the body
                    // executes.
                    destroy();
                }
            });
            return;
        }

        AdLogger.log("remove NativeAd");
        // Without a prior show there is no parent (and so no nativeAdView), so only the SDK ad is
        // destroyed.
        if (parent == null) {
            AdLogger.log("remove NativeAd mParent is null");
        }

        try {
            if (nativeAdView != null) {
                // Emptying the wrapper first detaches the express view from the hierarchy before
                // the SDK ad is torn down.
                nativeAdView.removeAllViews();
            }
            // The inner catch lets removal of the wrapper view go ahead even if the SDK's destroy
            // throws.
            try {
                nativeAd.destroy();
            } catch (Throwable e) {
            }
            if (parent != null) {
                parent.removeView(nativeAdView);
                AdLogger.log("remove NativeAd success");
            }
        } catch (Throwable e) {
            AdLogger.log("remove NativeAd error " + e.getMessage());
        }
    }

    @Override
    public String getAdnName() {
        // Returns the network platform name from the shown ad's eCPM info, mapping missing info or
        // an empty name to null.
        return nativeAd.getShowEcpm() != null && !TextUtils.isEmpty(nativeAd.getShowEcpm().getAdNetworkPlatformName()) ? nativeAd.getShowEcpm().getAdNetworkPlatformName() : null;
    }

    @Override
    public GMAdEcpmInfo getEcpm() {
        return nativeAd == null ? null : nativeAd.getShowEcpm();
    }

    @Override
    public String getPreEcpm() {

        return nativeAd.getPreEcpm();
    }


    @Override
    public String getSlotId() {
        // Same rule as getAdnName, applied to getAdNetworkRitId.
        return nativeAd.getShowEcpm() != null && !TextUtils.isEmpty(nativeAd.getShowEcpm().getAdNetworkRitId()) ? nativeAd.getShowEcpm().getAdNetworkRitId() : null;
    }

    @Override
    public boolean isReady() {
        // False when no SDK ad is held; otherwise whatever the SDK reports.
        return nativeAd != null && nativeAd.isReady();
    }

    @Override
    public void render() {
        nativeAd.render();
    }

    @Override
    public void setDislikeCallback(Activity activity, final DislikeCallback callback) {
        // Only a selection is forwarded to the caller; show, cancel and refuse are ignored.
        nativeAd.setDislikeCallback(activity, new GMDislikeCallback() {
            @Override
            public void onShow() {

            }

            @Override
            public void onSelected(final int position, @Nullable final String value) {
                AdLogger.log("nativeAd onClose");
                MainThread2.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onClose(position, value);
                    }
                });
                // Reported at once, before the posted onClose runs; a missing DTO gives an empty
                // code ID.
                AdReporter.reportClose(adDto != null ? adDto.codeID : "", "native");
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onRefuse() {

            }
        });
    }

    @Override
    public void setNativeCallback(NativeCallback callback) {
        // Each call installs a new listener bound to this wrapper, so rendered sizes land in this
        // instance.
        nativeAd.setNativeAdListener(new NativeAdListener(this, callback));
    }

    @Override
    public void setVideoCallback(final VideoCallback callback) {
        nativeAd.setVideoListener(new GMVideoListener() {
            @Override
            public void onVideoStart() {
                AdLogger.log("nativeAd onVideoStart");
                MainThread2.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onVideoStart();
                    }
                });
            }

            @Override
            public void onVideoPause() {
                AdLogger.log("nativeAd onVideoPause");
                MainThread2.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onVideoPause();
                    }
                });
            }

            @Override
            public void onVideoResume() {
                AdLogger.log("nativeAd onVideoResume");
                MainThread2.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onVideoResume();
                    }
                });
            }

            @Override
            public void onVideoError(@NonNull final AdError error) {
                AdLogger.log("nativeAd onVideoError");
                MainThread2.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onVideoError(error);
                    }
                });
            }

            @Override
            public void onVideoCompleted() {
                AdLogger.log("nativeAd onVideoCompleted");
                MainThread2.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onVideoCompleted();
                    }
                });
            }

            // Progress ticks are not forwarded to the caller.
            @Override
            public void onProgressUpdate(long current, long duration) {
            }
        });
    }

    @Override
    public void showNativeAd(final ViewGroup container) {
        if (Looper.getMainLooper() != Looper.myLooper()) {
            MainThread2.post(new Runnable() {
                @Override
                public void run() {
                    showNativeAd(container);
                }
            });
            return;
        }
        AdLogger.log("show NativeAd parent");
        // Container-based shows use zero margins.
        this.addAdViewTo(container, 0, 0);
    }

    private void addAdViewTo(final ViewGroup container, int interX, int interY) {
        AdLogger.log("show NativeAd inner");
        if (container == null) {
            AdLogger.log("show NativeAd parent = null");
            return;
        }
        if (container.getContext() == null) {
            AdLogger.log("show NativeAd parent.getContext() = null");
            return;
        }
        this.parent = container;

        View expressView = this.nativeAd.getExpressView();

        if (expressView == null) {
            AdLogger.log("show NativeAd  = null");
            return;
        }
        // Detach from any previous parent before re-adding
        if (expressView.getParent() != null) {
            ((ViewGroup) expressView.getParent()).removeView(expressView);
        }
        // If the old parent did not let go, the view is left where it is rather than being added
        // twice.
        if (expressView.getParent() != null) {
            AdLogger.log("show NativeAd had parent");
            return;
        }
        // MATCH_PARENT width and WRAP_CONTENT height, centred inside the wrapper.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -2);
        layoutParams.gravity = Gravity.CENTER;
        expressView.setLayoutParams(layoutParams);


        nativeAdView = new TTNativeAdView(container.getContext());

        // The wrapper size is the stored dp size converted to pixels, so showing before render
        // success uses a zero size. The offsets become margins: interX 20 and interY 100 place the
        // ad 20 px from the left and 100 px from the top when the container honours margins.
        ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(UIUtils.dip2Px(this.width), UIUtils.dip2Px(this.height));
        lp.topMargin = interY;
        lp.leftMargin = interX;
        nativeAdView.setLayoutParams(lp);

        nativeAdView.addView(expressView);
        container.addView(nativeAdView);
        AdLogger.log("show NativeAd addView successwidth = " + container.getWidth() + " hight = " + container.getHeight());
    }


    @Override
    public void showNativeAd(final Activity activity, final int interX, final int interY) {
        if (Looper.getMainLooper() != Looper.myLooper()) {
            MainThread2.post(new Runnable() {
                @Override
                public void run() {
                    showNativeAd(activity, interX, interY);
                }
            });
            return;
        }
        AdLogger.log("show NativeAd activity" + interX + " " + interY);
        if (activity == null) {
            AdLogger.log("show NativeAd activity = null");
            return;
        }
        if (activity.getWindow() == null) {
            AdLogger.log("show NativeAd window = null");
            return;
        }
        if (activity.getWindow().getDecorView() == null) {
            AdLogger.log("show NativeAd decorView = null");
            return;
        }
        // Targets the window's android.R.id.content view, the parent of the activity's layout, so
        // the ad is placed over the app content.
        ViewGroup parent = (ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content);
        this.addAdViewTo(parent, interX, interY);
    }
}
