/*
 * Stand-in for the OPPO union ad SDK's (com.bykv.vk.openvk, can't be had) native ad: the extra
 * info of its request, and the host-played video of a draw ad, whose playback the host reports.
 * This app bundles the other ad SDK, so none is loaded here.
 */
package com.bykv.vk.openvk;

import java.util.Map;

public interface TTVfObject {
    Map<String, Object> getMediaExtraInfo();

    interface CustomizeVideo {
        String getVideoUrl();

        void reportVideoAutoStart();

        void reportVideoContinue(long position);

        void reportVideoPause(long position);

        void reportVideoBreak(long position);

        void reportVideoFinish();

        void reportVideoStartError(int errorCode, int extraCode);

        void reportVideoError(long position, int errorCode, int extraCode);
    }
}
