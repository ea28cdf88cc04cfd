/*
 * Loads favorited videos page by page and asks the server to clean out favorites that are no
 * longer valid. Both requests merge their own parameters with the shared ones that
 * FavoriteItemParser.buildCommonParams makes from a default RequestOptions. Both send a
 * form-encoded body with a salt header and time only the parsing of the reply with Metrics.
 * fetchFavoriteVideos builds a FeedList of FavoriteItem through parseFavoriteResult and
 * parseItems. removeInvalidFavorites reads the counts and the failed ids into a CouponIdList.
 */
package dp.api.request;

import android.os.SystemClock;
import android.text.TextUtils;

import com.bytedance.sdk.dp.utils.JSON;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import app.model.CouponIdList;
import app.model.FeedList;
import app.request.NetResponse;
import app.request.RequestBuilderBase;
import dp.api.result.ErrorMessages;
import app.net.NewsLoadCallback;
import i.g.a.c.network2.ApiUrls;
import app.util2.CryptoUtils;
import app.entity.FavoriteItem;
import dp.http.HttpClient;
import dp.net.Metrics;
import dp.net.callback.StringCallback;

/**
 * 视频收藏请求
 */

public class FavoriteApi {

  public static FeedList parseFavoriteList(JSONObject jsonObject) {
    return parseFavoriteResult(jsonObject);
  }

  /**
   * 解析数据
   *
   * @param array 数据
   * @return 列表数据
   */
  private static List<FavoriteItem> parseItems(JSONArray array) {
    List<FavoriteItem> result = new ArrayList<>();
    // A null array yields an empty list, and entries that are not JSON objects are skipped. The
    // result is never null and may be shorter than the array.
    if (array == null) {
      return result;
    }
    int length = array.length();
    for (int i = 0; i < length; i++) {
      JSONObject jsonObject = array.optJSONObject(i);
      if (jsonObject != null) {
        result.add(FavoriteItemParser.parse(jsonObject));
      }
    }
    return result;
  }

  /**
   * 构造列表Api相关参数
   *
   * @return 参数
   */
  private static Map<String, String> buildFavoriteParams(int count, int offset) {
    Map<String, String> params = new HashMap<>();
    // offset is sent under the key cursor. parseFavoriteResult stores the reply's cursor as the
    // FeedList offset, which is the value for the next page.
    params.put("count", String.valueOf(count));
    params.put("cursor", String.valueOf(offset));
    // The shared params are added after count and cursor, so a shared key with either name would
    // overwrite them.
    Map<String, String> commonParams = FavoriteItemParser.buildCommonParams(RequestOptions.create());
    params.putAll(commonParams);
    return params;
  }

  /**
   * 加载视频收藏
   *
   * @param count    期望获取多少条内容
   * @param offset   用于标志游标，即上次请求的位置
   * @param callback 数据回调
   */
  public static void fetchFavoriteVideos(int count, int offset,
      final NewsLoadCallback<FeedList> callback) {
    HttpClient.newRequest()
        .header("Content-Type", "application/x-www-form-urlencoded"
        ).header("Salt", CryptoUtils.getSalt())
        .url(ApiUrls.getFavoriteVideoUrl())
        .params(buildFavoriteParams(count, offset))
        .enqueue(new StringCallback<String>() {
          @Override
          public void onFailure(RequestBuilderBase requestBase, int errorCode, String msg,
              Throwable throwable) {
            if (callback != null) {
              callback.onError(errorCode, msg, null);
            }
          }

          @Override
          public void onSuccess(RequestBuilderBase requestBase,
              NetResponse<String> response) {
            // With a null callback the reply is not parsed at all, so no metric is recorded
            // either.
            if (callback != null) {
              try {
                // The recorded time covers only JSON building and parsing on the elapsed-realtime
                // clock, not the network round trip.
                long start = SystemClock.elapsedRealtime();
                FeedList r = parseFavoriteList(JSON.build(response.payload));
                Metrics.record("FavoriteVideoRsp",
                    SystemClock.elapsedRealtime() - start);
                if (r.isSuccess()) {
                  callback.onSuccess(r);
                } else {
                  int code = r.getCode();
                  String msg = r.getMsg();
                  if (TextUtils.isEmpty(msg)) {
                    msg = ErrorMessages.getMessage(code);
                  }
                  callback.onError(code, msg, r);
                }
              } catch (Throwable e) {
                callback.onError(-2,
                    ErrorMessages.getMessage(-2), null);
              }
            }
          }
        });
  }

  /**
   * 无效的视频收藏
   *
   * @param id 准备取消收藏的视频列表
   * @param callback 数据回调
   */
  public static void removeInvalidFavorites(List<FavoriteItem> id,
      final NewsLoadCallback<CouponIdList> callback) {
    // Copying into a new HashMap lets group_ids be added without writing into the map the parser
    // returned.
    Map<String, String> params = new HashMap<>(
        FavoriteItemParser.buildCommonParams(RequestOptions.create()));
    StringBuilder group = new StringBuilder();
    // At most 100 non-null items are sent. Null entries are skipped and don't count toward the
    // limit. Each id is followed by a comma, so group ids 12 and 34 give "12,34,", and an empty
    // list sends an empty string.
    int limit = 100;
    int cur = 0;
    for (FavoriteItem favoriteItem : id) {
      if (cur >= limit) {
        break;
      }
      if (favoriteItem != null) {
        cur++;
        group.append(favoriteItem.getGroupId());
        group.append(",");
      }
    }
    params.put("group_ids", group.toString());

    HttpClient.newRequest()
        .header("Content-Type", "application/x-www-form-urlencoded"
        ).header("Salt", CryptoUtils.getSalt())
        .url(ApiUrls.getFavoriteInvalidUrl())
        .params(params)
        .enqueue(new StringCallback<String>() {
          @Override
          public void onFailure(RequestBuilderBase requestBase, int errorCode, String msg,
              Throwable throwable) {
            if (callback != null) {
              callback.onError(errorCode, msg, null);
            }
          }

          @Override
          public void onSuccess(RequestBuilderBase requestBase,
              NetResponse<String> response) {
            if (callback != null) {
              try {
                long start = SystemClock.elapsedRealtime();
                JSONObject object = JSON.build(response.payload);
                CouponIdList r = new CouponIdList();
                r.parseBase(object);
                // The counts go into CouponIdList's size and page fields: fail_count becomes size
                // and clean_count becomes page.
                r.setSize(JSON.getInt(object, "fail_count"));
                r.setPage(JSON.getInt(object, "clean_count"));
                JSONArray array = JSON.getJsonArray(object, "fail_group_ids");
                if (array != null && array.length() > 0) {
                  for (int i = 0; i < array.length(); i++) {
                    // Each failed id is parsed on its own, so one entry that isn't a number is
                    // dropped without losing the rest.
                    try {
                      r.addId(Long.valueOf(array.getString(i)));
                    } catch (Throwable ignore) {
                    }
                  }
                }
                Metrics.record("FavoriteInvalidRsp",
                    SystemClock.elapsedRealtime() - start);
                if (r.isSuccess()) {
                  callback.onSuccess(r);
                } else {
                  int code = r.getCode();
                  String msg = r.getMsg();
                  if (TextUtils.isEmpty(msg)) {
                    msg = ErrorMessages.getMessage(code);
                  }
                  callback.onError(code, msg, r);
                }
              } catch (Throwable e) {
                callback.onError(-2,
                    ErrorMessages.getMessage(-2), null);
              }
            }
          }
        });
  }

  /**
   * After parseBase, total becomes the size, cursor the offset for the next request, and has_more
   * the flag for further pages. The items come from the data array.
   */
  private static FeedList parseFavoriteResult(JSONObject object) {
    FeedList r = new FeedList();
    r.parseBase(object);
    r.setSize(JSON.getInt(object, "total"));
    r.setOffset(JSON.getInt(object, "cursor"));
    r.setHasMore(JSON.getBoolean(object, "has_more"));
    List<FavoriteItem> items = parseItems(JSON.getJsonArray(object, "data"));
    r.setData(items);
    return r;
  }
}
