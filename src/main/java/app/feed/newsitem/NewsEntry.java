/*
 * Turns an encrypted news payload into a FavoriteItem and opens either a full-screen draw video
 * player or an article detail screen for it. enterNews decrypts the payload, parses the JSON,
 * flags the item as an API stream item, copies the from_user fields, validates it with isFeedError
 * and only then calls openFeed. Each failed step reports a negative code to the optional listener
 * and stops. openFeed sends a click event before starting the chosen activity. Callers share one
 * lazily created instance through getInstance.
 */
package app.feed.newsitem;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.bytedance.sdk.dp.DPWidgetNewsParams;
import com.bytedance.sdk.dp.IDPWidgetFactory;
import com.bytedance.sdk.dp.core.act.DPDrawPlayActivity;
import com.bytedance.sdk.dp.core.act.DPNewsDetailActivity;
import com.bytedance.sdk.dp.utils.JSON;

import app.log.EventSender;
import app.entity.FavoriteItem;
import app.feed.support.Decryptor;
import app.feed.support.ScenePolicy;
import app.util2.Logger2;
import dp.api.request.FavoriteItemParser;
import news.detail.related.NewsDetailContext;

import java.util.HashMap;

import org.json.JSONObject;

public class NewsEntry {
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * instance to other threads.
     */
    private static volatile NewsEntry INSTANCE;

    private NewsEntry() {
    }

    public static NewsEntry getInstance() {
        if (INSTANCE == null) {
            synchronized (NewsEntry.class) {
                // The second null check inside the lock stops two threads that both saw null from
                // each creating an instance.
                if (INSTANCE == null) {
                    INSTANCE = new NewsEntry();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Draw videos always open in the draw player, and plain videos do too when the params ask for
     * video to jump to draw; everything else opens the detail page. The same bizExt map, holding
     * end_type, goes to both the click event and the draw player.
     */
    private void openFeed(@NonNull DPWidgetNewsParams params, FavoriteItem item) {
        HashMap bizExt = new HashMap();
        bizExt.put("end_type", params.mIsOutside ? "outside" : "inside");
        boolean openAsDraw = false;
        if (params.mVideoJumpDraw && item.isVideo()) {
            openAsDraw = true;
        }
        if (item.isDrawVideo() || openAsDraw) {
            String sceneName = ScenePolicy.getSceneName(params.mScene);
            // An empty scene name from ScenePolicy falls back to the fixed draw detail scene for
            // the click event.
            if (TextUtils.isEmpty(sceneName)) {
                sceneName = "hotsoon_video_detail_draw";
            }
            new EventSender(null, sceneName, "news_api", bizExt).sendClick(params.mScene);
            DPDrawPlayActivity.start(item, params.mNewsDrawAdCodeId, params.mNewsDrawNativeAdCodeId, params.mScene, params.mListener, params.mAdListener, params.mReportTopPadding, bizExt, params.mDisableLuckView);
            return;
        }
        new EventSender(null, "__all__", "news_api", bizExt).sendClick(params.mScene);
        DPNewsDetailActivity.start(NewsDetailContext.create().setParentGroup(false, 0L).setArticle(item).setCategory(item.getCategory()).setNewsParams(params));
    }

    /**
     * Returns true on the first failed check, in order: null item, user type 0, empty user id,
     * empty category, not an API stream item. Each outcome is logged.
     */
    private boolean isFeedError(FavoriteItem feed) {
        if (feed == null) {
            Logger2.log("ApiNewsManager", "isFeedError: feed is null");
            return true;
        } else if (feed.getUserType() == 0) {
            Logger2.log("ApiNewsManager", "isFeedError: user type is 0");
            return true;
        } else if (TextUtils.isEmpty(feed.getUserId())) {
            Logger2.log("ApiNewsManager", "isFeedError: user id is null");
            return true;
        } else if (TextUtils.isEmpty(feed.getCategory())) {
            Logger2.log("ApiNewsManager", "isFeedError: category name is null");
            return true;
        } else if (!feed.isApiStream()) {
            Logger2.log("ApiNewsManager", "isFeedError: is not api stream");
            return true;
        } else {
            Logger2.log("ApiNewsManager", "isFeedError: false");
            return false;
        }
    }

    /**
     * Result codes: -1 for an empty payload, a failed decrypt or unparseable data, -2 when
     * required fields are missing, and 0 only after openFeed has run. A null listener gets no
     * report but the same steps still run.
     */
    public void enterNews(@NonNull DPWidgetNewsParams params, String payload, IDPWidgetFactory.IEnterListener listener) {
        if (TextUtils.isEmpty(payload)) {
            if (listener != null) {
                listener.onEnterResult(-1, "传入的数据为空");
            }
            return;
        }
        String decrypted = Decryptor.getInstance().decrypt(payload);
        if (TextUtils.isEmpty(decrypted)) {
            if (listener != null) {
                listener.onEnterResult(-1, "数据解密失败");
            }
            return;
        }
        JSONObject json = JSON.build(decrypted);
        if (json == null) {
            if (listener != null) {
                listener.onEnterResult(-1, "数据解析失败1");
            }
            return;
        }
        FavoriteItem item = FavoriteItemParser.parse(json);
        if (item == null) {
            if (listener != null) {
                listener.onEnterResult(-1, "数据解析失败2");
            }
            return;
        }
        // Must run before isFeedError, which rejects any item not flagged as an API stream item.
        item.setApiStream(true);
        item.setFromUserId(JSON.getString(json, "from_user_id", null));
        item.setFromUserType(JSON.getInt(json, "from_user_type"));
        if (isFeedError(item)) {
            if (listener != null) {
                listener.onEnterResult(-2, "缺少必备参数");
                return;
            }
            return;
        }
        openFeed(params, item);
        if (listener != null) {
            listener.onEnterResult(0, "success");
        }
    }
}
