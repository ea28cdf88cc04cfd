/*
 * Holds the init listeners for each interface; ComponentContainer locks this object around every
 * use.
 */
package app.container;

import sdk.common.component.core.InitListener;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ListenerRegistry {

    public Map<Class, List<InitListener>> listeners = new ConcurrentHashMap<>();
}
