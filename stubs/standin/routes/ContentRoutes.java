/*
 * Stand-in server (see standin.StandInServer): the content gateway's endpoints (content-gateway host,
 * i.g.a.c.network2.ApiUrls) that the content SDK stand-in and the news pages call: the drama catalogue
 * (skit list, categories, lookup by id, recently watched), the news stream, video detail, comments,
 * digg, dislike, action logs, and the product search. Answers come from the request and this file's
 * own state: a catalogue of dramas and news made when the server starts, the dramas each client has
 * opened, the comments posted and the digg counts.
 */
package standin.routes;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Deque;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedDeque;
import java.util.concurrent.atomic.AtomicLong;

import standin.Request;
import standin.Response;
import standin.Routes;

public final class ContentRoutes {
    static final String[] CATEGORIES = {"都市", "古装", "悬疑", "甜宠", "逆袭"};
    static final String[] NEWS_CATEGORIES = {"__all__", "news_tech", "news_sports", "news_finance"};

    /** The drama catalogue: id -> drama, in id order. */
    private static final Map<Long, JSONObject> DRAMAS = new LinkedHashMap<>();
    /** Dramas each client (access token, or "guest") has opened, most recent first. */
    private static final Map<String, Deque<Long>> RECENT = new ConcurrentHashMap<>();
    /** Digg counts by group id. */
    private static final Map<Long, Integer> DIGGS = new ConcurrentHashMap<>();
    /** Comments by id. */
    private static final Map<Long, JSONObject> COMMENTS = new ConcurrentHashMap<>();
    /** Reports taken, by group id. */
    public static final Map<Long, Integer> REPORTS = new ConcurrentHashMap<>();
    /** Logged action events, by event name. */
    private static final Map<String, Integer> LOGS = new ConcurrentHashMap<>();
    private static final AtomicLong NEXT_COMMENT = new AtomicLong(7000001);
    private static final AtomicLong NEXT_REQ = new AtomicLong(1);

    static {
        long id = 1001;
        for (int c = 0; c < CATEGORIES.length; c++) {
            for (int i = 1; i <= 8; i++, id++) {
                try {
                    DRAMAS.put(id, new JSONObject()
                            .put("id", id)
                            .put("title", CATEGORIES[c] + "短剧" + i)
                            .put("type", CATEGORIES[c])
                            .put("desc", CATEGORIES[c] + "故事第" + i + "部")
                            .put("script_name", "剧本" + id)
                            .put("script_author", "编剧" + (c + 1))
                            .put("status", i % 3 == 0 ? 1 : 0)
                            .put("total", 20 + i * 5)
                            .put("hot", (id * 37) % 1000)
                            .put("cover_image", ""));
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    private ContentRoutes() {
    }

    public static void register(Routes.Table t) {
        t.add("POST", "/data/video/skit/list", ContentRoutes::skitList);
        t.add("POST", "/data/video/skit/category", ContentRoutes::skitCategory);
        t.add("POST", "/data/video/skit/mget", ContentRoutes::skitMget);
        t.add("POST", "/data/video/skit/recent", ContentRoutes::skitRecent);
        t.add("POST", "/data/video/skit/search", ContentRoutes::skitSearch);
        t.add("POST", "/user/action/log/sdk/v1/", ContentRoutes::actionLog);
        t.add("POST", "/data/stream/v3/", ContentRoutes::newsStream);
        t.add("POST", "/data/stream/video/detail/v1/", ContentRoutes::videoDetail);
        t.add("POST", "/comment/sdk/create/v1/", ContentRoutes::commentCreate);
        t.add("POST", "/data/stream/digg/v1/", ContentRoutes::digg);
        t.add("POST", "/data/stream/dislike/v1/", ContentRoutes::dislike);
        t.add("POST", "/empower/product/search", ContentRoutes::productSearch);
        t.add("POST", "/feedback/report/commit", ContentRoutes::reportCommit);
    }

    private static JSONObject ok() throws JSONException {
        return new JSONObject().put("ret", 0).put("msg", "success").put("req_id", "req" + NEXT_REQ.getAndIncrement());
    }

    private static Response error(int ret, String msg) throws JSONException {
        return Response.json(new JSONObject().put("ret", ret).put("msg", msg));
    }

    private static int intParam(Request req, String name, int def) throws JSONException {
        String v = req.param(name);
        try {
            return v == null || v.isEmpty() ? def : Integer.parseInt(v);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static String client(Request req) throws JSONException {
        String token = req.param("access_token");
        return token == null || token.isEmpty() ? "guest" : token;
    }

    /** type=recommend|hot|category (with category), page from 1, count: one page of dramas. */
    static Response skitList(Request req) throws JSONException {
        String type = req.param("type");
        int page = Math.max(1, intParam(req, "page", 1));
        int count = Math.max(1, intParam(req, "count", 20));
        List<JSONObject> list = new ArrayList<>();
        if ("category".equals(type)) {
            String category = req.param("category");
            for (JSONObject d : DRAMAS.values()) {
                if (d.getString("type").equals(category)) {
                    list.add(d);
                }
            }
            if (list.isEmpty()) {
                return error(-3, "unknown category " + category);
            }
        } else {
            list.addAll(DRAMAS.values());
            if ("hot".equals(type)) {
                list.sort((a, b) -> Integer.compare(b.optInt("hot"), a.optInt("hot")));
            } else if (!"recommend".equals(type)) {
                return error(-1, "unknown list type " + type);
            }
        }
        int from = Math.min((page - 1) * count, list.size());
        int to = Math.min(from + count, list.size());
        JSONArray data = new JSONArray();
        for (JSONObject d : list.subList(from, to)) {
            data.put(withIndex(d, 1));
        }
        return Response.json(ok().put("data", data).put("has_more", to < list.size()));
    }

    static Response skitCategory(Request req) throws JSONException {
        return Response.json(ok().put("data", new JSONArray(CATEGORIES)));
    }

    /** ids=1,2,3: the dramas with those ids (unknown ids left out); they count as opened by the client. */
    static Response skitMget(Request req) throws JSONException {
        String ids = req.param("ids");
        JSONArray data = new JSONArray();
        Deque<Long> recent = RECENT.computeIfAbsent(client(req), k -> new ConcurrentLinkedDeque<>());
        for (String s : ids == null ? new String[0] : ids.split(",")) {
            try {
                long id = Long.parseLong(s.trim());
                JSONObject d = DRAMAS.get(id);
                if (d != null) {
                    data.put(withIndex(d, 1));
                    recent.remove(id);
                    recent.addFirst(id);
                }
            } catch (NumberFormatException ignored) {
            }
        }
        return Response.json(ok().put("data", data).put("has_more", false));
    }

    /** The client's recently opened dramas, most recent first, paged. */
    static Response skitRecent(Request req) throws JSONException {
        int page = Math.max(1, intParam(req, "page", 1));
        int count = Math.max(1, intParam(req, "count", 30));
        List<Long> ids = new ArrayList<>(RECENT.getOrDefault(client(req), new ConcurrentLinkedDeque<>()));
        int from = Math.min((page - 1) * count, ids.size());
        int to = Math.min(from + count, ids.size());
        JSONArray data = new JSONArray();
        long now = System.currentTimeMillis();
        for (int i = from; i < to; i++) {
            data.put(withIndex(DRAMAS.get(ids.get(i)), 1).put("action_time", now - i * 1000L));
        }
        return Response.json(ok().put("data", data).put("has_more", to < ids.size()));
    }

    /** query (required), page from 1, count: the dramas whose title (or, search_type=episode, description) holds it. */
    static Response skitSearch(Request req) throws JSONException {
        String query = req.param("query");
        if (query == null || query.trim().isEmpty()) {
            return error(-1, "query is required");
        }
        boolean episode = "episode".equals(req.param("search_type"));
        int page = Math.max(1, intParam(req, "page", 1));
        int count = Math.max(1, intParam(req, "count", 20));
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject d : DRAMAS.values()) {
            if (d.getString("title").contains(query.trim()) || (episode && d.getString("desc").contains(query.trim()))) {
                list.add(d);
            }
        }
        int from = Math.min((page - 1) * count, list.size());
        int to = Math.min(from + count, list.size());
        JSONArray data = new JSONArray();
        for (JSONObject d : list.subList(from, to)) {
            data.put(withIndex(d, 1));
        }
        return Response.json(ok().put("data", data).put("has_more", to < list.size()));
    }

    private static JSONObject withIndex(JSONObject d, int index) throws JSONException {
        return new JSONObject(d.toString()).put("index", index);
    }

    /** event=...: counts the event; answers how many of that event the server has had. */
    static Response actionLog(Request req) throws JSONException {
        String event = req.param("event");
        if (event == null || event.isEmpty()) {
            return error(-1, "event is required");
        }
        int n = LOGS.merge(event, 1, Integer::sum);
        return Response.json(ok().put("count", n));
    }

    /**
     * The news stream: category (or the channel "cover_url" the SDK sends), page ("selected_index")
     * and count: items made from the category and position, an article, a video or a three-image
     * article in turn.
     */
    static Response newsStream(Request req) throws JSONException {
        String category = req.param("category");
        if (category == null || category.isEmpty()) {
            return error(-1, "category is required");
        }
        int page = Math.max(1, intParam(req, "page", 1));
        int count = Math.min(20, Math.max(1, intParam(req, "count", 10)));
        int catIndex = Math.abs(category.hashCode() % 1000);
        JSONArray data = new JSONArray();
        for (int i = 0; i < count; i++) {
            long groupId = 6000000000L + catIndex * 100000L + page * 100L + i;
            int kind = (int) (groupId % 3);
            JSONObject item = new JSONObject()
                    .put("group_id", groupId)
                    .put("item_id", groupId + 1)
                    .put("id", groupId)
                    .put("title", category + " 第" + page + "页 第" + (i + 1) + "条")
                    .put("source", "来源" + (catIndex % 7 + 1))
                    .put("category", category)
                    .put("cell_type", kind == 1 ? 49 : 0)
                    .put("image_mode", kind == 2 ? 2 : 0)
                    .put("publish_time", System.currentTimeMillis() / 1000 - i * 600L)
                    .put("comment_count", (int) (groupId % 50))
                    .put("digg_count", DIGGS.getOrDefault(groupId, 0))
                    .put("video_duration", kind == 1 ? 60 + i : 0)
                    .put("user_info", new JSONObject().put("user_id", "u" + catIndex).put("name", "作者" + catIndex));
            data.put(item);
        }
        return Response.json(ok().put("data", data).put("has_more", page < 5));
    }

    static Response videoDetail(Request req) throws JSONException {
        if (req.param("nonce") == null || req.param("signature") == null) {
            return error(-1, "unsigned request");
        }
        return Response.json(ok().put("partner", req.param("partner")));
    }

    /** group_id and text: stores the comment and answers its id, text and time. */
    static Response commentCreate(Request req) throws JSONException {
        String group = req.param("group_id");
        String text = req.param("text");
        if (group == null || text == null || text.trim().isEmpty()) {
            return error(-1, "group_id and text are required");
        }
        long id = NEXT_COMMENT.getAndIncrement();
        long time = System.currentTimeMillis() / 1000;
        JSONObject comment = new JSONObject().put("comment_id_str", String.valueOf(id))
                .put("comment_text", text).put("create_time", time).put("group_id", group);
        COMMENTS.put(id, comment);
        return Response.json(ok().put("data", comment));
    }

    /** group_id and action digg|undigg: the group's digg count after the action. */
    static Response digg(Request req) throws JSONException {
        long group;
        try {
            group = Long.parseLong(req.param("group_id"));
        } catch (Exception e) {
            return error(-1, "group_id is required");
        }
        String action = req.param("action");
        int delta = "digg".equals(action) ? 1 : "undigg".equals(action) ? -1 : 0;
        if (delta == 0) {
            return error(-1, "unknown action " + action);
        }
        int count = DIGGS.merge(group, delta, (a, b) -> Math.max(0, a + b));
        return Response.json(ok().put("digg_count", count).put("bury_count", 0).put("action_exist", delta > 0 ? "1" : "0"));
    }

    static Response dislike(Request req) throws JSONException {
        if (!"dislike".equals(req.param("action")) || req.param("id") == null) {
            return error(-1, "action=dislike and id are required");
        }
        return Response.json(ok());
    }

    /** A content report: needs its reason code and item; a copyright report (321) needs the original link. */
    static Response reportCommit(Request req) throws JSONException {
        long group;
        int reason;
        try {
            group = Long.parseLong(req.param("group_id"));
            reason = Integer.parseInt(req.param("report_type"));
        } catch (Exception e) {
            return error(-1, "group_id and report_type are required");
        }
        String link = req.param("original_link");
        if (reason == 321 && (link == null || link.isEmpty())) {
            return error(-1, "original_link is required for a copyright report");
        }
        int count = REPORTS.merge(group, 1, Integer::sum);
        return Response.json(ok().put("report_count", count));
    }

    /** JSON body {app_id, req_id, data: "{...query...}"}: products whose title holds the query. */
    static Response productSearch(Request req) throws JSONException {
        JSONObject body = req.json();
        String reqId = body.optString("req_id");
        JSONObject query = new JSONObject(body.optString("data", "{}"));
        String word = query.optString("query", "");
        JSONArray products = new JSONArray();
        String[] names = {"保温杯", "蓝牙耳机", "运动鞋", "台灯", "背包"};
        for (int i = 0; i < names.length; i++) {
            if (word.isEmpty() || names[i].contains(word)) {
                products.put(new JSONObject().put("product_id", 900 + i).put("title", names[i])
                        .put("price", 1990 + i * 1000).put("in_stock", true));
            }
        }
        return Response.json(new JSONObject().put("code", 0).put("desc", "success").put("req_id", reqId)
                .put("data", new JSONObject().put("total", products.length()).put("products", products)));
    }
}
