package app.ad.oppovf;

import com.bykv.vk.openvk.TTVfObject;

import app.ad.sdk.core.base.BaseVideoListener;

/**
 * Forwards playback events to the SDK's custom video object; with a null video, events are dropped
 * and the URL falls back to the base listener.
 */
public class CustomVideoReporter extends BaseVideoListener {
    private TTVfObject.CustomizeVideo customVideo;

    public CustomVideoReporter(TTVfObject.CustomizeVideo customVideo) {
        this.customVideo = customVideo;
    }

    @Override
    public String getVideoUrl() {
        // A non-null video returns its URL even if that URL is null; the base URL is used only
        // when no video was given.
        if (customVideo != null) return customVideo.getVideoUrl();
        return super.getVideoUrl();
    }

    @Override
    public void reportVideoContinue(long l) {
        if (customVideo != null) customVideo.reportVideoContinue(l);
    }

    @Override
    public void reportVideoBreak(long l) {
        if (customVideo != null) customVideo.reportVideoBreak(l);
    }

    @Override
    public void reportVideoFinish() {
        if (customVideo != null) customVideo.reportVideoFinish();
    }

    @Override
    public void reportVideoAutoStart() {
        if (customVideo != null) customVideo.reportVideoAutoStart();
    }

    @Override
    public void reportVideoPause(long l) {
        if (customVideo != null) customVideo.reportVideoPause(l);
    }

    @Override
    public void reportVideoStartError(int i, int i2) {
        if (customVideo != null) customVideo.reportVideoStartError(i, i2);
    }

    @Override
    public void reportVideoError(long l, int i, int i2) {
        if (customVideo != null) customVideo.reportVideoError(l, i, i2);
    }
}
