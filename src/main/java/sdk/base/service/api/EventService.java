package sdk.base.service.api;

import android.os.Bundle;

import org.json.JSONObject;

/**
 * Sends an analytics event with its params.
 */
public interface EventService {
    void onEventV3(String eventName, Bundle bundle);

    void onEventV3(String eventName, JSONObject jsonObject);
}
