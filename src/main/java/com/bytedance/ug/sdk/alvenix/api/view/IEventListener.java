package com.bytedance.ug.sdk.alvenix.api.view;

import java.util.Map;

/**
 * Told of an exposed view's events ("show", "dismiss", ...) with their data.
 */
public interface IEventListener {

    void onEvent(String event, Map<String, String> params);
}
