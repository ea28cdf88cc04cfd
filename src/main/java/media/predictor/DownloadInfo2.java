/*
 * Fills one download record from a JSON object. A null object leaves every field at its default. A
 * missing key reads as 0 for numbers and as an empty string for text, through the opt getters.
 */
package media.predictor;

import org.json.JSONObject;

public class DownloadInfo2 {
    private int trackType = 0;
    private String host;
    private String loadType;
    private long size;
    private long costTime;
    private long timestamp;

    public void parse(JSONObject json) throws Throwable {
        if (json != null) {
            this.trackType = json.optInt("trackType");
            this.size = json.optLong("size");
            this.costTime = json.optLong("costTime");
            this.timestamp = json.optLong("timestamp");
            this.loadType = json.optString("loadType");
            this.host = json.optString("host");
        }
    }
}
