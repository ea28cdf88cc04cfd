/*
 * Stand-in for the xbridge container id (com.bytedance.ies.xbridge.api, can't be had): names the page
 * container a method runs in, to scope its event subscriptions.
 */
package com.bytedance.ies.xbridge.api;

public interface IContainerIDProvider {
    String provideContainerID();
}
