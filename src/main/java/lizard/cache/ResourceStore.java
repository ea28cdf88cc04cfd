/*
 * Persists ResourceEntity objects in a private SharedPreferences file named lizard_<project>,
 * storing one serialized string under each key of the form project_name_version.
 * ResourceManager.appContext must be set before any call.
 */
package lizard.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import lucky.download.ResourceManager;
import lucky.download.Serializer;
import app.resource.ResourceEntity;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ResourceStore {
    /**
     * Returns a map keyed by storage key, not resource name. Entries that fail to deserialize, or
     * deserialize to null, are skipped, and any other failure yields whatever was loaded so far.
     */
    public static Map<String, ResourceEntity> loadResources(String project) {
        SharedPreferences sp = ResourceManager.appContext.getSharedPreferences("lizard_" + project, Context.MODE_PRIVATE);
        Map<String, ResourceEntity> resources = new HashMap();

        try {
            Map<String, ?> kvs = sp.getAll();
            Iterator iterator = kvs.keySet().iterator();

            while(iterator.hasNext()) {
                String key = (String)iterator.next();
                try {
                    ResourceEntity resourceEntity = (ResourceEntity)Serializer.deserialize((String)kvs.get(key));
                    if (resourceEntity != null) {
                        resources.put(key, resourceEntity);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return resources;
    }

    /**
     * Overwrites any entry with the same project, name and version; a serialization error is
     * printed and the entity is not stored.
     */
    public static void saveResource(ResourceEntity resource) {
        String key = buildKey(resource.getProject(), resource.getResource(), resource.getVersion());

        try {
            putEntry(resource.getProject(), key, Serializer.serialize(resource));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * apply updates the in-memory preferences at once and writes to disk asynchronously, so a
     * following loadResources sees the change.
     */
    private static void removeEntry(String project, String key) {
        Editor editor = ResourceManager.appContext.getSharedPreferences("lizard_" + project, Context.MODE_PRIVATE).edit();
        editor.remove(key);
        editor.apply();
    }

    public static void deleteResource(String project, String name, int version) {
        removeEntry(project, buildKey(project, name, version));
    }

    private static void putEntry(String project, String key, String value) {
        Editor editor = ResourceManager.appContext.getSharedPreferences("lizard_" + project, Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        editor.apply();
    }

    private static String buildKey(String project, String resourceName, int version) {
        return project + "_" + resourceName + "_" + version;
    }
}
