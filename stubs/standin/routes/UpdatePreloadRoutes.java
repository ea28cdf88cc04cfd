/*
 * Stand-in server routes of the part "update-preload": web pages that the web resource preload
 * engine fetches and caches, and the offline-package update checks (v4 package, combined check).
 */
package standin.routes;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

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
        // POST /mars/gecko/server/v4/package and /mars/gecko/server/combine/check: the published
        // version of each channel the request targets or holds locally; local channels no longer
        // published are named in the clean strategies.
        t.add("POST", "/mars/gecko/server/v4/package", UpdatePreloadRoutes::checkPackages);
        t.add("POST", "/mars/gecko/server/combine/check", UpdatePreloadRoutes::checkPackages);
        // GET /mars/gecko/file?ak=&channel=&version=: the package's file; every package is served
        // as a single file (the checks name it with its md5).
        t.add("GET", "/mars/gecko/file", req -> Response.text("text/html; charset=utf-8",
                packageFile(req.query.get("ak"), req.query.get("channel"), req.query.get("version"))));
    }

    private static String packageFile(String accessKey, String channel, String version) {
        return "<html><body>" + accessKey + "/" + channel + " version " + version + "</body></html>";
    }

    private static JSONObject fullPackage(String accessKey, String channel, long version) throws Exception {
        byte[] md5 = java.security.MessageDigest.getInstance("MD5")
                .digest(packageFile(accessKey, channel, String.valueOf(version)).getBytes("UTF-8"));
        StringBuilder hex = new StringBuilder();
        for (byte b : md5) {
            hex.append(String.format("%02x", b));
        }
        String url = standin.StandInServer.baseUrl() + "/mars/gecko/file?ak=" + accessKey + "&channel=" + channel
                + "&version=" + version;
        return new JSONObject().put("id", version).put("url", url).put("md5", hex.toString());
    }

    /** Published offline-package versions: access key -> channel -> version. */
    private static final Map<String, Map<String, Long>> published = new HashMap<>();

    /** Publishes (or rolls back) a channel's version on the stand-in update server. */
    public static void publish(String accessKey, String channel, long version) {
        synchronized (published) {
            Map<String, Long> channels = published.get(accessKey);
            if (channels == null) {
                channels = new HashMap<>();
                published.put(accessKey, channels);
            }
            channels.put(channel, version);
        }
    }

    private static Response checkPackages(Request req) throws Exception {
        JSONObject body = req.json();
        if (!body.has("common")) {
            return Response.status(400, "common missing");
        }
        JSONObject local = body.optJSONObject("local");
        JSONObject deployments = body.optJSONObject("deployments");
        Set<String> accessKeys = new LinkedHashSet<>();
        if (local != null) {
            for (Iterator<String> it = local.keys(); it.hasNext(); ) {
                accessKeys.add(it.next());
            }
        }
        if (deployments != null) {
            for (Iterator<String> it = deployments.keys(); it.hasNext(); ) {
                accessKeys.add(it.next());
            }
        }
        JSONArray packages = new JSONArray();
        JSONObject strategies = new JSONObject();
        synchronized (published) {
            for (String ak : accessKeys) {
                Map<String, Long> channels = published.get(ak);
                Set<String> asked = new LinkedHashSet<>();
                JSONObject localChannels = local == null ? null : local.optJSONObject(ak);
                if (localChannels != null) {
                    for (Iterator<String> it = localChannels.keys(); it.hasNext(); ) {
                        asked.add(it.next());
                    }
                }
                JSONObject deployment = deployments == null ? null : deployments.optJSONObject(ak);
                JSONArray targets = deployment == null ? null : deployment.optJSONArray("target_channels");
                // A batched check tags each target channel with the requests that asked for it;
                // each package carries its channel's tags back.
                Map<String, JSONArray> from = new HashMap<>();
                for (int i = 0; targets != null && i < targets.length(); i++) {
                    asked.add(targets.getJSONObject(i).optString("channel"));
                    from.put(targets.getJSONObject(i).optString("channel"), targets.getJSONObject(i).optJSONArray("from"));
                }
                JSONArray clean = new JSONArray();
                for (String channel : asked) {
                    Long version = channels == null ? null : channels.get(channel);
                    if (version != null) {
                        packages.put(new JSONObject().put("access_key", ak).put("channel", channel).put("version", version)
                                .put("package_type", 1).put("full_package", fullPackage(ak, channel, version))
                                .put("from", from.containsKey(channel) ? from.get(channel) : new JSONArray()));
                    } else if (localChannels != null && localChannels.has(channel)) {
                        clean.put(channel);
                    }
                }
                if (clean.length() > 0) {
                    strategies.put(ak, clean);
                }
            }
        }
        if (packages.length() == 0 && strategies.length() == 0) {
            return Response.json(new JSONObject().put("status", 2000).put("message", "no update"));
        }
        JSONObject data = new JSONObject().put("packages", packages).put("universal_strategies", strategies)
                .put("global_config", new JSONObject().put("check_update",
                        new JSONObject().put("lv_1", new JSONObject().put("interval", 600))));
        return Response.json(new JSONObject().put("status", 0).put("message", "success").put("data", data));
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
