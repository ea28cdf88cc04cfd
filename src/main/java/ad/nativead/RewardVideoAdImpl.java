/*
 * Wraps a loaded reward ad from the ad SDK behind the game's reward video interface. A show call
 * first moves itself onto the main looper, then binds a fresh RewardAdListener carrying the
 * callback set at that moment, and starts the SDK show; events then flow through the Notify
 * runnables back to that callback. In distribution mode the show event takes a network detour:
 * requestShowEcpm posts the ad's show info and hands the server's ad_info, stored in adInfo, to
 * the callback. Otherwise buildEcpmJson turns the SDK's eCPM info into JSON with the same keys.
 */
package ad.nativead;

import android.app.Activity;
import android.os.Looper;
import android.support.annotation.MainThread;

import com.bytedance.msdk.api.GMAdEcpmInfo;
import com.bytedance.msdk.api.TTAdConstant;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardAd;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdRewardVideoAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdRewardVideoAd;
import com.ss.union.game.sdk.core.base.constant.CoreUrls;

import app.ads.slot.AdLogger;
import app.net3.ApiFacade;
import app.net.request.NetListener;
import app.net.request.PostRequest;
import app.net.response.NetResponse2;
import app.util.MainThread2;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RewardVideoAdImpl implements LGMediationAdRewardVideoAd {

    private final LGMediationAdRewardVideoAdDTO adDto;

    /**
     * May be null; the getters then return null, an empty string or false, and shows and destroy
     * start nothing.
     */
    private GMRewardAd rewardAd;

    /**
     * Read only when a show binds its listener, so it must be set before showRewardAd; setting it
     * afterwards leaves a show already started on the old callback.
     */
    private LGMediationAdRewardVideoAd.InteractionCallback interactionCallback;

    /**
     * Stays null until saveAdInfo runs, which requestShowEcpm does only when a reply carries
     * data.ad_info; later failed or empty replies keep the previous value.
     */
    public JSONObject adInfo = null;

    public RewardVideoAdImpl(GMRewardAd rewardAd, LGMediationAdRewardVideoAdDTO adDto) {
        this.rewardAd = rewardAd;
        this.adDto = adDto;
    }

    /**
     * Returns null while no ad_info has been saved, which is what the callback receives on a
     * network error before any successful reply.
     */
    public String getAdInfo() {
        if (adInfo == null) {
            return null;
        }
        return adInfo.toString();
    }

    /**
     * Copies nine fields of the SDK's eCPM info into a flat JSON string; on a JSONException the
     * keys already put remain and the partial JSON is still returned.
     */
    public String buildEcpmJson(GMAdEcpmInfo ecpmInfo) {
        JSONObject json = new JSONObject();
        try {
            json.put("adnName", ecpmInfo.getAdnName());
            json.put("slotID", ecpmInfo.getAdNetworkRitId());
            json.put("ecpm", ecpmInfo.getPreEcpm());
            json.put("adRitType", ecpmInfo.getRitType());
            json.put("scenarioId", ecpmInfo.getScenarioId());
            json.put("segmentId", ecpmInfo.getSegmentId());
            json.put("abtestId", ecpmInfo.getAbTestId());
            json.put("channel", ecpmInfo.getChannel());
            json.put("subChannel", ecpmInfo.getSubChannel());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * Sends the info with short connect and read timeouts. onRewardedAdShow fires once on a
     * network error. On success it fires once, after saving data.ad_info if the reply holds it.
     */
    public void requestShowEcpm(String ecpmInfo, LGMediationAdRewardVideoAd.InteractionCallback callback) {
        ApiFacade.post(CoreUrls.URL_GET_SHOW_ECPM)
                .addParam("ad_info", ecpmInfo)
                .setConnectTimeout(2)
                .setReadTimeout(2)
                .enqueueJsonResult(new NetListener<JSONObject, PostRequest>() {
                    @Override
                    public void onNetError(PostRequest req, NetResponse2<JSONObject, PostRequest> res) {
                        // The base class handling runs first, then the callback gets whatever
                        // adInfo holds at that moment.
                        super.onNetError(req, res);
                        if (callback != null) {
                            callback.onRewardedAdShow(getAdInfo());
                        } else {
                            AdLogger.log("RewardVideoAd InteractionCallback is null");
                        }
                    }

                    @Override
                    public void onNetSuccess(PostRequest req, NetResponse2<JSONObject, PostRequest> res) {
                        super.onNetSuccess(req, res);
                        // A missing level anywhere in response, body, data or ad_info skips the
                        // save, so the callback gets the earlier adInfo or null.
                        if (res != null && res.data != null) {
                            JSONObject data = res.data.optJSONObject("data");
                            if (data != null) {
                                JSONObject info = data.optJSONObject("ad_info");
                                if (info != null) {
                                    saveAdInfo(info);
                                }
                            }
                        }
                        if (callback != null) {
                            callback.onRewardedAdShow(getAdInfo());
                        } else {
                            AdLogger.log("RewardVideoAd InteractionCallback is null");
                        }
                    }
                });
    }

    @Override
    public void destroy() {
        if (rewardAd != null) {
            rewardAd.destroy();
        }
    }

    // Converts the server's ad_info into the same keys that buildEcpmJson produces
    public void saveAdInfo(JSONObject info) {
        try {
            // adInfo is replaced before filling, so a JSONException midway leaves a partial
            // object; optString turns absent server fields into empty strings.
            adInfo = new JSONObject();
            adInfo.put("adnName", info.optString("adn_name", ""));
            adInfo.put("slotID", info.optString("slot_id", ""));
            adInfo.put("ecpm", info.optString("ecpm", ""));
            adInfo.put("adRitType", info.optString("ad_rit_type", ""));
            // In org.json a put with a null value removes the key, so scenarioId and abtestId are
            // absent from the saved info.
            adInfo.put("scenarioId", null);
            adInfo.put("segmentId", info.optString("segment_id", ""));
            adInfo.put("abtestId", null);
            adInfo.put("channel", info.optString("channel", ""));
            adInfo.put("subChannel", info.optString("sub_channel", ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public GMAdEcpmInfo getEcpm() {
        return rewardAd == null ? null : rewardAd.getShowEcpm();
    }

    @Override
    public String getPreEcpm() {
        return rewardAd == null ? "" : rewardAd.getPreEcpm();
    }

    @Override
    public boolean isReady() {
        return null != rewardAd && rewardAd.isReady();
    }

    @Override
    public void setInteractionCallback(LGMediationAdRewardVideoAd.InteractionCallback interactionCallback) {
        this.interactionCallback = interactionCallback;
    }

    @Override
    @MainThread
    public void showRewardAd(Activity activity) {
        // Off the main looper the call re-posts itself through MainThread2 and returns, so the
        // rest only runs when the current looper is the main one.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            MainThread2.post(new Runnable() {
                @Override
                public void run() {
                    showRewardAd(activity);
                }
            });
            return;
        }
        AdLogger.log("showRewardAd() start");
        // With no ad loaded nothing is shown and no callback ever fires.
        if (null != rewardAd) {
            bindListener(rewardAd, interactionCallback);
            rewardAd.showRewardAd(activity);
        }
    }

    @Override
    public void showRewardAd(final Activity activity, final TTAdConstant.GroMoreRitScenes scenes, final String customizeRitScenes) {
        if (Looper.getMainLooper() != Looper.myLooper()) {
            MainThread2.post(new Runnable() {
                @Override
                public void run() {
                    showRewardAd(activity, scenes, customizeRitScenes);
                }
            });
            return;
        }
        // Without scenes the plain show is used, which ignores customizeRitScenes.
        if (scenes == null) {
            showRewardAd(activity);
            return;
        }
        // The scene extras are collected and passed to the show
        Map<TTAdConstant.GroMoreExtraKey, Object> extraInfo = new HashMap<>();
        extraInfo.put(TTAdConstant.GroMoreExtraKey.RIT_SCENES, scenes);
        extraInfo.put(TTAdConstant.GroMoreExtraKey.CUSTOMIZE_RIT_SCENES, customizeRitScenes);
        AdLogger.log("showRewardAd() with scenes start");
        if (null != rewardAd) {
            bindListener(rewardAd, interactionCallback);
            rewardAd.showRewardAd(activity, extraInfo);
        }
    }

    /**
     * A new listener is created for each show and set on the ad, capturing the callback as it is
     * at this moment.
     */
    private void bindListener(GMRewardAd ad, LGMediationAdRewardVideoAd.InteractionCallback callback) {
        ad.setRewardAdListener(new RewardAdListener(this, ad, callback));
    }
}
