/*
 * Remembers a host environment and a callback, and passes both to a new
 * DefaultInnerVideoController on each create call.
 */
package app.nativerender.component.video;

import com.bytedance.bytewebview.nativerender.component.video.DefaultInnerVideoController;

import app.nativerender.component.factory.VideoControllerFactory;

import webx.nativerender.NativeEnv;

public class DefaultVideoControllerFactory implements VideoControllerFactory {

    public NativeEnv host;
    public VideoCallback callback;

    public DefaultVideoControllerFactory(NativeEnv host, VideoCallback callback) {
        this.host = host;
        this.callback = callback;

    }

    @Override
    public VideoController create() {
        // Each call returns a distinct controller, but all of them share the same host and
        // callback.
        return new DefaultInnerVideoController(host, callback);
    }
}
