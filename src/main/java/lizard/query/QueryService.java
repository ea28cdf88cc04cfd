package lizard.query;

import android.text.TextUtils;

import app.log.HostConfig;
import app.resource.ResourceEntity;
import app.resource.ResourceIndex;
import app.resource.VersionRange;
import lucky.download.ResourceManager;
import lucky.download.TaskExecutor;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Asks the host for the project's resource index (HostConfig.readFile at the project's name under the
 * host's base url, HostConfig.getDirectory) and
 * hands it on as a ResourceIndex: {"resources": {name: [{version, url, md5, size, min_version,
 * max_version}]}}.
 */
public class QueryService {

    public interface QueryCallback {
        void onSuccess(ResourceIndex result);

        void onFail(int code, String msg);
    }

    public static void query(final ResourceManager manager, final QueryCallback callback) {
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                HostConfig host = manager.getConfig().getWriter();
                String project = manager.getConfig().getPrefix();
                if (host == null) {
                    callback.onFail(-1, "no host");
                    return;
                }
                String text;
                try {
                    text = host.readFile(host.getDirectory() + "/" + project);
                } catch (Throwable t) {
                    callback.onFail(-2, String.valueOf(t.getMessage()));
                    return;
                }
                if (TextUtils.isEmpty(text)) {
                    callback.onFail(-3, "empty index");
                    return;
                }
                try {
                    callback.onSuccess(parse(project, new JSONObject(text)));
                } catch (Exception e) {
                    callback.onFail(-4, String.valueOf(e.getMessage()));
                }
            }
        });
    }

    static ResourceIndex parse(String project, JSONObject json) {
        ResourceIndex index = new ResourceIndex();
        index.name = project;
        index.resourceMap = new HashMap<>();
        JSONObject resources = json.optJSONObject("resources");
        if (resources == null) {
            return index;
        }
        Iterator<String> names = resources.keys();
        while (names.hasNext()) {
            String name = names.next();
            List<ResourceEntity> entities = new ArrayList<>();
            JSONArray array = resources.optJSONArray(name);
            for (int i = 0; array != null && i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                if (item == null) {
                    continue;
                }
                int version = item.optInt("version");
                entities.add(new ResourceEntity(version, item.optInt("operation"), item.optString("url"),
                        item.optLong("size"), item.optString("md5"),
                        new VersionRange(item.optString("min_version", "0"), item.optString("max_version", "999999")),
                        name, project, project + File.separator + name + File.separator + version));
            }
            index.resourceMap.put(name, entities);
        }
        return index;
    }
}
