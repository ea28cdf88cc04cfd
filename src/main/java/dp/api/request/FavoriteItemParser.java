package dp.api.request;

import android.text.TextUtils;

import app.common.ServerTime;
import app.config.AppConfig;
import app.entity.AuthorInfo;
import app.entity.CoverImage;
import app.entity.FavoriteItem;
import app.feed.core.module.model.DislikeLabel;
import app.model.ShopOrderList;
import app.net.NewsLoadCallback;
import app.request.NetResponse;
import app.request.RequestBuilderBase;
import app.tracking.PartnerCodec;
import app.util2.CryptoUtils;
import dp.api.result.ErrorMessages;
import dp.http.HttpClient;
import dp.net.callback.StringCallback;
import dp.token.TokenManager;
import i.g.a.c.network2.ApiUrls;
import sdk.common.lib.core.entity.VideoModel;

import com.bytedance.sdk.dp.core.DevInfo;
import com.bytedance.sdk.dp.utils.JSON;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The news stream API: the signed common parameters of content requests, the stream request (the
 * feed pages and the single or native items), and the parsing of stream items into FavoriteItem.
 */
public class FavoriteItemParser {
    private FavoriteItemParser() {
    }

    /** The signed parameters every content request carries; the scene key tags the partner. */
    public static Map<String, String> buildCommonParams(RequestOptions options) {
        String nonce = CryptoUtils.generateNonce();
        String timestamp = String.valueOf(ServerTime.INSTANCE.now() / 1000);
        Map<String, String> params = new HashMap<>();
        params.put("nonce", nonce);
        params.put("timestamp", timestamp);
        params.put("signature", CryptoUtils.sign(nonce, DevInfo.sSecureKey, timestamp));
        params.put("partner", PartnerCodec.encode(options == null ? null : options.coverUrl));
        params.put("access_token", TokenManager.getInstance().getAccessToken());
        params.put("sdk_version", "4.9.0.1");
        params.put("siteid", AppConfig.getInstance().getSiteId());
        return params;
    }

    /** The headers of a form request: its content type and a fresh salt. */
    public static Map<String, String> buildHeaders(RequestOptions options) {
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/x-www-form-urlencoded");
        headers.put("Salt", CryptoUtils.getSalt());
        return headers;
    }

    /** One page of a news channel's feed (category in coverUrl, page in selectedIndex). */
    public static void loadShopOrderList(NewsLoadCallback<ShopOrderList> callback, RequestOptions options, Map<String, Object> extra) {
        requestStream(callback, options, extra, false);
    }

    /** Items for native widgets and single-news loaders; they are marked as open news API items. */
    public static void loadShopOrders(NewsLoadCallback<ShopOrderList> callback, RequestOptions options, Map<String, Object> extra) {
        requestStream(callback, options, extra, true);
    }

    private static void requestStream(final NewsLoadCallback<ShopOrderList> callback, RequestOptions options,
                                      Map<String, Object> extra, final boolean newsApi) {
        if (options == null) {
            options = RequestOptions.create();
        }
        Map<String, String> params = buildCommonParams(options);
        params.put("category", TextUtils.isEmpty(options.coverUrl) ? "__all__" : options.coverUrl);
        params.put("page", String.valueOf(Math.max(1, options.selectedIndex)));
        params.put("count", "10");
        if (!TextUtils.isEmpty(options.description)) {
            params.put("refresh_type", options.description);
        }
        if (!TextUtils.isEmpty(options.author)) {
            params.put("scene", options.author);
        }
        if (!TextUtils.isEmpty(options.category)) {
            params.put("ad_key", options.category);
        }
        if (!TextUtils.isEmpty(options.title)) {
            params.put("feed_type", options.title);
        }
        if (!TextUtils.isEmpty(options.source)) {
            params.put("channel_id", options.source);
        }
        if (extra != null && !extra.isEmpty()) {
            params.put("extra", new JSONObject(extra).toString());
        }
        HttpClient.newRequest()
                .url(ApiUrls.streamUrl())
                .params(params)
                .header("Salt", CryptoUtils.getSalt())
                .enqueue(new StringCallback<String>() {
                    @Override
                    public void onSuccess(RequestBuilderBase request, NetResponse<String> response) {
                        if (callback == null) {
                            return;
                        }
                        JSONObject json = JSON.build(response.payload);
                        if (json == null) {
                            callback.onError(-2, ErrorMessages.getMessage(-2), null);
                            return;
                        }
                        ShopOrderList result = parseStream(json, newsApi);
                        if (result.isSuccess()) {
                            callback.onSuccess(result);
                        } else {
                            String msg = result.getMsg();
                            callback.onError(result.getCode(), TextUtils.isEmpty(msg) ? ErrorMessages.getMessage(result.getCode()) : msg, result);
                        }
                    }

                    @Override
                    public void onFailure(RequestBuilderBase request, int code, String msg, Throwable throwable) {
                        if (callback != null) {
                            callback.onError(code, msg, null);
                        }
                    }
                });
    }

    /** A stream answer: ret/msg/req_id, has_more, and the items of "data" (non-objects skipped). */
    public static ShopOrderList parseStream(JSONObject json, boolean newsApi) {
        ShopOrderList result = new ShopOrderList();
        result.parseBase(json);
        result.setRawJson(json);
        result.setHasMore(JSON.getBoolean(json, "has_more"));
        JSONArray data = JSON.getJsonArray(json, "data");
        List<FavoriteItem> items = new ArrayList<>();
        for (int i = 0; data != null && i < data.length(); i++) {
            JSONObject o = data.optJSONObject(i);
            if (o != null) {
                FavoriteItem item = parse(o);
                item.setNewsApi(newsApi);
                items.add(item);
            }
        }
        result.setData(items);
        result.setCount(items.size());
        return result;
    }

    /** One stream item. */
    public static FavoriteItem parse(JSONObject json) {
        FavoriteItem item = new FavoriteItem();
        if (json == null) {
            return item;
        }
        item.setId(JSON.getLong(json, "id"));
        item.setGroupId(JSON.getLong(json, "group_id"));
        item.setItemId(JSON.getLong(json, "item_id"));
        item.setGroupSource(JSON.getInt(json, "group_source"));
        int cellType = JSON.getInt(json, "cell_type");
        item.setFeedType(cellType);
        item.setVideo(cellType == FavoriteItem.CELL_VIDEO);
        item.setAd(cellType == FavoriteItem.CELL_AD);
        item.setDrawVideo(JSON.getBoolean(json, "draw"));
        item.setImageMode(JSON.getInt(json, "image_mode"));
        item.setTitle(JSON.getString(json, "title"));
        item.setSource(JSON.getString(json, "source"));
        item.setCategory(JSON.getString(json, "category"));
        item.setCategoryServer(JSON.getString(json, "category"));
        item.setContentType(JSON.getString(json, "content_type"));
        item.setPublishTime(JSON.getLong(json, "publish_time"));
        item.setCommentCount(JSON.getInt(json, "comment_count"));
        item.setLikeCount(JSON.getInt(json, "digg_count"));
        item.setStats(JSON.getInt(json, "read_count"), JSON.getInt(json, "share_count"));
        item.setVideoDuration(JSON.getInt(json, "video_duration"));
        item.setVideoSize(JSON.getLong(json, "video_size"));
        item.setVideoId(JSON.getString(json, "video_id", null));
        item.setHasVideo(JSON.getBoolean(json, "has_video") || cellType == FavoriteItem.CELL_VIDEO);
        item.setStick(JSON.getBoolean(json, "is_stick"));
        item.setStickProtect(JSON.getBoolean(json, "stick_protect"));
        item.setHidden(JSON.getBoolean(json, "is_hidden"));
        item.setNoDislike(JSON.getBoolean(json, "no_dislike"));
        item.setApiKey(JSON.getString(json, "api_key", null));
        item.setApiType(JSON.getString(json, "api_type", null));
        item.setAdId(JSON.getString(json, "ad_id", null));
        item.setUserId(JSON.getString(json, "user_id", null));
        item.setUserType(JSON.getInt(json, "user_type"));
        item.setQuiz(JSON.getBoolean(json, "is_quiz"));
        JSONObject logPb = JSON.getJsonObject(json, "log_pb");
        item.setLog(JSON.getString(json, "log_extra", null), logPb == null ? null : logPb.toString());
        item.setLike(JSON.getBoolean(json, "is_like"));
        item.setFavor(JSON.getBoolean(json, "is_favor"));
        item.setAuthor(parseAuthorInfo(JSON.getJsonObject(json, "user_info")));
        List<CoverImage> covers = new ArrayList<>();
        JSONArray images = JSON.getJsonArray(json, "image_list");
        for (int i = 0; images != null && i < images.length(); i++) {
            CoverImage cover = parseCover(images.optJSONObject(i));
            if (cover != null) {
                covers.add(cover);
            }
        }
        item.setCoverImageList(covers);
        item.setCoverImage(parseCover(JSON.getJsonObject(json, "video_cover")));
        item.setVideoModel(parseVideoModel(JSON.getJsonObject(json, "video_model")));
        List<DislikeLabel> labels = new ArrayList<>();
        JSONArray reasons = JSON.getJsonArray(json, "dislike_labels");
        for (int i = 0; reasons != null && i < reasons.length(); i++) {
            JSONObject r = reasons.optJSONObject(i);
            if (r != null) {
                labels.add(new DislikeLabel(JSON.getString(r, "id"), JSON.getString(r, "text")));
            }
        }
        item.setDislikeLabels(labels);
        item.setDislikeEnabled(!item.isNoDislike() && !labels.isEmpty());
        return item;
    }

    /** An author or user; null for a missing object. */
    public static AuthorInfo parseAuthorInfo(JSONObject json) {
        if (json == null) {
            return null;
        }
        AuthorInfo author = new AuthorInfo();
        author.setUserId(JSON.getString(json, "user_id"));
        author.setName(JSON.getString(json, "name"));
        author.setAvatarUrl(JSON.getString(json, "avatar_url"));
        author.setDescription(JSON.getString(json, "description"));
        author.setCategory(JSON.getString(json, "category"));
        author.setFollowed(JSON.getBoolean(json, "is_follow"));
        return author;
    }

    private static CoverImage parseCover(JSONObject json) {
        if (json == null) {
            return null;
        }
        CoverImage cover = new CoverImage();
        cover.setUrl(JSON.getString(json, "url"));
        cover.setWidth(JSON.getInt(json, "width"));
        cover.setHeight(JSON.getInt(json, "height"));
        return cover;
    }

    private static VideoModel parseVideoModel(JSONObject json) {
        if (json == null) {
            return null;
        }
        VideoModel model = new VideoModel();
        model.setVideoId(JSON.getString(json, "video_id", null));
        model.setWidth(JSON.getInt(json, "width"));
        model.setHeight(JSON.getInt(json, "height"));
        model.setPosterUrl(JSON.getString(json, "poster_url", null));
        JSONArray urls = JSON.getJsonArray(json, "video_list");
        for (int i = 0; urls != null && i < urls.length(); i++) {
            model.getVideoList().add(urls.optString(i));
        }
        return model;
    }
}
