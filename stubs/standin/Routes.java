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

        Route find(String method, String path) {
            return routes.get(method + " " + path);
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
        return t;
    }
}
