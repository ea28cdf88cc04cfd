/*
 * Native component for video tags that drives a VideoController and relays player events to the
 * page. The constructor asks the environment's resource loader for a controller.
 * bind(ComponentData) stores the tag name as the page URL and initialises the controller. parse
 * merges the tag JSON into one model kept across updates, and bindView hands the view and model to
 * the controller with this component as listener. Page actions arrive through dispatchEvent, and
 * controller callbacks go back to the page as JsBridge2 events carrying "viewId".
 */
package app.nativerender.component.video;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import app.device.util.JsBridge2;
import app.nativerender.component.video.util.JsonObjectBuilder;

import org.json.JSONObject;

import webx.core.Logger2;
import webx.nativerender.AbstractNativeComponent;
import webx.nativerender.NativeEnv;
import app.webx.nativetag.ComponentData;

public class VideoComponent extends AbstractNativeComponent<VideoModel> implements VideoEventListener {
    public static final String TAG = "WebX_VideoComponent";
    /**
     * Set by bindView and cleared by updateView; play, pause and stop all act on whatever view
     * this holds.
     */
    public View view;
    public VideoController controller;
    /**
     * Holds the tag name copied in bind(ComponentData), which parse then stores in the model's
     * pageUrl.
     */
    public String pageUrl;
    /**
     * Reused by parse, so attributes missing from a later JSON keep their earlier values.
     */
    public VideoModel model;
    /**
     * Set by onVideoPause and cleared by onVideoPlay, which then also sends "resumed".
     */
    public boolean paused = false;

    public VideoComponent(NativeEnv host, int id, String tagName) {
        super(host, id, tagName);
        // Requires a non-null resource loader; DefaultComponentFactory declines the video tag when
        // there is none.
        controller = getEnv().getResourceLoader().create();
    }

    private String getPageUrl() {
        return pageUrl;
    }

    @Override
    public void onVideoPause() {
        Logger2.debug(TAG, "onVideoPause  id=", getId());
        // Recorded so the next play callback can tell a resume from a first start.
        paused = true;
        WebView webView = getEnv().getWebView();
        JSONObject data = new JsonObjectBuilder().put("viewId", getId()).build();
        JsBridge2.sendEvent(webView, getId(), "pause", data);
    }

    @Override
    public void onVideoError() {
        Logger2.debug(TAG, "onVideoError  id=", getId());
        WebView webView = getEnv().getWebView();
        JSONObject data = new JsonObjectBuilder().put("viewId", getId()).build();

        JsBridge2.sendEvent(webView, getId(), "error", data);
    }

    @Override
    public void onStartSeek() {
        Logger2.debug(TAG, "onStartSeek  id=", getId());
        WebView webView = getEnv().getWebView();
        JSONObject data = new JsonObjectBuilder().put("viewId", getId()).build();
        JsBridge2.sendEvent(webView, getId(), "seeking", data);
    }

    @Override
    public void onVideoEnded() {
        Logger2.debug(TAG, "onVideoEnded  id=", getId());
        WebView webView = getEnv().getWebView();
        JSONObject data = new JsonObjectBuilder().put("viewId", getId()).build();

        JsBridge2.sendEvent(webView, getId(), "ended", data);
    }

    @Override
    public void onSeekComplete() {
        Logger2.debug(TAG, "onSeekComplete  id=", getId());

        WebView webView = getEnv().getWebView();
        JSONObject data = new JsonObjectBuilder().put("viewId", getId()).build();
        JsBridge2.sendEvent(webView, getId(), "seeked", data);
    }

    @Override
    public void onVideoStop() {
        Logger2.debug(TAG, "onVideoStop  id=", getId());
    }

    @Override
    public void recycle() {
        Logger2.verbose(TAG, "onRemove  id=", getId());

        // Teardown only releases the controller; the model and page URL fields stay set.
        controller.release();
    }

    @Override
    public boolean isReusable() {
        // The component counts as reusable only while its controller reports that it is playing.
        return  controller.isPlaying();
    }

    @Override
    public void updateView(View view) {
        Logger2.verbose(TAG, "onViewRecycle  id=", getId());
        controller.recycleView(view);

        // After this, play, pause or stop pass null to the controller until bindView sets a new
        // view.
        this.view = null;
    }

    /**
     * Handles the page's "pause" action by pausing the controller on the bound view.
     */
    public void notifyObservers() {
        Logger2.debug(TAG, "pauseVideo  id=", getId());
        controller.pause(this.view);
    }

    public void seekToPosition(JSONObject param) {
        Logger2.debug(TAG, "seekToPosition  id=", getId());
        // Both values default to 0 when absent; for example, {"progress":12.5,"duration":60}
        // passes 12.5 and 60 to seek.
        double pos = param.optDouble("progress", 0);
        double endPos = param.optDouble("duration", 0);
        controller.seek(pos, endPos);
    }

    @Override
    public boolean bindView(View view, VideoModel data) {
        Logger2.verbose(TAG, "bind View & Data  id=", getId());

        this.view = view;
        // Stamps this component's id on the model before the controller sees it; a null model is
        // passed on as null.
        if (data != null) {
            data.componentId = getId();
        }
        controller.bind(this.view, data, this);
        return true;
    }

    public void startVideo() {
        Logger2.debug(TAG, "startVideo  id=", getId());

        controller.play(this.view);
    }

    public void stopVideo() {
        Logger2.debug(TAG, "stopVideo  id=", getId());

        controller.stop(this.view);
    }

    @Override
    public VideoModel parse(JSONObject jsonObject) {
        // Merges into the previous model. If a first JSON sets muted true and a later one omits
        // muted, the model stays muted.
        model = VideoModel.parse(jsonObject, model);
        // Copies whatever bind(ComponentData) stored; before that call the field is still null.
        model.pageUrl = getPageUrl();
        return model;
    }

    @Override
    public void onVideoPlay() {
        Logger2.debug(TAG, "onVideoPlay  id=", getId());

        WebView webView = getEnv().getWebView();
        JSONObject jsonObject = new JsonObjectBuilder().put("viewId", getId()).build();
        JsBridge2.sendEvent(webView, getId(), "play", jsonObject);
        // A play after a pause sends "play" then "resumed"; a first play sends only "play".
        if (paused) {
            paused = false;
            JsBridge2.sendEvent(webView, getId(), "resumed", jsonObject);
        }
    }

    @Override
    public void bind(ComponentData data) {
        Logger2.verbose(TAG, "bind Data  id=", getId());
        // The base bind runs first, then the page URL is taken and the controller initialised, so
        // init runs on each call.
        super.bind(data);
        pageUrl = getTagName();
        controller.init();
    }

    @Override
    public void dispatchEvent(String action, JSONObject jsonObject) {
        Logger2.debug(TAG, "performAction  id=", getId(), ",methodName=", action, ",data=", jsonObject);
        // The base class sees every action first. This switch then maps play, stop, pause and
        // seekTo to controller calls and only logs any other action.
        super.dispatchEvent(action, jsonObject);
        switch (action) {
            case "play":
                startVideo();
                break;
            case "stop":
                stopVideo();
                break;
            case "pause":
                notifyObservers();
                break;
            case "seekTo":
                seekToPosition(jsonObject);
                break;
            default:
                Logger2.info(TAG, "performAction  ", action, " is not supported");
                break;
        }
    }


    @Override
    public View createView(Context context, ViewGroup container) {
        Logger2.verbose(TAG, "onCreateView  id=", getId());
        return controller.createView(this.context);
    }

    @Override
    public void onFullScreenChange(boolean isFullScreen, int orientation) {
        Logger2.debug(TAG, "onVideoFullScreenChange  id=", getId(), "fullScreen:", isFullScreen, "orientation=", orientation);

        String state;
        // Orientations 0 and 8 report "horizontal" and every other value "vertical". For example,
        // entering full screen with orientation 1 sends fullScreen true and direction "vertical".
        switch (orientation) {
            case 0:
            case 8:
                state = "horizontal";
                break;
            default:
                state = "vertical";
                break;
        }


        WebView webView = getEnv().getWebView();
        JSONObject jsonObject = new JsonObjectBuilder().put("viewId", getId()).put("fullScreen", isFullScreen).put("direction", state).build();

        JsBridge2.sendEvent(webView, getId(), "fullscreenchange", jsonObject);
    }
}
