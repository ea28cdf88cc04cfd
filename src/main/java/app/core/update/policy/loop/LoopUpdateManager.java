package app.core.update.policy.loop;

import com.bytedance.geckox.policy.loop.model.LoopInterval;

import java.util.HashMap;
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

    public synchronized LoopInterval getInterval(String level) {
        return checkUpdate.get(level);
    }
}
