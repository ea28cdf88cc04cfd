/*
 * Stand-in server routes of the part "update-preload": web pages that the web resource preload
 * engine fetches and caches.
 */
package standin.routes;

import java.util.HashMap;
import java.util.Map;

import standin.Request;
import standin.Response;
import standin.Routes;

public final class UpdatePreloadRoutes {
    /** How many times each page was served, so a page read from the cache shows no new visit. */
    private static final Map<String, Integer> visits = new HashMap<>();

    private UpdatePreloadRoutes() {
    }

    public static void register(Routes.Table t) {
        // GET /h5/page?name=...: a small HTML page named after the request, with its visit count.
        t.add("GET", "/h5/page", UpdatePreloadRoutes::page);
    }

    private static Response page(Request req) {
        String name = req.query.get("name");
        if (name == null || name.isEmpty()) {
            return Response.status(404, "no page");
        }
        int visit;
        synchronized (visits) {
            visit = visits.containsKey(name) ? visits.get(name) + 1 : 1;
            visits.put(name, visit);
        }
        return Response.text("text/html; charset=utf-8",
                "<html><head><title>" + name + "</title></head><body>visit " + visit + "</body></html>");
    }
}
