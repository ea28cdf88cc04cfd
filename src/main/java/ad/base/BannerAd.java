/*
 * Loads and shows a banner through the mediation SDK for one slot code. startLoad reads the
 * configured banner size, rejects non-positive sizes, builds a request and stores the returned
 * banner for isReady and startShow. startShow installs an interaction callback that forwards
 * events to the caller's listener and the reporter. It then places the banner in a caller
 * container, at a centered top or bottom position, or at the given x and y. The callback is kept
 * in a field so removeAd can raise the close event itself, and the end of each show cycle triggers
 * the next load through onShowSuccess.
 */
package ad.base;

import android.app.Activity;
import android.view.ViewGroup;

import com.ss.union.game.sdk.ad.ad_mediation.LGMediationAdService;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdBaseConfigAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdNativeBannerAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.impl.LGMediationAdServiceImpl;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdBannerAd;
import com.ss.union.game.sdk.ad.opt.bean.LGOptMediationAdRequestBanner;
import com.ss.union.game.sdk.core.base.config.LGOptAdConfigManager;
import app.ad.callback.BannerAdListener;
import app.ads.listener.AdReporter;
import ad.util.AdLog;
import ad.util.SizeUtils;

public class BannerAd extends BaseBannerAd {

    /**
     * Set on load success and cleared by removeAd; null means there is nothing to show.
     */
    private LGMediationAdBannerAd bannerAd;
    /**
     * Callback of the latest show, kept so removeAd can drive the close path; replaced on each
     * startShow.
     */
    private LGMediationAdBannerAd.InteractionCallback interactionCallback;

    public BannerAd(String tag) {
        super(tag);
    }

    //寻找contentview
    private ViewGroup findContentView(LGOptMediationAdRequestBanner requestBanner) {
        // Returns the Activity's content view, or null when the Activity, window or decor view is
        // missing; callers then fall back to explicit coordinates.
        if (requestBanner.activity != null && requestBanner.activity.getWindow() != null
                && requestBanner.activity.getWindow().getDecorView() != null) {
            return requestBanner.activity.getWindow().getDecorView().findViewById(android.R.id.content);
        }
        return null;
    }


    //构造请求参数
    private LGMediationAdNativeBannerAdDTO buildRequest(String tag, Activity activity, int width, int height) {
        // Width and height are already checked positive by startLoad; the expected image size uses
        // the SizeUtils-adjusted values, with the height derived from both width and height.
        LGMediationAdNativeBannerAdDTO requestBanner = new LGMediationAdNativeBannerAdDTO();
        requestBanner.context = activity;
        requestBanner.codeID = tag;
        requestBanner.isPopDownLoadWindow = true;
        requestBanner.allowShowCloseBtn = true;
        int resetWidth = SizeUtils.resetWidth(width);
        int resetHeight = SizeUtils.resetHeight(width, height);
        requestBanner.expectedImageSize = new LGMediationAdBaseConfigAdDTO.ExpectedImageSize(resetWidth, resetHeight);
        return requestBanner;
    }


    @Override
    public void startLoad(final String tag, final Activity activity,
                          final AdLoadCallback callback) {
        AdLog.log(tag, "LGOptBannerAd start load ad");
        int width = LGOptAdConfigManager.getInstance().getRitBannerWidth(tag);   //获取banner宽度
        int height = LGOptAdConfigManager.getInstance().getRitBannerHeight(tag);//获取高度
        // The size check runs before onLoadStart, so an invalid size gives a failure with no start
        // event; the failure path still clears loading in the base class.
        if (width <= 0 || height <= 0) {  //判断宽高
            if (callback != null) {
                callback.onLoadFailed(AdReporter.ERROR_CODE_BANNER_SIZE_INVALID, "banner ad width or height is error");
            }
            return;
        }

        LGMediationAdNativeBannerAdDTO requestBanner = buildRequest(tag, activity, width, height);
        if (callback != null) {
            callback.onLoadStart();
        }
        LGMediationAdServiceImpl.getInstance().loadBannerAd(activity, requestBanner, new LGMediationAdService.MediationBannerAdListener() {
            @Override
            public void onBannerAdLoad(LGMediationAdBannerAd ad) {
                AdReporter.reportLoadSuccess(tag, getAdType());
                AdLog.log(tag, "LGOptBannerAd onBannerAdLoad");
                // Stored before the callback so isReady can see it when the base class reports
                // success; cached is false because this is a fresh load.
                bannerAd = ad;
                if (callback != null) {
                    callback.onLoadSuccess(false);
                }
            }

            @Override
            public void onError(int code, String message) {
                AdReporter.reportLoadFailed(tag, getAdType(), code + "", message);
                AdLog.log(tag, "LGOptBannerAd load ad failure code = " + code + " msg = " + message);
                if (callback != null) {
                    callback.onLoadFailed(code, message);
                }
            }

        });
    }

    @Override
    public boolean isReady() {
        if (bannerAd == null) {
            return false;
        }
        return bannerAd.isReady();
    }

    /**
     * Removing a banner fires the saved onAdClosed, which runs the close path once and then
     * onShowSuccess. Because bannerAd is already null, isReady is false and that reload requests a
     * new banner unless it falls within 1000 ms of the previous accepted load.
     */
    @Override
    public void removeAd() {
        if (bannerAd != null) {
            AdLog.log(getTag(), "LGOptBannerAd remove success");
            bannerAd.remove();
            bannerAd = null;
            if (interactionCallback != null) {
                interactionCallback.onAdClosed();
            }
        } else {
            AdLog.log(getTag(), "LGOptBannerAd remove failure, mAd is null");
        }
    }

    @Override
    public void startShow(final String tag, final LGOptMediationAdRequestBanner requestBanner, final BannerAdListener bannerAdListener) {
        if (bannerAd != null) {
            AdLog.log(tag, "LGOptBannerAd start show ad");
            interactionCallback = new LGMediationAdBannerAd.InteractionCallback() {
                // These flags make close handling and the end-of-cycle reload happen at most once
                // per show, since both the SDK and removeAd can raise onAdClosed.
                private boolean closeHandled = false;
                private boolean successHandled = false;
                @Override
                public void onAdClicked() {
                    AdReporter.reportClick(tag, getAdType());
                    AdLog.log(tag, "LGOptBannerAd onAdClicked");
                    if (bannerAdListener != null) {
                        bannerAdListener.onClick();
                    }
                }

                // Ends the show cycle once, triggering the base class reload through
                // onShowSuccess.
                private void handleSuccess(){
                    if (!successHandled){
                        successHandled = true;
                        onShowSuccess(requestBanner);
                    }
                }

                @Override
                public void onAdClosed() {
                    if (!closeHandled) {
                        closeHandled = true;
                        AdReporter.reportClose(tag, getAdType());
                        AdLog.log(tag, "LGOptBannerAd onAdClosed");
                        if (bannerAdListener != null) {
                            bannerAdListener.onClose();
                        }

                        handleSuccess();
                    }
                }

                @Override
                public void onAdLeftApplication() {
                    AdLog.log(tag, "LGOptBannerAd onAdLeftApplication");
                    if (bannerAdListener != null) {
                        bannerAdListener.onComplete();
                    }
                }

                @Override
                public void onAdOpened() {
                    AdLog.log(tag, "LGOptBannerAd onAdOpened");
                    if (bannerAdListener != null) {
                        bannerAdListener.onStart();
                    }
                }

                @Override
                public void onAdShow(String ecpm) {
                    AdReporter.reportShowSuccess(tag, getAdType());
                    AdLog.log(tag, "LGOptBannerAd onAdShow, ecpm = " + ecpm);
                    // Sets the base flag that onShowSuccess later clears.
                    markShown();
                    if (bannerAdListener != null) {
                        bannerAdListener.onShow(ecpm);
                    }
                }

                @Override
                public void onAdShowFail(int code, String message) {
                    AdLog.log(tag, "LGOptBannerAd onAdShowFail code = " + code + " msg = " + message);
                    AdReporter.reportShowFailure(tag, getAdType(), code + "", message);
                    if (bannerAdListener != null) {
                        bannerAdListener.onError(code, message);
                    }
                    // A failed show also ends the cycle, so a fresh load starts even though the
                    // banner never appeared.
                    handleSuccess();
                }

            };
            // Placement order: the caller's container first, then location 1 (top) or 2 (bottom)
            // when the content view is found, else the raw x and y from the request.
            bannerAd.setInteractionCallback(interactionCallback);
            //用户自定义banner容器就自定义显示，如果没有自定义容器，但有位置传入，走位置显示
            if (requestBanner.mBannerParent != null) {
                AdLog.log(tag, "LGOptBannerAd show ad, by ViewGroup");
                bannerAd.show(requestBanner.mBannerParent);
            } else {
                // 如果是，上面或者下面求出居中的位置，再显示,如果没有就应该传入x,y坐标
                if (requestBanner.location == 1) {
                    // Top: centered horizontally at y = 0; e.g. a content width of 1080 and an
                    // adjusted banner width of 600 give x = (1080 - 600) / 2 = 240.
                    ViewGroup contentView = findContentView(requestBanner);
                    if (contentView != null) {
                        int width = contentView.getMeasuredWidth();
                        int logoWidth = SizeUtils.resetWidth(LGOptAdConfigManager.getInstance().getRitBannerWidth(tag));
                        int x = (width - logoWidth) / 2;
                        int y = 0;
                        AdLog.log(tag, "LGOptBannerAd show ad, top Activity, x= " + x + " y = " + y);
                        bannerAd.show(requestBanner.activity, x, y);
                        // Returning skips the x/y fallback below.
                        return;
                    }
                }
                // Bottom: same centering, with y = content height minus adjusted banner height,
                // e.g. 1920 - 94 = 1826. Size is re-read from config so it matches the size used
                // in the load request.
                if (requestBanner.location == 2) {
                    ViewGroup contentView = findContentView(requestBanner);
                    if (contentView != null) {
                        int height = contentView.getMeasuredHeight();
                        int width = contentView.getMeasuredWidth();
                        int originalWidth = LGOptAdConfigManager.getInstance().getRitBannerWidth(tag);
                        int originalHeight = LGOptAdConfigManager.getInstance().getRitBannerHeight(tag);
                        int logoWidth = SizeUtils.resetWidth(originalWidth);
                        int logoHeight = SizeUtils.resetHeight(originalWidth, originalHeight);
                        int x = (width - logoWidth) / 2;
                        int y = height - logoHeight;
                        AdLog.log(tag, "LGOptBannerAd show ad, bottom Activity, x= " + x + " y = " + y);
                        bannerAd.show(requestBanner.activity, x, y);
                        return;
                    }
                }
                // Reached for any other location value or when the content view is null.
                AdLog.log(tag, "LGOptBannerAd show ad, by Activity");
                bannerAd.show(requestBanner.activity, requestBanner.x, requestBanner.y);
            }
        } else {
            // Without a loaded banner the caller gets error -99997 and no reload starts.
            AdLog.log(tag, "LGOptBannerAd show ad failure, mAd is null");
            if (bannerAdListener != null) {
                bannerAdListener.onError(-99997, "mAd is null");
            }
        }
    }

}
