/*
 * Receives a video model's events, the result of binding it along with any error detail, and
 * release notices.
 */
package app.nativerender.component.video;

import app.video.player.ErrorDetail;

public interface VideoCallback {
    void onEvent(VideoModel model, int event);

    void bindVideo(VideoModel model, ErrorDetail detail);

    void release(VideoModel model);
}
