package app.ad.sdk.core.base;

/**
 * Hears the playback of a self-rendered ad video and reports it back to the ad SDK. This base has
 * no video: no URL and nothing to report; a reporter for an SDK video overrides what it passes on.
 */
public abstract class BaseVideoListener {
    public String getVideoUrl() {
        return null;
    }

    public void reportVideoContinue(long position) {
    }

    public void reportVideoBreak(long position) {
    }

    public void reportVideoFinish() {
    }

    public void reportVideoAutoStart() {
    }

    public void reportVideoPause(long position) {
    }

    public void reportVideoStartError(int code, int extra) {
    }

    public void reportVideoError(long position, int code, int extra) {
    }
}
