package lib.update.resource.listener;

import app.core.update.listener.UpdateListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Update listeners registered by access key, for one channel or (channel null) for every channel
 * of the key.
 */
public class ListenerRegistry {
    private static final ListenerRegistry INSTANCE = new ListenerRegistry();

    private final Map<String, List<UpdateListener>> listeners = new ConcurrentHashMap<>();

    public static ListenerRegistry getInstance() {
        return INSTANCE;
    }

    public void register(String accessKey, String channel, UpdateListener listener) {
        String key = accessKey + "/" + channel;
        List<UpdateListener> list = listeners.get(key);
        if (list == null) {
            listeners.put(key, list = new CopyOnWriteArrayList<>());
        }
        list.add(listener);
    }

    /** Listeners of this channel and those of every channel of the key. */
    public List<UpdateListener> find(String accessKey, String channel) {
        List<UpdateListener> result = new ArrayList<>(findByChannel(accessKey, channel));
        List<UpdateListener> all = listeners.get(accessKey + "/" + null);
        if (all != null) {
            result.addAll(all);
        }
        return result;
    }

    /** Listeners registered for exactly this channel. */
    public List<UpdateListener> findByChannel(String accessKey, String channel) {
        List<UpdateListener> list = listeners.get(accessKey + "/" + channel);
        return list == null ? new ArrayList<UpdateListener>() : new ArrayList<>(list);
    }
}
