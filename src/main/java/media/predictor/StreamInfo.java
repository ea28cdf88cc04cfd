/*
 * Parses one stream entry from JSON, reading stream_id into streamId and each object of the
 * downinfo array into a DownloadInfo2, in array order.
 */
package media.predictor;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class StreamInfo {
    private String streamId = "";
    /**
     * Stays null unless downinfo is a non-empty array; a later parse with no such array keeps the
     * list from an earlier parse.
     */
    private ArrayList<DownloadInfo2> downloadInfos;

    public void parse(JSONObject json) throws Throwable {
        if (json != null) {
            this.streamId = json.optString("stream_id");
            JSONArray infos = json.optJSONArray("downinfo");
            if ((infos != null) && (infos.length() > 0)) {
                this.downloadInfos = new ArrayList<>();
                int index = 0;
                while (index < infos.length()) {
                    JSONObject item = null;
                    try {
                        // getJSONObject throws when an element is not an object; the exception is
                        // rethrown, so parsing stops and entries already added stay in the list.
                        item = infos.getJSONObject(index);
                        DownloadInfo2 info = new DownloadInfo2();
                        info.parse(item);
                        this.downloadInfos.add(info);
                        index = index + 1;
                    } catch (Exception e) {
                        throw e;
                    }
                }
            }
        }
    }
}
