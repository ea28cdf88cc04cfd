/*
 * Declares one JSON setter that returns the interface itself, so calls can be chained.
 */
package com.ss.android.download.api;

import org.json.JSONObject;

public interface DownloadReverseExperimentInterface {

    DownloadReverseExperimentInterface setReverseExperimentValue(JSONObject extra);
}
