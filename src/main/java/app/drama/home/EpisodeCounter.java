package app.drama.home;

import java.util.HashMap;
import java.util.Map;

import com.bytedance.sdk.dp.DPDrama;

import app.entity.Drama;
import app.entity.DramaEpisode;

/**
 * Episode figures the drama pages hand the host's listener.
 */
public final class EpisodeCounter {
    private EpisodeCounter() {
    }

    /** One loaded episode as the listener gets it: the drama it belongs to and its index. */
    public static Map<String, Object> toParamsMap(DramaEpisode episode, Drama drama) {
        Drama owner = episode.getDrama() != null ? episode.getDrama() : drama;
        Map<String, Object> map = new HashMap<>();
        if (owner != null) {
            map.put("drama_id", owner.id);
            map.put("total", owner.total);
        }
        map.put("index", episode.getIndex());
        return map;
    }

    /**
     * The episodes of the drama an episode set covers (the free or the per-unlock set of the
     * detail config): the set, at most the drama's episode count; a set below 0 leaves the count to
     * the server and counts 0 here.
     */
    public static int count(DPDrama drama, int set) {
        if (set < 0) {
            return 0;
        }
        return drama != null && drama.total > 0 ? Math.min(set, drama.total) : set;
    }
}
