package sdk.dp.app.core.utils;

import android.text.TextUtils;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The ids of the users the viewer follows, as this process knows them. Empty ids are never held.
 */
public class FollowState {
    private static final FollowState INSTANCE = new FollowState();

    private final Set<String> followed = Collections.newSetFromMap(new ConcurrentHashMap<>());

    public static FollowState getInstance() {
        return INSTANCE;
    }

    public void add(String userId) {
        if (!TextUtils.isEmpty(userId)) {
            followed.add(userId);
        }
    }

    public void remove(String userId) {
        if (!TextUtils.isEmpty(userId)) {
            followed.remove(userId);
        }
    }

    public boolean contains(String userId) {
        return !TextUtils.isEmpty(userId) && followed.contains(userId);
    }
}
