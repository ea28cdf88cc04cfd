package app.core.update.stats.model;

import java.util.Map;
import java.util.TreeMap;

/**
 * What one update-check request sent and got: the local versions, deployments and custom params
 * as JSON, the channel, request type and API version, the status, error and answer headers.
 */
public class RequestStats {
    public String localJson;
    public String deploymentJson;
    public String customJson;
    public String channel;
    public int requestType;
    public String apiVersion;
    public int statusCode;
    public String errorMessage;
    public String responseHeaders;
    public boolean throttled;

    public static String formatHeaders(Map<String, String> headers) {
        if (headers == null || headers.isEmpty()) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(headers).entrySet()) {
            if (sb.length() > 0) {
                sb.append('\n');
            }
            sb.append(e.getKey()).append(": ").append(e.getValue());
        }
        return sb.toString();
    }

    @Override
    public String toString() {
        return "api " + apiVersion + " type " + requestType + " channel " + channel + " status " + statusCode
                + (errorMessage == null ? "" : " error " + errorMessage);
    }
}
