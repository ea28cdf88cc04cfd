/*
 * Runs a video news detail page: a player on top, title and author, a web-based comment section, a
 * related-news list, two native ad slots and a bottom bar of like, favor, share and comment
 * controls. The host constructs it with a NewsDetailContext, then initData builds the event
 * reporter, reports the enter event, starts ad preloading and reads the button switches; initView
 * binds views, wires the player, builds the bottom bar, loads the comment page and tries to show
 * ads; loadData schedules the related-news request through the presenter. Playback, ad and comment
 * callbacks share state through fields such as fullscreen, completed, watchPosition and
 * commentCount, and most of them forward a map built from hostParams.article to the host's news
 * listener and to LuckInfo.sNewsListener. onPageShow and onPageHide track visible time and pause
 * or resume playback, and onDestroyView sends the stay, progress and exit reports before releasing
 * the web view, bridge and ads.
 */
package news.detail.related;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.sdk.dp.DPSdkConfig;
import com.bytedance.sdk.dp.DPWidgetNewsParams;
import com.bytedance.sdk.dp.IDPAdListener;
import com.bytedance.sdk.dp.IDPNewsListener;
import com.bytedance.sdk.dp.core.DevInfo;
import com.bytedance.sdk.dp.core.LuckInfo;
import com.bytedance.sdk.dp.core.act.DPGlobalReceiver;
import com.bytedance.sdk.dp.core.act.DPNewsDetailActivity;
import com.bytedance.sdk.dp.core.business.bunative.BaseNativeData;
import com.bytedance.sdk.dp.core.business.bunewsdetail.DPNewsRelatedView;
import com.bytedance.sdk.dp.core.business.bunewsdetail.DPNewsStatusView;
import com.bytedance.sdk.dp.core.business.bunewsdetail.NewsCommentIconView;
import com.bytedance.sdk.dp.core.business.privacy.DPPrivacySettingActivity;
import com.bytedance.sdk.dp.core.business.view.DPCircleImage;
import com.bytedance.sdk.dp.core.business.view.DPDetailVideoLayout;
import com.bytedance.sdk.dp.core.business.view.digg.MultiDiggView;
import com.bytedance.sdk.dp.core.business.view.scroll.DPScrollerLayout;
import com.bytedance.sdk.dp.core.business.web.DPWebView;
import com.bytedance.sdk.dp.core.vod.DPPlayerView;
import com.bytedance.sdk.dp.core.vod.layer.BottomLayer;
import com.bytedance.sdk.dp.core.vod.layer.BottomProgressLayer;
import com.bytedance.sdk.dp.core.vod.layer.ErrorLayer;
import com.bytedance.sdk.dp.core.vod.layer.FullScreenTitleLayer;
import com.bytedance.sdk.dp.core.vod.layer.GestureLayer;
import com.bytedance.sdk.dp.utils.JSON;
import com.bytedance.sdk.dp.utils.NetworkUtils;
import com.alralin.nounsdk.noun_lite.R;

import org.json.JSONObject;

import sdk.common.lib.core.ad.AdEventReporter;
import sdk.common.lib.core.ad.AdManager;
import sdk.common.lib.core.ad.AdRequest;
import sdk.common.lib.core.ad.AdViewHelper;
import sdk.common.lib.core.ad.NativeAd;
import sdk.common.lib.core.api.CommentApi;
import sdk.common.lib.core.api.FeedApi;
import sdk.common.lib.core.bus.Event2;
import sdk.common.lib.core.bus.EventBus;
import sdk.common.lib.core.bus.EventListener;
import sdk.common.lib.core.callback.NewsLoadCallback;
import sdk.common.lib.core.comment.CommentDeleteDialog;
import sdk.common.lib.core.comment.CommentInputDialog;
import sdk.common.lib.core.comment.DeleteConfirmListener;
import sdk.common.lib.core.comment.SoftKeyboardWatcher;
import app.config.AppConfig;
import app.entity.FavoriteItem;
import app.entity.CoverImage;
import app.entity.AuthorInfo;
import sdk.common.lib.core.entity.VideoModel;
import sdk.common.lib.core.event.AdEvent;
import sdk.common.lib.core.event.CommentCountEvent;
import sdk.common.lib.core.event.FavorEvent;
import sdk.common.lib.core.event.LikeEvent;
import sdk.common.lib.core.helper.AdReportUtils;
import app.feed.support.ReportManager;
import sdk.common.lib.core.helper.ToastUtils;
import sdk.common.lib.core.image.ImageLoader;
import sdk.common.lib.core.jsbridge.JsBridge;
import sdk.common.lib.core.jsbridge.JsEventBuilder;
import sdk.common.lib.core.jsbridge.JsMessage;
import sdk.common.lib.core.jsbridge.JsMessageListener;
import i.g.a.c.network2.AdLoader;
import sdk.common.lib.core.log.ShareTracker;
import sdk.common.lib.core.model.CommentAddResponse;
import sdk.common.lib.core.model.CommentDeleteResponse;
import app.model.FeedResponse;
import sdk.common.lib.core.model.VideoInfoResponse;
import sdk.common.lib.core.player.PlayerEvent;
import sdk.common.lib.core.share.ShareDialog;
import sdk.common.lib.core.share.ShareDialogFactory;
import sdk.common.lib.core.track.NewsTracker;
import sdk.common.lib.core.web.DetailWebChromeClient;
import sdk.common.lib.core.web.DetailWebViewClient;
import sdk.common.lib.core.web.WebCallback;
import sdk.dp.lite.core.news.AdSdkHolder;
import sdk.dp.lite.core.news.detail.base.BaseContract;
import sdk.dp.lite.core.news.detail.base.BaseDetailPage;
import sdk.dp.lite.core.news.detail.base.BaseFragment;
import sdk.dp.lite.core.news.detail.comment.CommentBaseFragment;
import sdk.dp.lite.core.news.detail.comment.CommentUserProvider;
import sdk.dp.lite.core.news.detail.comment.ReplyDetailFragment;
import sdk.dp.lite.core.news.detail.web.WebViewConfigurator;
import sdk.dp.lite.core.news.detail.web.WebViewHelper;
import sdk.dp.lite.core.news.detail.widget.SimpleClickListener;
import sdk.dp.lite.core.news.detail.widget.digg.DiggViewFactory;
import sdk.dp.lite.core.news.detail.widget.digg.LikeTouchListener;
import sdk.dp.lite.core.news.network.NetworkChangeListener;
import sdk.dp.lite.core.news.player.LayerListener;
import sdk.dp.lite.core.news.player.VideoPlayerListener;
import app.util2.AppContextHolder;
import app.util2.DisplayUtils;
import app.util2.FormatUtils;
import sdk.dp.lite.core.utils.HashUtils;
import app.util2.Logger2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements the detail view contract so the presenter can hand back related news through
 * onRelatedNewsLoaded.
 */
public class NewsDetailVideoFragment extends BaseFragment implements NewsDetailVideoContract.DetailView {

    private static final String TAG = "DPNewsDetailVideoFrag";

    /**
     * Detail context shared with the presenter and the related list; this fragment writes back
     * into its article (like, favor and video model), and many paths read hostParams.article
     * without a null check, so the host must supply an article.
     */
    @NonNull
    private final NewsDetailContext hostParams;
    /**
     * Only consumed by createAdRequest, where it goes into setCustom together with the ad SDK
     * config.
     */
    private boolean autoFullscreen;
    /**
     * Receives a(false) when the player enters fullscreen or a reply page closes, a(true) on
     * leaving fullscreen or opening a reply page, and a() when the more button is tapped.
     */
    private DPNewsDetailActivity.f_2 detailCallback;

    /**
     * Set only by player layer events 31 and 32; while true, back and close send PlayerEvent 5001
     * to the player instead of finishing, and the first ad title is shown.
     */
    private boolean fullscreen = false;
    /**
     * Once true, showFirstAdSection stops obtaining ads; together with secondAdShown it lets the
     * bus listener unregister itself.
     */
    private boolean firstAdShown = false;
    /**
     * Once true, showSecondAd returns early, so the second slot is filled at most once per
     * fragment.
     */
    private boolean secondAdShown = false;
    /**
     * Total visible time in milliseconds, summed from each onPageShow interval and closed in
     * onPageHide or onDestroyView; passed to reportStay.
     */
    private long watchedMillis = 0;
    /**
     * Furthest playback position reached; Integer.MAX_VALUE marks a finished video so later
     * progress cannot lower it and the reported percent clamps to 100.
     */
    private long watchPosition = 0;
    /**
     * Start of the current visible interval in epoch milliseconds; 0 means no interval is open.
     */
    private long watchStartMillis = 0;
    /**
     * Set when the comment page itself fails to load, so page-finished and progress callbacks no
     * longer hide the status view; cleared by the retry button.
     */
    private boolean webLoadFailed = false;
    /**
     * Remembers whether the player was playing at onPageHide so onPageShow resumes only in that
     * case.
     */
    private boolean playingBeforeStop = false;
    /**
     * Set when player event -42 reports a pause and read to allow the continue report on event
     * -41; only onPlayRestart clears it.
     */
    private boolean detailFailed = false;
    // 是否退出
    private boolean exited = false;
    /**
     * System UI flags saved at onPageHide and restored at onPageShow; -1 means nothing to restore.
     */
    private int savedSystemUiVisibility = -1;

    private DPCircleImage avatarView;
    private TextView authorNameView;
    private TextView publishTimeView;
    private TextView adTitleView;
    private TextView adButtonView;
    private ImageView adLogoView;
    private TextView adCloseView;
    private ImageView closeView;
    private ImageView moreView;
    private TextView titleView;
    private TextView lookMoreView;
    private DPWebView webView;
    /**
     * Container for the first ad; it stays hidden until the video completes.
     */
    private FrameLayout adContainer1;
    /**
     * Container for the second ad, filled by showSecondAd and hidden if rendering fails.
     */
    private FrameLayout adContainer2;
    /**
     * Holder inside adContainer1 that receives the first ad's view and its click registration.
     */
    private FrameLayout adLayout;
    private ImageView adBackView;
    private DPNewsRelatedView relatedView;
    private DPDetailVideoLayout videoLayout;
    private DPScrollerLayout scrollerLayout;

    private LinearLayout bottomLayout;
    private FrameLayout commentScrollLayout;
    private View bottomDivider;
    private NewsDetailLikeView likeView;
    private NewsDetailLikeView favorView;
    private NewsDetailLikeView shareView;
    private NewsCommentIconView commentIconView;
    private FrameLayout commentEntryView;

    /**
     * Icon sizes are computed once in the layout methods and reused by the click handlers so
     * toggled icons keep the same size.
     */
    private int likeImgWidth;
    private int likeImgHeight;
    private int favorImgWidth;
    private int favorImgHeight;
    private int shareImgWidth;
    private int shareImgHeight;
    /**
     * Created lazily on the first tap of the compact comment entry and reused afterwards.
     */
    private CommentInputDialog commentInputDialog;
    /**
     * Non-null only while a reply detail page is open; canBackPress closes that page instead of
     * leaving.
     */
    private ReplyDetailFragment commentDialog;
    private DPNewsStatusView statusView;
    private DPPlayerView playerView;

    /**
     * Starts at -1 and is set from the article in initData; adjusted by comment add and delete,
     * and shown blank when zero or below.
     */
    private int commentCount = -1;

    /**
     * These three switches come from AppConfig in initData and must be set before initView runs
     * layoutBottomButtons.
     */
    private boolean likeEnabled;
    private boolean favorEnabled;
    private boolean shareEnabled;
    /**
     * Set when a related item is opened, which suppresses the onDPNewsDetailExitOnce callback in
     * onDestroyView.
     */
    private boolean exitedOnce = false;

    /**
     * Code ids are kept so AdEvent bus messages can be matched to the first or second slot.
     */
    private String firstAdCodeId;
    private String secondAdCodeId;
    /**
     * Ads obtained from AdManager; the second is destroyed in onDestroyView while the first
     * reference is only dropped.
     */
    private NativeAd firstAdManager;
    private NativeAd secondAdManager;
    private AdRequest firstAdRequest;
    private AdRequest secondAdRequest;
    /**
     * Handed to the presenter and to the related list so they can fetch their own ads.
     */
    private AdRequest relatedAdRequest;

    /**
     * Created on the first share tap and reused; its item listener is replaced on each tap.
     */
    private ShareDialog shareDialog;
    /**
     * Remains null if its construction in initData throws; most callers check for null before use.
     */
    private DetailEventReporter playLog;

    /**
     * True between a playback completion and the next start or restart; drives first ad visibility
     * and the close button.
     */
    private boolean completed = false;
    /**
     * Created lazily by setupLikeButton only when likes are enabled.
     */
    private MultiDiggView diggView;

    /**
     * Filled by loadLinkPreview; when non-empty it is preferred for the share map and is the only
     * source for copy link.
     */
    private String detailLink;

    /**
     * Caps video info reloads after player errors at one; reset in initData.
     */
    private int retryCount = 0;

    private JsBridge jsBridge;
    /**
     * True after a failed video info request and false after a successful one; the overridden
     * error layer reacts only when true.
     */
    private boolean errorShown;

    /**
     * Overrides c without calling the base version, so the error view shows (with the retry layout
     * hidden) only while errorShown is true; otherwise the call does nothing.
     */
    private final ErrorLayer errorLayer = new ErrorLayer(getContext()) {
        @Override
        public void c(int code, String errorMsg, Throwable throwable) {
            if (errorShown) {
                setRetryLayoutVisible(false);
                setErrorViewShow(true);
            }
        }
    };

    /**
     * Toggles the like state on click and drives the digg animation view on touch.
     */
    private final LikeTouchListener likeTouchListener = new LikeTouchListener() {
        @Override
        public void onLikeClick(View v) {
            if (hostParams.article == null) {
                return;
            }

            long groupId = hostParams.article.getGroupId();
            // The article counts as liked if either its own flag or ReportManager's record says
            // so; for example a false article flag with a stored group id still counts as liked,
            // and a click then clears both.
            final boolean like = hostParams.article.isLike() || ReportManager.getInstance().isLiked(groupId);
            if (like) {
                updateLikeView(likeView, R.drawable.ttdp_news_unlike, R.string.ttdp_news_like_text, likeImgWidth, likeImgHeight);
                hostParams.article.setLike(false);
                ReportManager.getInstance().removeLike(groupId);
            } else {
                updateLikeView(likeView, R.drawable.ttdp_news_like, R.string.ttdp_news_has_like_text, likeImgWidth, likeImgHeight);
                hostParams.article.setLike(true);
                ReportManager.getInstance().addLike(groupId);
            }
            // The event carries the new state, which is the negation of the state read before the
            // toggle.
            new LikeEvent(hostParams.article).setGroupId(groupId).setLike(!like).send();

            //点击事件回调
            if (playLog != null && playLog.reportLike()) {
                // The host callback fires only when likes are enabled and the reporter accepts the
                // like; is_like is read after the toggle, so it holds the new state.
                if (hostParams != null && hostParams.newsParams != null && hostParams.newsParams.mListener != null) {
                    if (likeEnabled) {
                        Map<String, Object> map = new HashMap<>();
                        map.put("group_id", hostParams.article.getGroupId());
                        map.put("title", hostParams.article.getTitle());
                        map.put("content_type", hostParams.article.getContentType());
                        map.put("video_duration", hostParams.article.getVideoDuration());
                        map.put("video_size", hostParams.article.getVideoSize());
                        map.put("category", hostParams.article.getCategory());

                        if (hostParams.article.getAuthor() != null) {
                            map.put("author_name", hostParams.article.getAuthor().getName());
                        }
                        map.put("is_stick",hostParams.article.isStick());
                        map.put("cover_list",hostParams.article.getCoverImageList());
                        map.put("is_like",hostParams.article.isLike());
                        hostParams.newsParams.mListener.onDPNewsLike(map, new BaseNativeData(hostParams.article, hostParams.category));
                    }
                }
            }
        }

        @Override
        public boolean onLikeTouch(View v, MotionEvent event) {
            if (diggView != null) {
                boolean like = hostParams.article != null && hostParams.article.isLike();
                return diggView.g(v, like, event);
            }
            return false;
        }
    };

    /**
     * Player callbacks that keep watch progress, ad visibility and host reporting in step with
     * playback.
     */
    private final VideoPlayerListener videoListener = new VideoPlayerListener() {
        @Override
        public void onProgress(long position) {
            // Only raises the position, and never once the completion sentinel is set, so seeking
            // back does not lower the reported progress.
            if (watchPosition < position && watchPosition != Integer.MAX_VALUE) {
                watchPosition = position;
            }
        }

        @Override
        public void onSeekComplete(int progress) {
        }

        @Override
        public void onVideoSize(int width, int height) {
        }

        @Override
        public void onCompletion() {
            // Setting the sentinel before syncWatchProgress makes the percent clamp to 100; for
            // example the sentinel over a 60000 duration gives a value far above 100, cut to 100.
            watchPosition = Integer.MAX_VALUE;
            completed = true;
            // With completed already true, this call makes the first ad container visible if an ad
            // is bound.
            showFirstAdSection();
            // Passes false, so only the video-over report can fire here, not the percent callback.
            syncWatchProgress(false);

            Map<String, Object> map = new HashMap<>();
            map.put("group_id", hostParams.article.getGroupId());
            map.put("category_name", hostParams.category);
            map.put("enter_from", playLog.getEnterFrom());
            map.put("title", hostParams.article.getTitle());
            map.put("content_type", hostParams.article.getContentType());
            map.put("video_duration", hostParams.article.getVideoDuration());
            map.put("video_size", hostParams.article.getVideoSize());
            map.put("category", hostParams.article.getCategory());
            if (hostParams.article.getAuthor() != null) {
                map.put("author_name", hostParams.article.getAuthor().getName());
            }
            map.put("is_stick",hostParams.article.isStick());
            map.put("cover_list",hostParams.article.getCoverImageList());
            if (hostParams != null && hostParams.newsParams != null && hostParams.newsParams.mListener != null) {
                hostParams.newsParams.mListener.onDPVideoCompletion(map);
                Logger2.debug(TAG,"onDPVideoCompletion map = " + map.toString());
            }
            // The same map goes to LuckInfo.sNewsListener unless the host set mDisableLuckView.
            if (LuckInfo.sNewsListener != null) {
                if (hostParams == null || hostParams.newsParams == null || !hostParams.newsParams.mDisableLuckView) {
                    LuckInfo.sNewsListener.onDPVideoCompletion(map);
                }
            }
        }

        @Override
        public void onPlayStart() {
            // A new play resets progress and hides the first ad shown at the previous completion.
            watchPosition = 0;
            completed = false;
            adContainer1.setVisibility(View.GONE);
        }

        @Override
        public void onPlayRestart() {
            // Also clears the pause flag so a stale -41 event cannot report a continue; the play
            // report is sent only from here in this class.
            watchPosition = 0;
            detailFailed = false;
            completed = false;
            adContainer1.setVisibility(View.GONE);
            reportVideoPlay();
        }

        @Override
        public void onError(int code, String msg, Throwable throwable) {
            // 特定错误码且尚未重试时，重新拉取视频信息
            boolean shouldShowAd = code == -9999 ||
                    code == -9997 ||
                    code == -9959 ||
                    (code == -9990 && hostParams.article.getVideoModel() == null);
            // Only four listed codes qualify, -9990 only when the article has no video model, and
            // only one retry is allowed; after that, or for other codes, the progress report is
            // sent instead.
            boolean canRetry = retryCount < 1;
            if (shouldShowAd && canRetry) {
                retryCount++;
                loadVideoInfo();
            } else {
                syncWatchProgress(false);
            }
        }

        @Override
        public void onPlayerEvent(int code, int extra) {
            // 按播放器事件码上报暂停与继续
            if (code == -42
                    && !exited) {
                // Pause is reported only while the user has not left, so events fired while
                // exiting are not counted.
                reportVideoPause();
                detailFailed = true;
            } else if (code == -41
                    && detailFailed) {
                reportVideoContinue();
            }
        }
    };

    /**
     * States 0 and 1 pass silently; any other value shows the no-wifi toast.
     */
    private final NetworkChangeListener networkListener = new NetworkChangeListener() {
        @Override
        public void onNetworkChanged(int oldState, int newState) {
            if (newState == 1 || newState == 0) {
                return;
            }
            ToastUtils.show(AppContextHolder.getContext(), getResources().getString(R.string.ttdp_str_no_wifi_tip));
        }
    };

    /**
     * Registered in initData; a matching AdEvent retries showing its slot, and once both slots are
     * filled the listener removes itself.
     */
    private EventListener adEventListener = new EventListener() {
        @Override
        public void onEvent(Event2 event) {
            if (event instanceof AdEvent) {
                AdEvent adEvent = (AdEvent) event;
                if (firstAdCodeId != null && firstAdCodeId.equals(adEvent.getCodeId())) {
                    showFirstAdSection();
                } else if (secondAdCodeId != null && secondAdCodeId.equals(adEvent.getCodeId())) {
                    showSecondAd();
                }
                if (firstAdShown & secondAdShown) {
                    EventBus.getInstance().unregister(this);
                }
            }
        }
    };

    /**
     * Binds the first ad's title, button text and logo, moves its view into adLayout and attaches
     * the listeners.
     */
    private void bindAdView(NativeAd adManager) {
        if (adManager == null) {
            return;
        }
        Drawable drawable = getResources().getDrawable(R.drawable.ttdp_close);
        // The bounds give a 14dp by 14dp box shifted left: from -6dp to 8dp horizontally and 0 to
        // 14dp vertically.
        drawable.setBounds(-DisplayUtils.dp2px(6), 0, DisplayUtils.dp2px(8), DisplayUtils.dp2px(14));
        adCloseView.setCompoundDrawables(null, null, drawable, null);

        // The title is only written in fullscreen; refreshAdTitle keeps it in sync when fullscreen
        // changes later.
        if (fullscreen) {
            adTitleView.setText(FormatUtils.truncate(adManager.getTitle(), 40));
        }
        adButtonView.setText(adManager.getDescription());
        adLogoView.setImageBitmap(adManager.getImage());

        View adView = adManager.getAdView();
        // The view is moved in only if it has no parent, so an ad view already attached elsewhere
        // is left where it is.
        if (adView != null && adView.getParent() == null) {
            adLayout.removeAllViews();
            adLayout.addView(adView);
            AdViewHelper.show(adLayout);
        }

        bindAdListeners(adManager);
    }

    /**
     * All listeners here report with firstAdRequest and firstAdCodeId, because bindAdView is only
     * reached from showFirstAdSection.
     */
    private void bindAdListeners(NativeAd adManager) {
        if (adManager == null) {
            return;
        }
        // Any throw during registration is swallowed, which leaves the listeners after the failing
        // call unset.
        try {
            adCloseView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closing the ad hides the whole first ad section; the page close button
                    // returns only outside fullscreen.
                    adContainer1.setVisibility(View.GONE);
                    closeView.setVisibility(fullscreen ? View.GONE : View.VISIBLE);
                }
            });
            adBackView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    exitDetail();
                }
            });
            // adLayout goes in the first view list and adButtonView in the second; both click
            // paths below report the same onDPAdClicked map.
            List<View> list = new ArrayList<>();
            list.add(adLayout);
            List<View> list2 = new ArrayList<>();
            list2.add(adButtonView);
            // Extras are captured once and merged last into each map, so an extra with the key
            // ad_id or request_id replaces the value set before it.
            final Map<String, Object> extras = adManager.getExtras();
            adManager.registerView(adLayout, list, list2, new NativeAd.InteractionListener() {
                @Override
                public void onAdShow(NativeAd adManager) {
                    AdEventReporter.getInstance().reportShow(firstAdRequest, null, false, -1);
                    if (hostParams != null && hostParams.newsParams != null && hostParams.newsParams.mAdListener != null) {
                        Map<String, Object> map = new HashMap<>();
                        map.put("ad_id", firstAdCodeId);
                        map.put("request_id", adManager.getRequestId());
                        if (extras != null) {
                            map.putAll(extras);
                        }
                        hostParams.newsParams.mAdListener.onDPAdShow(map);
                    }
                }

                @Override
                public void onAdClick(View v, NativeAd adManager) {
                    AdEventReporter.getInstance().reportClick(firstAdRequest, null, false, -1, null);
                    if (hostParams != null && hostParams.newsParams != null && hostParams.newsParams.mAdListener != null) {
                        Map<String, Object> map = new HashMap<>();
                        map.put("ad_id", firstAdCodeId);
                        map.put("request_id", adManager.getRequestId());
                        if (extras != null) {
                            map.putAll(extras);
                        }
                        hostParams.newsParams.mAdListener.onDPAdClicked(map);
                    }
                }

                // Reports exactly like onAdClick, so the host cannot tell the two click kinds
                // apart.
                @Override
                public void onAdClickSecond(View v, NativeAd adManager) {
                    AdEventReporter.getInstance().reportClick(firstAdRequest, null, false, -1, null);
                    if (hostParams != null && hostParams.newsParams != null && hostParams.newsParams.mAdListener != null) {
                        Map<String, Object> map = new HashMap<>();
                        map.put("ad_id", firstAdCodeId);
                        map.put("request_id", adManager.getRequestId());
                        if (extras != null) {
                            map.putAll(extras);
                        }
                        hostParams.newsParams.mAdListener.onDPAdClicked(map);
                    }
                }
            });
            adManager.setVideoListener(new NativeAd.VideoListener() {
                @Override
                public void onVideoPrepare(int w, int h) {
                    AdEventReporter.getInstance().reportVideoPrepare(firstAdRequest, null, false, -1);
                }

                @Override
                public void onVideoStart(NativeAd adManager) {
                    AdEventReporter.getInstance().reportVideoStart(firstAdRequest, null, false, -1);
                    if (hostParams != null && hostParams.newsParams != null && hostParams.newsParams.mAdListener != null) {
                        Map<String, Object> map = new HashMap<>();
                        AdReportUtils.putAdInfo(map, firstAdCodeId, adManager);
                        AdReportUtils.putDuration(adManager.getVideoDuration(), map);
                        if (extras != null) {
                            map.putAll(extras);
                        }
                        hostParams.newsParams.mAdListener.onDPAdPlayStart(map);
                    }
                }

                @Override
                public void onVideoResume(final NativeAd adManager) {
                    AdEventReporter.getInstance().reportVideoContinue(firstAdRequest, null, false, -1);
                    if (hostParams != null && hostParams.newsParams != null && hostParams.newsParams.mAdListener != null) {
                        Map<String, Object> map = new HashMap<>();
                        AdReportUtils.putAdInfo(map, firstAdCodeId, adManager);
                        if (extras != null) {
                            map.putAll(extras);
                        }
                        hostParams.newsParams.mAdListener.onDPAdPlayContinue(map);
                    }
                }

                @Override
                public void onVideoPause(NativeAd adManager, long playPos, long playDuration) {
                    AdEventReporter.getInstance().reportVideoPause(firstAdRequest, null, false, -1);
                    if (hostParams != null && hostParams.newsParams != null && hostParams.newsParams.mAdListener != null) {
                        Map<String, Object> map = new HashMap<>();
                        AdReportUtils.putAdInfo(map, firstAdCodeId, adManager);
                        AdReportUtils.putDuration(playDuration, map);
                        AdReportUtils.putProgress(playPos, map);
                        if (extras != null) {
                            map.putAll(extras);
                        }
                        hostParams.newsParams.mAdListener.onDPAdPlayPause(map);
                    }
                }

                @Override
                public void onVideoError(final NativeAd adManager) {
                }

                @Override
                public void onVideoComplete(NativeAd adManager, long playDuration) {
                    AdEventReporter.getInstance().reportVideoComplete(firstAdRequest, null, false, -1);
                    if (hostParams != null && hostParams.newsParams != null && hostParams.newsParams.mAdListener != null) {
                        Map<String, Object> map = new HashMap<>();
                        AdReportUtils.putAdInfo(map, firstAdCodeId, adManager);
                        AdReportUtils.putDuration(playDuration, map);
                        if (extras != null) {
                            map.putAll(extras);
                        }
                        hostParams.newsParams.mAdListener.onDPAdPlayComplete(map);
                    }
                }

                @Override
                public void onVideoProgress(long playPos, long playDuration) {
                }
            });
        } catch (Throwable e) {
            // ignore
        }
    }

    /**
     * Called after each fullscreen change: the title shows the first ad's title cut by
     * FormatUtils.truncate with 40 in fullscreen and is cleared otherwise.
     */
    private void refreshAdTitle() {
        // 全屏时，更新粘性广告标题
        if (fullscreen && firstAdManager != null) {
            adTitleView.setText(FormatUtils.truncate(firstAdManager.getTitle(), 40));
        } else {
            adTitleView.setText("");
        }

        // removeAllViews detaches an ad view that sat in adLayout, so it gets a null parent and is
        // added back; a view attached to another parent is left out.
        if (firstAdShown && firstAdManager != null) {
            View adView = firstAdManager.getAdView();
            if (adView != null) {
                adLayout.removeAllViews();
                if (adView.getParent() == null) {
                    adLayout.addView(adView);
                }
            }
        }
    }

    /**
     * Starts preloading all three ad requests; if newsParams is missing nothing is created and the
     * later show calls find no request.
     */
    private void loadAds() {
        if (hostParams == null || hostParams.newsParams == null) {
            return;
        }
        IDPAdListener adListener = hostParams.newsParams.mAdListener;

        firstAdCodeId = hostParams.newsParams.mVideoFirstAdCodeId;
        firstAdRequest = createAdRequest(firstAdCodeId, 0);
        loadAd(firstAdRequest, 3, adListener);

        secondAdCodeId = hostParams.newsParams.mVideoSecondAdCodeId;
        // Content width in dp minus 8; for example if px2dp gives 360 for the screen width, the
        // second and related ads are requested at 352.
        int contentAdWidth = DisplayUtils.px2dp(DisplayUtils.getScreenWidth(AppContextHolder.getContext())) - 8;
        secondAdRequest = createAdRequest(secondAdCodeId, contentAdWidth);
        loadAd(secondAdRequest, 2, adListener);

        relatedAdRequest = createAdRequest(hostParams.newsParams.mRelatedAdCodeId,
                DisplayUtils.px2dp(DisplayUtils.getScreenWidth(AppContextHolder.getContext())) - 8);
        loadAd(relatedAdRequest, 2, adListener);
    }

    private AdRequest createAdRequest(String codeId, int width) {
        // Requires hostParams.newsParams, whose hashCode becomes the group hash; loadAds checks it
        // before calling.
        return AdRequest.create(hostParams.getScene())
                .setCodeId(codeId)
                .setExtra(hostParams.getExtraMap())
                .setGroupHash(hostParams.newsParams.hashCode())
                .setCategory(hostParams.category)
                .setWidth(width)
                .setCustom(autoFullscreen, AdSdkHolder.getInstance().getAdSdkConfig())
                .setAdCount(0);
    }

    /**
     * Registers the host ad listener for the given type and starts a preload; ready ads are later
     * taken by obtainAd in the show methods.
     */
    private void loadAd(AdRequest request, int adType, IDPAdListener listener) {
        AdManager.getInstance().setAdListener(adType, request, listener);
        AdManager.getInstance().preload(request, 0);
    }

    /**
     * Builds the comment part of the bottom bar, which layoutBottomButtons adds before any like,
     * favor or share slot.
     */
    private void setupCommentLayout() {
        // In compact mode a comment input entry takes the weighted space, with a fixed height
        // except under FONT_XL, where it wraps its content.
        if (AppConfig.getInstance().isBottomCompact()) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0,
                    DevInfo.sArticleDetailListFontStyle != DPSdkConfig.ArticleDetailListTextStyle.FONT_XL ?
                            getResources().getDimensionPixelSize(R.dimen.ttdp_news_detail_like_layout_height) :
                            LinearLayout.LayoutParams.WRAP_CONTENT
            );
            lp.weight = 1;
            lp.rightMargin = DisplayUtils.dp2px(15);
            commentEntryView.setLayoutParams(lp);

            bottomLayout.addView(commentEntryView);
            commentEntryView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (commentInputDialog == null) {
                        // The dialog is built once; sent text goes through postCommentText.
                        commentInputDialog = CommentInputDialog.create(getContext(), new CommentInputDialog.OnSendListener() {
                            @Override
                            public void onSend(String content) {
                                postCommentText(content);
                            }
                        }, getResources().getString(R.string.ttdp_comment_base_msg2));
                    }
                    commentInputDialog.show();
                    playLog.reportCommentInputClick();
                }
            });

            SoftKeyboardWatcher watcher = new SoftKeyboardWatcher(commentEntryView);
            watcher.setListener(new SoftKeyboardWatcher.Listener() {
                @Override
                public void onKeyboardShow(int statusBarHeight) {
                    // The bottom bar hides while the keyboard is up and returns when it goes down,
                    // which also dismisses the input dialog.
                    bottomDivider.setVisibility(View.GONE);
                    bottomLayout.setVisibility(View.GONE);
                }

                @Override
                public void onKeyboardHide() {
                    bottomDivider.setVisibility(View.VISIBLE);
                    bottomLayout.setVisibility(View.VISIBLE);
                    if (commentInputDialog != null) {
                        commentInputDialog.dismiss();
                    }
                }
            });
        }

        commentIconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the comment icon hands commentScrollLayout to scrollerLayout.I and
                // reports the icon click.
                scrollerLayout.I(commentScrollLayout);
                if (playLog != null) {
                    playLog.reportCommentIconClick();
                }
            }
        });

        commentIconView.b(!AppConfig.getInstance().isBottomCompact());

        // Compact mode gives the icon its content width with a 15dp right margin; otherwise it
        // takes an equal weighted share.
        LinearLayout.LayoutParams lp;
        if (AppConfig.getInstance().isBottomCompact()) {
            lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    getResources().getDimensionPixelSize(R.dimen.ttdp_news_detail_like_layout_height));
            lp.rightMargin = DisplayUtils.dp2px(15);
        } else {
            lp = new LinearLayout.LayoutParams(0,
                    getResources().getDimensionPixelSize(R.dimen.ttdp_news_detail_like_layout_height));
            lp.weight = 1;
        }
        commentIconView.setLayoutParams(lp);
        bottomLayout.addView(commentIconView);

        // Shows the initial count straight after the icon is added.
        refreshCommentCountView();
    }

    /**
     * Positive counts go through FormatUtils.formatCount with 2; zero and the -1 default show an
     * empty label.
     */
    private void refreshCommentCountView() {
        if (commentCount > 0) {
            commentIconView.setCount(FormatUtils.formatCount(commentCount, 2));
        } else {
            commentIconView.setCount("");
        }
    }

    /**
     * Compact mode gives each control a fixed 30dp width with a 15dp right margin; otherwise each
     * gets weight 1, so four slots split the bar into quarters.
     */
    private void addBottomView(View view) {
        if (view == null) {
            return;
        }
        // Height is the fixed like-layout dimension, or wrap content under FONT_XL.
        int height = DevInfo.sArticleDetailListFontStyle != DPSdkConfig.ArticleDetailListTextStyle.FONT_XL
                ? getResources().getDimensionPixelSize(R.dimen.ttdp_news_detail_like_layout_height)
                : LinearLayout.LayoutParams.WRAP_CONTENT;
        if (AppConfig.getInstance().isBottomCompact()) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DisplayUtils.dp2px(30), height);
            lp.rightMargin = DisplayUtils.dp2px(15);
            view.setLayoutParams(lp);
            bottomLayout.addView(view);
        } else {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, height);
            lp.weight = 1;
            view.setLayoutParams(lp);
            bottomLayout.addView(view);
        }
    }

    /**
     * Shared by like, favor and share; in compact mode the text and divider are hidden and only
     * the icon shows.
     */
    private void updateLikeView(NewsDetailLikeView view, @DrawableRes int iconRes, @StringRes int textRes, int width, int height) {
        if (view == null) {
            return;
        }
        view.setLikeText(getContext().getString(textRes));
        view.setTextVisible(!AppConfig.getInstance().isBottomCompact());
        view.setDividerVisible(!AppConfig.getInstance().isBottomCompact());
        view.setIconResource(iconRes);
        view.setIconSize(width, height);
    }

    /**
     * Adds the like control or, when likes are disabled, a TouchBlockFrameLayout placeholder that
     * gets the same slot layout.
     */
    private void setupLikeButton() {
        if (likeEnabled) {
            if (diggView == null) {
                diggView = DiggViewFactory.create(getHostActivity());
            }
            if (DevInfo.sArticleDetailListFontStyle == DPSdkConfig.ArticleDetailListTextStyle.FONT_XL) {
                // The icon is square: both width and height read the same dimension.
                likeImgWidth = getResources().getDimensionPixelSize(R.dimen.ttdp_news_detail_like_img_height_xl);
                likeImgHeight = getResources().getDimensionPixelSize(R.dimen.ttdp_news_detail_like_img_height_xl);
            } else {
                likeImgWidth = getResources().getDimensionPixelSize(R.dimen.ttdp_news_detail_like_img_height);
                likeImgHeight = getResources().getDimensionPixelSize(R.dimen.ttdp_news_detail_like_img_height);
            }
            // Uses the same either-source rule as the click handler, so a like stored in
            // ReportManager shows as liked even when the article flag is false.
            if (hostParams.article != null && (hostParams.article.isLike() || ReportManager.getInstance().isLiked(hostParams.article.getGroupId()))) {
                updateLikeView(likeView, R.drawable.ttdp_news_like, R.string.ttdp_news_has_like_text, likeImgWidth, likeImgHeight);
            } else {
                updateLikeView(likeView, R.drawable.ttdp_news_unlike, R.string.ttdp_news_like_text, likeImgWidth, likeImgHeight);
            }
            addBottomView(likeView);
            likeView.setOnTouchListener(likeTouchListener);
        } else {
            TouchBlockFrameLayout touchLayout = new TouchBlockFrameLayout(getContext());
            addBottomView(touchLayout);
        }
    }

    /**
     * Adds the favor control or a placeholder, using the same either-source rule as likes for the
     * starting state.
     */
    private void layoutFavorButton() {
        if (favorEnabled) {
            if (DevInfo.sArticleDetailListFontStyle == DPSdkConfig.ArticleDetailListTextStyle.FONT_XL) {
                favorImgWidth = getResources().getDimensionPixelSize(R.dimen.ttdp_news_detail_favor_img_width_xl);
                favorImgHeight = getResources().getDimensionPixelSize(R.dimen.ttdp_news_detail_favor_img_height_xl);
            } else {
                favorImgWidth = getResources().getDimensionPixelSize(R.dimen.ttdp_news_detail_favor_img_width);
                favorImgHeight = getResources().getDimensionPixelSize(R.dimen.ttdp_news_detail_favor_img_height);
            }
            if (hostParams.article != null && (hostParams.article.isFavor() || ReportManager.getInstance().isFavored(hostParams.article.getGroupId()))) {
                updateLikeView(favorView, R.drawable.ttdp_news_favor, R.string.ttdp_news_has_favor_text, favorImgWidth, favorImgHeight);
            } else {
                updateLikeView(favorView, R.drawable.ttdp_news_unfavor, R.string.ttdp_news_favor_text, favorImgWidth, favorImgHeight);
            }
            addBottomView(favorView);
            favorView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (hostParams.article == null) {
                        return;
                    }
                    long groupId = hostParams.article.getGroupId();
                    // Favored if the article flag or ReportManager says so; a click flips both,
                    // shows a toast and sends a FavorEvent with the new state.
                    boolean favor = hostParams.article.isFavor() || ReportManager.getInstance().isFavored(groupId);
                    if (favor) {
                        updateLikeView(favorView, R.drawable.ttdp_news_unfavor, R.string.ttdp_news_favor_text, favorImgWidth, favorImgHeight);
                        hostParams.article.setFavor(false);
                        ToastUtils.show(AppContextHolder.getContext(), getResources().getString(R.string.ttdp_news_favor_cancel_text));
                        ReportManager.getInstance().removeFavor(groupId);
                    } else {
                        updateLikeView(favorView, R.drawable.ttdp_news_favor, R.string.ttdp_news_has_favor_text, favorImgWidth, favorImgHeight);
                        hostParams.article.setFavor(true);
                        ToastUtils.show(AppContextHolder.getContext(), getResources().getString(R.string.ttdp_news_favor_success_text));
                        ReportManager.getInstance().addFavor(groupId);
                    }
                    new FavorEvent().setGroupId(groupId).setFavor(!favor).send();

                    // is_favor is read after the toggle, so the host receives the new state.
                    if (playLog != null && playLog.reportFavor() && hostParams != null && hostParams.newsParams != null
                            && hostParams.newsParams.mListener != null && favorEnabled) {
                        Map<String, Object> map = new HashMap<>();
                        map.put("group_id", hostParams.article.getGroupId());
                        map.put("title", hostParams.article.getTitle());
                        map.put("content_type", hostParams.article.getContentType());
                        map.put("video_duration", hostParams.article.getVideoDuration());
                        map.put("video_size", hostParams.article.getVideoSize());
                        map.put("category", hostParams.article.getCategory());
                        if (hostParams.article.getAuthor() != null) {
                            map.put("author_name", hostParams.article.getAuthor().getName());
                        }
                        map.put("is_stick",hostParams.article.isStick());
                        map.put("cover_list",hostParams.article.getCoverImageList());
                        map.put("is_favor",hostParams.article.isFavor());
                        hostParams.newsParams.mListener.onDPNewsFavor(map, new BaseNativeData(hostParams.article, hostParams.category));
                    }
                }
            });
        } else {
            TouchBlockFrameLayout touchLayout = new TouchBlockFrameLayout(getContext());
            addBottomView(touchLayout);
        }
    }

    /**
     * Adds the share control or a placeholder; the share icon has no toggled state.
     */
    private void layoutShareButton() {
        if (shareEnabled) {
            if (DevInfo.sArticleDetailListFontStyle == DPSdkConfig.ArticleDetailListTextStyle.FONT_XL) {
                shareImgWidth = getResources().getDimensionPixelSize(R.dimen.ttdp_news_detail_share_img_width_xl);
                shareImgHeight = getResources().getDimensionPixelSize(R.dimen.ttdp_news_detail_share_img_height_xl);
            } else {
                shareImgWidth = getResources().getDimensionPixelSize(R.dimen.ttdp_news_detail_share_img_width);
                shareImgHeight = getResources().getDimensionPixelSize(R.dimen.ttdp_news_detail_share_img_height);
            }
            updateLikeView(shareView, R.drawable.ttdp_news_share, R.string.ttdp_news_share_text, shareImgWidth, shareImgHeight);
            addBottomView(shareView);
            shareView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The map stays empty when there is no article, but it is still passed to the
                    // host and the panel.
                    final HashMap<String, Object> shareMap = new HashMap<>();
                    FavoriteItem article = hostParams.article;
                    if (article != null) {
                        shareMap.put("group_id", article.getGroupId());
                        shareMap.put("title", article.getTitle());
                        shareMap.put("author_name", article.getAuthor() != null ? article.getAuthor().getName() : "");
                        shareMap.put("publish_time", article.getPublishTime());
                        String desc = article.getDesc();
                        // Descriptions over 60 characters are cut to their first 59; for example a
                        // 75-character text keeps characters 0 to 58, and a 60-character one is
                        // kept whole.
                        if (desc.length() > 60) {
                            shareMap.put("news_desc", desc.subSequence(0, 59));
                        } else {
                            shareMap.put("news_desc", desc);
                        }
                        // The preview link from loadLinkPreview wins when present; otherwise the
                        // article share URL is used.
                        shareMap.put("detail_link", !TextUtils.isEmpty(detailLink) ? detailLink : article.getShareUrl());
                        List<CoverImage> covers = article.getCoverImageList();
                        if (covers != null && !covers.isEmpty()) {
                            ArrayList<Object> coverUrls = new ArrayList<>();
                            for (CoverImage cover : covers) {
                                coverUrls.add(cover.getUrl());
                            }
                            shareMap.put("cover_list", coverUrls);
                        }
                    }
                    IDPNewsListener listener = hostParams.getNewsListener();
                    // A host listener returning true takes over sharing and the panel is not
                    // shown.
                    if (listener != null && listener.onDPNewsClickShare(shareMap)) {
                        return;
                    }

                    // 弹出分享面板
                    if (shareDialog == null) {
                        shareDialog = ShareDialogFactory.create(getHostActivity());
                    }
                    // Replaced on every tap so each panel uses the current share map; the share
                    // item calls the host again with that map and ignores the return value.
                    shareDialog.setOnItemClickListener(new ShareDialog.OnItemClickListener() {
                        @Override
                        public void onItemClick(String action) {
                            switch (action) {
                                case "share": {
                                    IDPNewsListener shareListener = hostParams.getNewsListener();
                                    if (shareListener != null) {
                                        shareListener.onDPNewsClickShare(shareMap);
                                    }
                                    break;
                                }
                                case "privacy_setting":
                                    DPPrivacySettingActivity.a(hostParams.category, hostParams.getScene());
                                    break;
                                case "copy_link":
                                    // Copy link uses only detailLink, so with no preview link the
                                    // item does nothing.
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
                    shareDialog.setDislikeVisible(false);
                    shareDialog.setCopyLinkVisible(hostParams.article != null);
                    shareDialog.setReportVisible(false);
                    shareDialog.setBlockVisible(false);
                    shareDialog.show();
                }
            });
        } else {
            TouchBlockFrameLayout touchLayout = new TouchBlockFrameLayout(getContext());
            addBottomView(touchLayout);
        }
    }

    /**
     * When all three switches are off the bar, divider and padding are removed and no comment
     * controls are added either.
     */
    private void layoutBottomButtons() {
        if (!likeEnabled && !favorEnabled && !shareEnabled) {
            bottomLayout.setVisibility(View.GONE);
            bottomDivider.setVisibility(View.GONE);
            commentScrollLayout.setPadding(0, 0, 0, 0);
            return;
        }

        // Comment controls are added first so they sit at the start of the bar.
        setupCommentLayout();

        // 按开关组合决定底部按钮的添加顺序
        if (likeEnabled && favorEnabled && shareEnabled) {
            setupLikeButton();
            layoutFavorButton();
            layoutShareButton();
        } else if ((!likeEnabled && !favorEnabled && shareEnabled) || (!likeEnabled && favorEnabled && shareEnabled)) {
            setupLikeButton();
            layoutFavorButton();
            layoutShareButton();
        } else if (likeEnabled && !favorEnabled && !shareEnabled) {
            layoutShareButton();
            layoutFavorButton();
            setupLikeButton();
        } else if (!likeEnabled && favorEnabled && !shareEnabled) {
            layoutShareButton();
            setupLikeButton();
            layoutFavorButton();
        } else if (likeEnabled && favorEnabled && !shareEnabled) {
            layoutShareButton();
            setupLikeButton();
            layoutFavorButton();
        } else if (likeEnabled && !favorEnabled && shareEnabled) {
            layoutFavorButton();
            setupLikeButton();
            layoutShareButton();
        }
    }

    /**
     * Fetches the feed at the article's share URL and stores the first item's image string as
     * detailLink when it is non-empty; a failure leaves detailLink unchanged.
     */
    private void loadLinkPreview() {
        FavoriteItem article = hostParams.article;
        if (article == null) {
            return;
        }
        String preUrl = article.getShareUrl();
        if (TextUtils.isEmpty(preUrl)) {
            return;
        }
        FeedApi.loadFeed(preUrl, new NewsLoadCallback<FeedResponse>() {
            @Override
            public void onSuccess(FeedResponse data) {
                String picUrl = null;
                if (data != null) {
                    List<FeedResponse.ShopItem> items = data.getItems();
                    if (items != null && !items.isEmpty()) {
                        FeedResponse.ShopItem item = items.get(0);
                        if (item != null) {
                            picUrl = item.getImage();
                        }
                    }
                }

                if (!TextUtils.isEmpty(picUrl)) {
                    detailLink = picUrl;
                }
            }

            @Override
            public void onFailure(int action, String status, @Nullable FeedResponse data) {
            }
        });
    }

    /**
     * Reports landscape or portrait to the host's news listener after each fullscreen change.
     */
    private void notifyOrientationChanged(boolean landscape) {
        if (hostParams.getNewsListener() != null) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("group_id", hostParams.article.getGroupId());
            map.put("category_name", hostParams.category);
            map.put("screen_orientation", landscape ? "landscape" : "portrait");
            hostParams.getNewsListener().onDPNewsVideoDetailOrientation(map);
        }
    }

    /**
     * exited is set first so a -42 player event during teardown is not reported as a pause; in
     * fullscreen it sends PlayerEvent 5001 to the player instead of finishing the activity.
     */
    private void exitDetail() {
        exited = true;
        if (fullscreen && playerView != null) {
            playerView.d(PlayerEvent.obtain(5001));
        } else if (getHostActivity() != null) {
            getHostActivity().finish();
        }
    }

    /**
     * Attaches the listeners and layers to the player and starts the first load; it runs right
     * after playerView is found in initView.
     */
    private void initPlayer() {
        if (playerView == null) {
            return;
        }
        playerView.setVideoListener(videoListener);
        playerView.setLooping(false);
        playerView.setLayerListener(new LayerListener() {

            @Override
            public void onLayerEvent(PlayerEvent playerEvent) {
                // Code 31 sets fullscreen, hides the close button and refreshes the ad title; code
                // 32 undoes this, but restores the close button only if the video has not
                // completed.
                if (playerEvent.getCode() == 31) {
                    fullscreen = true;
                    videoLayout.b(true);
                    closeView.setVisibility(View.GONE);
                    refreshAdTitle();
                    if (detailCallback != null) {
                        detailCallback.a(false);
                    }
                    notifyOrientationChanged(true);
                } else if (playerEvent.getCode() == 32) {
                    fullscreen = false;
                    videoLayout.b(false);
                    if (!completed) {
                        closeView.setVisibility(View.VISIBLE);
                    }
                    refreshAdTitle();
                    if (detailCallback != null) {
                        detailCallback.a(true);
                    }
                    notifyOrientationChanged(false);
                }
            }
        });
        // Layers are added in this order, with the error layer last.
        playerView.c(new GestureLayer(getContext()));
        FullScreenTitleLayer topLayer = new FullScreenTitleLayer(getContext());
        topLayer.setTitle(hostParams.getTitle());
        playerView.c(topLayer);
        playerView.c(new BottomLayer(getContext()));
        playerView.c(new BottomProgressLayer(getContext()));
        playerView.c(errorLayer);
        // 设置重新播放和重试的点击回调
        errorLayer.setOnClickRetry(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Context context = AppContextHolder.getContext();
                // Retry does nothing but show a toast when there is no active network.
                if (!NetworkUtils.isActive(context)) {
                    ToastUtils.show(context, context.getString(R.string.ttdp_str_no_network_tip));
                    return;
                }
                playerView.j();
                playerView.setLooping(false);
                loadVideoUrl();
            }
        });
        errorLayer.setOnClickRePlay(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Replay resets the furthest position so progress is measured again from the
                // start.
                watchPosition = 0;
                playLog.reportReplay();
                playerView.j();
                playerView.setLooping(false);
                loadVideoUrl();
            }
        });
        loadVideoUrl();
    }

    /**
     * A video model, when present, is preferred over the plain URL; loadVideoInfo relies on this
     * after it stores a fresh model.
     */
    private void loadVideoUrl() {
        if (hostParams.getVideoModel() != null) {
            playerView.setUrl(hostParams.getVideoModel());
        } else {
            playerView.setUrl(hostParams.getVideoUrl());
        }
        playerView.g();
    }

    /**
     * Enables JavaScript, disables cache and routes both web clients to webViewListener before the
     * bridge is attached.
     */
    private void initWebView() {
        WebViewConfigurator.create(getHostActivity())
                .setJsEnabled(true)
                .setCacheEnabled(false)
                .apply(webView);
        webView.setWebViewClient(new DetailWebViewClient(webViewListener));
        webView.setWebChromeClient(new DetailWebChromeClient(webViewListener));
        jsBridge = JsBridge.attach(webView)
                .setListener(bridgeListener);
    }

    /**
     * Handles messages from the comment page: opening a reply page, refreshing layout height and
     * deleting a comment.
     */
    private JsMessageListener bridgeListener = new JsMessageListener() {
        @Override
        public void handleMessage(String event, JsMessage msg) {
            if ("jumpToPage".equals(event)) {
                JSONObject params = msg.params;
                String pageName = JSON.getString(params, "pageName");
                if ("replyDetail".equals(pageName)) {
                    String url = JSON.getString(params, "url");
                    JSONObject meta = JSON.getJsonObject(params, "pageMeta");
                    // This local count is the reply count from the page metadata and hides the
                    // field of the same name; the field is not changed here.
                    int commentCount = JSON.getInt(meta, "replyCount");
                    ReplyDetailFragment.newInstance(getHostContext(),
                            hostParams.article, hostParams.category, url, commentCount)
                            .setScene(hostParams.getScene())
                            .setCommentEnabled(true)
                            .setListener(new CommentBaseFragment.PageListener() {
                                @Override
                                public void onOpened(BaseDetailPage page) {
                                    if (page instanceof ReplyDetailFragment) {
                                        // onOpened stores the reply page and onClosed clears it,
                                        // so canBackPress closes an open page before the activity
                                        // can go back.
                                        commentDialog = (ReplyDetailFragment) page;
                                    }
                                    if (detailCallback != null) {
                                        detailCallback.a(true);
                                    }
                                }

                                @Override
                                public void onClosed(BaseDetailPage page) {
                                    if (page instanceof ReplyDetailFragment) {
                                        if (commentDialog != null) {
                                            commentDialog = null;
                                        }
                                    }
                                    if (detailCallback != null) {
                                        detailCallback.a(false);
                                    }
                                }
                            })
                            .show(getSupportFragmentManager(), getPlatformFragmentManager(), R.id.ttdp_detail_video_container);
                }
            } else if ("refreshWebviewHeight".equals(event)) {
                // The page asks for a height refresh, which is passed to scrollerLayout.n.
                scrollerLayout.n();
            } else if ("deleteComment".equals(event)) {
                JSONObject params = msg.params;
                String commentId = JSON.getString(params, "commentId");
                final String callbackId = msg.callbackId;
                // A missing or empty comment id ends the request without a dialog or callback.
                if (commentId == null || TextUtils.isEmpty(commentId)) {
                    return;
                }
                CommentDeleteDialog dialog = CommentDeleteDialog.create(getContext());
                dialog.setListener(new DeleteConfirmListener() {
                    @Override
                    public void onConfirm(String id) {
                        CommentApi.deleteComment(id, new NewsLoadCallback<CommentDeleteResponse>() {
                            @Override
                            public void onSuccess(CommentDeleteResponse data) {
                                // On success the page gets the deleted id through its callback id,
                                // and the count drops by one; for example 3 becomes 2, and the new
                                // value is posted on the bus for other screens.
                                JsEventBuilder.create()
                                        .put("comment_id", data.getCommentId())
                                        .put("comment_id_str", data.getCommentId())
                                        .setCallbackId(callbackId)
                                        .send(jsBridge);
                                ToastUtils.show(getContext(), getContext().getString(R.string.ttdp_comment_delete_success));
                                playLog.reportCommentDelete();

                                commentCount--;

                                refreshCommentCountView();
                                EventBus.getInstance().post(new CommentCountEvent(hostParams.article.getGroupId(), commentCount));
                            }

                            @Override
                            public void onFailure(int code, String errorMsg, @Nullable CommentDeleteResponse data) {
                                ToastUtils.show(getContext(), getContext().getString(R.string.ttdp_comment_delete_fail));
                            }
                        });
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                dialog.show(commentId);
            }
        }

        @Override
        public void handleEvent(String event, JsMessage msg) {
        }
    };

    /**
     * Drives the comment status view from web loading results.
     */
    private WebCallback webViewListener = new WebCallback() {
        @Override
        public void onLoadError(String url, int errorCode, String errorMsg) {
            super.onLoadError(url, errorCode, errorMsg);
            Logger2.debug(TAG, "comment load error: " + errorCode + ", " + errorMsg);
            if (url == null) {
                return;
            }
            // loadWebUrl appends a font_size parameter, so it is removed before comparing with the
            // comment URL; errors for any other URL, such as subresources, are ignored.
            String replace = "&font_size=m";
            url = url.replace(replace, "");
            String replace2 = "&font_size=xl";
            url = url.replace(replace2, "");
            if (!url.equals(hostParams.getCommentUrl())) {
                return;
            }
            webLoadFailed = true;
            if (statusView != null) {
                statusView.d();
            }
            scrollerLayout.n();
        }

        @Override
        public void onPageFinished(String url) {
            super.onPageFinished(url);
            // The status view is cleared only if the comment page has not failed.
            if (!webLoadFailed && statusView != null) {
                statusView.e();
            }
            scrollerLayout.n();
        }

        @Override
        public void onProgress(int progress) {
            super.onProgress(progress);

            // Progress above 90 already clears the status view so the comments show before the
            // page fully finishes.
            if (progress > 90 && !webLoadFailed && statusView != null) {
                statusView.e();
                scrollerLayout.n();
            }
        }
    };

    /**
     * Appends font_size=xl under FONT_XL and font_size=m otherwise; onLoadError strips exactly
     * these two suffixes.
     */
    private void loadWebUrl() {
        if (webView == null) {
            return;
        }
        String url = hostParams.getCommentUrl();
        if (DevInfo.sArticleDetailListFontStyle == DPSdkConfig.ArticleDetailListTextStyle.FONT_XL) {
            url = url + "&font_size=xl";
        } else {
            url = url + "&font_size=m";
        }
        webView.loadUrl(url);
    }

    /**
     * Only FONT_XL changes sizes; other styles keep the layout's sizes.
     */
    private void applyFontSizeToViews() {
        if (DevInfo.sArticleDetailListFontStyle == DPSdkConfig.ArticleDetailListTextStyle.FONT_XL) {
            Context context = scrollerLayout.getContext();
            adTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.ttdp_news_detail_video_ad_title_xl));
            adCloseView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.ttdp_news_detail_video_close_ad_xl));
            adButtonView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.ttdp_news_detail_video_close_ad_xl));
            authorNameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.ttdp_news_detail_video_name_title_xl));
            publishTimeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.ttdp_news_detail_video_pt_time_xl));
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.ttdp_news_detail_video_title_xl));
            lookMoreView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.ttdp_news_detail_video_view_more_xl));
        }
    }

    /**
     * The pen icon is resized only when it sits in a LinearLayout, and it is made square.
     */
    private void applyFontSizeToInput() {
        if (DevInfo.sArticleDetailListFontStyle == DPSdkConfig.ArticleDetailListTextStyle.FONT_XL) {
            ImageView penView = (ImageView) commentEntryView.findViewById(R.id.ttdp_icon_pen);
            ViewGroup.LayoutParams layoutParams = penView.getLayoutParams();
            if (layoutParams instanceof LinearLayout.LayoutParams) {
                layoutParams.height = layoutParams.width = penView.getContext().getResources()
                        .getDimensionPixelOffset(R.dimen.ttdp_input_icon_pen_size_xl);
                penView.setLayoutParams(layoutParams);
            }
            TextView hintView = (TextView) commentEntryView.findViewById(R.id.ttdp_input_hint);
            hintView.setTextSize(TypedValue.COMPLEX_UNIT_PX, hintView.getContext().getResources().getDimension(R.dimen.ttdp_input_hint_text_size_xl));
        }
    }

    /**
     * Skipped for stuck news, and when a banner is present unless AppConfig allows ads with
     * banners.
     */
    private void showFirstAdSection() {
        boolean skipAd = hostParams.hasBanner() && !AppConfig.getInstance().isShowAdWithBanner();
        if (isStickNews() || skipAd) {
            return;
        }

        // Before completion the section is kept hidden; after completion it shows with the close
        // button hidden, but only once an ad is bound.
        if (completed) {
            if (firstAdShown) {
                adContainer1.setVisibility(View.VISIBLE);
                closeView.setVisibility(View.GONE);
            }
        } else {
            adContainer1.setVisibility(View.GONE);
        }

        if (firstAdShown) {
            return;
        }
        // An ad is obtained at most once; a null from AdManager leaves the slot empty until a
        // matching AdEvent or retry calls again.
        NativeAd adManager = firstAdManager;
        if (adManager == null) {
            adManager = AdManager.getInstance().obtainAd(firstAdRequest);
            if (adManager == null) {
                return;
            }
        }
        firstAdManager = adManager;
        firstAdShown = true;
        bindAdView(adManager);

        // Covers the case where the ad is bound at completion time, since the earlier check ran
        // while firstAdShown was still false.
        if (completed && firstAdShown) {
            adContainer1.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Uses the same skip rules as the first slot, but the second ad shows as soon as it is
     * available.
     */
    private void showSecondAd() {
        boolean skipAd = hostParams.hasBanner() && !AppConfig.getInstance().isShowAdWithBanner();

        if (isStickNews() || skipAd) {
            return;
        }

        if (secondAdShown) {
            return;
        }
        NativeAd adManager = secondAdManager;
        if (adManager == null) {
            adManager = AdManager.getInstance().obtainAd(secondAdRequest);
            if (adManager == null) {
                return;
            }
        }
        secondAdManager = adManager;
        secondAdShown = true;
        // The view is placed before rendering, and a render failure hides the container.
        View adView = adManager.getAdView();
        if (adView != null) {
            adContainer2.removeAllViews();
            adContainer2.addView(adView);
            AdViewHelper.show(adContainer2);
        }

        adManager.render(getHostActivity(), new NativeAd.RenderListener() {
            @Override
            public void onRenderSuccess() {
            }

            @Override
            public void onRenderFail(int code, String msg) {
                adContainer2.setVisibility(View.GONE);
            }

            @Override
            public void onShown() {
            }

            @Override
            public void onClosed() {
            }
        });
    }

    @Override
    public BaseContract.Presenter createPresenter() {
        return createDetailPresenter();
    }

    /**
     * Passes the shared context and the related ad request to a new presenter.
     */
    public NewsDetailVideoPresenter createDetailPresenter() {
        NewsDetailVideoPresenter detailPresenter = new NewsDetailVideoPresenter();
        detailPresenter.setDetailContext(hostParams);
        detailPresenter.setAdRequest(relatedAdRequest);
        return detailPresenter;
    }

    /**
     * Back is handled in order: leave fullscreen, then close an open reply page, and only then
     * mark exited and let the activity go back.
     */
    @Override
    public boolean canBackPress() {
        if (fullscreen && playerView != null) {
            playerView.d(PlayerEvent.obtain(5001));
            return false;
        }
        if (commentDialog != null) {
            commentDialog.close();
            return false;
        }
        exited = true;
        return true;
    }

    /**
     * Runs before initView: it builds the reporter, sends the enter report, registers the ad bus
     * listener, starts ad preloads and reads the button switches.
     */
    @Override
    public void initData(@Nullable Bundle bundle) {
        retryCount = 0;
        exited = false;
        try {
            // A throw here only logs and leaves playLog null, so the later reports guarded by
            // playLog are skipped.
            playLog = new DetailEventReporter(hostParams.category, hostParams.article, hostParams.fromSource,
                    hostParams.fromType, hostParams.getRootCategory(), hostParams.getScene(), getGroupId(),
                    hostParams.newsParams != null && hostParams.newsParams.mFromShare,
                    hostParams.isFromBanner(), hostParams.getBannerId(), hostParams.getExtraMap());
        } catch (Throwable e) {
            Logger2.debug(TAG, "detail log error: category or feed");
        }
        if (hostParams != null && hostParams.article != null) {
            commentCount = hostParams.article.getCommentCount();
        }
        if (playLog != null && playLog.reportEnter()) {
            Map<String, Object> map = new HashMap<>();
            map.put("group_id", hostParams.article.getGroupId());
            map.put("category_name", hostParams.category);
            map.put("enter_from", playLog.getEnterFrom());
            map.put("is_stick", hostParams.article.isStick());
            map.put("is_stick_protect", hostParams.article.isStickProtect());
            map.put("title", hostParams.article.getTitle());
            map.put("content_type", hostParams.article.getContentType());
            map.put("video_duration", hostParams.article.getVideoDuration());
            map.put("video_size", hostParams.article.getVideoSize());
            map.put("category", hostParams.article.getCategory());
            if (hostParams.article.getAuthor() != null) {
                map.put("author_name", hostParams.article.getAuthor().getName());
            }
            map.put("is_stick",hostParams.article.isStick());
            map.put("cover_list",hostParams.article.getCoverImageList());
            if (hostParams.article.getVideoModel() != null) {
                map.put("video_width", hostParams.article.getVideoModel().getWidth());
                map.put("video_height", hostParams.article.getVideoModel().getHeight());
            }
            map.put("publish_time", hostParams.article.getPublishTime());
            AuthorInfo user = hostParams.article.getAuthor();
            if (user != null) {
                map.put("author_category", user.getCategory());
                if (user != null && !TextUtils.isEmpty(user.getUserId())) {
                    // The author id is hashed, turned into hex and cut to its first 16 characters;
                    // for example a 40-character hex string keeps 16.
                    String authorId = HashUtils.toHex(HashUtils.hash(user.getUserId().getBytes()));
                    map.put("author_id", !TextUtils.isEmpty(authorId) && authorId.length() > 16 ? authorId.substring(0, 16) : authorId);
                }
            }
            if (hostParams != null && hostParams.newsParams != null && hostParams.newsParams.mListener != null) {
                hostParams.newsParams.mListener.onDPNewsDetailEnter(map);
            }
            if (LuckInfo.sNewsListener != null) {
                if (hostParams == null || hostParams.newsParams == null || !hostParams.newsParams.mDisableLuckView) {
                    LuckInfo.sNewsListener.onDPNewsDetailEnter(map);
                }
            }
        }
        // The bus listener must be registered before loadAds so AdEvents for these requests are
        // not missed.
        EventBus.getInstance().register(adEventListener);
        loadAds();
        likeEnabled = AppConfig.getInstance().isLikeEnabled();
        favorEnabled = AppConfig.getInstance().isFavorEnabled();
        shareEnabled = AppConfig.getInstance().isShareEnabled();
    }

    @Override
    public void initView(View view) {
        closeView = (ImageView) findView(R.id.ttdp_detail_video_close);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitDetail();
            }
        });
        moreView = (ImageView) findView(R.id.ttdp_detail_video_more);
        // Widens the more button's touch area with 15dp, 15dp, 0 and 15dp.
        DisplayUtils.setHitArea(moreView, DisplayUtils.dp2px(15), DisplayUtils.dp2px(15), 0, DisplayUtils.dp2px(15));
        moreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (detailCallback != null) {
                    detailCallback.a();
                }
            }
        });
        scrollerLayout = (DPScrollerLayout) findView(R.id.ttdp_detail_video_scroller_layout);
        statusView = (DPNewsStatusView) findView(R.id.ttdp_detail_video_web_comment_error);
        float statusTextSize = DevInfo.sArticleDetailListFontStyle == DPSdkConfig.ArticleDetailListTextStyle.FONT_XL
                ? statusView.getContext().getResources().getDimension(R.dimen.ttdp_status_text_view_size_xl)
                : statusView.getContext().getResources().getDimension(R.dimen.ttdp_status_text_view_size);
        statusView.setTextSize(statusTextSize);
        videoLayout = (DPDetailVideoLayout) findView(R.id.ttdp_detail_video_layout);
        playerView = (DPPlayerView) findView(R.id.ttdp_detail_video_player);
        playerView.setTag(R.id.ttdp_id_dpplayer_view_host, "NewsDetailVideo");
        initPlayer();
        titleView = (TextView) findView(R.id.ttdp_detail_video_title);
        webView = (DPWebView) findView(R.id.ttdp_detail_video_web_comment);
        avatarView = (DPCircleImage) findView(R.id.ttdp_detail_video_avatar);
        authorNameView = (TextView) findView(R.id.ttdp_detail_video_name);
        publishTimeView = (TextView) findView(R.id.ttdp_detail_video_ptime);
        adContainer1 = (FrameLayout) findView(R.id.ttdp_detail_video_ad1);
        adContainer2 = (FrameLayout) findView(R.id.ttdp_detail_video_ad2);
        adBackView = (ImageView) findView(R.id.ttdp_detail_video_ad_back);
        adLogoView = (ImageView) findView(R.id.ttdp_detail_video_ad_logo);
        adTitleView = (TextView) findView(R.id.ttdp_detail_video_ad_title);
        adCloseView = (TextView) findView(R.id.ttdp_detail_video_ad_close_btn);
        adButtonView = (TextView) findView(R.id.ttdp_news_full_ad_button_text);
        adLayout = (FrameLayout) findView(R.id.ttdp_detail_video_ad_layout);
        relatedView = (DPNewsRelatedView) findView(R.id.ttdp_detail_video_related_view);
        lookMoreView = (TextView) findView(R.id.ttdp_detail_video_look_more);
        bottomLayout = (LinearLayout) findView(R.id.ttdp_news_bottom_layout);
        bottomDivider = findView(R.id.ttdp_news_bottom_divide_line);
        commentScrollLayout = (FrameLayout) findView(R.id.ttdp_news_comment_scroll_layout);
        likeView = new NewsDetailLikeView(getContext());
        favorView = new NewsDetailLikeView(getContext());
        shareView = new NewsDetailLikeView(getContext());
        commentIconView = new NewsCommentIconView(getContext());
        commentEntryView = (FrameLayout) LayoutInflater.from(getContext()).inflate(R.layout.ttdp_comment_view, bottomLayout, false);
        lookMoreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes -1 to setMaxShow and hides the look-more button.
                if (relatedView != null) {
                    relatedView.setMaxShow(-1);
                }
                lookMoreView.setVisibility(View.GONE);
            }
        });
        // The initial limit comes from AppConfig.
        relatedView.setMaxShow(AppConfig.getInstance().getRelatedMaxShow());
        relatedView.setListener(new NewsRelatedAdapter.Listener() {
            @Override
            public AdRequest getAdRequest() {
                return relatedAdRequest;
            }

            @Override
            public NewsDetailContext getDetailContext() {
                return hostParams;
            }

            @Override
            public long getEnterGroupId() {
                return getGroupId();
            }

            @Override
            public long getCurrentGroupId() {
                return hostParams.article.getGroupId();
            }

            // Marks exitedOnce so onDestroyView skips the exit-once callback, then finishes the
            // activity.
            @Override
            public void onRelatedClick() {
                exitedOnce = true;
                if (getHostActivity() != null) {
                    getHostActivity().finish();
                }
            }

            @Override
            public void onDislike(View v, int position) {
                relatedView.a(position);
            }
        });
        statusView.b();
        // Retry needs an active network; it clears the failure flag, reloads the comment page and
        // tries both ad slots again.
        statusView.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!NetworkUtils.isActive(getContext())) {
                    return;
                }
                webLoadFailed = false;
                statusView.b();
                loadWebUrl();
                showFirstAdSection();
                showSecondAd();
            }
        });
        // Copies the article URL to the clipboard; an empty URL does nothing.
        titleView.setOnClickListener(new SimpleClickListener() {
            @Override
            public void onClicked() {
                super.onClicked();
                if (hostParams != null) {
                    String articleUrl = hostParams.getArticleUrl();
                    if (TextUtils.isEmpty(articleUrl)) {
                        return;
                    }
                    FormatUtils.copyToClipboard(getContext(), articleUrl);
                    ToastUtils.show(getContext(), getResources().getString(R.string.ttdp_str_copy_success));
                }
            }
        });
        titleView.setText(hostParams.getTitle());
        publishTimeView.setText(hostParams.getPublishTime());
        authorNameView.setText(hostParams.getSourceName());
        // Avatar is loaded at 14dp in RGB_565 with a placeholder.
        ImageLoader.with(getContext()).load(hostParams.getAvatarUrl()).config(Bitmap.Config.RGB_565)
                .placeholder(R.drawable.ttdp_head).resize(DisplayUtils.dp2px(14), DisplayUtils.dp2px(14))
                .centerCrop().into(avatarView);
        // Bottom controls are built before the web view so the bar exists when the comment page
        // loads.
        layoutBottomButtons();
        initWebView();
        loadWebUrl();
        adContainer1.setVisibility(View.GONE);
        // For stuck news, or a banner without permission for ads, all ad containers and the
        // related section are hidden.
        boolean skipAd = hostParams.hasBanner() && !AppConfig.getInstance().isShowAdWithBanner();
        if (!isStickNews() && !skipAd) {
            showFirstAdSection();
            showSecondAd();
        } else {
            adContainer1.setVisibility(View.GONE);
            adContainer2.setVisibility(View.GONE);
            relatedView.setVisibility(View.GONE);
            lookMoreView.setVisibility(View.GONE);
        }
        applyFontSizeToViews();
        applyFontSizeToInput();
    }

    /**
     * Loads data after the view is ready.
     */
    @Override
    public void loadData() {
        super.loadData();
        int networkType = NetworkUtils.getNetworkType(getContext());
        // Passing the current type as both old and new lets the listener show its toast on entry.
        networkListener.onNetworkChanged(networkType, networkType);
        if (!isStickNews()) {
            // Related news is requested 100ms later through a Handler on the current thread, and
            // never for stuck news.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ((NewsDetailVideoPresenter) presenter).loadRelated();
                }
            }, 100L);
        }
        loadLinkPreview();
        DPWidgetNewsParams params = hostParams.newsParams;
        if (params != null && params.mFromShare) {
            // Entries from a share send one share tracker event with the scene.
            new ShareTracker(null, hostParams.category, "share", null).send(hostParams.getScene());
        }
    }

    @Override
    public Object getLayout() {
        return R.layout.ttdp_frag_detail_video;
    }

    /**
     * Resets exited and unregisters the network listener.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        exited = false;
        DPGlobalReceiver.c(networkListener);
    }

    /**
     * Closes the open visible interval before reporting, so the stay duration includes the last
     * stretch.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (watchStartMillis > 0) {
            watchedMillis += System.currentTimeMillis() - watchStartMillis;
            watchStartMillis = 0;
        }
        // force is true, so the host also receives the percent callback on leave.
        syncWatchProgress(true);
        if (playLog != null && playLog.reportStay(watchedMillis)) {
            Map<String, Object> map = new HashMap<>();
            map.put("group_id", hostParams.article.getGroupId());
            map.put("category_name", hostParams.category);
            map.put("enter_from", playLog.getEnterFrom());
            map.put("title", hostParams.article.getTitle());
            map.put("content_type", hostParams.article.getContentType());
            map.put("video_duration", hostParams.article.getVideoDuration());
            map.put("video_size", hostParams.article.getVideoSize());
            map.put("category", hostParams.article.getCategory());
            if (hostParams.article.getAuthor() != null) {
                map.put("author_name", hostParams.article.getAuthor().getName());
            }
            map.put("is_stick",hostParams.article.isStick());
            map.put("cover_list",hostParams.article.getCoverImageList());
            if (hostParams != null && hostParams.newsParams != null && hostParams.newsParams.mListener != null) {
                hostParams.newsParams.mListener.onDPNewsDetailExit(map);
            }
            if (LuckInfo.sNewsListener != null) {
                if (hostParams == null || hostParams.newsParams == null || !hostParams.newsParams.mDisableLuckView) {
                    LuckInfo.sNewsListener.onDPNewsDetailExit(map);
                }
            }
        }
        if (playerView != null) {
            playerView.m();
        }
        // Skipped when the user left through a related item.
        if (!exitedOnce) {
            if (hostParams != null && hostParams.newsParams != null && hostParams.newsParams.mListener != null) {
                Map<String, Object> map = new HashMap<>();
                map.put("group_id", hostParams.article.getGroupId());
                map.put("category_name", hostParams.category);
                map.put("enter_from", playLog.getEnterFrom());
                hostParams.newsParams.mListener.onDPNewsDetailExitOnce(map);
            }
        }
        EventBus.getInstance().unregister(adEventListener);
        if (jsBridge != null) {
            jsBridge.destroy();
        }
        // Bridge, web view and second ad are released here; the web view field is cleared so later
        // callbacks such as loadWebUrl find null.
        WebViewHelper.release(getContext(), webView);
        WebViewHelper.destroy(webView);
        webView = null;
        firstAdManager = null;
        if (secondAdManager != null) {
            secondAdManager.destroy();
            secondAdManager = null;
        }
        commentDialog = null;
    }

    /**
     * Registers the network listener, opens a new visible interval and resumes playback if it was
     * playing when hidden and has not completed.
     */
    @Override
    public void onPageShow() {
        super.onPageShow();
        DPGlobalReceiver.b(networkListener);
        // If an interval was still open, its time is added before the new one starts, so two shows
        // without a hide are not lost.
        if (watchStartMillis > 0) {
            watchedMillis += System.currentTimeMillis() - watchStartMillis;
        }
        watchStartMillis = System.currentTimeMillis();
        if (playerView != null && !completed && playingBeforeStop) {
            playerView.g();
        }
        // Restores the system UI flags saved at hide; a throw is ignored.
        if (savedSystemUiVisibility > -1) {
            try {
                getHostActivity().getWindow().getDecorView().setSystemUiVisibility(savedSystemUiVisibility);
            } catch (Throwable e) {
                // ignore
            }
        }
        DPWidgetNewsParams params = hostParams.newsParams;
        // Share and banner entries report a click-enter event on every page show, labelled by
        // source.
        if (params != null && (params.mFromShare || hostParams.isFromBanner())) {
            NewsTracker.reportClickEnter(hostParams.category, hostParams.getScene(),
                    hostParams.isFromBanner() ? "click_category" : "click_share", hostParams.article,
                    hostParams.isFromBanner() ? "banner" : "share", hostParams.getBannerId(), null);
        }
    }

    /**
     * Closes the visible interval, pauses a playing video and saves the system UI flags for
     * onPageShow.
     */
    @Override
    public void onPageHide() {
        super.onPageHide();
        DPGlobalReceiver.c(networkListener);
        if (watchStartMillis > 0) {
            watchedMillis += System.currentTimeMillis() - watchStartMillis;
            watchStartMillis = 0;
        }
        if (playerView != null && playerView.i()) {
            playingBeforeStop = true;
            playerView.h();
        } else {
            playingBeforeStop = false;
        }
        try {
            savedSystemUiVisibility = getHostActivity().getWindow().getDecorView().getSystemUiVisibility();
        } catch (Throwable e) {
            // ignore
            savedSystemUiVisibility = -1;
        }
    }

    /**
     * Ignored if the fragment is inactive, the activity is finishing or the list is null;
     * look-more shows only for a non-empty list when relatedView.d() is true.
     */
    @Override
    public void onRelatedNewsLoaded(List list) {
        if (isActive() && getHostActivity() != null && !getHostActivity().isFinishing() && list != null) {
            relatedView.c(list);
            lookMoreView.setVisibility(list.size() != 0 && relatedView.d() ? View.VISIBLE : View.GONE);
            scrollerLayout.n();
        }
    }

    /**
     * Posts a comment for the article; a zero group id or empty text does nothing.
     */
    private void postCommentText(String text) {
        final long groupId = hostParams.article.getGroupId();
        if (groupId != 0 && text != null && !TextUtils.isEmpty(text)) {
            CommentApi.addComment(groupId, text, new NewsLoadCallback<CommentAddResponse>() {
                @Override
                public void onFailure(int code, String errorMsg, @Nullable CommentAddResponse data) {
                    ToastUtils.show(getContext(), getResources().getString(R.string.ttdp_comment_add_fail));
                }

                @Override
                public void onSuccess(CommentAddResponse data) {
                    Long createTime = data.getCreateTime();
                    // The page receives the new comment with user details looked up by its create
                    // time; then the view scrolls to comments and the count rises by one and is
                    // posted on the bus.
                    JsEventBuilder.create()
                            .put("comment_id", data.getCommentId())
                            .put("comment_id_str", data.getCommentId())
                            .put("create_time", data.getCreateTime())
                            .put("comment_text", data.getText())
                            .put("user_avatar", CommentUserProvider.getInstance().getAvatar(createTime))
                            .put("user_name", CommentUserProvider.getInstance().getName(createTime))
                            .sendEvent("addComment", jsBridge);
                    scrollerLayout.I(commentScrollLayout);
                    playLog.reportCommentPost();
                    commentCount++;
                    refreshCommentCountView();
                    EventBus.getInstance().post(new CommentCountEvent(groupId, commentCount));
                }
            });
        }
    }

    /**
     * Sends the play report when the reporter accepts it, with video size fields only if a video
     * model exists.
     */
    private void reportVideoPlay() {
        if (playLog != null && playLog.reportPlay()) {
            Map<String, Object> map = new HashMap<>();
            map.put("group_id", hostParams.article.getGroupId());
            map.put("category_name", hostParams.category);
            map.put("enter_from", playLog.getEnterFrom());
            map.put("title", hostParams.article.getTitle());
            map.put("content_type", hostParams.article.getContentType());
            map.put("video_duration", hostParams.article.getVideoDuration());
            map.put("video_size", hostParams.article.getVideoSize());
            map.put("category", hostParams.article.getCategory());
            if (hostParams.article.getAuthor() != null) {
                map.put("author_name", hostParams.article.getAuthor().getName());
            }
            map.put("is_stick",hostParams.article.isStick());
            map.put("cover_list",hostParams.article.getCoverImageList());
            if (hostParams.article.getVideoModel() != null) {
                map.put("video_width", hostParams.article.getVideoModel().getWidth());
                map.put("video_height", hostParams.article.getVideoModel().getHeight());
            }
            if (hostParams != null && hostParams.newsParams != null && hostParams.newsParams.mListener != null) {
                hostParams.newsParams.mListener.onDPVideoPlay(map);
                Logger2.debug(TAG,"onDPVideoPlay map = " + map.toString());
            }
            if (LuckInfo.sNewsListener != null) {
                if (hostParams == null || hostParams.newsParams == null || !hostParams.newsParams.mDisableLuckView) {
                    LuckInfo.sNewsListener.onDPVideoPlay(map);
                }
            }
        }
    }
    /**
     * Unlike play, this reports even without a reporter, using an empty enter_from; duration is
     * the player's current position.
     */
    private void reportVideoPause() {
        String enterFrom = "";
        if (playLog != null) {
            playLog.reportPause();
            enterFrom = playLog.getEnterFrom();
        }
        Map<String, Object> map = new HashMap<>();
        map.put("group_id", hostParams.article.getGroupId());
        map.put("category_name", hostParams.category);
        map.put("enter_from", enterFrom);
        map.put("duration", playerView != null ? playerView.getCurrentPosition() : 0L);
        map.put("title", hostParams.article.getTitle());
        map.put("content_type", hostParams.article.getContentType());
        map.put("video_duration", hostParams.article.getVideoDuration());
        map.put("video_size", hostParams.article.getVideoSize());
        map.put("category", hostParams.article.getCategory());
        if (hostParams.article.getAuthor() != null) {
            map.put("author_name", hostParams.article.getAuthor().getName());
        }
        map.put("is_stick",hostParams.article.isStick());
        map.put("cover_list",hostParams.article.getCoverImageList());
        if (hostParams != null && hostParams.newsParams != null && hostParams.newsParams.mListener != null && hostParams.article != null) {
            hostParams.newsParams.mListener.onDPVideoPause(map);
            Logger2.debug(TAG,"onDPVideoPause map = " + map.toString());
        }
        if (LuckInfo.sNewsListener != null) {
            if (hostParams == null || hostParams.newsParams == null || !hostParams.newsParams.mDisableLuckView) {
                LuckInfo.sNewsListener.onDPVideoPause(map);
            }
        }
    }
    /**
     * Sends the continue report after a recorded pause, with an empty enter_from if the reporter
     * is missing.
     */
    private void reportVideoContinue() {
        String enterFrom = "";
        if (playLog != null) {
            playLog.reportContinue();
            enterFrom = playLog.getEnterFrom();
        }
        Map<String, Object> map = new HashMap<>();
        map.put("group_id", hostParams.article.getGroupId());
        map.put("category_name", hostParams.category);
        map.put("enter_from", enterFrom);
        map.put("title", hostParams.article.getTitle());
        map.put("content_type", hostParams.article.getContentType());
        map.put("video_duration", hostParams.article.getVideoDuration());
        map.put("video_size", hostParams.article.getVideoSize());
        map.put("category", hostParams.article.getCategory());
        if (hostParams.article.getAuthor() != null) {
            map.put("author_name", hostParams.article.getAuthor().getName());
        }
        map.put("is_stick",hostParams.article.isStick());
        map.put("cover_list",hostParams.article.getCoverImageList());
        if (hostParams != null && hostParams.newsParams != null && hostParams.newsParams.mListener != null && hostParams.article != null) {
            hostParams.newsParams.mListener.onDPVideoContinue(map);
            Logger2.debug(TAG,"onDPVideoContinue map = " + map.toString());
        }
        if (LuckInfo.sNewsListener != null) {
            if (hostParams == null || hostParams.newsParams == null || !hostParams.newsParams.mDisableLuckView) {
                LuckInfo.sNewsListener.onDPVideoContinue(map);
            }
        }
    }

    /**
     * Reads the article's stick flag, so it needs a non-null article.
     */
    private boolean isStickNews() {
        return hostParams.article.isStick();
    }

    /**
     * Refetches video info once after a qualifying player error; without a video id nothing
     * happens.
     */
    private void loadVideoInfo() {
        if (hostParams == null || hostParams.article == null || hostParams.article.getVideoId() == null) {
            return;
        }
        AdLoader.getInstance().loadVideoInfo(null, hostParams.article.getVideoId(), new NewsLoadCallback<VideoInfoResponse>() {
            @Override
            public void onSuccess(VideoInfoResponse response) {
                // Results arriving after the activity starts finishing are dropped.
                if (getHostActivity() != null && getHostActivity().isFinishing()) {
                    return;
                }
                errorShown = false;
                try {
                    VideoModel videoModel = response.getVideoModel();
                    // A response without a model, id or video list is ignored and errorShown stays
                    // cleared.
                    if (videoModel == null || videoModel.getVideoId() == null || videoModel.getVideoList() == null) {
                        return;
                    }
                    // A model with a different id from the article's non-empty one is rejected, so
                    // a late response cannot replace the current video.
                    if (hostParams.article.getVideoModel() != null && !TextUtils.isEmpty(hostParams.article.getVideoModel().getVideoId()) &&
                            !videoModel.getVideoId().equals(hostParams.article.getVideoModel().getVideoId())) {
                        return;
                    }
                    // Stored on the article so loadVideoUrl picks the model over the plain URL.
                    hostParams.article.setVideoModel(videoModel);
                    loadVideoUrl();
                } catch (Throwable e) {
                }
            }

            @Override
            public void onFailure(int action, String status, VideoInfoResponse data) {
                // Setting the flag first makes the overridden error layer show the error view.
                errorShown = true;
                errorLayer.c(action, status, null);
                syncWatchProgress(false);
            }
        });
    }

    /**
     * Prefers the article's own group id and falls back to the context's group id.
     */
    private long getGroupId() {
        return hostParams.article != null && hostParams.article.hasGroupId() ?
                hostParams.article.getGroupId() : hostParams.groupId;
    }

    /**
     * Computes watch percent from the furthest position; for example 30000 of a 120000 duration
     * gives 0.25 and 25 percent, and a zero duration gives 0 percent and 0 duration.
     */
    private void syncWatchProgress(boolean force) {
        if (watchPosition < playerView.getCurrentPosition() && watchPosition != Integer.MAX_VALUE) {
            watchPosition = playerView.getCurrentPosition();
        }
        long duration = playerView != null ? playerView.getDuration() : 0;
        long watchedDuration = playerView != null ? playerView.getWatchedDuration() : 0;
        long reportDuration = duration == 0 ? 0 : watchedDuration;
        float progress = duration == 0L ? 0f : ((float) watchPosition / duration);
        // The float is truncated, so 25.49 becomes 25, then capped at 100 for the completion
        // sentinel.
        int percent = Float.valueOf(progress * 100).intValue();
        percent = Math.min(percent, 100);
        // The percent callback fires only on force, which onDestroyView passes.
        if (force) {
            if (hostParams != null && hostParams.newsParams != null && hostParams.newsParams.mListener != null) {
                Map<String, Object> map = new HashMap<>();
                map.put("group_id", hostParams.article.getGroupId());
                map.put("percent", percent);
                map.put("category_name", hostParams.category);
                map.put("enter_from", playLog.getEnterFrom());
                hostParams.newsParams.mListener.onDPNewsOtherB(map);
            }
        }

        // The reporter decides from duration, watched time and position whether this video-over
        // report goes out.
        if (playLog != null && playLog.reportVideoOver(duration, watchedDuration, watchPosition)) {
            Map<String, Object> map = new HashMap<>();
            map.put("group_id", hostParams.article.getGroupId());
            map.put("category_name", hostParams.category);
            map.put("enter_from", playLog.getEnterFrom());
            map.put("percent", percent);
            map.put("duration", reportDuration);
            map.put("title", hostParams.article.getTitle());
            map.put("content_type", hostParams.article.getContentType());
            map.put("video_duration", hostParams.article.getVideoDuration());
            map.put("video_size", hostParams.article.getVideoSize());
            map.put("category", hostParams.article.getCategory());
            if (hostParams.article.getAuthor() != null) {
                map.put("author_name", hostParams.article.getAuthor().getName());
            }
            map.put("is_stick",hostParams.article.isStick());
            map.put("cover_list",hostParams.article.getCoverImageList());
            if (hostParams != null && hostParams.newsParams != null && hostParams.newsParams.mListener != null) {
                hostParams.newsParams.mListener.onDPVideoOver(map);
                Logger2.debug(TAG,"onDPVideoOver map = " + map.toString());
            }
            if (LuckInfo.sNewsListener != null) {
                if (hostParams == null || hostParams.newsParams == null || !hostParams.newsParams.mDisableLuckView) {
                    LuckInfo.sNewsListener.onDPVideoOver(map);
                }
            }
        }
    }

    /**
     * Stores the context, fullscreen flag and host callback; setup waits for initData and
     * initView.
     */
    public NewsDetailVideoFragment(@NonNull NewsDetailContext hostParams,
                                    boolean autoFullscreen,
                                    DPNewsDetailActivity.f_2 detailCallback) {
        super();
        this.hostParams = hostParams;
        this.detailCallback = detailCallback;
        this.autoFullscreen = autoFullscreen;
    }

}
