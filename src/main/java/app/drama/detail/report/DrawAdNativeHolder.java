/*
 * Runs one full-screen native video ad item in a vertical feed. It binds the ad's texts, icons,
 * small and large cards, compliance row and end overlay into views found in bind. Playback goes
 * through the holder's DPPlayerView when supportsSdkPlayer accepts the ad; otherwise the ad's own
 * view is placed in adContainer. Progress from either path drives updateBottomButtons and
 * updateFloatCard, which reveal buttons, the large card and the shake float at configured
 * millisecond times. Start, pause, continue, complete and error events go to AdEventReporter, the
 * keyed listener from getAdListener, clickListener.c() and a scene-chosen LuckInfo listener. bind
 * must run before onBindWithVisibility, which resets per-item state and calls bindAd; the attach,
 * show, hide, detach and recycle callbacks then drive playback, using the paused, overlayShown and
 * playing flags to pick which report fits each event.
 */
package app.drama.detail.report;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.sdk.dp.DPWidgetDrawParams;
import com.bytedance.sdk.dp.IDPAdListener;
import com.bytedance.sdk.dp.core.LuckInfo;
import com.bytedance.sdk.dp.core.act.DPBrowserActivity;
import com.bytedance.sdk.dp.core.business.budraw.DrawAdapter2;
import com.bytedance.sdk.dp.core.business.view.DPCircleImage;
import com.bytedance.sdk.dp.core.business.view.DPDrawAdCommLayout;
import com.bytedance.sdk.dp.core.vod.DPPlayerView;
import com.alralin.nounsdk.noun_lite.R;

import app.drama.sdk.core.business.player.PlayerVideoListener;
import app.util2.AppContextHolder;
import app.drama.sdk.core.utils.DisplayUtils;
import app.drama.sdk.core.utils.Logger2;
import app.drama.sdk.core.utils.PendantAnimationDispatcher;
import app.drama.sdk.core.utils.PendantAnimationDispatcher.PendantAnimationCallback;
import app.drama.sdk.core.utils.ShakeDetector;
import app.union.ads.core.ad.AdConfig;
import app.union.ads.core.ad.AdEventReporter;
import app.union.ads.core.ad.AdManager;
import app.union.ads.core.ad.ComplianceInfo;
import app.union.ads.core.ad.FeedAd;
import app.union.ads.core.event.Event2;
import app.union.ads.core.event.EventBus;
import app.union.ads.core.event.EventListener;
import app.union.ads.core.image.ImageLoader;
import app.union.ads.core.notify.AdVisibilityEvent;
import app.union.ads.core.report.AdReportHelper;
import app.union.ads.core.settings.AppSettings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Instances are reused across items, so onBindWithVisibility resets the card and float display
 * flags before each bind, and onRecycle destroys the bound ad.
 */
public class DrawAdNativeHolder extends BaseDrawHolder<DrawItemModel> implements PendantAnimationCallback {

    /**
     * A scene of 1 or 11 selects LuckInfo.sGridAdListener in every playback callback; any other
     * value selects sDrawAdListener. It is also passed to DrawHolderHelper.getBottomOffset.
     */
    private int scene;
    private DrawItemModel item;
    private ShakeDetector.Listener shakeCallback;
    /**
     * Index of the bound item. FeedAd-path reports compare it with clickListener.b(), and
     * visibilityListener compares it with each AdVisibilityEvent's position.
     */
    private int position;
    private DPPlayerView player;
    private FrameLayout adContainer;
    private RelativeLayout controlLayout;
    private ImageView playView;
    /**
     * Set true only by startPlayback. When player_listerner.onVideoStart sees it false, it calls
     * player.o() and reports nothing. pauseVideo, releaseVideo and both bind methods clear it.
     */
    private boolean playing;
    private ImageView coverView;
    /**
     * Volatile. It stays false from bind until the player reports prepared or started. It gates
     * container taps and decides whether onRecycle sends reportBreak.
     */
    private volatile boolean clickable;
    private DPDrawAdCommLayout commLayout;
    private View adView;
    private RelativeLayout btnLayout;
    private Button smallCardBtn;
    private Button bigCardBtn;
    private Button overBtn;
    private ImageView overIcon;
    private TextView overTitle;
    private TextView overDesc;
    /**
     * Set by pauseVideo and consumed by resumeVideo, so a resume restarts playback only after a
     * matching pause.
     */
    private volatile boolean wasPaused;
    private ViewGroup smallCardLayout;
    /**
     * Marks the end-of-video state. While set, pause callbacks are not reported, container taps
     * are forwarded to overLayout, and resumeVideo does not restart playback.
     */
    private boolean overlayShown;
    private FrameLayout overLayout;
    /**
     * Counts FeedAd completions and replays. onVideoComplete hides the cards once the incremented
     * value reaches 2, then resets it to 0.
     */
    private int playCount;
    private DPWidgetDrawParams params;
    private DrawAdapter2.a_2 clickListener;
    private LinearLayout complianceLayout;
    /**
     * Furthest progress, in ms, seen by the player listener. It is passed to the custom video's
     * pause, continue, error and break reports, so it never moves backward within one item.
     */
    private long playPosition;
    /**
     * Set when the large card's close button is tapped, which stops updateBottomButtons from
     * showing that card again. Overlay clicks and onBindWithVisibility clear it.
     */
    private boolean closed;
    private LinearLayout sourceLayout;
    private View emptyView;
    private ViewGroup parentLayout;
    private DPCircleImage avatarView;
    private ImageView shakeIconView;
    private FeedAd ad;
    private AdConfig adConfig;
    private ViewGroup shakeIcon;

    private RelativeLayout shakeBackground;

    private ViewGroup shakeContainer;
    private ConstraintLayout shakeAdLayout;
    /**
     * paused records that a pause was already reported, so a later continue event sends a continue
     * report rather than a new start. detached is set by releaseVideo and blocks the player's
     * resume-info branch afterward.
     */
    private boolean paused;
    private boolean detached;
    private boolean ready;
    private Animation zoomAnimation;
    private ValueAnimator rotateAnimator;
    /**
     * A value of 1 selects the v2 button (btnLayoutV2) together with the blueBtn times. Any other
     * value uses smallCardBtn inside btnLayout together with the darkBtn times.
     */
    private int btnType = 0;
    private boolean blueBtnShown;
    private boolean darkBtnShown;
    /**
     * Default timeline values in ms of video progress. loadSettings overwrites them before each
     * bind: only the pair for the active button style, plus shakeTime and cardEndTime.
     */
    private long blueBtnStart = 0;
    private long blueBtnEnd = 7000;
    private long darkBtnStart = 5000;
    private long darkBtnEnd = 7000;
    private long shakeTime = 12000;
    /**
     * Videos whose duration is below this value skip the timed sequence and get the highlighted
     * button at once, both in updateBottomButtons and in showCardViews.
     */
    private long cardEndTime = 14000;
    /**
     * Defaults for the shake float window in ms. floatDelay is the value passed to
     * ShakeDetector.start. loadFloatSettings replaces all three only when the float is enabled.
     */
    private boolean floatEnabled = false;
    private long floatStart = 3000;
    private long floatEnd = 5000;
    private int floatDelay = 16;
    /**
     * Read from isFullScreenClickable in onBindWithVisibility. When true, adContainer is
     * registered as a click view, and the container's own tap handler returns early.
     */
    private boolean showTopCard = false;
    private boolean attached = false;
    private boolean floatShown = false;
    private boolean floatVisible = false;
    private LinearLayout btnLayoutV2;
    /**
     * Set just before the shake handler clicks smallCardLayout. reportClick consumes it on the
     * next click that matches none of its named views, so that click is not also reported
     * untagged.
     */
    private boolean skipClick = false;
    /**
     * Set true when the player start is reported and false in releaseVideo. onError uses it to
     * choose reportErrorAt with playPosition over plain reportError.
     */
    private boolean landscape;
    /**
     * Timer behind the end overlay. It is started by updateOverLayoutVisibility, paused and
     * resumed with the video, and released in onRecycle.
     */
    private final ShakeController shakeController = new ShakeController();
    private boolean shakeShown;
    /**
     * Callbacks from shakeController. Replay clicks overLayout, which runs the full rebind path in
     * bindOverLayout. Next forwards true to clickListener.a.
     */
    private final ShakeController.ShakeListener shakeControllerListener = new ShakeController.ShakeListener() {
        @Override
        public void onReplay() {
            if (overLayout != null) {
                overLayout.performClick();
            }
        }

        @Override
        public void onNext() {
            if (clickListener != null) {
                clickListener.a(true);
            }
        }
    };
    /**
     * Listener for the DPPlayerView path only. It is attached in bindVideo and detached in
     * onRecycle before the player is torn down.
     */
    private PlayerVideoListener player_listerner = new PlayerVideoListener() {

        @Override
        public void onPrepared() {
            clickable = true;
        }

        @Override
        public void onVideoStart() {
            if (clickListener != null) {
                clickListener.a();
            }
            // A start that arrives before startPlayback has set playing is not counted. Only a
            // start with playing true resets the pause, overlay and clickable flags and sends
            // start reports.
            if (!playing) {
                player.o();
            } else {
                if (ad != null && ad.getCustomVideo() != null) {
                    ad.getCustomVideo().reportStart();
                    if (clickListener != null) {
                        clickListener.a(item);
                    }
                    reportPlay(ad.getVideoDuration(), ad);
                }
                paused = false;
                detached = false;
                overlayShown = false;
                clickable = true;
                landscape = true;
                if (clickListener != null && clickListener.c() != null) {
                    clickListener.c().a();
                }
                IDPAdListener ald;
                // The same scene check recurs in every callback below. Scenes 1 and 11 go to the
                // grid listener; every other scene goes to the draw listener. Either listener may
                // be null.
                if (scene == 1 || scene == 11) {
                    ald = LuckInfo.sGridAdListener;
                } else {
                    ald = LuckInfo.sDrawAdListener;
                }
                if (ald != null) {
                    ald.onDPAdPlayStart(null);
                }
            }
        }

        @Override
        public void onError(int what, String path, Throwable t) {
            // On a player error the cover image is shown in place of the video. It is loaded from
            // the ad's cover URL, cropped and resized from half the screen width and height.
            if (ad != null && !TextUtils.isEmpty(ad.getCoverUrl())) {
                coverView.setVisibility(View.VISIBLE);
                ImageLoader.with(AppContextHolder.getContext()).load(ad.getCoverUrl()).centerCrop().resize(DisplayUtils.px2dp(DisplayUtils.getScreenWidth(AppContextHolder.getContext()) / 2f), DisplayUtils.px2dp(DisplayUtils.getScreenHeight(AppContextHolder.getContext()) / 2f)).into(coverView);
            }
            if (ad != null && ad.getCustomVideo() != null) {
                // Once a start has been reported, the error is sent with the furthest position
                // reached. Before that it is sent without a position.
                if (landscape) {
                    ad.getCustomVideo().reportErrorAt(playPosition, what, what);
                } else {
                    ad.getCustomVideo().reportError(what, what);
                }
                AdEventReporter.getInstance().reportPlayError(adConfig, null, false, getAdSourceType(ad));
            }
            if (clickListener != null && clickListener.c() != null) {
                clickListener.c().d();
            }
            IDPAdListener ald;
            if (scene == 1 || scene == 11) {
                ald = LuckInfo.sGridAdListener;
            } else {
                ald = LuckInfo.sDrawAdListener;
            }
            if (ald != null) {
                ald.onDPAdPlayPause(null);
            }
        }

        @Override
        public void onInfo(int what, int extra) {
            // Info code -42 is handled only while no end overlay is set. It records a pause at the
            // current position and progress, then sets paused so the matching -41 branch below can
            // report a continue.
            if (what == -42 && !overlayShown) {
                if (ad != null && ad.getCustomVideo() != null) {
                    ad.getCustomVideo().reportPause(playPosition);
                    reportPause(progress, ad.getVideoDuration(), ad);
                }
                paused = true;
                if (clickListener != null && clickListener.c() != null) {
                    clickListener.c().f();
                }
                IDPAdListener ald;
                if (scene == 1 || scene == 11) {
                    ald = LuckInfo.sGridAdListener;
                } else {
                    ald = LuckInfo.sDrawAdListener;
                }
                if (ald != null) {
                    ald.onDPAdPlayPause(null);
                }
            } else if (what == -41 && paused && !detached) {
                if (ad != null && ad.getCustomVideo() != null) {
                    ad.getCustomVideo().reportContinue(playPosition);
                    notifyPlayContinue(ad);
                    paused = false;
                }
                if (clickListener != null && clickListener.c() != null) {
                    clickListener.c().h();
                }
                IDPAdListener ald;
                if (scene == 1 || scene == 11) {
                    ald = LuckInfo.sGridAdListener;
                } else {
                    ald = LuckInfo.sDrawAdListener;
                }
                if (ald != null) {
                    ald.onDPAdPlayContinue(null);
                }
            }
        }

        @Override
        public void onBuffering(int percent) {

        }

        @Override
        public void onSizeChanged(int width, int height) {

        }

        @Override
        public void onComplete() {
            // On completion the pause flag is cleared and the end overlay is configured. When the
            // end card is enabled, the cards are hidden so the overlay stands alone. playPosition
            // jumps to the full duration so a later break report carries the end position.
            paused = false;
            updateOverLayoutVisibility();
            if (AppSettings.getInstance().isEndCardEnabled()) {
                hideCardViews();
            }
            if (ad != null) {
                playPosition = ad.getVideoDuration();
                if (ad.getCustomVideo() != null) {
                    ad.getCustomVideo().reportFinish();
                    reportComplete(ad.getVideoDuration(), ad);
                }
            }
            if (clickListener != null && clickListener.c() != null) {
                clickListener.c().j();
            }

            IDPAdListener ald;
            if (scene == 1 || scene == 11) {
                ald = LuckInfo.sGridAdListener;
            } else {
                ald = LuckInfo.sDrawAdListener;
            }
            if (ald != null) {
                ald.onDPAdPlayComplete(null);
            }
        }

        @Override
        public void onProgress(long progress) {
            if (ad != null) {
                updateBottomButtons(progress, ad.getVideoDuration());
                updateFloatCard(progress, ad.getVideoDuration());
            }
            // Only forward movement is kept, so a seek back or a restart does not lower the
            // position sent in later reports.
            if (playPosition < progress) {
                playPosition = progress;
            }
            // progress keeps the latest value even when it is lower than playPosition. Pause
            // reports use it as the current position.
            DrawAdNativeHolder.this.progress = progress;
        }
    };
    private long progress;
    /**
     * Hides or shows adContainer when an AdVisibilityEvent targets this holder's position. It is
     * registered in bindNativeAd and unregistered in onRecycle, and any error inside is swallowed.
     */
    private EventListener visibilityListener = new EventListener() {
        @Override
        public void onEvent(Event2 event) {
            try {
                if (event instanceof AdVisibilityEvent) {
                    AdVisibilityEvent visible = (AdVisibilityEvent) event;
                    if (position == visible.getPosition()) {
                        adContainer.setVisibility(visible.isHidden() ? View.INVISIBLE : View.VISIBLE);
                    }
                }
            } catch (Throwable e) {
            }
        }
    };

    /**
     * Only stores what the constructor receives. Views stay null until bind runs, and the ad stays
     * null until bindAd runs.
     */
    public DrawAdNativeHolder(int scene, AdConfig adConfig, DrawAdapter2.a_2 clickListener, DPWidgetDrawParams params) {
        this.scene = scene;
        this.adConfig = adConfig;
        this.clickListener = clickListener;
        this.params = params;
    }

    /**
     * Builds the extra map for listener callbacks. AdReportHelper fills the config and ad fields
     * first, then the ad's own extra info is merged in with putAll, so any of its keys that clash
     * win. Without a config or ad the map is empty.
     */
    private Map<String, Object> buildAdExtras() {
        Map<String, Object> extra = new HashMap<>();
        if (adConfig != null && ad != null) {
            AdReportHelper.fillAdParams(extra, adConfig, ad, null);
            Map<String, Object> adExtra = ad.getExtraInfo();
            if (adExtra != null) {
                extra.putAll(adExtra);
            }
        }
        return extra;
    }

    /**
     * The checks run in order and log the first one that fails: ad present, custom video present,
     * non-empty video URL, then the sdk-player setting on. Only when all four pass is the
     * DPPlayerView path used; otherwise the ad's own view is used.
     */
    private boolean supportsSdkPlayer(FeedAd ad) {
        if (ad == null) {
            Logger2.log("DrawHolderAdNative", "ad not support tt sdk player, ad is null");
            return false;
        }
        if (ad.getCustomVideo() == null) {
            Logger2.log("DrawHolderAdNative", "ad not support tt sdk player, custom video is null");
            return false;
        }
        if (TextUtils.isEmpty(ad.getCustomVideo().getVideoUrl())) {
            Logger2.log("DrawHolderAdNative", "ad not support tt sdk player, custom video url is null");
            return false;
        }
        if (!AppSettings.getInstance().isSdkPlayerEnabled()) {
            Logger2.log("DrawHolderAdNative", "ad not support tt sdk player, setting is ad sdk player");
            return false;
        }
        Logger2.log("DrawHolderAdNative", "ad support tt sdk player");
        return true;
    }

    /**
     * Looks up the listener registered in AdManager under this config's listener key. It returns
     * null when the map or the config is missing, and every caller checks for that.
     */
    private IDPAdListener getAdListener() {
        if (AdManager.getInstance().adListeners != null && adConfig != null) {
            return AdManager.getInstance().adListeners.get(adConfig.getListenerKey());
        }
        return null;
    }

    /**
     * Wires the DPPlayerView path: the container tap handler, player_listerner, no looping, and
     * the ad's video URL. Playback itself is started later by startPlayback.
     */
    private void bindVideo(final FeedAd ad) {
        if (ad == null) return;
        adContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps are ignored until the player has reported prepared or started.
                if (!clickable) return;
                // In the end state, when player.i() is false, a tap acts like tapping the overlay
                // and replays the ad through its click handler. With full-screen clicks enabled,
                // the tap is left to the ad's own registration and nothing happens here.
                if (overlayShown && !player.i()) {
                    if (overLayout != null) {
                        overLayout.performClick();
                        return;
                    }
                } else {
                    if (showTopCard) return;
                    player.k();
                }
                playView.clearAnimation();
                // The player's state after player.k() decides the display. When player.i() is
                // true, the play icon is hidden and the comm layout is reset. Otherwise the icon
                // zooms in and the avatar is rebound.
                if (player.i()) {
                    playView.setVisibility(View.GONE);
                    resetCommLayout();
                } else {
                    playView.setVisibility(View.VISIBLE);
                    playView.startAnimation(createZoomAnimation());
                    commLayout.g();
                    bindAvatar(ad);
                }
            }
        });
        player.setVideoListener(player_listerner);
        player.setLooping(false);
        player.e(ad.getCustomVideo().getVideoUrl(), "");
    }

    /**
     * Wires the FeedAd path. Video events mirror player_listerner's reports, and the replay
     * listener resets the card timeline. position is captured so that each report fires only while
     * clickListener.b() still equals it.
     */
    private void bindAdCallbacks(final FeedAd ad, final int position) {
        if (ad == null) return;
        ad.setVideoListener(new FeedAd.VideoListener() {

            @Override
            public void onVideoLoad(FeedAd ad) {
            }

            @Override
            public void onVideoError(int errCode, int extraCode) {
                AdEventReporter.getInstance().reportPlayError(adConfig, null, false, getAdSourceType(ad));
                if (clickListener != null && clickListener.c() != null) {
                    clickListener.c().d();
                }
                IDPAdListener ald;
                if (scene == 1 || scene == 11) {
                    ald = LuckInfo.sGridAdListener;
                } else {
                    ald = LuckInfo.sDrawAdListener;
                }
                if (ald != null) {
                    ald.onDPAdPlayPause(null);
                }
            }

            @Override
            public void onVideoStart(FeedAd ad) {
                ready = true;
                resetCommLayout();
                // The start report is sent only for the position clickListener.b() returns. The
                // other notifications are sent for any position.
                if (clickListener != null && clickListener.b() == position) {
                    reportPlay(ad.getVideoDuration(), ad);
                }
                if (clickListener != null) {
                    clickListener.a(item);
                }
                if (clickListener != null && clickListener.c() != null) {
                    clickListener.c().a();
                }
                IDPAdListener ald;
                if (scene == 1 || scene == 11) {
                    ald = LuckInfo.sGridAdListener;
                } else {
                    ald = LuckInfo.sDrawAdListener;
                }
                if (ald != null) {
                    ald.onDPAdPlayStart(null);
                }
            }

            @Override
            public void onVideoContinue(FeedAd ad) {
                resetCommLayout();
                if (DrawAdNativeHolder.this.ad != null) {
                    showCardViews(DrawAdNativeHolder.this.ad);
                }
                // For the active position, a continue that follows a recorded pause is reported as
                // a continue. A continue without one, for example after a replay, is reported as a
                // new start.
                if (clickListener != null && clickListener.b() == position) {
                    if (paused) {
                        notifyPlayContinue(ad);
                        paused = false;
                    } else {
                        reportPlay(ad.getVideoDuration(), ad);
                    }
                }
                if (clickListener != null && clickListener.c() != null) {
                    clickListener.c().h();
                }
                IDPAdListener ald;
                if (scene == 1 || scene == 11) {
                    ald = LuckInfo.sGridAdListener;
                } else {
                    ald = LuckInfo.sDrawAdListener;
                }
                if (ald != null) {
                    ald.onDPAdPlayContinue(null);
                }
            }

            @Override
            public void onProgressUpdate(long current, long duration) {
                updateBottomButtons(current, duration);
                updateFloatCard(current, duration);
            }

            @Override
            public void onVideoPaused(FeedAd ad, long current, long duration) {
                paused = true;
                if (commLayout != null) {
                    commLayout.g();
                    bindAvatar(ad);
                }
                // A pause while the end state is set is not reported, and paused is cleared again.
                // That way the next continue counts as a fresh start rather than a resume.
                if (!overlayShown) {
                    reportPause(current, duration, ad);
                } else {
                    paused = false;
                }
                if (clickListener != null && clickListener.c() != null) {
                    clickListener.c().f();
                }
                IDPAdListener ald;
                if (scene == 1 || scene == 11) {
                    ald = LuckInfo.sGridAdListener;
                } else {
                    ald = LuckInfo.sDrawAdListener;
                }
                if (ald != null) {
                    ald.onDPAdPlayPause(null);
                }
            }

            @Override
            public void onVideoComplete(FeedAd ad, long current) {
                overlayShown = true;
                // Example: the first completion raises playCount to 1 and keeps the cards. A
                // replay raises it to 2, and the next completion raises it to 3, which is at least
                // 2, so it resets to 0 and hides the cards and commLayout.
                if (++playCount >= 2) {
                    playCount = 0;
                    hideCardViews();
                    commLayout.setVisibility(View.GONE);
                }
                if (clickListener != null && clickListener.b() == position) {
                    reportComplete(current, ad);
                }
                if (clickListener != null && clickListener.c() != null) {
                    clickListener.c().j();
                }
                IDPAdListener ald;
                if (scene == 1 || scene == 11) {
                    ald = LuckInfo.sGridAdListener;
                } else {
                    ald = LuckInfo.sDrawAdListener;
                }
                if (ald != null) {
                    ald.onDPAdPlayComplete(null);
                }
            }
        });
        // A replay restarts the card timeline by hiding the cards and clearing the button and
        // float flags, then shows the base cards again.
        ad.setVideoAdListener(new FeedAd.VideoAdListener() {
            @Override
            public void onReplay() {
                playCount++;
                hideCardViews();
                clearButtonFlags();
                resetFloatFlags();
                if (DrawAdNativeHolder.this.ad != null) {
                    showCardViews(DrawAdNativeHolder.this.ad);
                }
                // On the FeedAd path no player start callback follows, so the replay itself clears
                // the pause and end flags and sends the start report.
                if (!supportsSdkPlayer(DrawAdNativeHolder.this.ad)) {
                    paused = false;
                    overlayShown = false;
                    reportPlay(ad.getVideoDuration(), ad);
                }
            }

            @Override
            public void onReplayEnd() {

            }
        });
    }

    /**
     * Loads the ad icon into the comm layout's music image view when that view exists, with a
     * default placeholder and a 30 dp square size. Callers must have bound commLayout.
     */
    private void bindAvatar(final FeedAd ad) {
        if (commLayout.getMusicImgView() != null) {
            ImageLoader.with(AppContextHolder.getContext())
                    .load(ad.getIconUrl())
                    .placeholder(R.drawable.ttdp_music_avatar_default)
                    .centerCrop()
                    .resize(DisplayUtils.dp2px(30), DisplayUtils.dp2px(30))
                    .into(commLayout.getMusicImgView());
        }
    }

    /**
     * Looks up and fills the small card views. It must run before anything that touches
     * btnLayoutV2, btnLayout, smallCardBtn or sourceLayout, because those fields are first
     * assigned here.
     */
    private void bindSmallCard(@NonNull final FeedAd ad) {
        btnLayoutV2 = smallCardLayout.findViewById(R.id.ttdp_draw_item_video_ad_btn_v2);
        TextView btnText = smallCardLayout.findViewById(R.id.ttdp_draw_item_video_ad_btn_text_v2);
        btnText.setText(ad.getButtonText());
        smallCardBtn = smallCardLayout.findViewById(R.id.ttdp_draw_item_video_ad_btn);
        btnLayout = smallCardLayout.findViewById(R.id.ttdp_draw_item_video_ad_btn_layout);
        smallCardBtn.setText(ad.getButtonText());
        TextView title = smallCardLayout.findViewById(R.id.ttdp_draw_item_video_ad_title);
        title.setText(ad.getSource());
        TextView desc = smallCardLayout.findViewById(R.id.ttdp_draw_item_video_ad_desc);
        desc.setText(ad.getDescription());
        ImageView icon = smallCardLayout.findViewById(R.id.ttdp_draw_item_video_ad_icon);
        ImageLoader.with(icon.getContext())
                .load(ad.getIconUrl())
                .centerCrop()
                .resize(DisplayUtils.dp2px(30), DisplayUtils.dp2px(30))
                .into(icon);
        sourceLayout = smallCardLayout.findViewById(R.id.ttdp_draw_item_video_ad_source_layout);
    }

    /**
     * The animator is created once and cached. A later call with a different target still returns
     * the animator bound to the first target. It rotates 0, 45, 0, -45, 0 degrees every 1000 ms
     * and repeats without end.
     */
    private Animator createRotateAnimator(View target) {
        if (rotateAnimator == null) {
            rotateAnimator = ObjectAnimator.ofFloat(target, "rotation", 0f, 45f, 0f, -45f, 0f);
            rotateAnimator.setDuration(1000);
            rotateAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            rotateAnimator.setRepeatMode(ObjectAnimator.RESTART);
        }
        return rotateAnimator;
    }

    /**
     * Fills the source line with the ad source after an "@" prefix, plus the description and logo
     * bitmap, then makes the whole small card visible.
     */
    private void bindSourceInfo(@NonNull FeedAd ad) {
        TextView source = smallCardLayout.findViewById(R.id.ttdp_draw_item_video_ad_source);
        source.setText("@" + ad.getSource());
        TextView desc = smallCardLayout.findViewById(R.id.ttdp_draw_item_video_ad_desc_tv);
        ImageView logo = smallCardLayout.findViewById(R.id.ttdp_draw_item_video_ad_logo);
        desc.setText(ad.getDescription());
        logo.setImageBitmap(ad.getLogo());
        smallCardLayout.setVisibility(View.VISIBLE);
    }

    /**
     * A show value of true builds a 1-to-0 alpha fade, and false builds a 0-to-1 fade. Both last
     * 500 ms and accelerate. The listener is attached only when it is not null.
     */
    private Animation createFadeAnimation(Boolean show, Animation.AnimationListener listener) {
        AlphaAnimation animation;
        if (show) {
            animation = new AlphaAnimation(1f, 0f);
        } else {
            animation = new AlphaAnimation(0f, 1f);
        }
        if (listener != null) {
            animation.setAnimationListener(listener);
        }
        animation.setDuration(500);
        animation.setInterpolator(new AccelerateInterpolator());
        return animation;
    }

    /**
     * Fills the large card held in shakeIcon and wires its close button. It needs bindSmallCard to
     * have run first, because the close handler restores btnLayoutV2 or btnLayout and
     * sourceLayout.
     */
    private void bindBigCard(@NonNull FeedAd ad) {
        bigCardBtn = shakeIcon.findViewById(R.id.ttdp_draw_item_video_ad_btn);
        TextView title = shakeIcon.findViewById(R.id.ttdp_draw_item_video_ad_title);
        title.setText(ad.getSource());
        TextView desc = shakeIcon.findViewById(R.id.ttdp_draw_item_video_ad_desc);
        desc.setText(ad.getDescription());
        ImageView icon = shakeIcon.findViewById(R.id.ttdp_draw_item_video_ad_icon);
        ImageView close = shakeIcon.findViewById(R.id.ttdp_draw_item_video_ad_close);
        ImageLoader.with(icon.getContext())
                .load(ad.getIconUrl())
                .centerCrop()
                .resize(DisplayUtils.dp2px(30), DisplayUtils.dp2px(30))
                .into(icon);
        // Widens the tap area around the small close icon by 10 dp.
        DisplayUtils.expandTouchArea(close, DisplayUtils.dp2px(10));
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing marks the card dismissed for this item and swaps back to the small
                // button and source line for the active style. It also re-enables the marquee that
                // the large card had turned off.
                closed = true;
                if (btnType == 1) {
                    btnLayoutV2.setVisibility(View.VISIBLE);
                } else {
                    btnLayout.setVisibility(View.VISIBLE);
                }
                sourceLayout.setVisibility(View.VISIBLE);
                shakeIcon.setVisibility(View.GONE);
                commLayout.setMarqueeVisible(true);
            }
        });
        bigCardBtn.setText(ad.getButtonText());
    }

    /**
     * Full per-item bind. Layout and settings load first, because btnType and the timeline are
     * needed by the steps that follow. The text and card binders come next, so the fields they
     * assign exist before bindPlayerOrCard and bindAdViews use them.
     */
    private void bindAd(int position) {
        adjustBottomMargin();
        loadSettings();
        loadFloatSettings();
        // An ad still held from an earlier bind is reused. Otherwise one is fetched for adConfig,
        // and if none is available the method returns, leaving the views unfilled.
        FeedAd ad = this.ad;
        if (ad == null) {
            ad = AdManager.getInstance().getAd(adConfig);
            if (ad == null) return;
        }
        this.ad = ad;
        bindHeaderAndMusic(ad);
        bindSmallCard(ad);
        bindSourceInfo(ad);
        bindBigCard(ad);
        bindOverLayout(ad, position);
        bindShakeCard(ad);
        bindComplianceInfo(ad);
        bindPlayerOrCard(false, ad, position);
        bindAdViews(ad, position);
    }

    /**
     * Walks the button timeline on each progress tick. The shown flags make each stage run once
     * until clearButtonFlags. Example with style 0 and defaults (5000, 7000, 12000, 14000) and a
     * 20000 ms video: at 3000 nothing happens, at 5500 the dark button fades in, at 8000 it turns
     * blue, and at 12500 the large card replaces it. A 10000 ms video is below 14000 and gets the
     * blue button on the first tick.
     */
    private void updateBottomButtons(long progress, long duration) {
        // show is never changed below, so every fade created in this method is the 0-to-1 fade-in.
        Boolean show = false;
        if (duration < cardEndTime) {
            if (blueBtnShown) return;
            blueBtnShown = true;
            if (btnType == 1) {
                btnLayoutV2.setBackgroundResource(R.drawable.ttdp_draw_item_video_ad_btn_bg_blue);
                btnLayoutV2.setVisibility(View.VISIBLE);
            } else {
                smallCardBtn.setBackgroundResource(R.drawable.ttdp_draw_item_video_ad_btn_bg_blue);
                smallCardBtn.setVisibility(View.VISIBLE);
            }
            return;
        }
        // The active style picks which configured window, blue or dark, counts as the first stage.
        long start = btnType == 1 ? blueBtnStart : darkBtnStart;
        long end = btnType == 1 ? blueBtnEnd : darkBtnEnd;
        boolean visible = progress >= start && progress < end;
        if (visible) {
            // show button
            if (darkBtnShown) return;
            darkBtnShown = true;
            if (btnType == 1) {
                btnLayoutV2.setBackgroundResource(R.drawable.ttdp_draw_item_video_ad_btn_bg_dark);
                // For the v2 style the fade runs only when its configured start time is not 0.
                // With a start of 0 the button appears at once.
                if (blueBtnStart != 0) {
                    btnLayoutV2.startAnimation(createFadeAnimation(show, null));
                }
                btnLayoutV2.setVisibility(View.VISIBLE);
            } else {
                smallCardBtn.setBackgroundResource(R.drawable.ttdp_draw_item_video_ad_btn_bg);
                btnLayout.startAnimation(createFadeAnimation(show, null));
                btnLayout.setVisibility(View.VISIBLE);
            }
        } else {
            if (progress >= end && progress < shakeTime) {
                // show blue
                if (blueBtnShown) return;
                // Past the first window and before shakeTime, the button switches to the blue
                // background once.
                blueBtnShown = true;
                if (btnType == 1) {
                    btnLayoutV2.startAnimation(createFadeAnimation(show, null));
                    btnLayoutV2.setBackgroundResource(R.drawable.ttdp_draw_item_video_ad_btn_bg_blue);
                } else {
                    smallCardBtn.startAnimation(createFadeAnimation(show, null));
                    smallCardBtn.setBackgroundResource(R.drawable.ttdp_draw_item_video_ad_btn_bg_blue);
                }
            } else if (progress >= shakeTime && !closed) {
                // show large card
                if (shakeShown) return;
                // From shakeTime onward, unless the user closed it, the large card fades in once.
                // The small button, source line and marquee are hidden so they do not overlap it.
                shakeShown = true;
                shakeIcon.startAnimation(createFadeAnimation(show, null));
                shakeIcon.setVisibility(View.VISIBLE);
                if (btnType == 1) {
                    btnLayoutV2.setVisibility(View.GONE);
                } else {
                    btnLayout.setVisibility(View.GONE);
                }
                sourceLayout.setVisibility(View.GONE);
                commLayout.setMarqueeVisible(false);
            }
        }
    }

    /**
     * Reports the pause to AdEventReporter. When a keyed listener exists, it also sends the
     * duration and current position in the extra map.
     */
    private void reportPause(long current, long duration, FeedAd ad) {
        AdEventReporter.getInstance().reportPlayPause(adConfig, null, false, getAdSourceType(ad));
        IDPAdListener adl = getAdListener();
        if (adl != null) {
            Map<String, Object> extra = buildAdExtras();
            AdReportHelper.putDuration(duration, extra);
            AdReportHelper.putProgress(current, extra);
            adl.onDPAdPlayPause(extra);
        }
    }

    /**
     * Sets the shake text and looks up the views the float uses. shakeAdLayout must be assigned
     * here before setFloatVisible or hideShakeLayout touch it.
     */
    private void bindShakeCard(@NonNull final FeedAd ad) {
        TextView iconText = shakeContainer.findViewById(R.id.ttdp_shake_icon_text);
        iconText.setText(ad.getButtonText());

        shakeIconView = shakeContainer.findViewById(R.id.ttdp_shake_shake_icon);
        shakeBackground = shakeContainer.findViewById(R.id.ttdp_background_shake_view);
        shakeAdLayout = shakeContainer.findViewById(R.id.ttdp_draw_video_ad_shake_layout);
        shakeContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Every caller passes the video duration as current, so the keyed listener receives the full
     * duration, not a position.
     */
    private void reportPlay(long current, FeedAd ad) {
        AdEventReporter.getInstance().reportPlayStart(adConfig, null, false, getAdSourceType(ad));
        IDPAdListener adl = getAdListener();
        if (adl != null) {
            Map<String, Object> extra = buildAdExtras();
            AdReportHelper.putDuration(current, extra);
            adl.onDPAdPlayStart(extra);
        }
    }

    /**
     * Returns 0 for the DPPlayerView path and 1 for the ad's own view, following
     * supportsSdkPlayer.
     */
    private int getAdSourceType(FeedAd ad) {
        return supportsSdkPlayer(ad) ? 0 : 1;
    }

    /**
     * Maps the clicked view to a fixed area tag by identity. avatarView is checked first, and each
     * chain of checks stops at the first match.
     */
    private void reportClick(View view, FeedAd ad) {
        if (view == avatarView) {
            AdEventReporter.getInstance().reportClick(adConfig, null, false, getAdSourceType(ad), "avatar");
        } else if (view == sourceLayout) {
            AdEventReporter.getInstance().reportClick(adConfig, null, false, getAdSourceType(ad), "card_source");
        } else if (view == shakeBackground) {
            AdEventReporter.getInstance().reportClick(adConfig, null, false, getAdSourceType(ad), "shake_view");
        } else if (view == shakeIcon || view == bigCardBtn) {
            AdEventReporter.getInstance().reportClick(adConfig, null, false, getAdSourceType(ad), "large_card");
        } else if (view == btnLayout || view == smallCardBtn) {
            AdEventReporter.getInstance().reportClick(adConfig, null, false, getAdSourceType(ad), "mini_card");
        } else if (view == btnLayoutV2) {
            AdEventReporter.getInstance().reportClick(adConfig, null, false, getAdSourceType(ad), "learn_more_button");
        } else if (view == adContainer) {
            AdEventReporter.getInstance().reportClick(adConfig, null, false, getAdSourceType(ad), "full_screen");
        } else {
            // An unmatched click right after a shake is dropped once, because the shake already
            // sent its own reportShakeClick. Other unmatched clicks are reported with a null tag.
            if (skipClick) {
                skipClick = false;
                return;
            }
            AdEventReporter.getInstance().reportClick(adConfig, null, false, getAdSourceType(ad), null);
        }
    }

    /**
     * Restores the base card state for a new or replayed run. Videos shorter than cardEndTime get
     * the style's button at once with the blue background, because they skip the timeline. Longer
     * videos show only the source line and wait for updateBottomButtons.
     */
    private void showCardViews(FeedAd ad) {
        commLayout.setVisibility(View.VISIBLE);
        commLayout.setMarqueeVisible(true);
        if (ad.getVideoDuration() < cardEndTime) {
            if (btnType == 1) {
                btnLayoutV2.setVisibility(View.VISIBLE);
            } else {
                btnLayout.setVisibility(View.VISIBLE);
            }
            sourceLayout.setVisibility(View.VISIBLE);
            if (btnType == 1) {
                btnLayoutV2.setBackgroundResource(R.drawable.ttdp_draw_item_video_ad_btn_bg_blue);
            } else {
                smallCardBtn.setBackgroundResource(R.drawable.ttdp_draw_item_video_ad_btn_bg_blue);
            }
        } else {
            sourceLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reports a continue to AdEventReporter and sends the base extras, without position fields, to
     * the keyed listener.
     */
    private void notifyPlayContinue(FeedAd ad) {
        AdEventReporter.getInstance().reportPlayContinue(adConfig, null, false, getAdSourceType(ad));
        IDPAdListener adl = getAdListener();
        if (adl != null) {
            adl.onDPAdPlayContinue(buildAdExtras());
        }
    }

    /**
     * Loads the ad icon into the comm layout's avatar when it exists, with a default head
     * placeholder, then binds the music avatar as well.
     */
    private void bindHeaderAndMusic(@NonNull final FeedAd ad) {
        avatarView = commLayout.getAvatarView();
        if (avatarView != null) {
            ImageLoader.with(AppContextHolder.getContext()).
                    load(ad.getIconUrl()).placeholder(R.drawable.ttdp_head).centerCrop().
                    resize(DisplayUtils.dp2px(30), DisplayUtils.dp2px(30)).into(avatarView);
        }
        bindAvatar(ad);
    }

    /**
     * Used when the holder's player cannot play the ad. It registers for visibility events,
     * attaches the FeedAd callbacks and puts the ad's own view into adContainer, clearing any
     * earlier child first. Without an ad view the container is left as is.
     */
    private void bindNativeAd(FeedAd ad, int position) {
        if (ad == null) return;
        EventBus.getInstance().register(visibilityListener);
        bindAdCallbacks(ad, position);
        adView = ad.getAdView();
        if (adView != null) {
            adContainer.removeAllViews();
            adContainer.addView(adView);
        }
    }

    /**
     * Returns early when the requested state matches floatVisible, so repeated progress ticks do
     * not restart the animations or the shake detector.
     */
    private void setFloatVisible(Boolean visible) {
        if (visible == floatVisible) return;
        floatVisible = visible;
        if (visible) {
            // The float fades in first and becomes visible only when the fade ends. At that point
            // its show is reported and the icon starts rocking.
            shakeAdLayout.startAnimation(createFadeAnimation(false, new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    shakeAdLayout.setVisibility(View.VISIBLE);
                    AdEventReporter.getInstance().reportShakeShow(adConfig, ad.getShakeExtra());
                    createRotateAnimator(shakeIconView).start();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            }));
            // The shake listener is created once and reused across show cycles.
            if (shakeCallback == null) {
                shakeCallback = new ShakeDetector.Listener() {

                    @Override
                    public void onShake() {
                        skipClick = true;
                        smallCardLayout.performClick();
                        AdEventReporter.getInstance().reportShakeClick(adConfig, ad.getShakeExtra(), true);
                        hideShakeLayout();
                    }
                };
            }
            // The detector is reset before each start, then started with floatDelay as its second
            // argument.
            ShakeDetector.getInstance().reset();
            ShakeDetector.getInstance().start(shakeCallback, floatDelay);
        } else {
            // Hiding stops any running fade and the rocking, fades the layout out, sets it GONE at
            // the end, then stops and releases the detector.
            shakeAdLayout.clearAnimation();
            if (rotateAnimator != null) {
                rotateAnimator.cancel();
            }
            shakeAdLayout.startAnimation(createFadeAnimation(true, new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    shakeAdLayout.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            }));
            ShakeDetector.getInstance().stop();
            ShakeDetector.getInstance().release();
        }
    }

    /**
     * Runs on each progress tick. Example with defaults of 3000 and 5000: a video shorter than
     * 3000 or a disabled float returns at once. Progress 3500 shows the float once, per
     * floatShown. Any tick at or past 5000 asks to hide it, which setFloatVisible ignores when the
     * float is already hidden.
     */
    private void updateFloatCard(Long progress, Long duration) {
        if (duration < floatStart || !floatEnabled) {
            return;
        }
        boolean visible = progress >= floatStart && progress < floatEnd;
        if (visible) {
            if (floatShown) return;
            floatShown = true;
            setFloatVisible(true);
        } else if (progress >= floatEnd) {
            setFloatVisible(false);
        }
    }

    /**
     * Chooses the playback path. fromCard is true only from the overlay click, where player.j() is
     * called and looping turned off before rebinding. Playback starts here only if this is
     * clickListener.b()'s position and the holder is attached; otherwise onAttach starts it.
     */
    private void bindPlayerOrCard(boolean fromCard, FeedAd ad, int position) {
        if (ad == null) return;
        if (supportsSdkPlayer(ad)) {
            player.setVisibility(View.VISIBLE);
            if (fromCard) {
                player.j();
                player.setLooping(false);
            }
            bindVideo(ad);
            if (clickListener.b() == position && attached) {
                startPlayback();
            }
        } else {
            bindNativeAd(ad, position);
        }
    }

    /**
     * Depth-first search of the ad view tree for the first descendant whose simple class name is
     * EmptyView. It returns null for a view that is not a ViewGroup or when no match exists.
     */
    private View findEmptyView(View view) {
        if (view instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) view;
            for (int i = 0; i < vg.getChildCount(); i++) {
                View item = vg.getChildAt(i);
                if ("EmptyView".equals(item.getClass().getSimpleName())) {
                    return item;
                } else {
                    View found = findEmptyView(item);
                    if (found != null) {
                        return found;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Reports completion to AdEventReporter. The keyed listener receives only a duration field,
     * filled from the current value passed in.
     */
    private void reportComplete(long current, FeedAd ad) {
        AdEventReporter.getInstance().reportPlayComplete(adConfig, null, false, getAdSourceType(ad));
        IDPAdListener adl = getAdListener();
        if (adl != null) {
            Map<String, Object> extra = buildAdExtras();
            AdReportHelper.putDuration(current, extra);
            adl.onDPAdPlayComplete(extra);
        }
    }

    /**
     * Clamps the configured bottom offset, converted from dp to px, to the range from 0 to half
     * the screen height. Example on a 2000 px tall screen: 1200 px becomes 1000, and -20 becomes
     * 0. It then applies the result as controlLayout's bottom margin.
     */
    private void adjustBottomMargin() {
        int dpBottomOffset = DisplayUtils.dp2px(DrawHolderHelper.getBottomOffset(scene, params.mBottomOffset));
        if (dpBottomOffset < 0) {
            dpBottomOffset = 0;
        }
        int scY = DisplayUtils.getScreenHeight(AppContextHolder.getContext());
        int maxValue = scY / 2;
        dpBottomOffset = Math.min(dpBottomOffset, maxValue);

        ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) controlLayout.getLayoutParams();
        mlp.bottomMargin = dpBottomOffset;
        controlLayout.setLayoutParams(mlp);
    }

    /**
     * Hides the large card, both button layouts and the source line. Each field is null-checked,
     * so it is safe to call before the cards are bound, as onRecycle may do.
     */
    private void hideCardViews() {
        if (shakeIcon != null) {
            shakeIcon.setVisibility(View.GONE);
        }
        if (btnLayout != null) {
            btnLayout.setVisibility(View.GONE);
        }
        if (btnLayoutV2 != null) {
            btnLayoutV2.setVisibility(View.GONE);
        }
        if (sourceLayout != null) {
            sourceLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The style decides which time pair is read. The other pair keeps its earlier or default
     * values, which are unused for that style.
     */
    private void loadSettings() {
        btnType = AppSettings.getInstance().getAdButtonStyle();
        if (btnType == 1) {
            blueBtnStart = AppSettings.getInstance().getButtonV2ShowTime();
            blueBtnEnd = AppSettings.getInstance().getButtonV2HighlightTime();
        } else {
            darkBtnStart = AppSettings.getInstance().getButtonShowTime();
            darkBtnEnd = AppSettings.getInstance().getButtonHighlightTime();
        }
        shakeTime = AppSettings.getInstance().getLargeCardShowTime();
        cardEndTime = AppSettings.getInstance().getMinCardDuration();
    }

    /**
     * Shows the compliance row only when the ad carries compliance info. The comm layout gets the
     * bottom offset plus 44 or 0 as its second argument, depending on whether the row is present.
     */
    private void bindComplianceInfo(@NonNull FeedAd ad) {
        complianceLayout = (LinearLayout) findView(R.id.ttdp_compliance_info_layout);
        final ComplianceInfo compliance = ad.getComplianceInfo();
        if (compliance != null) {
            complianceLayout.setVisibility(View.VISIBLE);
            commLayout.d(DrawHolderHelper.getBottomOffset(scene, params.mBottomOffset), 44);
            TextView companyTv = complianceLayout.findViewById(R.id.ttdp_compliance_develop_name_tv);
            companyTv.setText(compliance.developerName);
            TextView appversionTv = complianceLayout.findViewById(R.id.ttdp_compliance_app_version_tv);
            appversionTv.setText("版本：" + compliance.appVersion);

            final TextView functionTv = complianceLayout.findViewById(R.id.ttdp_compliance_function_tv);
            View functionDivider = complianceLayout.findViewById(R.id.ttdp_compliance_function_divider);
            // The function link and its divider appear only when a function URL is given.
            if (!TextUtils.isEmpty(compliance.functionUrl)) {
                functionTv.setVisibility(View.VISIBLE);
                functionDivider.setVisibility(View.VISIBLE);
                functionTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DPBrowserActivity.a(compliance.functionUrl);
                    }
                });
            } else {
                functionTv.setVisibility(View.GONE);
                functionDivider.setVisibility(View.GONE);
            }

            final TextView permissionTv = complianceLayout.findViewById(R.id.ttdp_compliance_permission_tv);
            permissionTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With a permission URL the browser is opened. Otherwise a dialog lists the
                    // permissions carried in the compliance info.
                    if (!TextUtils.isEmpty(compliance.permissionUrl)) {
                        DPBrowserActivity.a(compliance.permissionUrl);
                    } else {
                        PermissionDialog complianceDialog = new PermissionDialog(permissionTv.getContext());
                        complianceDialog.setPermissions(compliance.permissions);
                        complianceDialog.show();
                    }
                }
            });

            TextView privacyTv = complianceLayout.findViewById(R.id.ttdp_compliance_privacy_tv);
            privacyTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DPBrowserActivity.a(compliance.privacyUrl);
                }
            });
        } else {
            complianceLayout.setVisibility(View.GONE);
            commLayout.d(DrawHolderHelper.getBottomOffset(scene, params.mBottomOffset), 0);
        }
    }

    /**
     * Fills the end overlay and wires its click, which both user taps and shakeController replays
     * trigger. The button, icon, title and description are kept in fields so bindAdViews can
     * register them as creative views.
     */
    private void bindOverLayout(@NonNull final FeedAd ad, final int position) {
        ((TextView) overLayout.findViewById(R.id.ttdp_draw_item_video_ad_title)).setText(ad.getTitle());
        ((TextView) overLayout.findViewById(R.id.ttdp_draw_item_video_ad_desc)).setText(ad.getDescription());
        overBtn = overLayout.findViewById(R.id.ttdp_draw_item_video_ad_btn);
        overIcon = overLayout.findViewById(R.id.ttdp_draw_item_video_ad_icon);
        overTitle = overLayout.findViewById(R.id.ttdp_draw_item_video_ad_title);
        overDesc = overLayout.findViewById(R.id.ttdp_draw_item_video_ad_desc);
        ImageLoader.with(overIcon.getContext())
                .load(ad.getIconUrl())
                .centerCrop()
                .resize(DisplayUtils.dp2px(30), DisplayUtils.dp2px(30))
                .into(overIcon);
        // Overlay click restarts the item: it clears the closed flag and all card and float state,
        // restores the base cards, then rebinds playback with fromCard set to true.
        overLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closed = false;
                overLayout.setVisibility(View.GONE);
                hideCardViews();
                clearButtonFlags();
                hideShakeLayout();
                resetFloatFlags();
                showCardViews(ad);
                bindPlayerOrCard(true, ad, position);
            }
        });
        overBtn.setText(ad.getButtonText());
    }

    /**
     * A per-item shake setting, when not null, overrides the app setting. Times and sensitivity
     * are loaded only when the float is enabled; otherwise the earlier values remain unused.
     */
    private void loadFloatSettings() {
        boolean enabled;
        if (item.getShakeEnabled() != null) {
            enabled = item.getShakeEnabled();
        } else {
            enabled = AppSettings.getInstance().isShakeEnabled();
        }
        floatEnabled = enabled;
        if (enabled) {
            floatStart = AppSettings.getInstance().getShakeStartTime();
            floatEnd = AppSettings.getInstance().getShakeEndTime();
            floatDelay = AppSettings.getInstance().getShakeSensitivity();
        }
    }

    /**
     * Allows each timeline stage in updateBottomButtons to fire again.
     */
    private void clearButtonFlags() {
        darkBtnShown = false;
        blueBtnShown = false;
        shakeShown = false;
    }

    /**
     * Resets the comm layout through commLayout.b(), then rebinds the music avatar when an ad is
     * present.
     */
    private void resetCommLayout() {
        commLayout.b();
        if (ad != null) {
            bindAvatar(ad);
        }
    }

    /**
     * Clears the float's visible flag and any pending shake skip. It does not touch floatShown,
     * which onBindWithVisibility clears.
     */
    private void resetFloatFlags() {
        floatVisible = false;
        skipClick = false;
    }

    /**
     * Registers the views the ad handles taps on, split into click views and creative views, and
     * hooks the show and click callbacks to the reporting helpers.
     */
    private void bindAdViews(final FeedAd ad, final int position) {
        if (ad == null) return;
        showCardViews(ad);
        List<View> clickView = new ArrayList<>();
        // The full-screen container takes clicks only when full-screen clicks are enabled. The
        // container tap handler in bindVideo then returns early.
        if (showTopCard) {
            clickView.add(adContainer);
        }
        clickView.add(smallCardLayout);
        clickView.add(shakeIcon);
        clickView.add(shakeBackground);

        List<View> creativeView = new ArrayList<>();
        // The active style's button is listed first. btnLayout is also listed for both styles.
        creativeView.add(btnType == 1 ? btnLayoutV2 : smallCardBtn);
        creativeView.add(bigCardBtn);
        creativeView.add(overBtn);
        creativeView.add(overIcon);
        creativeView.add(overTitle);
        creativeView.add(overDesc);
        creativeView.add(sourceLayout);
        creativeView.add(btnLayout);

        // The avatar becomes clickable only when the app setting allows it.
        if (avatarView != null && AppSettings.getInstance().isAvatarClickable()) {
            creativeView.add(avatarView);
        }
        // Both click callbacks report the area tag and notify the keyed listener, then close the
        // shake float. A creative click on the shake background also sends a non-shake
        // reportShakeClick.
        ad.registerViewForInteraction(adContainer, clickView, creativeView, new FeedAd.InteractionListener() {
            @Override
            public void onAdShow(FeedAd shownAd) {
                AdEventReporter.getInstance().reportShow(adConfig, null, false, getAdSourceType(ad));
                IDPAdListener adl = getAdListener();
                if (adl != null) {
                    adl.onDPAdShow(buildAdExtras());
                }
            }

            @Override
            public void onCreativeClick(View view, FeedAd clickedAd) {
                reportClick(view, ad);
                IDPAdListener adl = getAdListener();
                if (adl != null) {
                    adl.onDPAdClicked(buildAdExtras());
                }
                if (view == shakeBackground) {
                    AdEventReporter.getInstance().reportShakeClick(adConfig, ad.getShakeExtra(), false);
                }
                hideShakeLayout();
            }

            @Override
            public void onAdClicked(View view, FeedAd clickedAd) {
                reportClick(view, ad);
                IDPAdListener adl = getAdListener();
                if (adl != null) {
                    adl.onDPAdClicked(buildAdExtras());
                }
                hideShakeLayout();
            }
        });
    }

    /**
     * Configures the end overlay after completion. It is visible only when enabled with a positive
     * delay; for example, enabled with delay 0 leaves it GONE. Type 0 only sets the end state,
     * type 1 clears it and starts the timer, and type 2 sets it and starts the timer. Other types
     * leave overlayShown unchanged.
     */
    private void updateOverLayoutVisibility() {
        if (overLayout == null) return;
        boolean overEnable = AppSettings.getInstance().isEndCardEnabled();
        int overType = AppSettings.getInstance().getEndCardType();
        int overDelay = overEnable ? AppSettings.getInstance().getEndCardDelay() : 0;
        overLayout.setVisibility(overEnable && overDelay > 0 ? View.VISIBLE : View.GONE);
        if (overType == 0) {
            overlayShown = true;
        } else if (overType == 1) {
            overlayShown = false;
            shakeController.start(shakeControllerListener, overType, overDelay);
        } else if (overType == 2) {
            overlayShown = true;
            shakeController.start(shakeControllerListener, overType, overDelay);
        }
    }

    /**
     * Stops and releases the shake detector, stops the rocking and hides the float at once,
     * without a fade. Null checks make it safe before the float views are bound.
     */
    private void hideShakeLayout() {
        ShakeDetector.getInstance().stop();
        ShakeDetector.getInstance().release();
        if (rotateAnimator != null) {
            rotateAnimator.cancel();
        }
        if (shakeAdLayout != null) {
            shakeAdLayout.clearAnimation();
            shakeAdLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Cached scale animation that shrinks the play icon from 1.5 to 1 around its centre in 150 ms.
     * It keeps the end state after finishing.
     */
    private Animation createZoomAnimation() {
        if (zoomAnimation == null) {
            zoomAnimation = new ScaleAnimation(1.5f, 1f, 1.5f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            zoomAnimation.setFillAfter(true);
            zoomAnimation.setDuration(150);
            zoomAnimation.setInterpolator(new AccelerateInterpolator());
        }
        return zoomAnimation;
    }

    /**
     * Looks up every view this holder uses from the item root and resets the playback flags. It
     * must run before onBindWithVisibility, which uses commLayout, player and the card containers.
     */
    @Override
    public void bind(DrawItemModel model, int position, @NonNull View rootView) {
        item = model;
        this.position = position;
        this.playCount = 0;
        this.playPosition = 0;
        this.playing = false;
        this.clickable = false;
        playView = rootView.findViewById(R.id.ttdp_draw_item_video_ad_play);
        coverView = rootView.findViewById(R.id.ttdp_draw_item_video_ad_cover);
        player = rootView.findViewById(R.id.ttdp_draw_item_ad_player);
        adContainer = rootView.findViewById(R.id.ttdp_draw_item_ad_frame);
        commLayout = rootView.findViewById(R.id.ttdp_draw_item_ad_comm_layout);
        controlLayout = rootView.findViewById(R.id.ttdp_draw_item_ad_control_layout);
        smallCardLayout = rootView.findViewById(R.id.ttdp_draw_item_video_ad_small_card_layout);
        shakeIcon = rootView.findViewById(R.id.ttdp_draw_item_video_ad_big_card_layout);
        overLayout = rootView.findViewById(R.id.ttdp_draw_item_video_ad_over_layout);
        shakeContainer = rootView.findViewById(R.id.ttdp_draw_item_video_ad_shake_layout);
    }

    /**
     * Layout resource that the views in bind are looked up from.
     */
    @Override
    public Object getLayout() {
        return R.layout.ttdp_item_draw_video_ad_native;
    }

    /**
     * Stops playback for a hidden item and clears animations. On the DPPlayerView path it also
     * resets the cards and float and reports a pause, unless one was already reported or the end
     * state is set.
     */
    public void releaseVideo() {
        playing = false;
        detached = true;
        landscape = false;
        player.o();
        shakeController.stop();
        playView.clearAnimation();
        // The animation clearing is skipped until both card fields have been bound.
        if (btnLayoutV2 != null && shakeIcon != null) {
            if (btnType == 1) {
                btnLayoutV2.clearAnimation();
            } else {
                smallCardBtn.clearAnimation();
                btnLayout.clearAnimation();
            }
            shakeIcon.clearAnimation();
        }
        overLayout.setVisibility(View.GONE);
        if (supportsSdkPlayer(ad)) {
            clearButtonFlags();
            hideCardViews();
            resetFloatFlags();
            hideShakeLayout();
            if (ad != null && ad.getCustomVideo() != null) {
                if (!paused && !overlayShown) {
                    ad.getCustomVideo().reportPause(playPosition);
                    reportPause(progress, ad.getVideoDuration(), ad);
                }
            }
        }
        // Outside the end state, paused is set so a later continue is reported as a continue, not
        // a start, and the pause is not reported twice.
        if (!overlayShown) {
            paused = true;
        }
    }

    /**
     * Tears the holder down for reuse. It unregisters from the dispatcher and event bus, removes
     * the ad view, releases the overlay timer, hides cards and float, sends a break report if
     * needed, detaches and tears down the player, and destroys the ad so the next bind fetches a
     * new one.
     */
    @Override
    public void onRecycle() {
        PendantAnimationDispatcher.getInstance().unregister(this);
        paused = false;
        playCount = 0;
        if (adContainer != null) {
            adContainer.removeAllViews();
        }
        shakeController.release();
        EventBus.getInstance().unregister(visibilityListener);
        if (coverView != null) {
            coverView.setVisibility(View.GONE);
        }
        if (overLayout != null) {
            overLayout.setVisibility(View.GONE);
        }
        hideCardViews();
        hideShakeLayout();
        // A break is reported only on the DPPlayerView path, after playback began, as shown by
        // clickable, and before the end state.
        if (clickable) {
            if (!overlayShown) {
                if (supportsSdkPlayer(ad)) {
                    if (ad != null && ad.getCustomVideo() != null) {
                        ad.getCustomVideo().reportBreak(playPosition);
                    }
                }
            }
        }
        // The listener is removed before player.m() so no late player callback reaches this
        // holder.
        if (player != null) {
            player.setVideoListener(null);
            player.m();
        }
        if (ad != null) {
            ad.destroy();
            ad = null;
        }
        if (commLayout != null) {
            commLayout.g();
        }
    }

    /**
     * Pauses the overlay timer and marks the holder as paused for resumeVideo. The player is
     * paused and the play icon cleared only when player.i() is true.
     */
    public void pauseVideo() {
        shakeController.pause();
        playing = false;
        wasPaused = true;
        if (player != null && player.i()) {
            player.h();
            playView.clearAnimation();
        }
    }

    /**
     * Restarts playback only after pauseVideo, and only on the DPPlayerView path with no running
     * overlay timer and no end state. The overlay timer itself resumes on the DPPlayerView path
     * even without a prior pause.
     */
    public void resumeVideo() {
        if (wasPaused && player != null) {
            wasPaused = false;
            if (!shakeController.isRunning()) {
                if (supportsSdkPlayer(ad)) {
                    if (!overlayShown) {
                        startPlayback();
                    }
                }
            }
        }
        if (supportsSdkPlayer(ad)) {
            shakeController.resume();
        }
    }

    /**
     * Passes the activity and dislike callback to the current ad. Nothing happens when no ad is
     * bound.
     */
    @Override
    public void handleActivityResult(Activity activity, FeedAd.DislikeCallback data) {
        if (ad != null) {
            ad.setDislikeCallback(activity, data);
        }
    }

    /**
     * Puts back the empty view that detachParentView removed. It is removed first, because a view
     * that still has a parent cannot be added again; when it is not a child, the removal does
     * nothing. Errors are swallowed.
     */
    public void restoreParentView() {
        try {
            if (parentLayout != null && emptyView != null) {
                parentLayout.removeView(emptyView);
                parentLayout.addView(emptyView);
            }
        } catch (Throwable e) {
        }
    }

    /**
     * Resets every per-item flag for a new bind, positions the comm layout by the bottom offset
     * and sets its click listener, reads the full-screen click setting, then runs bindAd.
     * player.b() is called first only when visibility is true.
     */
    @Override
    public void onBindWithVisibility(boolean visibility, DrawItemModel model, int position, @NonNull View rootView) {
        if (visibility) {
            player.b();
        }
        item = model;
        this.position = position;
        this.playCount = 0;
        this.playPosition = 0;
        this.playing = false;
        this.clickable = false;
        this.closed = false;
        this.floatShown = false;
        resetFloatFlags();
        clearButtonFlags();

        int dpBottomOffset = DrawHolderHelper.getBottomOffset(scene, params.mBottomOffset);
        commLayout.c(dpBottomOffset);
        commLayout.setClickDrawListener(clickListener);

        showTopCard = AppSettings.getInstance().isFullScreenClickable();
        bindAd(position);
    }

    /**
     * On the ad-view path, finds the EmptyView inside the ad view and removes it from its parent,
     * remembering both for restoreParentView. It stops when no ad or no empty view exists, and
     * errors are swallowed.
     */
    public void detachParentView() {
        if (ad == null) return;
        try {
            emptyView = findEmptyView(adView);
            if (emptyView == null) {
                return;
            }
            ViewParent viewParent = emptyView.getParent();
            if (viewParent instanceof ViewGroup) {
                parentLayout = (ViewGroup) viewParent;
            }
            if (parentLayout != null && emptyView != null) {
                parentLayout.removeView(emptyView);
            }
        } catch (Throwable e) {
        }
    }

    /**
     * Registers with the dispatcher and marks the holder attached. The DPPlayerView path starts
     * playback. The ad-view path rebinds the ad view only if the end state was set, then clears
     * that state and restores the empty view.
     */
    @Override
    public void onAttach() {
        super.onAttach();
        PendantAnimationDispatcher.getInstance().register(this);
        attached = true;
        if (supportsSdkPlayer(ad)) {
            startPlayback();
        } else {
            if (overlayShown) {
                resetCommLayout();
                if (ad != null) {
                    showCardViews(ad);
                }
                bindNativeAd(ad, position);
                overlayShown = false;
            }
            restoreParentView();
        }
    }

    /**
     * Marks the holder detached, so onResume and bindPlayerOrCard no longer start playback, then
     * pauses.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        attached = false;
        pauseVideo();
    }

    /**
     * Unregisters from the dispatcher and marks the holder detached. The ad-view path removes the
     * empty view; the DPPlayerView path releases the video.
     */
    @Override
    public void onHide() {
        super.onHide();
        PendantAnimationDispatcher.getInstance().unregister(this);
        attached = false;
        if (!supportsSdkPlayer(ad)) {
            detachParentView();
        } else {
            releaseVideo();
        }
    }

    /**
     * Marks the holder attached and resumes, which restarts playback only if pauseVideo ran
     * earlier.
     */
    @Override
    public void onShow() {
        super.onShow();
        attached = true;
        resumeVideo();
    }

    /**
     * Marks playback as wanted before player.g(), so the resulting start callback is reported. It
     * also clears the end state, hides the play icon and overlay, and restores the base cards.
     */
    public void startPlayback() {
        playing = true;
        overlayShown = false;
        playView.clearAnimation();
        playView.setVisibility(View.GONE);
        overLayout.setVisibility(View.GONE);
        resetCommLayout();
        if (ad != null) {
            showCardViews(ad);
        }
        player.setLooping(false);
        player.g();
    }

    /**
     * When player.i() is true, shows the zooming play icon and calls player.h().
     */
    @Override
    public void onPlay() {
        if (player.i()) {
            playView.setVisibility(View.VISIBLE);
            playView.startAnimation(createZoomAnimation());
            player.h();
        }
    }

    /**
     * Calls player.h() only when player.i() is true.
     */
    @Override
    public void onPause() {
        if (player.i()) {
            player.h();
        }
    }

    /**
     * Restarts the player only when player.i() is false and the holder is attached, after hiding
     * the play icon.
     */
    @Override
    public void onResume() {
        if (!player.i() && attached) {
            playView.clearAnimation();
            playView.setVisibility(View.GONE);
            player.g();
        }
    }

    @Override
    public void onStop() {

    }
}
