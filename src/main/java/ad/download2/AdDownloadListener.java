/*
 * Listens to download lifecycle callbacks and reports each as an ad event tagged with a slot id
 * and ad type. onDownloadStart is the only callback that gets the download model; it reads both
 * values from a JSON string nested in the model's extra data and caches them by download URL. The
 * other callbacks only get a DownloadInfo, so they look up its URL in that cache and report
 * nothing when no start for that URL was cached first. Entries are never removed from the cache in
 * this class.
 */
package ad.download2;

import android.text.TextUtils;

import com.ss.android.download.api.download.DownloadController;
import com.ss.android.download.api.download.DownloadEventConfig;
import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.download.api.download.extend.DownloadCompletedListener;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import app.ads.slot.AdLogger;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AdDownloadListener implements DownloadCompletedListener {

    /**
     * Keyed by download URL; filled only by onDownloadStart for non-empty URLs, so it grows by one
     * entry per distinct URL.
     */
    private final Map<String, DownloadAdInfo> adInfoByUrl = new HashMap<>();

    /**
     * Fallback slot type when "ad_slot_type" is missing; slotTypeName turns it into the string
     * "-1".
     */
    private static final Long INVALID_AD_SLOT_TYPE = -1L;
    private static final Long DEFAULT_RIT = 0L;

    public static class DownloadAdInfo {
        public String ritId;
        public String adType;

        private DownloadAdInfo() {
        }
    }


    /**
     * Maps known slot codes to names, for example 7 to "reward" and 3 to "splash"; any other code,
     * such as 4, falls through to "-1".
     */
    private String slotTypeName(long adSlotType) {
        if (adSlotType == 7) {
            return "reward";
        } else if (adSlotType == 8) {
            return "fullScreen";
        } else if (adSlotType == 10) {
            return "interstitialfull";
        } else if (adSlotType == 3) {
            return "splash";
        } else if (adSlotType == 1) {
            return "banner";
        } else if (adSlotType == 5) {
            return "native";
        }
        return String.valueOf(INVALID_AD_SLOT_TYPE);
    }


    /**
     * Gives "" when the extra JSON can't be found, and "0" when it exists but lacks a numeric
     * "rit".
     */
    private String getRitId(DownloadModel model) {
        JSONObject jsonObject = getExtraJson(model);
        return jsonObject != null ? String.valueOf(
            jsonObject.optLong("rit", DEFAULT_RIT)) : "";
    }


    /**
     * Gives "" when the extra JSON can't be found, otherwise a slot name or "-1" from
     * slotTypeName.
     */
    private String getAdType(DownloadModel model) {
        JSONObject jsonObject = getExtraJson(model);
        return jsonObject != null ? slotTypeName(
            jsonObject.optLong("ad_slot_type",
                INVALID_AD_SLOT_TYPE)) : "";
    }


    /**
     * Walks extra, then "open_ad_sdk_download_extra", then "material_meta", then the string "ext",
     * which itself holds JSON and is parsed again. Returns null if any level is missing, "ext" is
     * empty, or its text is not valid JSON. getRitId and getAdType each call this, so the string
     * is parsed twice on a first start.
     */
    private JSONObject getExtraJson(
        DownloadModel model) {
        if (model != null && model.getExtra() != null) {
            final JSONObject extra = model.getExtra().optJSONObject(
                "open_ad_sdk_download_extra");
            if (extra != null) {
                final JSONObject meta = extra.optJSONObject("material_meta");
                final String ext = meta != null ? meta.optString("ext") : null;
                if (!TextUtils.isEmpty(ext)) {
                    try {
                        return new JSONObject(ext);
                    } catch (JSONException ignored) {
                    }
                }
            }
        }
        return null;
    }

    @Override
    public void onCanceled(DownloadInfo downloadInfo) {
        // A null DownloadInfo becomes the key "", which is never stored, so the lookup misses and
        // no event is sent.
        String url = downloadInfo != null ? downloadInfo.getUrl() : "";
        DownloadAdInfo adInfo = adInfoByUrl.get(url);
        AdLogger.log("onCanceled url = " + url);

        if (adInfo != null) {
            AdLogger.log("onCanceled ritId = " + adInfo.ritId);
            AdLogger.log("onCanceled adType = " + adInfo.adType);
            AdDownloadEvents.onDownloadCanceled(adInfo.ritId, adInfo.adType);
        }
    }

    @Override
    public void onDownloadFailed(DownloadInfo downloadInfo, BaseException baseException, String s) {
        String errorCode = "";
        String errorMessage = "";
        // Without an exception both fields are sent as empty strings; a null message becomes the
        // text "null".
        if (baseException != null) {
            errorCode = String.valueOf(baseException.getErrorCode());
            errorMessage = String.valueOf(baseException.getErrorMessage());
        }

        String url = downloadInfo != null ? downloadInfo.getUrl() : "";
        AdLogger.log("onDownloadFailed url = " + url);

        DownloadAdInfo adInfo = adInfoByUrl.get(url);
        if (adInfo != null) {
            AdLogger.log("onDownloadFailed ritId = " + adInfo.ritId);
            AdLogger.log("onDownloadFailed ritId = " + adInfo.adType);
            AdLogger.log("onDownloadFailed code = " + errorCode + "----message = " + errorMessage);
            AdDownloadEvents.onDownloadFailed(adInfo.ritId, adInfo.adType, errorCode, errorMessage);
        }
    }

    @Override
    public void onDownloadFinished(DownloadInfo downloadInfo, String s) {

        String url = downloadInfo != null ? downloadInfo.getUrl() : "";
        AdLogger.log("onDownloadFinished url = " + url);
        DownloadAdInfo adInfo = adInfoByUrl.get(url);

        if (adInfo != null) {
            AdLogger.log("onDownloadFinished ritId = " + adInfo.ritId);
            AdLogger.log("onDownloadFinished adType = " + adInfo.adType);


            AdDownloadEvents.onDownloadFinished(adInfo.ritId, adInfo.adType);
        }
    }

    @Override
    public void onDownloadStart(DownloadModel model, DownloadController downloadController,
                                DownloadEventConfig downloadEventConfig) {
        // Non-ad downloads and a null model are ignored entirely.
        boolean isAd = model != null && model.isAd();
        AdLogger.log("onDownloadStart isAd = " + isAd);
        if (isAd) {

            String url = model.getDownloadUrl();
            DownloadAdInfo adInfo;
            String ritId, adType;

            // For a non-empty URL only the first start reads the model. Repeated starts reuse the
            // stored rit id and ad type.
            if (!TextUtils.isEmpty(url) && !adInfoByUrl.containsKey(url)) {
                ritId = getRitId(model);
                adType = getAdType(model);
                DownloadAdInfo dAdInfo = new DownloadAdInfo();
                dAdInfo.ritId = ritId;
                dAdInfo.adType = adType;
                adInfoByUrl.put(url, dAdInfo);

            } else {
                // Reached when the URL is null or empty, or already cached. A null or empty URL
                // misses the cache, so the values are read from the model again and never stored.
                adInfo = adInfoByUrl.get(url);
                ritId = adInfo != null ? adInfo.ritId : getRitId(model);
                adType = adInfo != null ? adInfo.adType : getAdType(model);
            }

            AdLogger.log("onDownloadStart url = " + url);
            AdLogger.log("onDownloadStart ritId = " + ritId);
            AdLogger.log("onDownloadStart adType = " + adType);
            AdDownloadEvents.onDownloadStart(ritId, adType);
        }
    }

    @Override
    public void onInstalled(DownloadInfo downloadInfo, String s) {
        // Same lookup as the other callbacks: installs for URLs with no cached start produce only
        // the log line.
        String url = downloadInfo != null ? downloadInfo.getUrl() : "";
        AdLogger.log("onInstalled url = " + url);
        DownloadAdInfo adInfo = adInfoByUrl.get(url);
        if (adInfo != null) {
            AdLogger.log("onInstalled ritId = " + adInfo.ritId);
            AdLogger.log("onInstalled adType = " + adInfo.adType);
            AdDownloadEvents.onInstalled(adInfo.ritId, adInfo.adType);
        }
    }
}
