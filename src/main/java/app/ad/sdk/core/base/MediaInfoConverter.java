package app.ad.sdk.core.base;

import java.util.HashMap;
import java.util.Map;

/**
 * Turns an ad's media extra info into the app's own map: a copy without empty keys or values, so
 * later changes on either side stay apart; null stays null.
 */
public final class MediaInfoConverter {
    private MediaInfoConverter() {
    }

    public static Map<String, Object> convert(Map<String, Object> mediaExtraInfo) {
        if (mediaExtraInfo == null) {
            return null;
        }
        Map<String, Object> out = new HashMap<>();
        for (Map.Entry<String, Object> e : mediaExtraInfo.entrySet()) {
            if (e.getKey() != null && e.getValue() != null) {
                out.put(e.getKey(), e.getValue());
            }
        }
        return out;
    }
}
