/*
 * Stand-in for the OPPO union ad SDK's (com.bykv.vk.openvk, can't be had) draw (full-screen feed)
 * ad, whose video the host may play itself. This app bundles the other ad SDK, so none is loaded
 * here.
 */
package com.bykv.vk.openvk;

public interface TTDrawVfObject extends TTVfObject {
    /** The video the host plays itself; null when the ad plays its own. */
    CustomizeVideo getCustomVideo();
}
