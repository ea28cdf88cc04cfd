/*
 * Stand-in for the downloader's backends: the compliance check (apps.uniform-api), the booking
 * service (apps.booking-service) and an APK file host. Answers come from the request and this file's
 * own state: an app may be downloaded when the request names its package and an .apk url; bookings
 * are kept here, reported waiting on their first detail query and on the shelf after that; a file's
 * bytes are made from the package it is asked for.
 */
package standin.routes;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

import standin.Request;
import standin.Response;
import standin.Routes;

public final class DownloaderRoutes {
    /** Bookings by order id: the booked url, how often its detail was asked, the Wi-Fi choice. */
    private static final Map<String, JSONObject> ORDERS = new LinkedHashMap<>();
    private static long nextOrderId = 7001L;

    private DownloaderRoutes() {
    }

    public static void register(Routes.Table t) {
        t.add("POST", "/customer/api/app/uniform", DownloaderRoutes::uniform);
        t.add("POST", "/booking/add", DownloaderRoutes::bookingAdd);
        t.add("POST", "/booking/detail", DownloaderRoutes::bookingDetail);
        t.add("GET", "/booking/detail", DownloaderRoutes::bookingDetail);
        t.add("POST", "/booking/upd", DownloaderRoutes::bookingUpdate);
        t.add("GET", "/apps/package.apk", DownloaderRoutes::apk);
    }

    /**
     * Allow an app with a package name and an .apk url; deny anything else, naming what is missing.
     * An allowed app whose compliance data asks for a market download is sent to the app market (2).
     */
    private static Response uniform(Request req) throws Exception {
        JSONObject body = req.json();
        String packageName = body.optString("package_name", "");
        String downloadUrl = body.optString("download_url", "");
        String path = downloadUrl.contains("?") ? downloadUrl.substring(0, downloadUrl.indexOf('?')) : downloadUrl;
        boolean permit = !packageName.isEmpty() && path.endsWith(".apk");
        String complianceData = body.optString("compliance_data", "");
        boolean market = permit && complianceData.startsWith("{")
                && new JSONObject(complianceData).optInt("market_download") == 1;
        JSONObject data = new JSONObject()
                .put("package_name", packageName)
                .put("download_permit", market ? 2 : permit ? 1 : 0)
                .put("hijack_permit", 0)
                .put("show_auth", 0)
                .put("back_web_url", body.optString("web_url", ""));
        if (permit) {
            String name = packageName.substring(packageName.lastIndexOf('.') + 1);
            data.put("auth_info", new JSONObject()
                    .put("app_name", name)
                    .put("version_name", "1.0." + (Math.abs(packageName.hashCode()) % 100))
                    .put("developer_name", name + " developer")
                    .put("package_name", packageName)
                    .put("policy_url", "https://apps.uniform-api.example/policy?pkg=" + packageName)
                    .put("desc_url", "https://apps.uniform-api.example/desc?pkg=" + packageName)
                    .put("icon_url", "")
                    .put("permissions", new JSONArray().put("android.permission.INTERNET")));
        }
        return Response.json(new JSONObject()
                .put("code", 0)
                .put("message", permit ? "success" : (packageName.isEmpty() ? "该应用缺少包名，暂时无法下载" : "下载地址不是应用安装包"))
                .put("data", data));
    }

    private static synchronized Response bookingAdd(Request req) throws Exception {
        JSONObject body = req.json();
        String orderUrl = body.optString("order_url", "");
        if (orderUrl.isEmpty()) {
            return Response.json(new JSONObject().put("code", 1).put("message", "order_url missing"));
        }
        String orderId = String.valueOf(nextOrderId++);
        ORDERS.put(orderId, new JSONObject().put("order_url", orderUrl).put("queries", 0).put("need_wifi", 0));
        return Response.json(new JSONObject().put("code", 0).put("data", new JSONObject().put("order_id", orderId)));
    }

    /** Status per asked order: 0 waiting (first query), 1 on the shelf (later queries), 2 unknown. */
    private static synchronized Response bookingDetail(Request req) throws Exception {
        String ids = req.param("order_ids");
        JSONArray data = new JSONArray();
        if (ids != null) {
            for (String id : ids.split(",")) {
                id = id.trim();
                if (id.isEmpty()) {
                    continue;
                }
                JSONObject order = ORDERS.get(id);
                JSONObject item = new JSONObject().put("order_id", id);
                if (order == null) {
                    item.put("status", 2);
                } else {
                    int queries = order.optInt("queries") + 1;
                    order.put("queries", queries);
                    item.put("status", queries > 1 ? 1 : 0)
                            .put("next_interval", 1)
                            .put("download_url", order.optString("order_url"))
                            .put("enable_download", 1);
                }
                data.put(item);
            }
        }
        return Response.json(new JSONObject().put("code", 0).put("data", data));
    }

    private static synchronized Response bookingUpdate(Request req) throws Exception {
        JSONObject body = req.json();
        JSONObject order = ORDERS.get(body.optString("order_id"));
        if (order == null) {
            return Response.json(new JSONObject().put("code", 2).put("message", "no such order"));
        }
        order.put("need_wifi", body.optInt("need_wifi"));
        return Response.json(new JSONObject().put("code", 0).put("data", new JSONObject(order.toString())));
    }

    /** The package file: a header naming the package, then its name repeated to 16 KiB. */
    private static Response apk(Request req) {
        String pkg = req.query.containsKey("pkg") ? req.query.get("pkg") : "unnamed";
        StringBuilder sb = new StringBuilder("APK ").append(pkg).append('\n');
        while (sb.length() < 16 * 1024) {
            sb.append(pkg).append(';');
        }
        return Response.text("application/vnd.android.package-archive", sb.toString());
    }
}
