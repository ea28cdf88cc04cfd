/*
 * Stand-in server (see StandInServer): the one routing table. Each part fills it with the endpoints its
 * jobs call, in a file of its own under routes/, registered here.
 */
package standin;

import java.util.LinkedHashMap;
import java.util.Map;

public final class Routes {
    public interface Route {
        Response handle(Request request) throws Exception;
    }

    public static final class Table {
        private final Map<String, Route> routes = new LinkedHashMap<>();

        public void add(String method, String path, Route route) {
            routes.put(method + " " + path, route);
        }

        /** The route of that exact path, else one whose "*" segments stand for any one segment. */
        Route find(String method, String path) {
            Route exact = routes.get(method + " " + path);
            if (exact != null) {
                return exact;
            }
            String[] parts = (method + " " + path).split("/", -1);
            for (Map.Entry<String, Route> e : routes.entrySet()) {
                String[] pattern = e.getKey().split("/", -1);
                boolean match = pattern.length == parts.length;
                for (int i = 0; match && i < pattern.length; i++) {
                    match = pattern[i].equals(parts[i]) || ("*".equals(pattern[i]) && !parts[i].isEmpty());
                }
                if (match) {
                    return e.getValue();
                }
            }
            return null;
        }
    }

    private Routes() {
    }

    static Table table() {
        Table t = new Table();
        standin.routes.CoreRoutes.register(t);
        standin.routes.GamesdkRoutes.register(t);
        standin.routes.StartRoutes.register(t);
        standin.routes.ContentRoutes.register(t);
        standin.routes.RewardSdkRoutes.register(t);
        standin.routes.RewardHelpersRoutes.register(t);
        standin.routes.SigninWalletRoutes.register(t);
        standin.routes.PaymentRoutes.register(t);
        standin.routes.RewardRoutes.register(t);
        standin.routes.LoginRoutes.register(t);
        standin.routes.UpdatePreloadRoutes.register(t);
        standin.routes.DownloaderRoutes.register(t);
        standin.routes.AdsMediationRoutes.register(t);
        standin.routes.DramaRoutes.register(t);
        standin.routes.H5BridgeRoutes.register(t);
        return t;
    }
}
