/*
 * Groups lists of ResourceEntity under string keys in a map, alongside a name.
 */
package app.resource;

import java.util.List;
import java.util.Map;

public class ResourceIndex {
    public String name;
    public Map<String, List<ResourceEntity>> resourceMap;
}
