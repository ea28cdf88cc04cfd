/*
 * Adapts a draw ad's custom video object to the app's BaseVideoListener by forwarding each
 * playback report, with its position or error codes, to the wrapped SDK object. Every report call
 * is guarded by a null check, so a reporter built with null silently drops all reports.
 */
package app.ad.oppovf;

import com.bykv.vk.openvk.TTVfObject;

import app.ad.sdk.core.base.BaseVideoListener;

public class CustomVideoReporter extends BaseVideoListener {
    /**
     * May be null, and no method rejects that case; each method checks it before use.
     */
    private TTVfObject.CustomizeVideo customVideo;

    public CustomVideoReporter(TTVfObject.CustomizeVideo customVideo) {
        this.customVideo = customVideo;
    }

    @Override
    public String getVideoUrl() {
        if (customVideo != null) return customVideo.getVideoUrl();
        // Without a wrapped video, the base listener's URL is returned instead of failing.
        return super.getVideoUrl();
    }

    @Override
    public void reportVideoContinue(long position) {
        if (customVideo != null) customVideo.reportVideoContinue(position);
    }

    @Override
    public void reportVideoBreak(long position) {
        if (customVideo != null) customVideo.reportVideoBreak(position);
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
    public void reportVideoPause(long position) {
        if (customVideo != null) customVideo.reportVideoPause(position);
    }

    @Override
    public void reportVideoStartError(int errorCode, int extraCode) {
        // Start errors carry no position, unlike the later playback errors reported below.
        if (customVideo != null) customVideo.reportVideoStartError(errorCode, extraCode);
    }

    @Override
    public void reportVideoError(long position, int errorCode, int extraCode) {
        if (customVideo != null) customVideo.reportVideoError(position, errorCode, extraCode);
    }
}
