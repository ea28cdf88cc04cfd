package lizard.query;

import app.log.HostConfig;
import app.resource.ResourceIndex;
import lucky.download.ResourceManager;
import sdk.feed.core.lib.entity.ProjectResources;
import sdk.feed.core.lib.resource.ResourceLoader;

/**
 * Asks the host for the project's resource list through ResourceLoader (the host config's base url,
 * HostConfig.getDirectory, and its HostConfig.readFile request) and hands it on as a ResourceIndex.
 */
public class QueryService {

    public interface QueryCallback {
        void onSuccess(ResourceIndex result);

        void onFail(int code, String msg);
    }

    public static void query(final ResourceManager manager, final QueryCallback callback) {
        final HostConfig host = manager.getConfig().getWriter();
        final String project = manager.getConfig().getPrefix();
        if (host == null) {
            callback.onFail(-1, "no host");
            return;
        }
        // The resource-list query (GET {host}/alvenix/open/v1/h5_resource/query_list) for the project and
        // the config's directory, through the host config's base url and request.
        ResourceLoader.query(new sdk.feed.core.lib.manager.ResourceManager(new sdk.feed.core.lib.manager.ResourceManager.Config(
                project, manager.getConfig().getDirectory(), new sdk.feed.core.lib.config.HostConfig() {
                    @Override
                    public String getHost() {
                        return host.getDirectory();
                    }

                    @Override
                    public String request(String url) {
                        return host.readFile(url);
                    }
                })), new ResourceLoader.ResourceCallback() {
            @Override
            public void onError(int code, String message) {
                callback.onFail(code, message);
            }

            @Override
            public void onSuccess(ProjectResources resources) {
                ResourceIndex index = new ResourceIndex();
                index.name = resources.project;
                index.resourceMap = resources.resources;
                callback.onSuccess(index);
            }
        });
    }
}
