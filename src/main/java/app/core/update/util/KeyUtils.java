package app.core.update.util;

import com.bytedance.geckox.policy.loop.model.LoopRequestModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Keys that name one kind of update request, so throttle and retry state is kept per request.
 */
public class KeyUtils {

    /** access key, channel group and the sorted channels. */
    public static String buildKey(String accessKey, String channelGroup, List<String> channels) {
        List<String> sorted = channels == null ? new ArrayList<String>() : new ArrayList<>(channels);
        Collections.sort(sorted);
        return accessKey + "-" + channelGroup + "-" + sorted;
    }

    /** The sorted access keys of a combined loop request. */
    public static String buildLoopKey(Map<String, LoopRequestModel> requests) {
        List<String> keys = requests == null ? new ArrayList<String>() : new ArrayList<>(requests.keySet());
        Collections.sort(keys);
        return "loop-" + keys;
    }
}
