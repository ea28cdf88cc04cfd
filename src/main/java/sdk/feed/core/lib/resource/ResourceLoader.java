/*
 * Fetches a project's resource list from the configured host on a new thread and turns the reply's
 * data object into ProjectResources, grouping entries by resource name. query reads project, SDK
 * version and host config on the calling thread, then the worker builds the query URL, requests it
 * through HostConfig.request, parses it with parseResourceList and reports through
 * ResourceCallback. Callbacks run on that worker thread, not the caller's. parseResourceList also
 * works alone and returns null for null data or on any parse exception.
 */
package sdk.feed.core.lib.resource;

import android.net.Uri;
import android.text.TextUtils;

import sdk.feed.core.lib.config.HostConfig;
import sdk.feed.core.lib.entity.ProjectResources;
import app.resource.ResourceEntity;
import app.resource.VersionRange;
import sdk.feed.core.lib.manager.ResourceManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ResourceLoader {

    /**
     * query reports -1 when the reply is empty or yields no result, and -2 with the exception
     * message when something throws.
     */
    public interface ResourceCallback {
        void onError(int code, String message);

        void onSuccess(ProjectResources resources);
    }

    public static void query(final ResourceManager resourceManager, final ResourceCallback resourceCallback) {
        // Config is read here, before the thread starts, and captured as finals for the worker.
        final String project = resourceManager.getConfig().getProject();
        final String sdkVersion = resourceManager.getConfig().getSdkVersion();
        final HostConfig hostConfig = resourceManager.getConfig().getHostConfig();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Only the project is trimmed; the SDK version goes in as given, and the OS
                    // type and version parameters are fixed.
                    Uri.Builder builder = Uri.parse(hostConfig.getHost() + "/alvenix/open/v1/h5_resource/query_list").buildUpon().appendQueryParameter("lizard_project", project.trim()).appendQueryParameter("lizard_os_type", "android").appendQueryParameter("lizard_sdk_version", sdkVersion).appendQueryParameter("lizard_version", "1.0.0");
                    String response = hostConfig.request(builder.build().toString());
                    // An empty reply, a missing data object and a null parse result all fall
                    // through to the single -1 error below.
                    if (!TextUtils.isEmpty(response)) {
                        JSONObject data = new JSONObject(response).optJSONObject("data");
                        if (data != null) {
                            ProjectResources result = ResourceLoader.parseResourceList(project, data);
                            if (result != null) {
                                resourceCallback.onSuccess(result);
                                // Returning here keeps the -1 error from firing after success.
                                return;
                            }
                        }
                    }
                    resourceCallback.onError(-1, "response empty");
                } catch (Throwable e) {
                    // Catching Throwable also takes in failures thrown by the callbacks
                    // themselves; getMessage may be null.
                    resourceCallback.onError(-2, e.getMessage());
                }
            }
        }).start();
    }

    public static ProjectResources parseResourceList(String project, JSONObject data) {
        try {
            Map<String, List<ResourceEntity>> resourceMap = new HashMap<>();
            if (data == null) {
                return null;
            }
            JSONObject resourceList = data.optJSONObject("resource_list");
            if (resourceList != null) {
                Iterator<String> keys = resourceList.keys();
                while (keys.hasNext()) {
                    String name = keys.next();
                    // A missing or empty array still maps the name to an empty list, so every key
                    // of resource_list appears in the map.
                    JSONArray items = resourceList.optJSONArray(name);
                    List<ResourceEntity> entities = new ArrayList<>();
                    if (items != null && items.length() > 0) {
                        int length = items.length();
                        for (int index = 0; index < length; index++) {
                            // getJSONObject throws when an element is not an object, which ends
                            // the whole parse with null; missing fields read as 0 or an empty
                            // string.
                            JSONObject item = items.getJSONObject(index);
                            int version = item.optInt("version");
                            int operation = item.optInt("operation");
                            String url = item.optString("url");
                            long size = item.optLong("size");
                            String md5 = item.optString("md5");
                            JSONObject versionRange = item.optJSONObject("sdk_version_range");
                            // No range means no bound, as "all" on either side.
                            VersionRange range = versionRange == null ? new VersionRange("all", "all")
                                    : new VersionRange(versionRange.optString("min"), versionRange.optString("max"));
                            // The last argument is a relative path of project, name and version,
                            // so project "p", name "icons" and version 3 give "p/icons/3" where
                            // File.separator is "/", as on Android.
                            ResourceEntity resourceEntity = new ResourceEntity(version, operation, url, size, md5, range, name, project, project + File.separator + name + File.separator + version);
                            entities.add(resourceEntity);
                        }
                    }
                    resourceMap.put(name, entities);
                }
            }
            ProjectResources result = new ProjectResources();
            result.project = project;
            result.resources = resourceMap;
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
