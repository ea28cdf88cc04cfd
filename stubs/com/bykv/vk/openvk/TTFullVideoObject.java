/*
 * Stand-in for the OPPO union ad SDK's (com.bykv.vk.openvk, can't be had) full-screen video: the extra info of
 * its request. This app bundles the other ad SDK, so none is loaded here.
 */
package com.bykv.vk.openvk;

import java.util.Map;

public interface TTFullVideoObject {
    Map<String, Object> getMediaExtraInfo();
}
