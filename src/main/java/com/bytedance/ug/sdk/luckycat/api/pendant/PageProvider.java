package com.bytedance.ug.sdk.luckycat.api.pendant;

/**
 * Names the page a floating pendant is on.
 */
public interface PageProvider {

    String getPage();
}
