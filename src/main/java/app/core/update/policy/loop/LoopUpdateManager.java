package app.core.update.policy.loop;

import com.bytedance.geckox.policy.loop.model.LoopInterval;

import com.bytedance.geckox.OptionCheckUpdateParams;
import com.bytedance.geckox.model.CheckRequestBodyModel;
import com.bytedance.geckox.model.CheckRequestParamModel;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.Map;

/**
 * Keeps the check intervals by level that the update server last sent.
 */
public class LoopUpdateManager {
    private static final LoopUpdateManager INSTANCE = new LoopUpdateManager();
    private final Map<String, LoopInterval> checkUpdate = new HashMap<>();

    public static LoopUpdateManager getInstance() {
        return INSTANCE;
    }

    public synchronized void setCheckUpdate(Map<String, LoopInterval> intervals) {
        if (intervals != null) {
            checkUpdate.putAll(intervals);
        }
    }

    /** Channels that the loop check of each level takes along: level -> access key -> channels. */
    private final Map<LoopInterval.a_2, Map<String, Set<String>>> loopChannels = new HashMap<>();

    /** Adds the request's target channels to the loop of the option's level. */
    public synchronized void updateByChannel(String accessKey, CheckRequestParamModel request, OptionCheckUpdateParams options) {
        Map<String, Set<String>> byKey = loopChannels.get(options.getLoopLevel());
        if (byKey == null) {
            byKey = new HashMap<>();
            loopChannels.put(options.getLoopLevel(), byKey);
        }
        Set<String> channels = byKey.get(accessKey);
        if (channels == null) {
            channels = new LinkedHashSet<>();
            byKey.put(accessKey, channels);
        }
        for (CheckRequestBodyModel.TargetChannel target : request.getTargetChannels()) {
            channels.add(target.channelName);
        }
    }

    public synchronized LoopInterval getInterval(String level) {
        return checkUpdate.get(level);
    }
}
