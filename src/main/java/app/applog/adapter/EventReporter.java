/*
 * Forwards both event-reporting overloads of EventService straight to AppLog's static onEventV3:
 * one for Bundle parameters and one for JSON parameters.
 */
package app.applog.adapter;

import android.os.Bundle;

import com.bytedance.applog.AppLog;

import org.json.JSONObject;

import sdk.base.service.api.EventService;

public class EventReporter implements EventService {

    @Override
    public void onEventV3(String eventName, Bundle bundle) {
        AppLog.onEventV3(eventName, bundle);
    }

    @Override
    public void onEventV3(String eventName, JSONObject jsonObject) {
        AppLog.onEventV3(eventName, jsonObject);
    }
}
