/*
 * Sends image load outcomes to the page as an "imageLoadFinish" event for one component id,
 * through JsBridge2. The WebView is held weakly. A result that arrives after the WebView has been
 * collected is dropped with a warning instead of sent.
 */
package app.nativerender.component.image;

import android.webkit.WebView;

import app.device.util.JsBridge2;

import webx.core.Logger2;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class ImageResultContext {
    public static final String TAG = "ResultContext";

    public WeakReference<WebView> webView;
    public int componentId;

    public ImageResultContext(WebView webView, int componentId) {
        this.webView = new WeakReference<WebView>(webView);
        this.componentId = componentId;
    }



    public void sendLoadSuccess(String url, int width, int height, long startTime) {
        Logger2.debug(TAG, "load img success:url=", url);
        JSONObject result = new JSONObject();
        WebView web = webView.get();
        if (web == null) {
            Logger2.warn(TAG, "webView == null");
            return;
        }
        try {
            Logger2.debug(TAG, "load img success:url=", url);
            // Success uses code 0 plus the width and height; failure uses code -1 with no size.
            // Both carry startLoadTime.
            result.put("code", 0);
            result.put("width", width);
            result.put("height", height);
            result.put("startLoadTime", startTime);
            JsBridge2.sendEvent(web, componentId, "imageLoadFinish", result);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    public void sendLoadFail(String url, long startTime) {
        WebView web = webView.get();
        if (web == null) {
            Logger2.warn(TAG, "webView == null");
            return;
        }
        JSONObject result = new JSONObject();
        try {
            result.put("code", -1);
            result.put("startLoadTime", startTime);
            JsBridge2.sendEvent(web, componentId, "imageLoadFinish", result);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger2.warn(TAG, "load img fail:url=", url);
    }
}
