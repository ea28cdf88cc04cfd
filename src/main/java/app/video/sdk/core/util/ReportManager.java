package app.video.sdk.core.util;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The group ids of the items loaded into the favourite list, kept so each is counted once.
 */
public class ReportManager {
    private static final ReportManager INSTANCE = new ReportManager();

    private final Set<Long> reported = Collections.synchronizedSet(new LinkedHashSet<Long>());

    public static ReportManager getInstance() {
        return INSTANCE;
    }

    /**
     * @return whether the id was new
     */
    public boolean report(long groupId) {
        return reported.add(groupId);
    }
}
