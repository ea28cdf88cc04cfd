/*
 * Shows one text news article in a scrolling detail page: a web view for the article body, a
 * second web view for comments, two inline ad slots, a related-news list and a bottom bar with
 * comment, like, favourite and share actions. initData builds the event reporter, reads the
 * comment count and feature flags and starts preloading three ad slots; initView binds the views,
 * builds the bottom bar, wires both web views to their bridges and loads both pages; loadData then
 * fetches related news and the share link. The JavaScript bridges, web view callbacks and the
 * event bus report back through listener fields, and most of them post delayed scroller refreshes
 * through one main-thread handler. Read percent, stay time and load-failure flags are shared state
 * that onDestroyView turns into final reports before it releases bridges, web views and ads.
 */
package news.detail.related;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.sdk.dp.DPSdkConfig;
import com.bytedance.sdk.dp.DPWidgetNewsParams;
import com.bytedance.sdk.dp.IDPAdListener;
import com.bytedance.sdk.dp.IDPLuckListener;
import com.bytedance.sdk.dp.IDPNewsListener;
import com.bytedance.sdk.dp.core.DevInfo;
import com.bytedance.sdk.dp.core.LuckInfo;
import com.bytedance.sdk.dp.core.act.DPNewsDetailActivity;
import com.bytedance.sdk.dp.core.business.bunative.BaseNativeData;
import com.bytedance.sdk.dp.core.business.bunewsdetail.DPNewsRelatedView;
import com.bytedance.sdk.dp.core.business.bunewsdetail.DPNewsStatusView;
import com.bytedance.sdk.dp.core.business.bunewsdetail.NewsCommentIconView;
import com.bytedance.sdk.dp.core.business.privacy.DPPrivacySettingActivity;
import com.bytedance.sdk.dp.core.business.view.digg.MultiDiggView;
import com.bytedance.sdk.dp.core.business.view.scroll.DPScrollerLayout;
import com.bytedance.sdk.dp.core.business.web.DPWebView;
import com.bytedance.sdk.dp.utils.JSON;
import com.bytedance.sdk.dp.utils.NetworkUtils;
import com.alralin.nounsdk.noun_lite.R;

import sdk.dp.core.lite.business.AdHelper;
import sdk.dp.core.lite.business.ui.base.BaseContract;
import sdk.dp.core.lite.business.ui.base.BaseDetailFragment;
import sdk.dp.core.lite.business.ui.base.BaseFragment;
import app.drama.detail.report.CommentUserProvider;
import app.drama.detail.report.FragmentHelper;
import app.drama.detail.report.NewsCommentFragment;
import sdk.dp.core.lite.business.ui.web.StatReporter;
import sdk.dp.core.lite.business.ui.web.WebViewCleaner;
import sdk.dp.core.lite.business.ui.web.WebViewInitializer;
import app.text.widget.SevenClickListener;
import sdk.dp.core.lite.business.ui.widget.like.DiggViewFactory;
import sdk.dp.core.lite.business.ui.widget.like.LikeTouchCallback;
import app.util2.AppContextHolder;
import app.util2.CacheDirs;
import app.util2.CryptoUtils;
import app.util2.DisplayUtils;
import app.util2.FormatUtils;
import app.util2.Logger2;
import com.bytedance.ug.sdk.alvenix.utils.WeakHandler;
import sdk.host.app.core.ad.AdManager;
import sdk.host.app.core.ad.AdSlotInfo;
import sdk.host.app.core.ad.AdView;
import sdk.host.app.core.ad.MediaInfoConverter;
import dp.api.request.ArticleApi;
import dp.api.request.CommentActionApi;
import sdk.host.app.core.applog.EventSender;
import bridge.response.BridgeResponse;
import bridge.response.JsMessage;
import bridge.response.NewsWebBridge;
import bridge.response.ResponseListener;
import app.base2.Event2;
import app.base2.EventBus;
import app.base2.EventListener;
import sdk.host.app.core.callback.NewsLoadCallback;
import sdk.host.app.core.comment.CommentCallback;
import sdk.host.app.core.comment.CommentInputDialog;
import sdk.host.app.core.comment.CommentManager;
import sdk.host.app.core.comment.SoftKeyboardWatcher;
import sdk.host.app.core.event.AdLoadedEvent;
import sdk.host.app.core.event.FavorEvent;
import app.model2.LikeEvent;
import sdk.host.app.core.event.PageRenderEvent;
import app.model2.TimedModel;
import app.feed.support.ReportManager;
import sdk.host.app.core.helper.ScreenshotHelper;
import sdk.host.app.core.helper.ToastUtils;
import app.entity.AuthorInfo;
import app.entity.CoverImage;
import app.entity.FavoriteItem;
import app.model.ShopInfo;
import dp.base.ApiCallback;
import app.model.AddressInfo;
import sdk.host.app.core.response.ShareLinkResponse;
import app.config.AppConfig;
import sdk.host.app.core.share.ShareDialog;
import sdk.host.app.core.share.ShareDialogFactory;
import sdk.host.app.core.stats.ImpressionStats;
import app.tracking.EventBuilder;
import app.webview.WebChromeClientAdapter;
import app.webview.WebViewCallback;
import app.webview.WebViewClientAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Acts as the View half of the news-detail contract and as the callback target of a WeakHandler;
 * handleMsg is empty, so the handler carries only posted Runnables.
 */
public class NewsDetailTextFragment extends BaseDetailFragment implements NewsDetailContract.View, WeakHandler.IHandler {
    /**
     * Shared detail context that almost every method reads; many paths call params.article without
     * a null check, so they expect an article to be present.
     */
    private final NewsDetailContext params;
    /**
     * Copied into every ad slot built by buildAdSlot through setFromList, together with the
     * current display mode.
     */
    private final boolean fromListPage;
    private NewsWebBridge newsWebBridge;
    private DetailEventReporter detailLog;
    /**
     * Main-looper handler for the delayed scroller refreshes and the delayed related-news load;
     * onStop and onDestroyView clear its queue, so nothing posted here runs after those calls.
     */
    public WeakHandler handler = new WeakHandler(Looper.getMainLooper(), this);
    private DPNewsStatusView newsStatusView;
    private TextView titleView;
    private TextView sourceView;
    private FrameLayout firstAdContainer;
    private DPNewsRelatedView relatedView;
    private FrameLayout secondAdContainer;
    private DPNewsStatusView commentStatusView;
    private DPWebView newsWebView;
    private DPWebView commentWebView;
    /**
     * One-shot guard so reportRenderStat reports at most once per fragment instance, however many
     * render events arrive.
     */
    private boolean statReported = false;
    private final DPNewsDetailActivity.f_2 activityListener;
    private NewsWebBridge commentWebBridge;
    private CommentInputDialog commentDialog;
    /**
     * Stays -1 until initData copies the article's comment count; refreshCommentCount shows
     * nothing for any value of zero or less, so -1 and 0 look the same.
     */
    private int commentCount = -1;
    /**
     * Share link returned by fetchShareLink; while it is still null the share payload falls back
     * to the article URL and the copy-link item copies nothing.
     */
    private String detailLink;
    private String firstAdCodeId;
    private String secondAdCodeId;
    private AdSlotInfo firstAdParams;
    private AdSlotInfo secondAdParams;
    private AdSlotInfo relatedAdParams;
    private AdView firstAdView;
    private AdView secondAdView;
    /**
     * Taken from SystemClock.elapsedRealtime in initData and used only for the render duration;
     * the stay-time fields below use wall-clock milliseconds instead.
     */
    private long startTime;
    /**
     * Visible time added up over show/hide intervals; resumeTime is the start of the interval
     * still open, or 0 when none is open.
     */
    private long stayDuration = 0;
    private long resumeTime = 0;
    /**
     * Page height in CSS pixels pushed by the article page through syncTotalHeight;
     * updateReadPercent scales it and compares it with the web view's own content height.
     */
    private int totalHeight = 0;
    /**
     * Largest visible part of the article web view seen so far; the scroll listener replaces it
     * only with a taller rect, and the first-screen read percent comes from its bottom edge.
     */
    private Rect visibleRect = new Rect();
    /**
     * Highest read percent reached, kept between 0 and 100 and reported once in onDestroyView.
     */
    private int readPercent = 0;
    private MultiDiggView diggView;
    private int likeWidth;
    private int likeHeight;
    private int favorWidth;
    private int favorHeight;
    private int shareWidth;
    private int shareHeight;
    private LinearLayout bottomLayout;
    private NewsDetailLikeView likeView;
    private NewsDetailLikeView favorView;
    private NewsDetailLikeView shareView;
    private NewsCommentIconView commentIconView;
    private FrameLayout commentContainer;
    private DPScrollerLayout scrollerLayout;
    private FrameLayout commentScrollLayout;
    private boolean commentEnabled;
    private View bottomDivideLine;
    /**
     * Set once an ad view has been attached, so repeated showFirstAd and showSecondAd calls from
     * retries and ad-loaded events do nothing; both flags being true also unregisters the event
     * listener.
     */
    private boolean firstAdShown = false;
    private boolean secondAdShown = false;
    /**
     * Set only when the related list finishes the activity; when false, onDestroyView sends the
     * extra exit-once callback.
     */
    private boolean finishedByUser = false;
    /**
     * Reply-detail popup that is open now; canBackPress closes it instead of letting the page go
     * back.
     */
    private NewsCommentFragment popupFragment;
    /**
     * Set by a load error for the article page itself; while true, progress and page-finished
     * callbacks leave the status view and bottom bar alone until a retry clears it.
     */
    private boolean newsLoadFailed = false;
    private boolean commentLoadFailed = false;
    private ShareDialog shareDialog;
    private boolean likeEnabled;
    private boolean favorEnabled;
    private boolean shareEnabled;

    /**
     * Touch callback attached to the like button; a plain click toggles the like state, and
     * multi-touch is passed on to the digg view animation.
     */
    private final LikeTouchCallback likeTouchCallback = new LikeTouchCallback() {
        @Override
        public void onLikeClick(View view) {
            // With no article there is no group id to toggle, so the click is ignored.
            if (params.article == null) {
                return;
            }
            long groupId = params.article.getGroupId();
            boolean liked;
            // The article counts as liked when either its own flag or the ReportManager record
            // says so; the toggle then clears or sets both, so the two sources agree afterwards.
            if (!params.article.isLike() && !ReportManager.getInstance().isLiked(groupId)) {
                liked = false;
            } else {
                liked = true;
            }
            if (liked) {
                updateActionView(likeView, R.drawable.ttdp_news_unlike, R.string.ttdp_news_like_text, likeWidth, likeHeight);
                params.article.setLike(false);
                ReportManager.getInstance().removeLike(groupId);
            } else {
                updateActionView(likeView, R.drawable.ttdp_news_like, R.string.ttdp_news_has_like_text, likeWidth, likeHeight);
                params.article.setLike(true);
                ReportManager.getInstance().addLike(groupId);
            }
            // The event carries the new state, so a click on an unliked article sends like = true.
            new LikeEvent(params.article).setGroupId(groupId).setLike(!liked).send();
            // The host listener is told only when the reporter accepts the like event and likes
            // are enabled; the map repeats the article fields used by the other host callbacks,
            // with is_like already holding the toggled value.
            if (detailLog != null && detailLog.reportLike() && params != null && params.newsParams != null
                    && params.newsParams.mListener != null && likeEnabled) {
                Map<String, Object> map = new HashMap<>();
                map.put("group_id", params.article.getGroupId());
                map.put("title", params.article.getTitle());
                map.put("content_type", params.article.getContentType());
                map.put("video_duration", params.article.getVideoDuration());
                map.put("video_size", params.article.getVideoSize());
                map.put("category", params.article.getCategory());
                if (params.article.getAuthor() != null) {
                    map.put("author_name", params.article.getAuthor().getName());
                }
                map.put("is_stick", params.article.isStick());
                map.put("cover_list", params.article.getCoverImageList());
                map.put("is_like", params.article.isLike());
                params.newsParams.mListener.onDPNewsLike(map, new BaseNativeData(params.article, params.category));
            }
        }

        @Override
        public boolean onMultiTouch(View view, MotionEvent event) {
            // Passes the touched view, the current like flag and the event to diggView; the result
            // is false when initLikeView has not created a digg view because likes are disabled.
            if (diggView != null) {
                boolean liked = params.article != null && params.article.isLike();
                return diggView.g(view, liked, event);
            }
            return false;
        }
    };

    private final ResponseListener newsBridgeListener = new ResponseListener() {
        @Override
        public void onSuccess(String action, JsMessage message) {
            // The page reports its full height; a malformed value is dropped and totalHeight
            // becomes 0, so updateReadPercent then relies on the web view's content height alone.
            if ("syncTotalHeight".endsWith(action)) {
                try {
                    totalHeight = JSON.getInt(message.params, "totalHeight", 0);
                } catch (Throwable e) {
                }
            } else if ("trackEvent".equals(action)) {
                JSONObject jsonObject = message.params;
                if (jsonObject != null) {
                    String eventName = JSON.getString(jsonObject, "event");
                    // A detail click inside the page schedules a scroller refresh first and then
                    // falls through to the generic event path below.
                    if ("click_detail".equals(eventName)) {
                        onDetailClicked();
                    }
                    if (!TextUtils.isEmpty(eventName)) {
                        // This local params shadows the fragment field, which is why the fragment
                        // context is reached through NewsDetailTextFragment.this.params in this
                        // block.
                        JSONObject params = JSON.getJsonObject(message.params, "params");
                        Map<String, Object> extras = new HashMap<>();
                        // end_type is "outside" or "inside" from the widget params and is left out
                        // when there are no widget params.
                        if (NewsDetailTextFragment.this.params.newsParams != null) {
                            extras.put("end_type", NewsDetailTextFragment.this.params.newsParams.mIsOutside ? "outside" : "inside");
                        }
                        EventBuilder eventBuilder = EventBuilder.create(NewsDetailTextFragment.this.params.category, eventName, NewsDetailTextFragment.this.params.getScene(), extras);
                        // Every key in the page's params object is copied into the event as it is,
                        // so the page decides most event fields.
                        if (params != null && params.length() > 0) {
                            Iterator<String> it = params.keys();
                            while (it.hasNext()) {
                                String key = it.next();
                                eventBuilder.putObject(key, JSON.getObject(params, key));
                            }
                        }
                        // Detail clicks also get the article ids, source and entry point, the
                        // category when it is non-empty, and from_gid when the context inherits a
                        // parent article.
                        if ("click_detail".equals(eventName)) {
                            eventBuilder.putLong("group_id", NewsDetailTextFragment.this.params.article.getGroupId())
                                    .putLong("item_id", NewsDetailTextFragment.this.params.article.getItemId())
                                    .putInt("group_source", NewsDetailTextFragment.this.params.article.getSource())
                                    .putString("enter_from", detailLog.getEnterFrom());
                            if (!TextUtils.isEmpty(NewsDetailTextFragment.this.params.category)) {
                                eventBuilder.putString("category_name", NewsDetailTextFragment.this.params.category);
                            }
                            if (NewsDetailTextFragment.this.params.inheritParent) {
                                eventBuilder.putLong("from_gid", NewsDetailTextFragment.this.params.parentGroupId);
                            }
                        }
                        if ("feed_detail_load".equals(eventName)) {
                            eventBuilder.putString("category_name", NewsDetailTextFragment.this.params.category);
                        }
                        eventBuilder.send();
                    }
                }
            } else if ("getArticleFoldHeight".equals(action)) {
                if (message != null && message.hasCallback()) {
                    // Two screens minus the status bar, the bars and both ad slots
                    int height = DisplayUtils.getScreenHeight(getContext()) * 2 - DisplayUtils.getStatusBarHeight(getContext())
                            - DisplayUtils.dp2px(48f) - DisplayUtils.dp2px(85f);

                    // Each ad slot is assumed to be 200dp until its container has measured taller
                    // than 30dp. Example at density 3 with a 2000px screen and a 60px status bar:
                    // 4000 − 60 − 144 − 255 − 600 − 600 = 2341px, which px2dp turns into about
                    // 780dp.
                    int firstAdHeight = DisplayUtils.dp2px(200f);
                    int secondAdHeight = DisplayUtils.dp2px(200f);
                    if (firstAdContainer.getMeasuredHeight() > DisplayUtils.dp2px(30f)) {
                        firstAdHeight = firstAdContainer.getMeasuredHeight();
                    }
                    if (secondAdContainer.getMeasuredHeight() > DisplayUtils.dp2px(30f)) {
                        secondAdHeight = secondAdContainer.getMeasuredHeight();
                    }
                    height -= firstAdHeight;
                    height -= secondAdHeight;

                    // Takes the first visible-rect sample before any scrolling, so
                    // updateReadPercent has a bottom edge to work with even if the user never
                    // scrolls.
                    newsWebView.getLocalVisibleRect(visibleRect);
                    postScrollerRefresh(50);
                    BridgeResponse.create()
                            .setCallbackId(message.callbackId)
                            .putParam("height", DisplayUtils.px2dp(height))
                            .sendResponse(newsWebBridge);
                }
                // The fold-height request also tells the luck listener that detail loading is
                // over, unless the widget params turn the luck view off.
                if (LuckInfo.sNewsListener != null) {
                    if (params == null || params.newsParams == null || !params.newsParams.mDisableLuckView) {
                        Map<String, Object> params = new HashMap<>();
                        params.put("group_id", NewsDetailTextFragment.this.params.article.getGroupId());
                        params.put("category_name", NewsDetailTextFragment.this.params.category);
                        params.put("enter_from", detailLog.getEnterFrom());
                        LuckInfo.sNewsListener.onDPNewsDetailLoadingOver(params);
                    }
                }
            } else if ("getDynamicConfig".equals(action)) {
                try {
                    // Answers the page with theme colours from AppConfig nested as theme →
                    // expandBtn → {bgColor, fontColor}; any failure means no response is sent.
                    JSONObject fontSizeConfig = JSON.build();
                    JSON.putObject(fontSizeConfig, "bgColor", AppConfig.getInstance().getBgColor());
                    JSON.putObject(fontSizeConfig, "fontColor", AppConfig.getInstance().getFontColor());
                    JSONObject themeConfig = JSON.build();
                    JSON.putObject(themeConfig, "expandBtn", fontSizeConfig);
                    BridgeResponse.create()
                            .setCallbackId(message.callbackId)
                            .putParam("theme", themeConfig)
                            .sendResponse(newsWebBridge);
                } catch (Throwable ignored) {

                }
            } else if ("docIsReady".equals(action)) {
                // The comment status view is updated only when the comment page has not failed, so
                // an error state stays on screen.
                if (!commentLoadFailed && commentStatusView != null) {
                    commentStatusView.e();
                }
            }
        }

        @Override
        public void onFailure(String action, JsMessage message) {
        }
    };
    private final ResponseListener commentBridgeListener = new ResponseListener() {
        @Override
        public void onSuccess(String action, JsMessage message) {
            // The comment page changed its height, so the scroller layout is asked to refresh
            // after 50 ms.
            if ("refreshWebviewHeight".equals(action)) {
                postScrollerRefresh(50);
            } else if ("jumpToPage".equals(action)) {
                String pageName = JSON.getString(message.params, "pageName");
                // Only replyDetail is handled: it opens a reply fragment with the page's URL and
                // reply count in the detail text container; other page names are ignored.
                if ("replyDetail".equals(pageName)) {
                    String url = JSON.getString(message.params, "url");
                    JSONObject meta = JSON.getJsonObject(message.params, "pageMeta");
                    int replyCount = JSON.getInt(meta, "replyCount");
                    NewsCommentFragment fragment = NewsCommentFragment.newInstance(getHostFragment(), params.article, params.category, url, replyCount)
                            .setScene(params.getScene())
                            .setFromDetail(true);
                    // Tracks the popup while it is open so back presses close it, and calls
                    // activityListener.a(false) on open and a(true) on close.
                    fragment.setListener(new FragmentHelper.Listener() {
                        @Override
                        public void onFragmentOpened(BaseFragment fragment) {
                            if (fragment instanceof NewsCommentFragment) {
                                popupFragment = (NewsCommentFragment) fragment;
                            }
                            if (activityListener != null) {
                                activityListener.a(false);
                            }
                        }

                        @Override
                        public void onFragmentClosed(BaseFragment fragment) {
                            if (fragment instanceof NewsCommentFragment) {
                                if (popupFragment != null) {
                                    popupFragment = null;
                                }
                            }
                            if (activityListener != null) {
                                activityListener.a(true);
                            }
                        }
                    }).show(getSupportFragmentManagerCompat(), getFragmentManagerCompat(), R.id.ttdp_detail_text_container);
                }
            } else if ("deleteComment".equals(action)) {
                // The callback id is captured here because the response is sent later from an
                // asynchronous API callback; a null or empty comment id does nothing.
                String id = JSON.getString(message.params, "commentId");
                final String callbackId = message.callbackId;
                if (id != null && !TextUtils.isEmpty(id)) {
                    CommentManager commentManager = CommentManager.getInstance(getContext());
                    commentManager.setCallback(new CommentCallback() {
                        @Override
                        public void onCommentId(String id) {
                            // After CommentManager supplies an id, the comment is fetched and the
                            // page gets the returned address as both comment_id and comment_id_str
                            // under the saved callback id.
                            CommentActionApi.fetchComment(id, new ApiCallback<AddressInfo>() {

                                @Override
                                public void onSuccess(AddressInfo info) {
                                    BridgeResponse.create()
                                            .putParam("comment_id", info.getAddress())
                                            .putParam("comment_id_str", info.getAddress())
                                            .setCallbackId(callbackId)
                                            .sendResponse(commentWebBridge);
                                    ToastUtils.show(getContext(), getContext().getString(R.string.ttdp_comment_delete_success));
                                    detailLog.reportDeleteComment();
                                    // Decrements the local count and broadcasts it with the group
                                    // id through TimedModel so other views holding this article
                                    // can update their counts.
                                    --commentCount;
                                    refreshCommentCount();
                                    EventBus.getInstance().post(new TimedModel(params.article.getGroupId(), commentCount));
                                }

                                @Override
                                public void onFailure(int code, String message, @Nullable AddressInfo data) {
                                    ToastUtils.show(getContext(), getContext().getString(R.string.ttdp_comment_delete_fail));
                                }
                            });
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                    // Starts the flow; the callback set just above receives the result, so
                    // setCallback must come before this call.
                    commentManager.deleteComment(id);
                }
            }
        }

        @Override
        public void onFailure(String action, JsMessage message) {
        }
    };

    private final EventListener eventListener = new EventListener() {
        @Override
        public void onEvent(Event2 event) {
            // Ad-loaded events are matched by code id against the two inline slots; an event for
            // any other code id, including the related slot, only reaches the unregister check.
            if (event instanceof AdLoadedEvent) {
                AdLoadedEvent adEvent = (AdLoadedEvent) event;
                if (firstAdCodeId != null && firstAdCodeId.equals(adEvent.getCodeId())) {
                    showFirstAd();
                } else if (secondAdCodeId != null && secondAdCodeId.equals(adEvent.getCodeId())) {
                    showSecondAd();
                }
                // Once both slots show, the listener unregisters itself, so later PageRenderEvents
                // no longer reach reportRenderStat through it.
                if (firstAdShown & secondAdShown) {
                    EventBus.getInstance().unregister(this);
                }
            } else if (event instanceof PageRenderEvent) {
                reportRenderStat();
            }
        }
    };

    private final WebViewCallback newsWebCallback = new WebViewCallback() {
        @Override
        public void onProgressChanged(int progress) {
            super.onProgressChanged(progress);
            // Progress above 90 is treated as loaded: the status view is updated, the bottom bar
            // is shown and the scroller refreshes after 30 ms.
            if (progress > 90 && !newsLoadFailed && newsStatusView != null) {
                newsStatusView.e();
                showBottomBar();
                postScrollerRefresh(30);
            }
        }

        @Override
        public void onReceivedError(String url, int code, String msg) {
            super.onReceivedError(url, code, msg);
            Logger2.error("DPNewsDetailTextFrag", "news load error: " + code + ", " + msg);
            if (url == null) {
                return;
            }
            // Only errors for the article URL itself count; the font-size suffix added by
            // loadNewsUrl is stripped first, so "base&font_size=xl" matches a news URL of "base",
            // while errors from sub-resources are ignored.
            if (!url.replace("&font_size=m", "").replace("&font_size=xl", "").equals(params.getNewsUrl())) {
                return;
            }
            newsLoadFailed = true;
            if (newsStatusView != null) {
                newsStatusView.d();
            }
            postScrollerRefresh(30);
        }

        @Override
        public void onPageFinished(String url) {
            super.onPageFinished(url);
            if (!newsLoadFailed && newsStatusView != null) {
                newsStatusView.e();
                showBottomBar();
            }
            postScrollerRefresh(30);
            // The host listener hears that the article detail loaded on every page-finished
            // callback, including one after a failed load.
            if (params.newsParams != null && params.newsParams.mListener != null) {
                params.newsParams.mListener.onDPNewsDetailLoad();
            }
        }
    };

    private final WebViewCallback commentWebCallback = new WebViewCallback() {
        @Override
        public void onProgressChanged(int progress) {
            super.onProgressChanged(progress);
            if (progress > 90 && !commentLoadFailed && commentStatusView != null) {
                commentStatusView.e();
                postScrollerRefresh(30);
            }
        }

        @Override
        public void onReceivedError(String url, int code, String msg) {
            super.onReceivedError(url, code, msg);
            Logger2.error("DPNewsDetailTextFrag", "comment load error: " + code + ", " + msg);
            if (url == null) {
                return;
            }
            // The comment URL is loaded from params.getShareTitle(), so errors are matched against
            // that value once the font-size suffix is removed.
            if (!url.replace("&font_size=m", "").replace("&font_size=xl", "").equals(params.getShareTitle())) {
                return;
            }
            commentLoadFailed = true;
            if (commentStatusView != null) {
                commentStatusView.d();
            }
            postScrollerRefresh(30);
        }

        @Override
        public void onPageFinished(String url) {
            super.onPageFinished(url);
            if (!commentLoadFailed && commentStatusView != null) {
                commentStatusView.e();
            }
            postScrollerRefresh(30);
        }
    };

    /**
     * Only stores its arguments; views, ads and reporters are set up later in initData and
     * initView.
     */
    public NewsDetailTextFragment(NewsDetailContext params, boolean fromListPage, DPNewsDetailActivity.f_2 activityListener) {
        this.params = params;
        this.activityListener = activityListener;
        this.fromListPage = fromListPage;
    }

    @Override
    public void showRelatedNews(List list) {
        // Skips binding when the fragment is detached or its activity is finishing, because the
        // related-news result arrives asynchronously.
        if (isAttachedSafely() && getHostActivity() != null && !getHostActivity().isFinishing()) {
            FragmentHelper.bindRelatedNews(list);
            postScrollerRefresh(50);
        }
    }

    private void addComment(String text) {
        final long groupId = params.article.getGroupId();
        // Nothing is sent for a zero group id or for empty text.
        if (groupId != 0L && text != null && !TextUtils.isEmpty(text)) {
            CommentActionApi.publishComment(groupId, text, new ApiCallback<ShopInfo>() {
                @Override
                public void onFailure(int code, String message, @Nullable ShopInfo data) {
                    ToastUtils.show(getContext(), getResources().getString(R.string.ttdp_comment_add_fail));
                }

                @Override
                public void onSuccess(ShopInfo response) {
                    // The response's shop id is used both as create_time for the page and as the
                    // key CommentUserProvider uses to find the avatar and user name.
                    Long createTime = response.getShopId();
                    BridgeResponse.create()
                            .putParam("comment_id", response.getName())
                            .putParam("comment_id_str", response.getName())
                            .putParam("create_time", response.getShopId())
                            .putParam("comment_text", response.getDesc())
                            .putParam("user_avatar", CommentUserProvider.getInstance().getAvatar(createTime))
                            .putParam("user_name", CommentUserProvider.getInstance().getUserName(createTime))
                            .sendEvent("addComment", commentWebBridge);
                    // Passes the comment scroll layout to the scroller layout right after the page
                    // is told about the new comment.
                    scrollerLayout.I(commentScrollLayout);
                    detailLog.reportAddComment();
                    // Example: a count of 3 becomes 4 and the icon shows it; from the initial -1
                    // it becomes 0 and the icon stays blank.
                    commentCount++;
                    refreshCommentCount();
                    EventBus.getInstance().post(new TimedModel(groupId, commentCount));
                }
            });
        }
    }

    private void showBottomBar() {
        // The bar and divider appear only if at least one of like, favour or share is enabled, and
        // the comment scroll area then gets 44dp of bottom padding.
        if (likeEnabled || favorEnabled || shareEnabled) {
            bottomLayout.setVisibility(View.VISIBLE);
            bottomDivideLine.setVisibility(View.VISIBLE);
            commentScrollLayout.setPadding(0, 0, 0, DisplayUtils.dp2px(44.0F));
        }
    }

    private void reportRenderStat() {
        // Runs at most once; the screenshot, white background colour and time since initData are
        // sent only when AppConfig enables render stats.
        if (statReported) {
            return;
        }
        statReported = true;
        if (AppConfig.getInstance().isRenderStatEnabled()) {
            StatReporter.getInstance()
                    .report(StatReporter.newBuilder(params.getScene(), params.getPageFrom())
                            .setScreenshot(ScreenshotHelper.capture(newsWebView))
                            .setBgColor(AppContextHolder.getContext().getResources().getColor(R.color.ttdp_white_color))
                            .setArticle(params.article)
                            .setCategory(params.category)
                            .setDuration(SystemClock.elapsedRealtime() - startTime));
        }
    }

    private void addBottomItem(View view) {
        if (view == null) {
            return;
        }
        // In compact mode every item is a fixed 30dp slot with a 15dp right margin; otherwise
        // items have zero width and weight 1, so they share the bar width equally.
        if (AppConfig.getInstance().isBottomCompact()) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DisplayUtils.dp2px(30.0F),
                    getResources().getDimensionPixelSize(R.dimen.ttdp_news_detail_like_layout_height));
            params.rightMargin = DisplayUtils.dp2px(15.0F);
            view.setLayoutParams(params);
            bottomLayout.addView(view);
        } else {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,
                    getResources().getDimensionPixelSize(R.dimen.ttdp_news_detail_like_layout_height));
            params.weight = 1.0F;
            view.setLayoutParams(params);
            bottomLayout.addView(view);
        }
    }

    /**
     * Builds and preloads three slots: first inline, second inline and related list. The inline
     * code ids are kept so ad-loaded events can be matched, and relatedAdParams is later handed to
     * the presenter and the related list.
     */
    private void initAds() {
        if (params != null) {
            DPWidgetNewsParams newsParams = params.newsParams;
            if (newsParams != null) {
                IDPAdListener adListener = newsParams.mAdListener;
                loadAd(firstAdParams = buildAdSlot(firstAdCodeId = newsParams.mNewsFirstAdCodeId), adListener);
                loadAd(secondAdParams = buildAdSlot(secondAdCodeId = params.newsParams.mNewsSecondAdCodeId), adListener);
                loadAd(relatedAdParams = buildAdSlot(params.newsParams.mRelatedAdCodeId), adListener);
            }
        }
    }

    private boolean isStickArticle() {
        return params.article.isStick();
    }

    /**
     * Asks for a share link for the article URL; no article or an empty URL means no request and
     * detailLink stays null.
     */
    private void fetchShareLink() {
        FavoriteItem article = params.article;
        if (article == null) {
            return;
        }
        String url = article.getArticleUrl();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        ArticleApi.getShareLink(url, new NewsLoadCallback<ShareLinkResponse>() {
            @Override
            public void onSuccess(ShareLinkResponse response) {
                List<ShareLinkResponse.Item> items;
                ShareLinkResponse.Item item;
                String link;
                // Only the first item's URL is used; an empty link or a failed request leaves any
                // earlier detailLink in place.
                if (response != null && (items = response.getItems()) != null && !items.isEmpty()
                        && (item = items.get(0)) != null) {
                    link = item.getUrl();
                } else {
                    link = null;
                }
                if (!TextUtils.isEmpty(link)) {
                    detailLink = link;
                }
            }

            @Override
            public void onFailure(int code, String message, @Nullable ShareLinkResponse data) {}
        });
    }

    /**
     * Builds the left part of the bottom bar: in compact mode a comment input box that opens a
     * dialog, then the comment icon when comments are enabled, then the count text.
     */
    private void initCommentBar() {
        if (AppConfig.getInstance().isBottomCompact()) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, getResources().getDimensionPixelSize(R.dimen.ttdp_news_detail_like_layout_height));
            params.weight = 1;
            params.rightMargin = DisplayUtils.dp2px(15);
            commentContainer.setLayoutParams(params);
            bottomLayout.addView(commentContainer);
            commentContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The input dialog is made on first click and reused after that, and its
                    // submit goes to addComment.
                    if (commentDialog == null) {
                        commentDialog = CommentInputDialog.create(getContext(), new CommentInputDialog.OnSubmitListener() {
                            @Override
                            public void onSubmit(String text) {
                                addComment(text);
                            }
                        }, getResources().getString(R.string.ttdp_comment_base_msg2));
                    }
                    commentDialog.show();
                    detailLog.reportWriteCommentButton();
                }
            });
            // While the soft keyboard is up the bottom bar and divider are hidden; when it closes
            // they return and the dialog is dismissed.
            new SoftKeyboardWatcher(commentContainer).setListener(new SoftKeyboardWatcher.Listener() {
                @Override
                public void onKeyboardShown(int keyboardHeight) {
                    bottomDivideLine.setVisibility(View.GONE);
                    bottomLayout.setVisibility(View.GONE);
                }

                @Override
                public void onKeyboardHidden() {
                    bottomDivideLine.setVisibility(View.VISIBLE);
                    bottomLayout.setVisibility(View.VISIBLE);
                    if (commentDialog != null) {
                        commentDialog.dismiss();
                    }
                }
            });
        }
        // The icon's click listener is set even when comments are disabled, though the icon is
        // added to the bar only when they are enabled.
        commentIconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scrollerLayout.I(commentScrollLayout);
                if (detailLog != null) {
                    detailLog.reportEnterComment();
                }
            }
        });
        if (commentEnabled) {
            // Compact mode gives the icon wrap-content width with a 15dp margin, otherwise an
            // equal weighted share like the other bar items.
            commentIconView.b(!AppConfig.getInstance().isBottomCompact());
            LinearLayout.LayoutParams params;
            if (AppConfig.getInstance().isBottomCompact()) {
                params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, getResources().getDimensionPixelSize(R.dimen.ttdp_news_detail_like_layout_height));
                params.rightMargin = DisplayUtils.dp2px(15);
            } else {
                params = new LinearLayout.LayoutParams(0, getResources().getDimensionPixelSize(R.dimen.ttdp_news_detail_like_layout_height));
                params.weight = 1;
            }
            commentIconView.setLayoutParams(params);
            bottomLayout.addView(commentIconView);
        }
        refreshCommentCount();
    }

    private void applyInputFontStyle() {
        if (DevInfo.sArticleDetailListFontStyle == DPSdkConfig.ArticleDetailListTextStyle.FONT_XL) {
            ImageView iconView = (ImageView) commentContainer.findViewById(R.id.ttdp_icon_pen);
            ViewGroup.LayoutParams layoutParams = iconView.getLayoutParams();
            if (layoutParams instanceof LinearLayout.LayoutParams) {
                layoutParams.height = layoutParams.width = iconView.getContext().getResources()
                        .getDimensionPixelOffset(R.dimen.ttdp_input_icon_pen_size_xl);
                iconView.setLayoutParams(layoutParams);
            }
            TextView hintView = (TextView) commentContainer.findViewById(R.id.ttdp_input_hint);
            hintView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    hintView.getContext().getResources().getDimension(R.dimen.ttdp_input_hint_text_size_xl));
        }
    }

    /**
     * Counts above zero are formatted by FormatUtils.formatCount with argument 2; zero or the
     * unknown value -1 clears the text.
     */
    private void refreshCommentCount() {
        int count = this.commentCount;
        if (count > 0) {
            commentIconView.setCount(FormatUtils.formatCount(count, 2));
        } else {
            commentIconView.setCount("");
        }
    }

    private void loadNewsUrl() {
        if (newsWebView == null) {
            return;
        }
        // The URL is expected to carry a query string already. Example: "…?id=1" loads as
        // "…?id=1&font_size=xl" in XL style and as "…?id=1&font_size=m" otherwise.
        String url = params.getNewsUrl();
        String fullUrl = DevInfo.sArticleDetailListFontStyle == DPSdkConfig.ArticleDetailListTextStyle.FONT_XL
                ? url + "&font_size=xl" : url + "&font_size=m";
        newsWebView.loadUrl(fullUrl);
    }

    /**
     * Adds the like item sized for the current font style and showing the current like state; when
     * likes are disabled an empty view keeps the slot.
     */
    private void initLikeView() {
        if (likeEnabled) {
            if (diggView == null) {
                diggView = DiggViewFactory.create(getHostActivity());
            }
            if (DevInfo.sArticleDetailListFontStyle == DPSdkConfig.ArticleDetailListTextStyle.FONT_XL) {
                Resources resources = getResources();
                // The same dimension is used for width and height, so the like icon is square.
                int imgHeightXl = R.dimen.ttdp_news_detail_like_img_height_xl;
                likeWidth = resources.getDimensionPixelSize(imgHeightXl);
                likeHeight = getResources().getDimensionPixelSize(imgHeightXl);
            } else {
                Resources resources = getResources();
                int imgHeight = R.dimen.ttdp_news_detail_like_img_height;
                likeWidth = resources.getDimensionPixelSize(imgHeight);
                likeHeight = getResources().getDimensionPixelSize(imgHeight);
            }
            FavoriteItem article = params.article;
            // Liked state is read from the article flag or the ReportManager record, the same rule
            // the click handler uses.
            if (article != null && (article.isLike() || ReportManager.getInstance().isLiked(params.article.getGroupId()))) {
                updateActionView(likeView, R.drawable.ttdp_news_like, R.string.ttdp_news_has_like_text, likeWidth, likeHeight);
            } else {
                updateActionView(likeView, R.drawable.ttdp_news_unlike, R.string.ttdp_news_like_text, likeWidth, likeHeight);
            }
            addBottomItem(likeView);
            likeView.setOnTouchListener(likeTouchCallback);
        } else {
            addBottomItem(new EmptyBottomView(getContext()));
        }
    }

    private void loadCommentUrl() {
        if (commentWebView == null) {
            return;
        }
        // The comment page address comes from getShareTitle() and gets the same font-size suffix
        // as the article page.
        String url = params.getShareTitle();
        if (DevInfo.sArticleDetailListFontStyle == DPSdkConfig.ArticleDetailListTextStyle.FONT_XL) {
            url += "&font_size=xl";
        } else {
            url += "&font_size=m";
        }
        commentWebView.loadUrl(url);
    }

    /**
     * Prefers the article's group id and falls back to the context's groupId when the article is
     * missing or has none.
     */
    private long getRelatedGroupId() {
        FavoriteItem article = params.article;
        if (article != null && article.hasGroupId()) {
            return params.article.getGroupId();
        }
        return params.groupId;
    }

    /**
     * Adds the favourite item sized for the current font style with its current state, or an empty
     * placeholder when favourites are disabled.
     */
    private void initFavorView() {
        if (favorEnabled) {
            if (DevInfo.sArticleDetailListFontStyle == DPSdkConfig.ArticleDetailListTextStyle.FONT_XL) {
                favorWidth = getResources().getDimensionPixelSize(R.dimen.ttdp_news_detail_favor_img_width_xl);
                favorHeight = getResources().getDimensionPixelSize(R.dimen.ttdp_news_detail_favor_img_height_xl);
            } else {
                favorWidth = getResources().getDimensionPixelSize(R.dimen.ttdp_news_detail_favor_img_width);
                favorHeight = getResources().getDimensionPixelSize(R.dimen.ttdp_news_detail_favor_img_height);
            }
            FavoriteItem article = params.article;
            if (article != null && (article.isFavor() || ReportManager.getInstance().isFavored(params.article.getGroupId()))) {
                updateActionView(favorView, R.drawable.ttdp_news_favor, R.string.ttdp_news_has_favor_text, favorWidth, favorHeight);
            } else {
                updateActionView(favorView, R.drawable.ttdp_news_unfavor, R.string.ttdp_news_favor_text, favorWidth, favorHeight);
            }
            addBottomItem(favorView);
            favorView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (params.article == null) {
                        return;
                    }
                    long groupId = params.article.getGroupId();
                    boolean favored;
                    // Same two-source rule as likes: either the article flag or the ReportManager
                    // record marks it as favoured, and the toggle updates both and shows a toast.
                    if (!params.article.isFavor() && !ReportManager.getInstance().isFavored(groupId)) {
                        favored = false;
                    } else {
                        favored = true;
                    }
                    if (favored) {
                        updateActionView(favorView, R.drawable.ttdp_news_unfavor, R.string.ttdp_news_favor_text, favorWidth, favorHeight);
                        params.article.setFavor(false);
                        ToastUtils.show(AppContextHolder.getContext(),
                                getResources().getString(R.string.ttdp_news_favor_cancel_text));
                        ReportManager.getInstance().removeFavor(groupId);
                    } else {
                        updateActionView(favorView, R.drawable.ttdp_news_favor, R.string.ttdp_news_has_favor_text, favorWidth, favorHeight);
                        params.article.setFavor(true);
                        ToastUtils.show(AppContextHolder.getContext(),
                                getResources().getString(R.string.ttdp_news_favor_success_text));
                        ReportManager.getInstance().addFavor(groupId);
                    }
                    // The event carries the new favour state; the host listener below gets a map
                    // with is_favor already toggled, but only when the reporter accepts the favour
                    // event.
                    new FavorEvent().setGroupId(groupId).setFavor(!favored).send();
                    if (detailLog != null && detailLog.reportFavor() && params != null && params.newsParams != null
                            && params.newsParams.mListener != null && favorEnabled) {
                        Map<String, Object> map = new HashMap<>();
                        map.put("group_id", params.article.getGroupId());
                        map.put("title", params.article.getTitle());
                        map.put("content_type", params.article.getContentType());
                        map.put("video_duration", params.article.getVideoDuration());
                        map.put("video_size", params.article.getVideoSize());
                        map.put("category", params.article.getCategory());
                        if (params.article.getAuthor() != null) {
                            map.put("author_name", params.article.getAuthor().getName());
                        }
                        map.put("is_stick", params.article.isStick());
                        map.put("cover_list", params.article.getCoverImageList());
                        map.put("is_favor", params.article.isFavor());
                        params.newsParams.mListener.onDPNewsFavor(map, new BaseNativeData(params.article, params.category));
                    }
                }
            });
        } else {
            addBottomItem(new EmptyBottomView(getContext()));
        }
    }

    /**
     * Each init call appends to the bar, so call order sets left-to-right order; checked case by
     * case, the empty placeholders come before the enabled items in every branch, and with all
     * three disabled no branch runs and nothing is added after the comment items.
     */
    private void initBottomBar() {
        initCommentBar();
        boolean likeEnabled = this.likeEnabled;
        if (likeEnabled && favorEnabled && shareEnabled || !likeEnabled && !favorEnabled && shareEnabled
                || !likeEnabled && favorEnabled && shareEnabled) {
            initLikeView();
            initFavorView();
            initShareView();
        } else if (likeEnabled && !favorEnabled && !shareEnabled) {
            initShareView();
            initFavorView();
            initLikeView();
        } else if (!likeEnabled && favorEnabled && !shareEnabled || likeEnabled && favorEnabled && !shareEnabled) {
            initShareView();
            initLikeView();
            initFavorView();
        } else if (likeEnabled && !favorEnabled && shareEnabled) {
            initFavorView();
            initLikeView();
            initShareView();
        }
    }

    /**
     * Adds the share item, or an empty placeholder when sharing is disabled; a click builds a
     * share payload and then either lets the host handle it or opens the share dialog.
     */
    private void initShareView() {
        if (shareEnabled) {
            if (DevInfo.sArticleDetailListFontStyle == DPSdkConfig.ArticleDetailListTextStyle.FONT_XL) {
                shareWidth = getResources().getDimensionPixelSize(R.dimen.ttdp_news_detail_share_img_width_xl);
                shareHeight = getResources().getDimensionPixelSize(R.dimen.ttdp_news_detail_share_img_height_xl);
            } else {
                shareWidth = getResources().getDimensionPixelSize(R.dimen.ttdp_news_detail_share_img_width);
                shareHeight = getResources().getDimensionPixelSize(R.dimen.ttdp_news_detail_share_img_height);
            }
            updateActionView(shareView, R.drawable.ttdp_news_share, R.string.ttdp_news_share_text, shareWidth, shareHeight);
            addBottomItem(shareView);
            shareView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final HashMap<String, Object> shareParams = new HashMap<>();
                    if (params != null) {
                        FavoriteItem article = params.article;
                        if (article != null) {
                            shareParams.put("group_id", article.getGroupId());
                            shareParams.put("title", article.getTitle());
                            shareParams.put("author_name", article.getAuthor() != null ? article.getAuthor().getName() : "");
                            shareParams.put("publish_time", article.getPublishTime());
                            String description = article.getAbstract();
                            // An abstract longer than 60 characters is cut with subSequence(0,
                            // 59); for example a 75-character abstract is sent as its first 59
                            // characters.
                            if (description.length() > 60) {
                                shareParams.put("news_desc", description.subSequence(0, 59));
                            } else {
                                shareParams.put("news_desc", description);
                            }
                            // Uses the fetched share link when there is one, otherwise the article
                            // URL.
                            shareParams.put("detail_link", !TextUtils.isEmpty(detailLink) ? detailLink : article.getArticleUrl());
                            List<CoverImage> covers = article.getCoverImageList();
                            if (covers != null && !covers.isEmpty()) {
                                ArrayList<Object> coverUrls = new ArrayList<>();
                                for (CoverImage cover : covers) {
                                    coverUrls.add(cover.getUrl());
                                }
                                shareParams.put("cover_list", coverUrls);
                            }
                        }
                    }
                    if (params != null) {
                        IDPNewsListener listener = params.getNewsListener();
                        // A host listener that returns true for the click takes over sharing, and
                        // no dialog is shown.
                        if (listener != null && listener.onDPNewsClickShare(shareParams)) {
                            return;
                        }
                    }
                    // The dialog is created once, but its item listener is replaced on each click
                    // so the items act on the payload just built.
                    if (shareDialog == null) {
                        shareDialog = ShareDialogFactory.create(getHostActivity());
                    }
                    shareDialog.setOnItemClickListener(new ShareDialog.OnItemClickListener() {
                        @Override
                        public void onItemClick(String item) {
                            switch (item) {
                                case "share":
                                    // The dialog's share item calls the host listener again with
                                    // the same payload and ignores its return value.
                                    if (params != null) {
                                        IDPNewsListener newsListener = params.getNewsListener();
                                        if (newsListener != null) {
                                            newsListener.onDPNewsClickShare(shareParams);
                                        }
                                    }
                                    break;
                                case "privacy_setting":
                                    DPPrivacySettingActivity.a(params.category, params.getScene());
                                    break;
                                case "copy_link":
                                    // Copy-link only copies when a share link was fetched; with no
                                    // link the item does nothing and no toast appears.
                                    if (!TextUtils.isEmpty(detailLink)) {
                                        FormatUtils.copyToClipboard(AppContextHolder.getContext(), detailLink);
                                        Context context = AppContextHolder.getContext();
                                        ToastUtils.show(AppContextHolder.getContext(),
                                                context.getResources().getString(R.string.ttdp_str_copy_success));
                                    }
                                    break;
                                default:
                                    break;
                            }
                        }
                    });
                    // Only copy-link can vary, and it is offered whenever an article is present
                    // even if detailLink is still empty.
                    shareDialog.setShowReport(false);
                    shareDialog.setShowCopyLink(params.article != null);
                    shareDialog.setShowDislike(false);
                    shareDialog.setShowBlock(false);
                    shareDialog.show();
                }
            });
        } else {
            addBottomItem(new EmptyBottomView(getContext()));
        }
    }

    /**
     * Works out how far the article has been read and raises readPercent when the new value is
     * higher.
     */
    private void updateReadPercent() {
        int ownScrollY = scrollerLayout.getOwnScrollY();
        // Uses the larger of the rendered content height and the page-reported total height, both
        // scaled; a zero result becomes 1 so the division below cannot fail.
        int max = Math.max(Math.round(newsWebView.getContentHeight() * newsWebView.getScale()),
                Float.valueOf(totalHeight * newsWebView.getScale()).intValue());
        if (max <= 0) {
            max = 1;
        }
        int percent;
        // While the scroller has not moved past the web view's top, the best visible rect's bottom
        // is used; example: bottom 1500 over max 5000 gives 30. Past the top with the web view
        // scrolled, its height plus its scroll is used instead.
        if (ownScrollY >= 0 && ownScrollY <= newsWebView.getTop()) {
            percent = Math.round(visibleRect.bottom * 100.0F / max);
        } else if (ownScrollY > newsWebView.getTop() && newsWebView.getScrollY() > 0) {
            percent = Math.round((newsWebView.getMeasuredHeight() + newsWebView.getScrollY()) * 100.0F / max);
        } else {
            percent = 0;
        }
        // Only a higher value is stored, clamped to 0..100; a computed 130 stores 100, and a later
        // 40 leaves 100 in place.
        if (percent > readPercent) {
            readPercent = percent;
            if (percent < 0) {
                readPercent = 0;
            } else if (percent > 100) {
                readPercent = 100;
            }
        }
    }

    private void showSecondAd() {
        // Ads are skipped for sticky articles and when the context hides ads, unless AppConfig
        // forces them.
        boolean adHidden = params.isAdHidden() && !AppConfig.getInstance().isAdForced();
        if (!isStickArticle() && !adHidden) {
            if (secondAdShown) {
                return;
            }
            AdView adView = secondAdView;
            // A cached ad view is reused; otherwise one is taken from AdManager, and if none is
            // ready the method returns without setting the flag, so a later ad-loaded event or
            // retry can try again.
            if (adView == null) {
                adView = AdManager.getInstance().getAd(secondAdParams);
                if (adView == null) {
                    return;
                }
                secondAdView = adView;
            }
            // Marked as shown before the view is attached, so a second call during show() returns
            // early.
            secondAdShown = true;
            View view = adView.getView();
            if (view != null) {
                secondAdContainer.removeAllViews();
                secondAdContainer.addView(view);
                MediaInfoConverter.onAdAttached(secondAdContainer);
            }
            // A display error hides the slot's container; the other callbacks are not used.
            adView.show(getHostActivity(), new AdView.InteractionListener() {
                @Override
                public void onError(int code, String message) {
                    secondAdContainer.setVisibility(View.GONE);
                }

                @Override
                public void onShow() {}

                @Override
                public void onClick() {}

                @Override
                public void onClose() {}
            });
        }
    }

    /**
     * Same steps as showSecondAd for the first slot: hidden check, one-time flag, reuse or fetch
     * of the ad view, attach, and hide the container on error.
     */
    private void showFirstAd() {
        boolean adHidden = params.isAdHidden() && !AppConfig.getInstance().isAdForced();
        if (!isStickArticle() && !adHidden) {
            if (firstAdShown) {
                return;
            }
            AdView adView = firstAdView;
            if (adView == null) {
                adView = AdManager.getInstance().getAd(firstAdParams);
                if (adView == null) {
                    return;
                }
                firstAdView = adView;
            }
            firstAdShown = true;
            View view = adView.getView();
            if (view != null) {
                firstAdContainer.removeAllViews();
                firstAdContainer.addView(view);
                MediaInfoConverter.onAdAttached(firstAdContainer);
            }
            adView.show(getHostActivity(), new AdView.InteractionListener() {
                @Override
                public void onError(int code, String message) {
                    firstAdContainer.setVisibility(View.GONE);
                }

                @Override
                public void onShow() {}

                @Override
                public void onClick() {}

                @Override
                public void onClose() {}
            });
        }
    }

    /**
     * Both web views get zoom and long-click turned off; only the article view gets the cache
     * settings. Each view's clients and bridge must be attached here before loadNewsUrl and
     * loadCommentUrl run in initView.
     */
    private void initWebViews() {
        WebViewInitializer.with(getHostActivity()).setZoomEnabled(false).setLongClickEnabled(false).apply(newsWebView);
        WebSettings settings = newsWebView.getSettings();
        if (settings != null) {
            try {
                // App cache up to 104857600 bytes (100 MiB) in the app's web cache directory, with
                // cached content preferred over the network; any Throwable from these settings is
                // swallowed so setup goes on with defaults.
                settings.setAppCacheEnabled(true);
                settings.setAppCacheMaxSize(104857600L);
                settings.setAppCachePath(CacheDirs.getWebCacheDir(AppContextHolder.getContext()).getAbsolutePath());
                settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            } catch (Throwable ignored) {}
        }
        newsWebView.setWebViewClient(new WebViewClientAdapter(newsWebCallback));
        newsWebView.setWebChromeClient(new WebChromeClientAdapter(newsWebCallback));
        // Each page gets its own bridge and listener, and responses must go through the bridge of
        // the page that asked, which is why both fields are kept.
        newsWebBridge = NewsWebBridge.create(newsWebView).setListener(newsBridgeListener);
        WebViewInitializer.with(getHostActivity()).setZoomEnabled(false).setLongClickEnabled(false).apply(commentWebView);
        commentWebView.setWebViewClient(new WebViewClientAdapter(commentWebCallback));
        commentWebView.setWebChromeClient(new WebChromeClientAdapter(commentWebCallback));
        commentWebBridge = NewsWebBridge.create(commentWebView).setListener(commentBridgeListener);
    }

    /**
     * Called when the page reports a detail click; content may change height, so the scroller
     * refreshes after 50 ms.
     */
    private void onDetailClicked() {
        postScrollerRefresh(50L);
    }

    /**
     * Slot width is the screen width in dp minus 8, for example 1080px at density 3 gives 360 − 8
     * = 352; height is 0. params.newsParams is read without a null check, so callers must ensure
     * it is set.
     */
    private AdSlotInfo buildAdSlot(String codeId) {
        return AdSlotInfo.create(params.getScene()).setCodeId(codeId).setPageFrom(params.getPageFrom())
                .setOwnerHash(params.newsParams.hashCode()).setCategory(params.category)
                .setWidth(DisplayUtils.px2dp(DisplayUtils.getScreenWidth(AppContextHolder.getContext())) - 8)
                .setFromList(fromListPage, AdHelper.getInstance().getDisplayMode()).setHeight(0);
    }

    /**
     * Every refresh goes through the handler, so it is dropped when the handler queue is cleared
     * and skipped once the fragment is no longer attached.
     */
    private void postScrollerRefresh(long delay) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isAttachedSafely()) {
                    return;
                }
                if (scrollerLayout != null) {
                    scrollerLayout.n();
                }
            }
        }, delay);
    }

    /**
     * Label and icon are set together; in compact mode the text is hidden and not placed below the
     * icon. A null view is ignored.
     */
    private void updateActionView(NewsDetailLikeView view, @DrawableRes int iconRes, @StringRes int textRes, int width, int height) {
        if (view == null) {
            return;
        }
        view.setText(getContext().getString(textRes));
        view.setTextVisible(!AppConfig.getInstance().isBottomCompact());
        view.setTextBelow(!AppConfig.getInstance().isBottomCompact());
        view.setIcon(iconRes);
        view.setIconSize(width, height);
    }

    /**
     * Registers the host ad listener for the slot with AdManager and then starts a preload; the
     * ad-loaded event that follows is handled by eventListener.
     */
    private void loadAd(AdSlotInfo adSlot, IDPAdListener listener) {
        AdManager.getInstance().setAdListener(2, adSlot, listener);
        AdManager.getInstance().preload(adSlot, 0);
    }

    @Override
    public BaseContract.Presenter createPresenter() {
        return newPresenter();
    }

    /**
     * relatedAdParams is filled by initAds, so the presenter gets the related slot only if
     * initData has run before this.
     */
    public NewsDetailPresenter newPresenter() {
        NewsDetailPresenter detailPresenter = new NewsDetailPresenter();
        detailPresenter.setContext(params);
        detailPresenter.setRelatedAdSlot(relatedAdParams);
        return detailPresenter;
    }

    /**
     * An open reply popup is closed and the back press consumed; with no popup the page may go
     * back.
     */
    @Override
    public boolean canBackPress() {
        NewsCommentFragment fragment = popupFragment;
        if (fragment != null) {
            fragment.close();
            return false;
        }
        return true;
    }

    /**
     * Prepares data before views exist: timing start, reporter, comment count, enter reports,
     * event registration, ad preloads and feature flags.
     */
    @Override
    public void initData(@Nullable Bundle bundle) {
        startTime = SystemClock.elapsedRealtime();
        // A failure here leaves detailLog null; most later reports check for null, though some
        // bridge and exit paths call it directly.
        try {
            detailLog = new DetailEventReporter(params.category, params.article, params.inheritParent, params.parentGroupId,
                    params.getEnterPosition(), params.getScene(), getRelatedGroupId(),
                    params.newsParams != null && params.newsParams.mFromShare, params.isFromBanner(),
                    params.getExtraInfo(), params.getPageFrom());
        } catch (Throwable e) {
            Logger2.error("DPNewsDetailTextFrag", "detail log error: category or feed");
        }
        if (params != null) {
            FavoriteItem article = params.article;
            if (article != null) {
                commentCount = article.getCommentCount();
            }
        }
        // The enter map is sent only when the reporter accepts the enter event, first to the host
        // listener and then to the luck listener.
        if (detailLog != null && detailLog.reportEnter()) {
            Map<String, Object> map = new HashMap<>();
            map.put("group_id", params.article.getGroupId());
            map.put("category_name", params.category);
            map.put("enter_from", detailLog.getEnterFrom());
            map.put("is_stick", params.article.isStick());
            map.put("is_stick_protect", params.article.isStickProtect());
            map.put("title", params.article.getTitle());
            map.put("content_type", params.article.getContentType());
            map.put("video_duration", params.article.getVideoDuration());
            map.put("video_size", params.article.getVideoSize());
            map.put("category", params.article.getCategory());
            if (params.article.getAuthor() != null) {
                map.put("author_name", params.article.getAuthor().getName());
            }
            map.put("is_stick", params.article.isStick());
            map.put("cover_list", params.article.getCoverImageList());
            map.put("publish_time", params.article.getPublishTime());
            AuthorInfo author = params.article.getAuthor();
            if (author != null) {
                map.put("author_category", author.getCategory());
                if (author != null && !TextUtils.isEmpty(author.getUserId())) {
                    // The author's user id is hashed with CryptoUtils.md5 and hex-encoded, and at
                    // most the first 16 characters are kept as author_id.
                    String authorId = CryptoUtils.toHex(CryptoUtils.md5(author.getUserId().getBytes()));
                    map.put("author_id", !TextUtils.isEmpty(authorId) && authorId.length() > 16 ? authorId.substring(0, 16) : authorId);
                }
            }
            if (params != null) {
                DPWidgetNewsParams newsParams = params.newsParams;
                if (newsParams != null) {
                    IDPNewsListener newsListener = newsParams.mListener;
                    if (newsListener != null) {
                        newsListener.onDPNewsDetailEnter(map);
                    }
                }
            }
            IDPLuckListener luckListener = LuckInfo.sNewsListener;
            if (luckListener != null) {
                // The luck listener is skipped when the widget params turn the luck view off, and
                // anything it throws is printed and swallowed so page setup goes on.
                if (params == null || params.newsParams == null || !params.newsParams.mDisableLuckView) {
                    try {
                        luckListener.onDPNewsDetailEnter(map);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // Registered before initAds starts the preloads so ad-loaded events from them are not
        // missed.
        EventBus.getInstance().register(eventListener);
        initAds();
        // These flags drive initBottomBar and showBottomBar, so initData must run before initView.
        likeEnabled = AppConfig.getInstance().isLikeEnabled();
        favorEnabled = AppConfig.getInstance().isFavorEnabled();
        shareEnabled = AppConfig.getInstance().isShareEnabled();
        commentEnabled = AppConfig.getInstance().isCommentEnabled();
    }

    /**
     * Binds views, wires listeners and retries, builds the bottom bar, sets up both web views,
     * loads both pages and decides whether ads and related news are shown.
     */
    @Override
    public void initView(View rootView) {
        findView(R.id.ttdp_detail_text_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getHostActivity() != null) {
                    getHostActivity().finish();
                }
            }
        });
        scrollerLayout = (DPScrollerLayout) findView(R.id.ttdp_detail_text_scroller_layout);
        newsStatusView = (DPNewsStatusView) findView(R.id.ttdp_detail_text_status);
        commentStatusView = (DPNewsStatusView) findView(R.id.ttdp_detail_text_web_comment_error);
        DPSdkConfig.ArticleDetailListTextStyle fontStyle = DevInfo.sArticleDetailListFontStyle;
        DPSdkConfig.ArticleDetailListTextStyle style = DPSdkConfig.ArticleDetailListTextStyle.FONT_XL;
        float dimension;
        // Both status views share one text size, the XL dimension in XL style and the normal one
        // otherwise.
        if (fontStyle == style) {
            dimension = newsStatusView.getContext().getResources().getDimension(R.dimen.ttdp_status_text_view_size_xl);
        } else {
            dimension = newsStatusView.getContext().getResources().getDimension(R.dimen.ttdp_status_text_view_size);
        }
        newsStatusView.setTextSize(dimension);
        commentStatusView.setTextSize(dimension);
        titleView = (TextView) findView(R.id.ttdp_detail_text_title);
        sourceView = (TextView) findView(R.id.ttdp_detail_text_source);
        newsWebView = (DPWebView) findView(R.id.ttdp_detail_text_web_news);
        commentWebView = (DPWebView) findView(R.id.ttdp_detail_text_web_comment);
        firstAdContainer = (FrameLayout) findView(R.id.ttdp_detail_text_ad1);
        secondAdContainer = (FrameLayout) findView(R.id.ttdp_detail_text_ad2);
        relatedView = (DPNewsRelatedView) findView(R.id.ttdp_detail_text_related_view);
        bottomLayout = (LinearLayout) findView(R.id.ttdp_news_bottom_layout);
        bottomDivideLine = findView(R.id.ttdp_news_bottom_divide_line);
        commentScrollLayout = (FrameLayout) findView(R.id.ttdp_news_comment_scroll_layout);
        // The bar items are made in code here and only added to the bottom layout later by
        // initBottomBar.
        likeView = new NewsDetailLikeView(getContext());
        favorView = new NewsDetailLikeView(getContext());
        shareView = new NewsDetailLikeView(getContext());
        commentContainer = (FrameLayout) LayoutInflater.from(getContext()).inflate(R.layout.ttdp_comment_view, null);
        commentIconView = new NewsCommentIconView(getContext());
        relatedView.setListener(new RelatedNewsAdapter.Listener() {
            @Override
            public AdSlotInfo getAdSlot() {
                return relatedAdParams;
            }

            @Override
            public NewsDetailContext getDetailContext() {
                return params;
            }

            @Override
            public long getRootGroupId() {
                return getRelatedGroupId();
            }

            @Override
            public long getGroupId() {
                return params.article.getGroupId();
            }

            // Marks the exit as user-driven before finishing the activity, so onDestroyView skips
            // the exit-once callback.
            @Override
            public void onFinish() {
                finishedByUser = true;
                if (getHostActivity() != null) {
                    getHostActivity().finish();
                }
            }

            @Override
            public void onItemClick(View view, int position) {
                relatedView.a(position);
            }
        });
        // Every vertical scroll updates the best visible rect and the read percent, then forwards
        // the scroll to the luck listener and the host listener.
        scrollerLayout.setOnVerticalScrollChangeListener(new DPScrollerLayout.f_2() {
            @Override
            public void a(View view, int scrollY, int oldScrollY, int scrollState) {
                Rect rect = new Rect();
                newsWebView.getLocalVisibleRect(rect);
                int top = rect.top;
                // A new rect replaces the stored one only if its top is not negative and it is
                // taller, so visibleRect holds the tallest view seen.
                if (top >= 0 && rect.bottom - top > visibleRect.bottom - visibleRect.top) {
                    visibleRect = rect;
                }
                updateReadPercent();
                if (LuckInfo.sNewsListener != null
                        && (params == null || params.newsParams == null || !params.newsParams.mDisableLuckView)) {
                    LuckInfo.sNewsListener.onDPNewsDetailScrollChange(view, scrollY, oldScrollY, scrollState);
                }
                // The host gets the vertical change as dy = scrollY − oldScrollY with dx always 0;
                // scrolling from 400 to 650 sends dy 250.
                if (params.getNewsListener() != null) {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("group_id", params.article.getGroupId());
                    map.put("category_name", params.category);
                    map.put("dx", 0);
                    map.put("dy", scrollY - oldScrollY);
                    map.put("scroll_state", scrollState);
                    params.getNewsListener().onDPNewsOtherD(map);
                }
            }
        });
        // A repeated click on the title copies the article URL and shows a toast; an empty URL
        // copies nothing.
        titleView.setOnClickListener(new SevenClickListener() {
            @Override
            public void onMultiClick() {
                super.onMultiClick();
                if (params != null) {
                    String url = params.getNewsUrl();
                    if (TextUtils.isEmpty(url)) {
                        return;
                    }
                    FormatUtils.copyToClipboard(getContext(), url);
                    ToastUtils.show(getContext(), getResources().getString(R.string.ttdp_str_copy_success));
                }
            }
        });
        commentStatusView.b();
        // Retry needs an active network; it clears the comment failure flag, reloads the comment
        // page and tries both ads again, which do nothing if already shown.
        commentStatusView.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!NetworkUtils.isActive(getContext())) {
                    return;
                }
                commentLoadFailed = false;
                commentStatusView.b();
                loadCommentUrl();
                showFirstAd();
                showSecondAd();
            }
        });
        newsStatusView.b();
        // An article retry also reloads the comment page when that had failed too, and then tries
        // both ads.
        newsStatusView.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!NetworkUtils.isActive(getContext())) {
                    return;
                }
                newsLoadFailed = false;
                newsStatusView.b();
                loadNewsUrl();
                if (commentLoadFailed) {
                    commentLoadFailed = false;
                    commentStatusView.b();
                    loadCommentUrl();
                }
                showFirstAd();
                showSecondAd();
            }
        });
        titleView.setText(params.getTitle());
        sourceView.setText(params.getSourceName());
        // The bottom bar is built while still hidden; showBottomBar reveals it once the article
        // loads far enough.
        initBottomBar();
        initWebViews();
        loadNewsUrl();
        loadCommentUrl();
        // When ads are off for this article, both ad containers and the related list are hidden,
        // so related news takes the same switch as the ads.
        boolean adHidden = params.isAdHidden() && !AppConfig.getInstance().isAdForced();
        if (!isStickArticle() && !adHidden) {
            showFirstAd();
            showSecondAd();
        } else {
            firstAdContainer.setVisibility(View.GONE);
            secondAdContainer.setVisibility(View.GONE);
            relatedView.setVisibility(View.GONE);
        }
        if (DevInfo.sArticleDetailListFontStyle == style) {
            Context context = scrollerLayout.getContext();
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.ttdp_news_detail_text_title_xl));
            sourceView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.ttdp_news_detail_text_sub_title_xl));
        }
        applyInputFontStyle();
    }

    /**
     * Starts the data requests after the views exist: related news, the share link and a share
     * event for pages opened from a share.
     */
    @Override
    public void loadData() {
        super.loadData();
        if (!isStickArticle()) {
            // Related news is not loaded for sticky articles; the 100 ms delay goes through the
            // handler, so stopping the fragment within that time drops the request.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ((NewsDetailPresenter) presenter).loadRelatedNews();
                }
            }, 100L);
        }
        fetchShareLink();
        if (params != null) {
            DPWidgetNewsParams newsParams = params.newsParams;
            // A page opened from a share sends a "share" event for the category and scene.
            if (newsParams != null && newsParams.mFromShare) {
                new EventSender(null, params.category, "share", null).send(params.getScene());
            }
        }
    }

    @Override
    public Object getLayout() {
        return R.layout.ttdp_frag_detail_text;
    }

    /**
     * Sends the final read, stay and exit reports, then releases bridges, the event subscription,
     * both web views and both ads.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pending refreshes and the related-news load are dropped first so none of them run
        // against views torn down below.
        handler.removeCallbacksAndMessages(null);
        // Closes any open visible interval. Example: shown at 10,000 ms, hidden at 25,000 ms,
        // shown again at 30,000 ms and destroyed at 32,000 ms gives 15,000 + 2,000 = 17,000 ms.
        if (resumeTime > 0L) {
            stayDuration += System.currentTimeMillis() - resumeTime;
            resumeTime = 0L;
        }
        // The read percent reaches the host only when the reporter accepts it.
        if (detailLog != null && detailLog.reportReadPercent(readPercent)) {
            if (params != null) {
                DPWidgetNewsParams newsParams = params.newsParams;
                if (newsParams != null && newsParams.mListener != null) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("group_id", params.article.getGroupId());
                    map.put("percent", readPercent);
                    map.put("category_name", params.category);
                    map.put("enter_from", detailLog.getEnterFrom());
                    params.newsParams.mListener.onDPNewsOtherA(map);
                }
            }
        }
        // Exit maps go to the host listener and to the luck listener, the latter unless the widget
        // params turn the luck view off.
        if (detailLog != null && detailLog.reportStayTime(stayDuration)) {
            Map<String, Object> map = new HashMap<>();
            map.put("group_id", params.article.getGroupId());
            map.put("category_name", params.category);
            map.put("enter_from", detailLog.getEnterFrom());
            map.put("title", params.article.getTitle());
            map.put("content_type", params.article.getContentType());
            map.put("video_duration", params.article.getVideoDuration());
            map.put("video_size", params.article.getVideoSize());
            map.put("category", params.article.getCategory());
            if (params.article.getAuthor() != null) {
                map.put("author_name", params.article.getAuthor().getName());
            }
            map.put("is_stick", params.article.isStick());
            map.put("cover_list", params.article.getCoverImageList());
            if (params != null) {
                DPWidgetNewsParams newsParams = params.newsParams;
                if (newsParams != null) {
                    IDPNewsListener newsListener = newsParams.mListener;
                    if (newsListener != null) {
                        newsListener.onDPNewsDetailExit(map);
                    }
                }
            }
            IDPLuckListener luckListener = LuckInfo.sNewsListener;
            if (luckListener != null) {
                if (params != null) {
                    DPWidgetNewsParams newsParams = params.newsParams;
                    if (newsParams == null || !newsParams.mDisableLuckView) {
                        luckListener.onDPNewsDetailExit(map);
                    }
                } else {
                    luckListener.onDPNewsDetailExit(map);
                }
            }
        }
        // The exit-once callback is sent for every exit except one started by the related list.
        if (!finishedByUser) {
            if (params != null) {
                DPWidgetNewsParams newsParams = params.newsParams;
                if (newsParams != null && newsParams.mListener != null) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("group_id", params.article.getGroupId());
                    map.put("category_name", params.category);
                    map.put("enter_from", detailLog.getEnterFrom());
                    params.newsParams.mListener.onDPNewsDetailExitOnce(map);
                }
            }
        }
        // Bridges are released before their web views are cleared and destroyed; the fields are
        // then nulled so loadNewsUrl and loadCommentUrl return early afterwards.
        if (newsWebBridge != null) {
            newsWebBridge.release();
        }
        if (commentWebBridge != null) {
            commentWebBridge.release();
        }
        EventBus.getInstance().unregister(eventListener);
        WebViewCleaner.clear(getContext(), newsWebView);
        WebViewCleaner.destroy(newsWebView);
        WebViewCleaner.clear(getContext(), commentWebView);
        WebViewCleaner.destroy(commentWebView);
        newsWebView = null;
        commentWebView = null;
        // Ad views are destroyed and dropped; the shown flags are not reset, so a new view for
        // this fragment would not show ads again.
        if (firstAdView != null) {
            firstAdView.destroy();
            firstAdView = null;
        }
        if (secondAdView != null) {
            secondAdView.destroy();
            secondAdView = null;
        }
        popupFragment = null;
    }

    /**
     * Takes one more read-percent sample on pause in case the user left without a last scroll.
     */
    @Override
    public void onPause() {
        super.onPause();
        updateReadPercent();
    }

    /**
     * Drops queued refreshes and the delayed related-news load while the fragment is stopped.
     */
    @Override
    public void onStop() {
        super.onStop();
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Starts a visible interval; if one was still open, its time is added first. Pages opened from
     * a share or a banner also report an impression.
     */
    @Override
    public void onFragmentShow() {
        super.onFragmentShow();
        if (resumeTime > 0L) {
            stayDuration += System.currentTimeMillis() - resumeTime;
        }
        resumeTime = System.currentTimeMillis();
        if (params != null) {
            DPWidgetNewsParams newsParams = params.newsParams;
            if (newsParams != null && (newsParams.mFromShare || params.isFromBanner())) {
                String category = params.category;
                String scene = params.getScene();
                // Banner entries report "click_category" with source "banner", and share entries
                // report "click_share" with source "share".
                String enterType = params.isFromBanner() ? "click_category" : "click_share";
                ImpressionStats.report(category, scene, enterType, params.article,
                        params.isFromBanner() ? "banner" : "share", params.getExtraInfo(), null);
            }
        }
    }

    /**
     * Adds the open interval to stayDuration and resets resumeTime to 0, so a hide with no open
     * interval adds nothing.
     */
    @Override
    public void onFragmentHide() {
        super.onFragmentHide();
        if (resumeTime > 0L) {
            stayDuration += System.currentTimeMillis() - resumeTime;
            resumeTime = 0L;
        }
    }

    /**
     * No messages are sent to this handler; it is used only for posted Runnables.
     */
    @Override
    public void handleMsg(Message message) {
    }
}
