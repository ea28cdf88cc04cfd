/*
 * Wraps a mediation banner ad so callers can place it in a view tree, take it down again, and get
 * its lifecycle events. Both show() overloads re-post themselves through MainThread2 when called
 * off the main thread, then go to attachBanner. attachBanner nests the SDK's banner view in a
 * BannerContainerView added to the parent, and remove() later undoes this through the stored
 * parentView and bannerContainer. setInteractionCallback installs a BannerListener whose show
 * event either reports ecpm data from the SDK directly or, in distribution mode, first asks a
 * server, storing the reply in adInfo before onAdShow fires.
 */
package ad.nativead;

import android.app.Activity;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.GMAdEcpmInfo;
import com.bytedance.msdk.api.v2.ad.banner.GMBannerAd;
import com.bytedance.msdk.api.v2.ad.banner.GMBannerAdListener;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdNativeBannerAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdBannerAd;
import com.ss.union.game.sdk.ad.ad_mediation.views.BannerContainerView;
import com.ss.union.game.sdk.core.base.config.GameOptionConfig;
import com.ss.union.game.sdk.core.base.constant.CoreUrls;

import app.ads.slot.AdLogger;
import app.net3.ApiFacade;
import app.net.request.NetListener;
import app.net.request.PostRequest;
import app.net.response.NetResponse2;
import app.util.MainThread2;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

public class BannerAdWrapper implements LGMediationAdBannerAd {
    private GMBannerAd bannerAd;
    /**
     * Set by attachBanner as soon as the parent passes its null checks, even if the banner then
     * fails to attach; remove() detaches bannerContainer from it.
     */
    private ViewGroup parentView;
    private BannerContainerView bannerContainer;
    /**
     * Null until parseAdInfo runs, and getAdInfoJson returns null while it is null; it is only
     * filled on the distribution-mode show path.
     */
    public JSONObject adInfo = null;
    private LGMediationAdNativeBannerAdDTO adDto;

    public BannerAdWrapper(GMBannerAd ad, LGMediationAdNativeBannerAdDTO adDto) {
        this.bannerAd = ad;
        this.adDto = adDto;
    }

    /**
     * Each failed check logs and returns without adding anything. Because parentView is assigned
     * before the banner checks, a failed attempt can leave parentView set while bannerContainer is
     * still null or still holds the container from an earlier call.
     */
    private void attachBanner(ViewGroup parent, int marginLeft, int marginTop) {
        AdLogger.log("show BannerAd inner");
        if (parent == null) {
            AdLogger.log("show BannerAd parent = null");
            return;
        }

        if (parent.getContext() == null) {
            AdLogger.log("show BannerAd parent.getContext() = null");
            return;
        }
        this.parentView = parent;
        View banner = bannerAd.getBannerView();
        if (banner == null) {
            AdLogger.log("show BannerAd banner = null");
            return;
        }

        // A view can have only one parent and ViewGroup.addView throws for a view that already has
        // one, so a banner that is already attached, for example by an earlier show(), is left
        // where it is.
        if (banner.getParent() != null) {
            AdLogger.log("show BannerAd had parent");
            return;
        }
        // The banner spans the container's width at its own height and is centered inside it.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        banner.setLayoutParams(layoutParams);

        bannerContainer = new BannerContainerView(parent.getContext()).setMargins(marginLeft, marginTop);
        // The container takes its size from the DTO's expected image size, and its offset from the
        // margins. The margins also go to setMargins(...).
        ViewGroup.MarginLayoutParams containerLayoutParams = new ViewGroup.MarginLayoutParams(adDto.expectedImageSize.width, adDto.expectedImageSize.height);
        containerLayoutParams.topMargin = marginTop;
        containerLayoutParams.leftMargin = marginLeft;
        bannerContainer.setLayoutParams(containerLayoutParams);

        // The banner goes into the container first and the container into the parent, so remove()
        // can empty the container and then detach it as one unit.
        bannerContainer.addView(banner);
        parent.addView(bannerContainer);
        AdLogger.log("show BannerAd addView success");
    }

    public String getAdInfoJson() {
        if (adInfo == null) {
            return null;
        }
        return adInfo.toString();
    }

    /**
     * Copies the SDK's ecpm fields under the same keys that parseAdInfo writes, so onAdShow
     * receives one JSON shape on both show paths. If a put fails, the exception is printed and the
     * fields already put are still returned.
     */
    public String toEcpmJson(GMAdEcpmInfo info) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("adnName", info.getAdnName());
            jsonObject.put("slotID", info.getAdNetworkRitId());
            jsonObject.put("ecpm", info.getPreEcpm());
            jsonObject.put("adRitType", info.getRitType());
            jsonObject.put("scenarioId", info.getScenarioId());
            jsonObject.put("segmentId", info.getSegmentId());
            jsonObject.put("abtestId", info.getAbTestId());
            jsonObject.put("channel", info.getChannel());
            jsonObject.put("subChannel", info.getSubChannel());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * Sends the given ad_info string to the show-ecpm endpoint, with connect, write and read
     * timeouts all set to 2. On both error and success the callback's onAdShow receives
     * getAdInfoJson(), so a failed request still reports the show.
     */
    public void requestShowEcpm(String adInfo, final InteractionCallback interactionCallback) {
        ((PostRequest) ApiFacade.post(CoreUrls.URL_GET_SHOW_ECPM).addParam("ad_info", adInfo)
                .setConnectTimeout(2).setWriteTimeout(2).setReadTimeout(2))
                .enqueueJsonResult(new NetListener<JSONObject, PostRequest>() {

                    @Override
                    public void onNetError(PostRequest request, NetResponse2<JSONObject, PostRequest> response) {
                        super.onNetError(request, response);
                        if (interactionCallback != null) {
                            interactionCallback.onAdShow(getAdInfoJson());
                        } else {
                            AdLogger.log("BannerAd InteractionCallback is null");
                        }
                    }

                    @Override
                    public void onNetSuccess(PostRequest request, NetResponse2<JSONObject, PostRequest> response) {
                        super.onNetSuccess(request, response);
                        // If the response has no data.ad_info object, onAdShow still fires with
                        // whatever adInfo already holds.
                        if (response != null && response.data != null) {
                            // Expected shape is {"data": {"ad_info": {...}}}. Every level is read
                            // with opt, so a missing level skips parsing instead of throwing.
                            JSONObject result = response.data.optJSONObject("data");
                            if (result != null) {
                                JSONObject adInfo = result.optJSONObject("ad_info");
                                if (adInfo != null) {
                                    parseAdInfo(adInfo);
                                }
                            }
                        }
                        if (interactionCallback != null) {
                            interactionCallback.onAdShow(getAdInfoJson());
                        } else {
                            AdLogger.log("BannerAd InteractionCallback is null");
                        }
                    }
                });
    }

    /**
     * Replaces adInfo with a new object that maps the server's snake_case keys to the camelCase
     * keys used by toEcpmJson. A missing key becomes an empty string, so {"adn_name":"x"} gives
     * adnName "x" and slotID "". org.json's put with a null value removes the key, so scenarioId
     * and abtestId never appear in the result.
     */
    public void parseAdInfo(JSONObject obj) {
        try {
            adInfo = new JSONObject();
            adInfo.put("adnName", obj.optString("adn_name", ""));
            adInfo.put("slotID", obj.optString("slot_id", ""));
            adInfo.put("ecpm", obj.optString("ecpm", ""));
            adInfo.put("adRitType", obj.optString("ad_rit_type",""));
            adInfo.put("scenarioId", null);
            adInfo.put("segmentId", obj.optString("segment_id", ""));
            adInfo.put("abtestId", null);
            adInfo.put("channel", obj.optString("channel",""));
            adInfo.put("subChannel", obj.optString("sub_channel",""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Like getPreEcpm and isReady below, this guards against a null ad: it returns null, while
     * they return an empty string and false.
     */
    @Override
    public GMAdEcpmInfo getEcpm() {
        if (bannerAd == null) {
            return null;
        }
        return bannerAd.getShowEcpm();
    }

    @Override
    public String getPreEcpm() {
        if (bannerAd == null) {
            return "";
        }
        return bannerAd.getPreEcpm();
    }

    @Override
    public boolean isReady() {
        if (bannerAd == null) {
            return false;
        }
        return bannerAd.isReady();
    }

    /**
     * Runs only on the main thread and re-posts itself otherwise. The order is: empty the
     * container, destroy the ad, then detach the container from the parent.
     */
    @Override
    public void remove() {
        if (Looper.getMainLooper() != Looper.myLooper()) {
            MainThread2.post(new Runnable() {
                @Override
                public void run() {
                    remove();
                }
            });
            return;
        }
        AdLogger.log("remove BannerAd");
        // Before any show() there is no parent (and so no container), so remove() only destroys
        // the ad.
        if (parentView == null) {
            AdLogger.log("remove BannerAd mParent is null");
        }
        try {
            if (bannerContainer != null) {
                bannerContainer.removeAllViews();
            }
            // The inner catch swallows any failure of destroy(), so the container is still
            // detached from the parent afterwards. The outer catch logs anything else.
            try {
                bannerAd.destroy();

            } catch (Throwable throwable) {
            }
            if (parentView != null) {
                parentView.removeView(bannerContainer);
                AdLogger.log("remove BannerAd success");
            }
        } catch (Throwable throwable) {
            AdLogger.log("remove BannerAd error " + throwable.getMessage());
        }
    }

    /**
     * Each call installs a new BannerListener bound to this wrapper and callback, replacing the
     * previous one. bannerAd is used here without a null check, so this needs a wrapper built with
     * a non-null ad.
     */
    @Override
    public void setInteractionCallback(InteractionCallback callback) {
        bannerAd.setAdBannerListener(new BannerListener(this, callback));
    }

    /**
     * Targets the activity's content view (android.R.id.content) with the given margins. A null
     * activity, window or decor view is logged and nothing is shown.
     */
    @Override
    public void show(final Activity activity, final int marginLeft, final int marginTop) {
        if (Looper.getMainLooper() != Looper.myLooper()) {
            MainThread2.post(new Runnable() {
                @Override
                public void run() {
                    show(activity, marginLeft, marginTop);
                }
            });
            return;
        }
        AdLogger.log("show BannerAd activity" + marginLeft + " " + marginTop);
        if (activity == null) {
            AdLogger.log("show BannerAd activity = null");
            return;
        }
        if (activity.getWindow() == null) {
            AdLogger.log("show BannerAd window = null");
            return;
        }

        if (activity.getWindow().getDecorView() == null) {
            AdLogger.log("show BannerAd decorView = null");
            return;
        }

        // If findViewById finds no content view it returns null, and attachBanner logs that the
        // parent is null and stops.
        attachBanner((ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content), marginLeft, marginTop);

    }

    /**
     * Attaches with zero margins; the re-post keeps all view changes on the main thread.
     */
    @Override
    public void show(final ViewGroup parent) {
        if (Looper.getMainLooper() != Looper.myLooper()) {
            MainThread2.post(new Runnable() {
                @Override
                public void run() {
                    show(parent);
                }
            });
            return;
        }
        AdLogger.log("show BannerAd parent");
        attachBanner(parent, 0, 0);
    }

    /**
     * Static nested class that reaches the wrapper only through its field. Each SDK callback logs
     * and posts a matching notifier, so the InteractionCallback is called from a MainThread2 post
     * rather than directly from the SDK callback.
     */
    static class BannerListener implements GMBannerAdListener {
        final BannerAdWrapper wrapper;
        final InteractionCallback callback;

        BannerListener(BannerAdWrapper wrapper, InteractionCallback callback) {
            this.wrapper = wrapper;
            this.callback = callback;
        }

        @Override
        public void onAdClicked() {
            AdLogger.log("show BannerAd onAdClicked");
            MainThread2.post(new ClickedNotifier(this));
        }

        @Override
        public void onAdClosed() {
            AdLogger.log("show BannerAd onAdClosed");
            MainThread2.post(new ClosedNotifier(this));
        }

        @Override
        public void onAdLeftApplication() {
            AdLogger.log("show BannerAd onAdLeftApplication");
            MainThread2.post(new LeftAppNotifier(this));

        }

        @Override
        public void onAdOpened() {
            AdLogger.log("show BannerAd onAdOpened");
            MainThread2.post(new OpenedNotifier(this));

        }

        @Override
        public void onAdShow() {
            AdLogger.log("show BannerAd onAdShow");
            MainThread2.post(new ShowNotifier(this));

        }

        @Override
        public void onAdShowFail(AdError adError) {
            AdLogger.log("show BannerAd onAdShowFail code = " + adError.code + "---message = " + adError.message);
            MainThread2.post(new ShowFailNotifier(this, adError));

        }

        class OpenedNotifier implements Runnable {
            final BannerListener listener;

            OpenedNotifier(BannerListener listener) {
                this.listener = listener;
            }

            @Override
            public void run() {
                listener.callback.onAdOpened();
            }
        }

        class LeftAppNotifier implements Runnable {
            final BannerListener listener;

            LeftAppNotifier(BannerListener listener) {
                this.listener = listener;
            }

            @Override
            public void run() {
                listener.callback.onAdLeftApplication();
            }
        }


        /**
         * Close first runs remove(), which empties the container, destroys the ad and detaches the
         * container, and only then tells the callback. A later show() on this wrapper would reuse
         * the destroyed ad.
         */
        class ClosedNotifier implements Runnable {
            final BannerListener listener;

            ClosedNotifier(BannerListener listener) {
                this.listener = listener;
            }

            @Override
            public void run() {
                listener.wrapper.remove();
                listener.callback.onAdClosed();
            }
        }

        class ClickedNotifier implements Runnable {
            final BannerListener listener;

            ClickedNotifier(BannerListener listener) {
                this.listener = listener;
            }

            @Override
            public void run() {
                listener.callback.onAdClicked();
            }
        }


        class ShowFailNotifier implements Runnable {
            final BannerListener listener;
            final AdError error;

            ShowFailNotifier(BannerListener listener, AdError error) {
                this.listener = listener;
                this.error = error;
            }

            @Override
            public void run() {
                listener.callback.onAdShowFail(error.code, error.message);
            }
        }

        class ShowNotifier implements Runnable {
            final BannerListener listener;

            ShowNotifier(BannerListener listener) {
                this.listener = listener;
            }

            @Override
            public void run() {

                // The distribution flag from the game config picks the path. In distribution mode
                // onAdShow fires later, from requestShowEcpm's network callback; otherwise it
                // fires now with toEcpmJson of the SDK's show ecpm.
                if (GameOptionConfig.GameOption.OtherConfig.isDistribution()) {
                    //分发渠道上报ecpm信息
                    String getShowEcpmInfo = null;
                    if (getBannerAd(listener.wrapper) != null) {
                        Map<String, Object> extraInfoMap = getBannerAd(listener.wrapper).getMediaExtraInfo();
                        if (extraInfoMap != null) {
                            // Only a String value is used; a missing key or a value of another
                            // type leaves null, which is then sent as ad_info.
                            Object showEcpmInfo = extraInfoMap.get("get_show_ecpm_info");
                            if (showEcpmInfo instanceof String) {
                                getShowEcpmInfo = (String) showEcpmInfo;
                            }
                        }
                    }
                    listener.wrapper.requestShowEcpm(getShowEcpmInfo, listener.callback);
                } else {
                    //直接回调上层
                    if (listener.callback != null) {
                        listener.callback.onAdShow(listener.wrapper.toEcpmJson(listener.wrapper.getEcpm()));
                    } else {
                        AdLogger.log("BannerAd InteractionCallback is null");
                    }
                }
            }
        }

    }

    /**
     * Static accessor that ShowNotifier uses to reach the private ad field; it throws
     * NullPointerException when given a null wrapper.
     */
    public static GMBannerAd getBannerAd(BannerAdWrapper bannerAdWrapper) {
        return bannerAdWrapper.bannerAd;
    }
}
