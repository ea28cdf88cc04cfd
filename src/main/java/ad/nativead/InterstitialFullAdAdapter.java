/*
 * Wraps a mediation GMInterstitialFullAd as the game SDK's interstitial-full ad type. A caller
 * sets an interaction callback, then calls showInterstitialFullAd, which moves onto the main
 * looper's thread, binds a fresh AdListener carrying that callback and shows the ad. On the show
 * event EcpmFetchTask either serialises getEcpm through toEcpmJson or calls requestShowEcpm, which
 * posts the ad's eCPM info, stores the reply in adInfoJson via parseAdInfo and fires
 * onInterstitialFullShow with getAdInfoJson whether the request succeeds or fails.
 */
package ad.nativead;

import android.app.Activity;
import android.os.Looper;

import com.bytedance.msdk.api.GMAdEcpmInfo;
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAd;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdInterstitialFullAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdInterstitialFullAd;
import com.ss.union.game.sdk.core.base.constant.CoreUrls;

import app.ads.slot.AdLogger;
import app.net3.ApiFacade;
import app.net.request.NetListener;
import app.net.request.PostRequest;
import app.net.response.NetResponse2;
import app.util.MainThread2;

import org.json.JSONException;
import org.json.JSONObject;

public class InterstitialFullAdAdapter implements LGMediationAdInterstitialFullAd {
    private
    final LGMediationAdInterstitialFullAdDTO dto;
    /**
     * Every method that uses the ad checks it for null first.
     */
    private
    GMInterstitialFullAd ad;
    /**
     * Read only by showInterstitialFullAd, so a callback set after a show reaches the ad only when
     * the next show binds a new listener.
     */
    private
    InteractionCallback callback;

    /**
     * Null until a successful reply carries data.ad_info; each parseAdInfo call replaces it, and a
     * later failed or empty reply leaves the previous value in place.
     */
    public JSONObject adInfoJson = null;

    public InterstitialFullAdAdapter(GMInterstitialFullAd ad, LGMediationAdInterstitialFullAdDTO dto) {
        this.ad = ad;
        this.dto = dto;
    }

    private void bindListener(GMInterstitialFullAd ad, InteractionCallback callback) {
        if (ad != null) {
            ad.setAdInterstitialFullListener(new AdListener(this, ad, callback));
        }
    }

    public String getAdInfoJson() {
        return adInfoJson == null ? null : adInfoJson.toString();
    }

    /**
     * Copies an SDK eCPM record into the JSON keys the callback expects; a null rit type becomes
     * "fullVideo", and org.json drops any key put with a null value. A JSONException is printed
     * and the partly filled object is still returned.
     */
    public String toEcpmJson(GMAdEcpmInfo gmAdEcpmInfo) {
        JSONObject ecpmInfo = new JSONObject();
        try {
            ecpmInfo.put("adnName", gmAdEcpmInfo.getAdnName());
            ecpmInfo.put("slotID", gmAdEcpmInfo.getAdNetworkRitId());
            ecpmInfo.put("ecpm", gmAdEcpmInfo.getPreEcpm());
            if (gmAdEcpmInfo.getRitType() == null) {
                ecpmInfo.put("adRitType", "fullVideo");
            } else {
                ecpmInfo.put("adRitType", gmAdEcpmInfo.getRitType());
            }
            ecpmInfo.put("scenarioId", gmAdEcpmInfo.getScenarioId());
            ecpmInfo.put("segmentId", gmAdEcpmInfo.getSegmentId());
            ecpmInfo.put("abtestId", gmAdEcpmInfo.getAbTestId());
            ecpmInfo.put("channel", gmAdEcpmInfo.getChannel());
            ecpmInfo.put("subChannel", gmAdEcpmInfo.getSubChannel());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ecpmInfo.toString();
    }

    public void requestShowEcpm(String adInfo, final InteractionCallback listener) {
        // The request sends the ad info string as "ad_info", with connect, write and read timeouts
        // each set to 2.
        PostRequest request = (PostRequest) ApiFacade.post(CoreUrls.URL_GET_SHOW_ECPM)
                .addParam("ad_info", adInfo)
                .setConnectTimeout(2)
                .setWriteTimeout(2)
                .setReadTimeout(2);
        request.enqueueJsonResult(new NetListener<JSONObject, PostRequest>() {
            @Override
            public void onNetError(PostRequest req, NetResponse2<JSONObject, PostRequest> resp) {
                super.onNetError(req, resp);
                if (listener != null) {
                    // On a network error the callback still fires, with whatever adInfoJson holds
                    // from an earlier reply, or null.
                    listener.onInterstitialFullShow(getAdInfoJson());
                } else {
                    AdLogger.log("InterstitialFullAd InteractionCallback is null");
                }
            }

            @Override
            public void onNetSuccess(PostRequest req, NetResponse2<JSONObject, PostRequest> resp) {
                super.onNetSuccess(req, resp);
                // A success without a "data" object or without "data.ad_info" still fires the
                // callback, with whatever adInfoJson already holds.
                if (resp != null && resp.data != null && resp.data.optJSONObject("data") != null) {
                    JSONObject dataJson = resp.data.optJSONObject("data");
                    JSONObject jsonObject = dataJson.optJSONObject("ad_info");
                    if (jsonObject != null) {
                        parseAdInfo(jsonObject);
                    }
                }
                if (listener != null) {
                    listener.onInterstitialFullShow(getAdInfoJson());
                } else {
                    AdLogger.log("InterstitialFullAd InteractionCallback is null");
                }
            }
        });
    }

    @Override
    public void destroy() {
        if (ad != null) {
            ad.destroy();
        }
    }

    /**
     * Maps snake_case reply fields to the camelCase keys toEcpmJson uses, with "" for missing
     * ones; scenarioId and abtestId are put as null, which org.json treats as removal, so they
     * never appear. For example {"adn_name":"a","ecpm":"12"} yields adnName "a", ecpm "12" and ""
     * for slotID, adRitType, segmentId, channel and subChannel.
     */
    public void parseAdInfo(JSONObject jsonObject) {
        try {
            adInfoJson = new JSONObject();
            adInfoJson.put("adnName", jsonObject.optString("adn_name", ""));
            adInfoJson.put("slotID", jsonObject.optString("slot_id", ""));
            adInfoJson.put("ecpm", jsonObject.optString("ecpm", ""));
            adInfoJson.put("adRitType", jsonObject.optString("ad_rit_type", ""));
            adInfoJson.put("scenarioId", null);
            adInfoJson.put("segmentId", jsonObject.optString("segment_id", ""));
            adInfoJson.put("abtestId", null);
            adInfoJson.put("channel", jsonObject.optString("channel", ""));
            adInfoJson.put("subChannel", jsonObject.optString("sub_channel", ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public GMAdEcpmInfo getEcpm() {
        return ad == null ? null : ad.getShowEcpm();
    }

    @Override
    public String getPreEcpm() {
        return ad == null ? "" : ad.getPreEcpm();
    }

    @Override
    public boolean isReady() {
        return ad != null && ad.isReady();
    }

    @Override
    public void setInteractionCallback(InteractionCallback callback) {
        this.callback = callback;
    }

    @Override
    public void showInterstitialFullAd(final Activity activity) {
        // Off the main looper's thread the call reposts itself through MainThread2.post and
        // returns, so binding and showAd only run on the main thread.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            MainThread2.post(new Runnable() {
                @Override
                public void run() {
                    showInterstitialFullAd(activity);
                }
            });
            return;
        }
        AdLogger.log("showInterstitialFullAd() Start");
        if (ad != null) {
            bindListener(ad, callback);
            ad.showAd(activity);
        }
    }
}
