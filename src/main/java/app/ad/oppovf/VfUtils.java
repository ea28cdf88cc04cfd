/*
 * Stateless helpers around the ad SDK objects. They put the ad scene into a slot builder as JSON
 * user data, read the request id and media extra info from several ad object types, and handle a
 * draw ad's custom video. The ad type is picked with instanceof chains, so an unrecognised object
 * gives "" for the request id and passes a null map to the converter. getCustomVideoUrl is the
 * shared gate: cacheVideo does nothing and isCustomVideoEnabled returns false whenever it yields
 * null or empty.
 */
package app.ad.oppovf;

import android.text.TextUtils;

import com.bykv.vk.openvk.TTDrawVfObject;
import com.bykv.vk.openvk.TTFullVideoObject;
import com.bykv.vk.openvk.TTNtExpressObject;
import com.bykv.vk.openvk.TTRdVideoObject;
import com.bykv.vk.openvk.TTVfObject;
import com.bykv.vk.openvk.VfSlot;
import com.bytedance.sdk.dp.utils.JSON;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import app.ui.view.VideoDownloader;
import app.util2.CryptoUtils;
import app.util2.Logger2;
import app.ad.sdk.core.base.AdSlotInfo;
import app.ad.sdk.core.base.MediaInfoConverter;
import app.ad.sdk.core.config.AppConfig;

public class VfUtils {
    public static VfSlot.Builder buildSlot(AdSlotInfo slotInfo) {
        VfSlot.Builder builder = new VfSlot.Builder();
        // For scene "feed" the user data becomes [{"name":"ad_scene_type","value":"feed"}], a
        // one-element JSON array built by buildSceneJson.
        builder.setUserData(buildSceneJson(slotInfo.getAdSceneType()));
        return builder;
    }

    public static String getRequestId(Object ad) {
        if (ad == null) {
            return "";
        }
        Map<String, Object> mediaExtraInfo = null;
        // TTFullVideoObject is not checked here, unlike getMediaExtraInfo, so full-screen video
        // ads always give "".
        if (ad instanceof TTNtExpressObject) {
            mediaExtraInfo = ((TTNtExpressObject) ad).getMediaExtraInfo();
        } else if (ad instanceof TTVfObject) {
            mediaExtraInfo = ((TTVfObject) ad).getMediaExtraInfo();
        } else if (ad instanceof TTRdVideoObject) {
            mediaExtraInfo = ((TTRdVideoObject) ad).getMediaExtraInfo();
        }
        if (mediaExtraInfo == null) return "";
        // When the map lacks "request_id", String.valueOf on the null value returns the text
        // "null", not "".
        return String.valueOf(mediaExtraInfo.get("request_id"));
    }

    private static String buildSceneJson(String scene) {
        JSONArray array = new JSONArray();
        array.put(createNameValueJson("ad_scene_type", scene));
        // The logged text is exactly the string handed to the slot builder.
        Logger2.debug("OppoVfUtils", array.toString());
        return array.toString();
    }

    public static JSONObject createNameValueJson(String name, String value) {
        JSONObject object = new JSONObject();
        JSON.putObject(object, "name", name);
        JSON.putObject(object, "value", value);
        return object;
    }

    public static boolean isCustomVideoEnabled(TTDrawVfObject ad) {
        // The URL is checked first, so the global config is consulted only when a custom video URL
        // exists.
        if (TextUtils.isEmpty(getCustomVideoUrl(ad))) return false;
        return AppConfig.getInstance().isCustomVideoEnabled();
    }

    public static Map<String, Object> getMediaExtraInfo(
            Object ad) {
        if (ad == null) return null;
        Map<String, Object> mediaExtraInfo = null;
        if (ad instanceof TTNtExpressObject) {
            mediaExtraInfo = ((TTNtExpressObject) ad).getMediaExtraInfo();
        } else if (ad instanceof TTVfObject) {
            mediaExtraInfo = ((TTVfObject) ad).getMediaExtraInfo();
        } else if (ad instanceof TTRdVideoObject) {
            mediaExtraInfo = ((TTRdVideoObject) ad).getMediaExtraInfo();
        } else if (ad instanceof TTFullVideoObject) {
            mediaExtraInfo = ((TTFullVideoObject) ad).getMediaExtraInfo();
        }
        // Any unmatched ad type reaches the converter with a null map.
        return MediaInfoConverter.convert(mediaExtraInfo);
    }

    // Pre-caches the custom video, keyed by the hashed URL.
    public static void cacheVideo(TTDrawVfObject ad) {
        String customVideoUrl = getCustomVideoUrl(ad);
        if (TextUtils.isEmpty(customVideoUrl)) return;
        // Hashing the URL gives the same key for the same video, so repeated calls target one
        // cache entry.
        String key = CryptoUtils.hash(customVideoUrl);
        VideoDownloader.preload(key, null, customVideoUrl, 819200L);
    }

    public static String getCustomVideoUrl(TTDrawVfObject ad) {
        // A null ad and an ad without a custom video both give null, which callers treat as
        // disabled.
        if (ad == null || ad.getCustomVideo() == null) return null;
        return ad.getCustomVideo().getVideoUrl();
    }
}
