/*
 * Turns the download lifecycle of an ad into analytics events. Each public method picks a fixed
 * action name and passes it, with the slot id and ad type, to a helper that builds a parameter
 * map. The helper merges common fields through AdReporter.fillCommonParams and sends the map under
 * one shared event category. Failure events also carry an error code and message.
 */
package ad.download2;

import com.ss.union.game.sdk.core.base.event.PageStater;

import app.ads.listener.AdReporter;

import java.util.HashMap;
import java.util.Map;

public class AdDownloadEvents {
    /**
     * Every event from this class is sent under this one category; the event kind is told apart
     * only by the "ad_action" value.
     */
    private static final String EVENT_CATEGORY = "ohayoo_sdk_ad";



    public static void onDownloadStart(String ritId, String adType) {
        reportEvent("ohayoo_csj_ad_download_start", ritId, adType);
    }

    /**
     * The map holds only "ad_action" before fillCommonParams adds the slot id, ad type and common
     * fields, and the merged map is what gets sent.
     */
    private static void reportEvent(String action, String ritId, String adType) {
        Map<String, String> params = new HashMap<>();
        params.put("ad_action", action);
        PageStater.onEvent(EVENT_CATEGORY, AdReporter.fillCommonParams(params, ritId, adType));
    }


    public static void onDownloadFailed(String ritId, String adType, String errorCode, String errorMsg) {
        reportDownloadFailed("ohayoo_csj_ad_download_failed", ritId, adType, errorCode, errorMsg);
    }

    /**
     * Same flow as reportEvent, with the error code and message added before the common fields are
     * merged.
     */
    private static void reportDownloadFailed(String action, String ritId, String adType, String errorCode, String errorMsg) {
        Map<String, String> params = new HashMap<>();

        params.put("ad_action", action);
        params.put("ad_err_code", errorCode);
        params.put("ad_err_msg", errorMsg);
        PageStater.onEvent(EVENT_CATEGORY, AdReporter.fillCommonParams(params, ritId, adType));
    }


    public static void onDownloadFinished(String ritId, String adType) {
        reportEvent("ohayoo_csj_ad_download_finished", ritId, adType);
    }

    public static void onInstalled(String ritId, String adType) {
        reportEvent("ohayoo_csj_ad_installed", ritId, adType);
    }

    public static void onDownloadCanceled(String ritId, String adType) {
        reportEvent("ohayoo_csj_ad_download_canceled", ritId, adType);
    }
}
