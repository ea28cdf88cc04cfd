/*
 * Holds video tag attributes and builds them from JSON by merging into an existing model; copy
 * gives a field-by-field duplicate. parse keeps each old value when its key is absent, so repeated
 * updates change only the keys they name.
 */
package app.nativerender.component.video;

import org.json.JSONObject;

import webx.core.JsonUtils;
import webx.core.Logger2;

public class VideoModel {
    public static final String TAG = "VideoModel";

    public String src;
    public String vid;
    public String poster;
    public String pageUrl;
    public String encryptToken;

    public boolean vertical = false;
    public boolean controls = true;
    public boolean autoplay;
    // loop play
    public boolean loop;
    public boolean muted = false;
    //objectFit for來控制video的縮放
    public String objectFit = "contain";
    /**
     * Starts at -1 and keeps that until a JSON supplies "initialTime".
     */
    public int initialTime = -1;
    public int componentId;

    public JSONObject json;


    public static VideoModel parse(JSONObject jsonObject, VideoModel originModel) {
        // A null model starts from the field defaults, so a first parse of {"src":"a.mp4"} yields
        // controls true, muted false and objectFit "contain".
        if (originModel == null) {
            originModel = new VideoModel();
        }

        // An exception stops the merge at the failing key and is only logged. Earlier keys keep
        // their new values, later ones their old values, and the model is still returned.
        try {
            originModel.src = JsonUtils.optStringOrDefault(jsonObject, "src", originModel.src);
            originModel.vid = JsonUtils.optStringOrDefault(jsonObject, "vid", originModel.vid);
            originModel.controls = JsonUtils.optBooleanOrDefault(jsonObject, "controls", originModel.controls);
            originModel.autoplay = JsonUtils.optBooleanOrDefault(jsonObject, "autoplay", originModel.autoplay);
            originModel.loop = JsonUtils.optBooleanOrDefault(jsonObject, "loop", originModel.loop);
            originModel.muted = JsonUtils.optBooleanOrDefault(jsonObject, "muted", originModel.muted);
            originModel.initialTime = JsonUtils.optIntOrDefault(jsonObject, "initialTime", originModel.initialTime);
            originModel.poster = JsonUtils.optStringOrDefault(jsonObject, "poster", originModel.poster);
            originModel.encryptToken = JsonUtils.optStringOrDefault(jsonObject, "encrypt_token", originModel.encryptToken);
            // vertical arrives as an integer, where 1 means true and any other number false. When
            // the key is absent, the current flag is passed in as 1 or 0, so it survives.
            originModel.vertical = JsonUtils.optIntOrDefault(jsonObject, "vertical", originModel.vertical ? 1 : 0) == 1;
            originModel.objectFit = JsonUtils.optStringOrDefault(jsonObject, "objectFit", originModel.objectFit);
            originModel.json = jsonObject;
        } catch (Exception e) {
            Logger2.error(TAG, "parsevideoModel", e);
        }

        return originModel;
    }

    /**
     * Copies every attribute except componentId and the json snapshot, which stay 0 and null in
     * the copy.
     */
    public VideoModel copy() {

        VideoModel copy = new VideoModel();
        copy.src = this.src;
        copy.vid = this.vid;
        copy.controls = this.controls;
        copy.autoplay = this.autoplay;
        copy.loop = this.loop;
        copy.muted = this.muted ;
        copy.initialTime = this.initialTime;
        copy.poster = this.poster;
        copy.encryptToken = this.encryptToken;
        copy.pageUrl = this.pageUrl;
        copy.vertical = this.vertical;
        copy.objectFit = this.objectFit;
        return copy;
    }

}
