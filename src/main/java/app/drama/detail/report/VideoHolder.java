/*
 * Binds one feed item to a full-screen video page. It looks up the item views, fills in author,
 * counts, description, music and series-only views, and wires the click handlers. It also sets the
 * player URL and starts loading up to three ad slots. Page lifecycle calls then drive playback:
 * onSelected starts play, onUnselected releases the player, the host pause and resume calls stop
 * and restart it, and onRecycled tears everything down. Player callbacks in playerListener update
 * the shared flags (isReady, isPlaying, isPausedByHome, the per-ad handled flags). They also fire
 * progress-based ads, one retry, and the play, over, pause, continue and completion reports.
 * initView and bindView set feedItem, which most other methods use without a null check.
 */
package app.drama.detail.report;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bytedance.sdk.dp.DPRole;
import com.bytedance.sdk.dp.DPWidgetDrawParams;
import com.bytedance.sdk.dp.IDPLuckListener;
import com.bytedance.sdk.dp.IDPQuizHandler;
import com.bytedance.sdk.dp.core.DevInfo;
import com.bytedance.sdk.dp.core.LuckInfo;
import com.bytedance.sdk.dp.core.act.DPAuthor2Activity;
import com.bytedance.sdk.dp.core.act.DPBrowserActivity;
import com.bytedance.sdk.dp.core.act.DPDrawPlayActivity;
import com.bytedance.sdk.dp.core.business.budraw.DrawAdapter2;
import com.bytedance.sdk.dp.core.business.view.DPCircleImage;
import com.bytedance.sdk.dp.core.business.view.DPDrawCoverView;
import com.bytedance.sdk.dp.core.business.view.DPDrawFollowSuccLayout;
import com.bytedance.sdk.dp.core.business.view.DPDrawFollowTip1;
import com.bytedance.sdk.dp.core.business.view.DPDrawLineBar;
import com.bytedance.sdk.dp.core.business.view.DPDrawRingtoneView;
import com.bytedance.sdk.dp.core.business.view.DPDrawSeekLayout;
import com.bytedance.sdk.dp.core.business.view.DPErrorView;
import com.bytedance.sdk.dp.core.business.view.DPExpandableTextView;
import com.bytedance.sdk.dp.core.business.view.DPMarqueeView;
import com.bytedance.sdk.dp.core.business.view.DPMusicLayout;
import com.bytedance.sdk.dp.core.business.view.MaxHeightScrollView;
import com.bytedance.sdk.dp.core.business.view.like.DPLikeAnimLayout;
import com.bytedance.sdk.dp.core.business.view.like.DPLikeButton;
import com.bytedance.sdk.dp.core.business.view.loading.DPDmtLoadingLayout;
import com.bytedance.sdk.dp.core.business.view.quiz.FeedSurveyView;
import com.bytedance.sdk.dp.core.business.view.refresh.DPRefreshLayout;
import com.bytedance.sdk.dp.core.vod.DPPlayerView;
import com.bytedance.sdk.dp.utils.NetworkUtils;
import com.alralin.nounsdk.noun_lite.R;

import app.text.widget.SevenClickListener;
import app.like.gesture.LikeListener;
import app.ui.view.ViewListener;
import app.util2.AppContextHolder;
import app.util2.AudioFocusManager;
import app.util2.DisplayUtils;
import app.util2.FormatUtils;
import app.util2.Logger2;
import app.model2.CommentEvent;
import app.model2.ExtraModel;
import app.model2.LikeEvent;
import app.model2.PlainModel;
import app.model2.VisibilityModel;
import app.base2.Event2;
import app.base2.EventBus;
import app.base2.EventListener;
import app.author.AuthorParams;
import app.model.ShopDetail;
import app.model.ShopDetailConfig;
import app.tracking.EventBuilder;
import follow.FollowManager;
import follow.ActionCallback;
import dp.api.request.VideoDetailApi;
import i.g.a.c.x2.LiveConfig;
import i.g.a.c.w4.DramaEpisode;
import i.g.a.c.w4.FavoriteItem;
import i.g.a.c.w4.SurveyInfo;
import i.g.a.c.x3.StayTimeLogger;
import i.g.a.c.z4.NewsLoadCallback;
import i.g.a.c.network2.AdLoader;
import i.g.a.c.p4.AnimationEndListener;
import i.g.a.c.p4.ExtraParamsProvider;
import i.g.a.c.p4.ItemHelper;
import i.g.a.c.p4.StringUtils2;
import i.g.a.c.p4.ToastUtils;
import i.g.a.c.n4.AppConfig;
import i.g.a.c.f3.AdManager;
import i.g.a.c.f3.AdRequest;
import i.g.a.c.f3.AdSlotInfo;
import i.g.a.c.f3.AdView;
import i.g.a.c.f3.n.AdLoadCallback;
import i.g.a.c.b5.ImageLoader;
import i.g.a.c.b5.ImageRequest;
import i.g.a.c.c5.StringCodec;

import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

/**
 * Implements the audio focus callback so the holder can be registered on selection and removed on
 * unselection or recycle; only a loss of focus has an effect, handled in onAudioFocusLoss.
 */
public class VideoHolder extends BaseDrawHolder<FavoriteItem> implements AudioFocusManager.AudioFocusCallback {
    private DPErrorView errorView;
    private DPPlayerView playerView;
    private LinearLayout controlLayout;
    private DPDrawLineBar lineBar;
    private ImageView playIcon;
    private DPDrawCoverView coverView;
    private DPCircleImage avatarView;
    private ImageView followIcon;
    private TextView nameView;
    private TextView publishTimeView;
    private TextView publishLocationView;
    private TextView commentView;
    private ImageView commentIcon;
    private TextView shareView;
    private ImageView shareIcon;
    private DPLikeButton likeButton;
    private TextView likeCountView;
    private MaxHeightScrollView descScroll;
    private DPExpandableTextView descView;
    private TextView expandView;
    //copy link
    private View copyLinkView;
    //seek
    private DPDrawSeekLayout seekLayout;
    //music
    private DPMusicLayout musicLayout;
    private DPMarqueeView marqueeView;
    private LinearLayout musicNameLayout;
    private TextView ringtoneView;
    private ImageView ringtoneIcon;
    private DPDrawRingtoneView ringtoneTitleView;
    //like
    private DPLikeAnimLayout likeAnimLayout;
    //ad
    private FrameLayout interstitialContainer;
    //follow config
    private DPDrawFollowSuccLayout followSuccLayout;
    private DPDrawFollowTip1 tipView;
    //loading
    private DPDmtLoadingLayout loadingView;
    //mix
    private View mixLayout;
    private TextView mixTitleView;
    private View mixInnerLayout;
    private TextView mixInnerTitleView;
    
    //参数
    private DPWidgetDrawParams drawParams;
    /**
     * Picks layout and reporting variants: 1 and 11 route luck events to the grid listener, 2
     * makes author clicks finish the activity, 19 and 20 use the inner mix bar, and any non-zero
     * value shows the publish time.
     */
    private int drawType = 0;
    private int category;
    /**
     * Adapter callback; its b() result is compared with position before ads are shown or seeks are
     * reported, and its d() result is the target that ads are shown in.
     */
    private DrawAdapter2.a_2 adapterCallback;
    /**
     * Reset and reconfigured on every bind and reset again in startPlay, so each selection's play
     * and over reports start from a cleared reporter.
     */
    private DetailEventReporter reporter = new DetailEventReporter();

    private int drawIndex = 0;
    private String pageName;
    private String scene;
    private String sourceFrom;
    private FavoriteItem feedItem;
    private int position;
    /**
     * Player-error retries since the last bind; onError allows exactly one retry because it
     * requires retryCount < 1.
     */
    private int retryCount = 0;
    /**
     * Furthest playback position seen. onCompletion sets it to Integer.MAX_VALUE, and the !=
     * Integer.MAX_VALUE guards then freeze it, so a later over report computes 100 percent.
     */
    private long watchProgress = 0L;
    /**
     * Watched total sent with the previous over report, or -1 before any; reportVideoProgress
     * subtracts it so each report carries only the newly watched span.
     */
    private long lastWatched = -1L;
    /**
     * Seek bar progress captured when a drag starts, sent together with the end progress in the
     * seek report.
     */
    private long seekPosition;

    /**
     * Cleared on bind and set by onPrepared and onRenderStart; the delayed runnables in playVideo
     * read it 300 ms later, and seeks and setPlaying are ignored while it is false.
     */
    private volatile boolean isReady = false;
    /**
     * True from onHostPause until onHostResume or onSelected; onProgress and the ad close
     * callbacks check it so the player is not restarted while the host is paused.
     */
    private volatile boolean isPausedByHome = false;
    /**
     * Play intent; when onRenderStart sees false (the page was left before the first frame), it
     * calls o() on the player and sends no play report.
     */
    private boolean isPlaying = false;
    /**
     * When true, resumeFromHome does not restart playback and onProgress calls h() on the player
     * whenever its i() reports true.
     */
    private boolean isSkipResume = false;
    /**
     * True between the start ad's show and close callbacks; read by showAdIfReady and isAdPending.
     */
    private boolean isStartAdShown = false;
    /**
     * Toggled by the middle ad's show and close callbacks; read by showMiddleAd and isAdPending.
     */
    private boolean isEndAdShown = false;
    /**
     * Each handled flag is set once its ad is shown or attached, so progress checks fire each ad
     * at most once per selection; bind and onUnselected clear them.
     */
    private boolean isStartAdHandled = false;
    private boolean isMidAdHandled = false;
    private boolean isEndAdHandled = false;
    /**
     * While the user drags, onProgress skips the ad checks; onStopTrackingTouch runs them once
     * with the dropped position.
     */
    private boolean isSeeking = false;
    /**
     * Set when the player reports state -42; only while it is set does state -41 send a continue
     * report. Cleared on render start and unselection.
     */
    private boolean pendingRetry = false;
    /**
     * True between onSelected or onHostResume and onUnselected or onHostPause; resumePlay acts
     * only while it is true.
     */
    private boolean isAttached = false;

    /**
     * Both animations are created lazily and reused across binds; the fade listener is replaced on
     * each render start.
     */
    private Animation fadeOutAnimation;
    private Animation scaleInAnimation;

    private FrameLayout questionContainer;
    private FrameLayout surveyContainer;
    private Map<String, Object> extraParams;
    /**
     * Slot configs handed to AdManager.loadAd for the start, middle and end ads.
     */
    private AdSlotInfo adConfigStart;
    private AdSlotInfo adConfigMid;
    private AdSlotInfo adConfigEnd;
    private AdSlotInfo adConfigPre;

    /**
     * A valid survey takes precedence over the quiz in bindView; either overlay being visible
     * makes isInteractionBlocked and isQuizMode return true.
     */
    private boolean isQuizVisible = false;
    private boolean isSurveyVisible = false;
    /**
     * Kept so a new success animation, unselection or recycle can cancel the one still running.
     */
    private AnimatorSet followAnimatorSet;
    /**
     * Loaded but not yet shown ads. Each load method requests only while its field is null, and
     * showing the start or middle ad clears its field.
     */
    private AdView startAd;
    private AdView middleAd;
    private AdView endAd;

    /**
     * Stores the adapter-supplied configuration. An empty scene falls back to drawParams.mScene,
     * or to an empty string when drawParams is null. The resolved scene is then used to configure
     * the reporter.
     */
    public VideoHolder(int drawType, int drawIndex, DrawAdapter2.a_2 callback, DPWidgetDrawParams params, int category, String scene, String pageName, AdSlotInfo adConfigPre, AdSlotInfo adConfigEnd, Map<String, Object> extraParams, AdSlotInfo adConfigStart, AdSlotInfo adConfigMid, String sourceFrom) {
        this.drawType = drawType;
        this.drawIndex = drawIndex;
        this.scene = scene;
        this.pageName = pageName;
        this.category = category;
        adapterCallback = callback;
        drawParams = params;
        this.adConfigPre = adConfigPre;
        this.adConfigEnd = adConfigEnd;
        this.extraParams = extraParams;
        this.adConfigStart = adConfigStart;
        this.adConfigMid = adConfigMid;
        this.sourceFrom = sourceFrom;
        if (TextUtils.isEmpty(this.scene)) {
            this.scene = drawParams == null ? "" : drawParams.mScene;
        }
        // Configured again in every bind, because bind resets the reporter first.
        reporter.configure(this.scene, this.pageName, extraParams, sourceFrom);
    }

    @Override
    public Object getLayoutId() {
        return R.layout.ttdp_item_draw_video;
    }

    @Override
    public void initView(FavoriteItem data, int position, @NonNull View itemView) {
        this.retryCount = 0;
        this.position = position;
        this.watchProgress = 0L;

        this.feedItem = data;
        this.isReady = false;
        this.isPlaying = false;

        questionContainer = itemView.findViewById(R.id.ttdp_question_container);
        surveyContainer = itemView.findViewById(R.id.ttdp_survey_container);
        errorView = itemView.findViewById(R.id.ttdp_draw_item_error);
        playerView = itemView.findViewById(R.id.ttdp_draw_item_player);
        controlLayout = itemView.findViewById(R.id.ttdp_draw_item_control_layout);
        lineBar = itemView.findViewById(R.id.ttdp_draw_item_line_bar);
        playIcon = itemView.findViewById(R.id.ttdp_draw_item_play);
        coverView = itemView.findViewById(R.id.ttdp_draw_item_cover);
        avatarView = itemView.findViewById(R.id.ttdp_draw_item_avatar);
        followIcon = itemView.findViewById(R.id.ttdp_draw_item_follow);
        nameView = itemView.findViewById(R.id.ttdp_draw_item_name);
        publishTimeView = itemView.findViewById(R.id.ttdp_draw_item_publish_time);
        publishLocationView = itemView.findViewById(R.id.ttdp_draw_item_publish_location);
        commentIcon = itemView.findViewById(R.id.ttdp_draw_item_comment_icon);
        commentView = itemView.findViewById(R.id.ttdp_draw_item_comment);
        shareIcon = itemView.findViewById(R.id.ttdp_draw_item_share_icon);
        shareView = itemView.findViewById(R.id.ttdp_draw_item_share);
        likeButton = itemView.findViewById(R.id.ttdp_draw_item_like_button);
        likeCountView = itemView.findViewById(R.id.ttdp_draw_item_like);
        descScroll = itemView.findViewById(R.id.ttdp_draw_item_desc_scroll_view);
        descView = itemView.findViewById(R.id.ttdp_draw_item_desc);
        expandView = itemView.findViewById(R.id.ttdp_draw_item_expand_text);
        copyLinkView = itemView.findViewById(R.id.ttdp_draw_copy_link);
        seekLayout = itemView.findViewById(R.id.ttdp_draw_item_seek_layout);
        musicLayout = itemView.findViewById(R.id.ttdp_draw_item_music_layout);
        marqueeView = itemView.findViewById(R.id.ttdp_draw_item_music_name);
        musicNameLayout = itemView.findViewById(R.id.ttdp_draw_item_music_name_layout);
        ringtoneView = itemView.findViewById(R.id.ttdp_draw_item_ringtone);
        ringtoneIcon = itemView.findViewById(R.id.ttdp_draw_item_ringtone_icon);
        ringtoneTitleView = itemView.findViewById(R.id.ttdp_draw_item_ringtone_title);
        likeAnimLayout = itemView.findViewById(R.id.ttdp_draw_item_like_anim_layout);
        interstitialContainer = itemView.findViewById(R.id.ttdp_draw_item_ad_interstitial);
        followSuccLayout = itemView.findViewById(R.id.ttdp_draw_item_follow_succ);
        // The tip is found through the base class's findView rather than itemView, and is cast
        // because it needs the tip-specific setListener.
        tipView = (DPDrawFollowTip1) findView(R.id.ttdp_draw_item_follow_tip1);
        loadingView = itemView.findViewById(R.id.ttdp_loading_view);
        mixLayout = itemView.findViewById(R.id.ttdp_draw_mix_layout);
        mixTitleView = itemView.findViewById(R.id.ttdp_draw_mix_title);
        mixInnerLayout = itemView.findViewById(R.id.ttdp_draw_mix_inner_layout);
        mixInnerTitleView = itemView.findViewById(R.id.ttdp_draw_mix_inner_title);

        // The tip's a() callback forwards to the like layout's own listener a(); b() hides the
        // tip, restores the control layout and reports a PlainModel.
        tipView.setListener(new DPDrawFollowTip1.c_2() {
            @Override
            public void a(View view) {
                if (likeAnimLayout != null && likeAnimLayout.getListener() != null) {
                    likeAnimLayout.getListener().a();
                }
            }

            @Override
            public void b(View view) {
                tipView.setVisibility(View.GONE);
                controlLayout.setVisibility(View.VISIBLE);
                new PlainModel().report();
            }
        });

        // The style depends on drawParams, but the change listener below is attached even when
        // drawParams is null.
        if (drawParams != null) {
            seekLayout.setSeekBarStyle(drawParams.mProgressBarStyle);
        }
        seekLayout.setSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Starting a drag hides the controls and play icon and remembers the starting
                // progress for the seek report.
                new VisibilityModel().setSeeking(true).report();
                isSeeking = true;
                hideControls(true);
                seekPosition = seekBar.getProgress();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                new VisibilityModel().setSeeking(false).report();
                isSeeking = false;
                hideControls(false);
                // The three ad checks run here with the dropped position, because onProgress
                // skipped them while isSeeking was true.
                checkFirstAdProgress(true);
                checkSecondAdProgress(true);
                checkThirdAdProgress(true);
                // The player seeks only once it is prepared, otherwise only the bar moved. The
                // host's onDPSeekTo fires only when the adapter's b() equals this position and a
                // listener exists.
                if (isReady) {
                    playVideo(false);
                    playerView.a(seekBar.getProgress());
                    if (adapterCallback != null && adapterCallback.b() == position && drawParams != null && drawParams.mListener != null) {
                        drawParams.mListener.onDPSeekTo(position, seekBar.getProgress());
                    }
                }
                // Buffered range in seek bar units; e.g. 40 percent buffered on a max of 60000
                // gives 24000. Dropping at 30000 with no active network then shows the seek
                // network toast. The local name shadows the position field.
                float position = playerView.getBufferedPercentage() / 100f * seekBar.getMax();
                if (seekBar.getProgress() > position) {
                    if (!NetworkUtils.isActive(AppContextHolder.getContext())) {
                        ToastUtils.show(AppContextHolder.getContext(), seekBar.getResources().getString(R.string.ttdp_str_seek_net_tip));
                    }
                }
                // The seek report is sent whether or not the player was ready.
                reporter.reportSeek(feedItem, drawType, seekPosition, seekBar.getProgress());
            }
        });
    }

    @Override
    public void bindView(boolean isHolderReused, final FavoriteItem item, int position, @NonNull View itemView) {
        EventBus.getInstance().register(eventListener);
        // A reused holder still carries the previous item in its player, so b() is called on the
        // player before the new URL is set.
        if (isHolderReused) {
            playerView.b();
        }
        this.retryCount = 0;
        this.position = position;
        watchProgress = 0L;
        lastWatched = -1L;

        reporter.reset();
        reporter.configure(scene, pageName, extraParams, sourceFrom);
        this.feedItem = item;
        this.isReady = false;
        this.isPlaying = false;
        startAd = null;
        middleAd = null;
        endAd = null;
        isStartAdHandled = false;
        isMidAdHandled = false;
        isEndAdHandled = false;
        isSeeking = false;

        // The quiz is bound only when no valid survey exists, so a survey always hides the
        // question container.
        this.isSurveyVisible = showSurveyIfAny();
        if (this.isSurveyVisible){
            surveyContainer.setVisibility(View.VISIBLE);
            questionContainer.setVisibility(View.GONE);
        }else {
            surveyContainer.setVisibility(View.GONE);
            this.isQuizVisible = bindQuizView();
            questionContainer.setVisibility(this.isQuizVisible ? View.VISIBLE : View.GONE);
        }

        if (item.getVideoModel() != null) {
            coverView.b(item.getVideoModel().getWidth(), item.getVideoModel().getHeight());
        }
        errorView.d(false);
        controlLayout.setVisibility(View.VISIBLE);
        playIcon.clearAnimation();
        coverView.clearAnimation();
        playIcon.setVisibility(View.GONE);
        coverView.setVisibility(View.VISIBLE);
        lineBar.e();
        loadingView.setVisibility(View.INVISIBLE);
        musicLayout.d();
        marqueeView.d();
        // The music block follows the global config; the name marquee also requires the item to
        // have music.
        musicLayout.setVisibility(AppConfig.getInstance().isMusicEnabled() ? View.VISIBLE : View.GONE);
        musicNameLayout.setVisibility(item.hasMusic() && AppConfig.getInstance().isMusicEnabled() ? View.VISIBLE : View.GONE);
        // Ringtone button, icon and title appear only when isSeriesVideo holds (group type 171);
        // the title text is set only when a ringtone object is present.
        ringtoneView.setVisibility(isSeriesVideo() ? View.VISIBLE : View.GONE);
        ringtoneView.setOnClickListener(linkClickListener);
        ringtoneIcon.setVisibility(isSeriesVideo() ? View.VISIBLE : View.GONE);
        ringtoneIcon.setOnClickListener(linkClickListener);
        ringtoneTitleView.b(isSeriesVideo());
        ringtoneTitleView.setTextSize(AppConfig.getInstance().getRingtoneTextSize());
        if (isSeriesVideo() && item.getRingtone() != null) {
            ringtoneTitleView.setTitle(item.getRingtone().getTitle());
        }
        // Series items send a title-click report and, with a ringtone present, open its title URL
        // in the browser activity; other items ignore the tap.
        ringtoneTitleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isSeriesVideo()) {
                    reporter.reportRingtoneTitleClick(feedItem);
                }
                if (isSeriesVideo() && feedItem.getRingtone() != null) {
                    DPBrowserActivity.a(feedItem.getRingtone().getTitleUrl());
                }
            }
        });
        // Must run after feedItem is set, because the extra control offset depends on the item's
        // duration and mix flag.
        updateMargins();

        if (interstitialContainer != null) {
            ViewGroup.LayoutParams layoutParams = interstitialContainer.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            // The interstitial container takes two thirds of the screen width; e.g. a 1080 px
            // screen gives 720 px, with height left to wrap content.
            layoutParams.width = DisplayUtils.getScreenWidth(interstitialContainer.getContext()) * 2 / 3;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            interstitialContainer.setLayoutParams(layoutParams);
        }

        controlLayout.setVisibility(View.VISIBLE);
        // The seek bar is shown and draggable only when the duration is above 15. Its max is
        // duration × 1000, so a duration of 20 gives 20000, the same scale as the player positions
        // fed into setProgress.
        seekLayout.setVisibility(item.getVideoDuration() > 15 ? View.VISIBLE : View.GONE);
        seekLayout.setSeekEnabled(item.getVideoDuration() > 15);
        seekLayout.e(false);
        seekLayout.setMax(item.getVideoDuration() * 1000);
        seekLayout.setProgress(Long.valueOf(playerView.getCurrentPosition()).intValue());

        if (item.getAuthor() != null) {
            nameView.setText(StringUtils2.format("@%s", item.getAuthor().getName()));
        }
        nameView.setTextSize(AppConfig.getInstance().getNameTextSize());
        // Hidden for drawType 0 or a zero create time. createTime × 1000 is passed to
        // SimpleDateFormat, which formats a Number as epoch milliseconds, so createTime is read as
        // seconds.
        if (drawType != 0 && item.getCreateTime() != 0) {
            publishTimeView.setVisibility(View.VISIBLE);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
            publishTimeView.setText(sdf.format(item.getCreateTime() * 1000));
        } else {
            publishTimeView.setVisibility(View.GONE);
        }
        if (item.getLocation() != null) {
            publishLocationView.setVisibility(View.VISIBLE);
            publishLocationView.setText(String.format(getItemView().getResources().getString(R.string.ttdp_ip_location_prefix), StringUtils2.formatLocation(item.getLocation())));
        } else {
            publishLocationView.setVisibility(View.GONE);
        }
        // Zero comment or share counts show a placeholder label instead of a number; the like
        // count is always shown as a number.
        if (item.getCommentCount() > 0) {
            commentView.setText(FormatUtils.formatCount(item.getCommentCount(), 2));
        } else {
            commentView.setText(R.string.ttdp_str_comment_tag1);
        }
        if (item.getShareCount() > 0) {
            shareView.setText(FormatUtils.formatCount(item.getShareCount(), 2));
        } else {
            shareView.setText(R.string.ttdp_str_share_tag1);
        }
        likeCountView.setText(FormatUtils.formatCount(item.getLikeCount(), 2));
        final boolean isTextEmpty = TextUtils.isEmpty(item.getTitle());
        // The expand link appears only when the description overflows its collapsed line count.
        descView.setOnLineCountListener(new DPExpandableTextView.d_2() {
            @Override
            public void a(int lines, boolean isOverflow) {
                if (isOverflow) {
                    expandView.setVisibility(View.VISIBLE);
                } else {
                    expandView.setVisibility(View.GONE);
                }
            }
        });
        descScroll.setMaxHeight(DisplayUtils.dpToPx(315));
        // When the description is taller than its viewport, every ancestor is told not to
        // intercept, and any DPRefreshLayout also gets setNeedStopIntercept, so the text scrolls
        // instead of the page. Returning false lets the scroll view still handle the event.
        descScroll.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent e) {
                int descH = descView.getHeight();
                int viewportH = descScroll.getHeight();
                if (view.getId() == R.id.ttdp_draw_item_desc_scroll_view && viewportH < descH) {
                    ViewParent parent = view.getParent();
                    while (parent != null) {
                        if (parent instanceof DPRefreshLayout) {
                            ((DPRefreshLayout) parent).setNeedStopIntercept(true);
                        }
                        parent.requestDisallowInterceptTouchEvent(true);
                        parent = parent.getParent();
                    }
                }
                return false;
            }
        });
        // String.valueOf turns a null title into the text "null"; the view is hidden in that case
        // because isTextEmpty is true.
        descView.setRawContent(String.valueOf(item.getTitle()));
        expandView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the description. When expanded, it contracts and the link moves to align
                // with the scroll view's bottom showing the expand text. Otherwise it expands and
                // the link moves below the scroll view showing the contract text.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) expandView.getLayoutParams();
                if (descView.getStatus() == DPExpandableTextView.e.EXPAND) {
                    expandView.setText(getItemView().getResources().getString(R.string.ttdp_expand_text));
                    params.removeRule(RelativeLayout.BELOW);
                    params.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.ttdp_draw_item_desc_scroll_view);
                    descView.d(DPExpandableTextView.e.CONTRACT);
                } else {
                    expandView.setText(getItemView().getResources().getString(R.string.ttdp_contract_text));
                    params.addRule(RelativeLayout.BELOW, R.id.ttdp_draw_item_desc_scroll_view);
                    params.removeRule(RelativeLayout.ALIGN_BOTTOM);
                    descView.d(DPExpandableTextView.e.EXPAND);
                }
                expandView.setLayoutParams(params);
            }
        });
        descView.setTextSize(AppConfig.getInstance().getDescTextSize());
        if (!isTextEmpty) {
            descView.setVisibility(View.VISIBLE);
        } else {
            descView.setVisibility(View.GONE);
            expandView.setVisibility(View.GONE);
        }
        marqueeView.setTextSize(AppConfig.getInstance().getMarqueeTextSize());
        // The music name gets an @ prefix unless it already starts with one; e.g. "song" becomes
        // "@song" while "@song" is kept. The marquee is then started with a().
        if (item.hasMusic()) {
            if (item.getMusic().getName() != null && item.getMusic().getName().startsWith("@")) {
                marqueeView.setText(item.getMusic().getName());
            } else {
                marqueeView.setText(StringUtils2.format("@%s", item.getMusic().getName()));
            }
            marqueeView.a();
        }

        // Series items first send a ringtone name report. Then the author page opens, the host
        // receives the group id and category name, and a name-click report is sent.
        nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isSeriesVideo()) {
                    reporter.reportRingtoneNameClick(feedItem);
                }
                openAuthorPage("click_user_name", view, item);
                if (drawParams != null && drawParams.mListener != null && feedItem != null) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("group_id", feedItem.getGroupId());
                    map.put("category_name", StayTimeLogger.getCategoryName(drawType, category));
                    drawParams.mListener.onDPClickAuthorName(map);
                    Logger2.debug("DrawHolder", "onDPClickAuthorName map = " + map.toString());
                }
                reporter.reportClickName(feedItem, drawType, category);
            }
        });
        // Copies the item's source URL and shows a success toast; an empty source does nothing and
        // shows no toast.
        copyLinkView.setOnClickListener(new SevenClickListener() {
            @Override
            public void onSingleClick() {
                super.onSingleClick();

                String url = feedItem.getSource();
                if (TextUtils.isEmpty(url)) {
                    return;
                }
                FormatUtils.copyToClipboard(AppContextHolder.getContext(), url);

                Context context = AppContextHolder.getContext();
                ToastUtils.show(context, context.getResources().getString(R.string.ttdp_str_copy_success));
            }
        });
        // Same sequence as the name click, with avatar-specific reports and the click_user_avatar
        // source.
        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isSeriesVideo()) {
                    reporter.reportRingtoneAvatarClick(feedItem);
                }
                openAuthorPage("click_user_avatar", view, item);

                if (drawParams != null && drawParams.mListener != null && feedItem != null) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("group_id", feedItem.getGroupId());
                    map.put("category_name", StayTimeLogger.getCategoryName(drawType, category));
                    drawParams.mListener.onDPClickAvatar(map);
                    Logger2.debug("DrawHolder", "onDPClickAvatar: map = " + map.toString());
                }
                reporter.reportClickAvatar(feedItem, drawType, category);
            }
        });
        updateFollowIcon();
        followIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The login check comes first, so nothing changes locally when the user must log
                // in first.
                if (FollowManager.getInstance().needLogin(getItemView().getContext(), true)) {
                    return;
                }

                if (feedItem.getAuthor() == null)
                    return;

                if (ItemHelper.isFollowing(feedItem.getAuthor())) {
                    // if already followed, then do nothing.
                    return;
                }

                if (FollowManager.getInstance().isRequesting(feedItem.getAuthor().getId())) {
                    // ignore the click while a follow request for this author is running.
                    return;
                }

                // Optimistic update: the author is marked followed locally and in FollowManager
                // before the request, so further taps stop at the isFollowing or isRequesting
                // guards.
                feedItem.getAuthor().setFollowed(true);
                FollowManager.getInstance().markFollowing(feedItem.getAuthor());

                // Every outcome arrives through onError. Code 0 is handled as success: it plays
                // the icon animation and, for non-mix items, the success bar. Any other code rolls
                // back the follow flag and refreshes the icon, and code 11 gets the blocked-author
                // toast instead of the generic failure toast.
                FollowManager.getInstance().follow(feedItem.getGroupId(), feedItem.getAuthor().getId(), 92, pageName, new ActionCallback() {
                    @Override
                    public void onError(int code) {
                        if (code != 0L && item.getAuthor() != null) {
                            item.getAuthor().setFollowed(false);
                            updateFollowIcon();
                        }
                        if (code == 0L) {
                            playFollowAnimation();
                            if (!feedItem.isMixVideo()) {
                                showFollowSuccAnimation();
                            }

                        } else if (code == 11) {
                            Context context = getItemView().getContext();
                            ToastUtils.show(context, context.getResources().getString(R.string.ttdp_follow_when_author_blocked));

                        } else {
                            Context context = getItemView().getContext();
                            ToastUtils.show(context, context.getResources().getString(R.string.ttdp_follow_failed_tips));
                        }

                    }
                });
            }
        });
        tipView.setVisibility(View.GONE);

        // Mix items drop the top padding and never show the success bar. drawTypes 19 and 20 use
        // the inner bar, which forwards to the adapter; other types open the play activity with
        // this item. The drag height is 24 for mix items and 60 otherwise.
        if (feedItem.isMixVideo()) {
            controlLayout.setPadding(0, 0, 0, 0);
            followSuccLayout.setVisibility(View.GONE);
            if (drawType == 19 || drawType == 20) {
                mixInnerLayout.setVisibility(View.VISIBLE);
                mixLayout.setVisibility(View.GONE);

                mixInnerTitleView.setText("合集" + " · " + feedItem.getSeries().getTitle());
                mixInnerLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (adapterCallback != null) {
                            adapterCallback.e(v, feedItem);
                        }
                    }
                });

            } else {
                mixInnerLayout.setVisibility(View.GONE);
                mixLayout.setVisibility(View.VISIBLE);

                mixTitleView.setText("合集" + " · " + feedItem.getSeries().getTitle());
                mixLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads drawParams fields directly, so this bar needs non-null drawParams.
                        DPDrawPlayActivity.T(feedItem, drawType, drawParams.mAdCodeId, drawParams.mNativeAdCodeId, drawParams.mScene, drawParams.mListener, drawParams.mAdListener, drawParams.mDisableLuckView);

                    }
                });
            }

            seekLayout.setDragHeight(24);
        } else {
            controlLayout.setPadding(0, DPDrawFollowSuccLayout.a, 0, 0);
            mixLayout.setVisibility(View.GONE);
            mixInnerLayout.setVisibility(View.GONE);

            // Tapping the success bar hides it, restores the padding, sends a report and opens the
            // author page with enter-from click_bottom_bar.
            followSuccLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    followSuccLayout.setVisibility(View.GONE);
                    controlLayout.setPadding(0, DPDrawFollowSuccLayout.a, 0, 0);
                    reporter.reportFollowBarClick(drawType, feedItem, category);
                    DPAuthor2Activity.Q(feedItem, feedItem.getAuthor(), pageName, scene, AuthorParams.create().setSource(1).setDrawParams(drawParams).setEnterFrom("click_bottom_bar"), extraParams);
                }
            });

            seekLayout.setDragHeight(60);
        }

        commentView.setOnClickListener(commentClickListener);
        commentIcon.setOnClickListener(commentClickListener);
        shareView.setOnClickListener(shareClickListener);
        shareIcon.setOnClickListener(shareClickListener);
        likeButton.f();
        // Liked state is the item flag OR LikeHelper's cache; interceptLike receives the target
        // state !isLiked, and its result is returned as the intercept decision.
        likeButton.setOnLikeListener(new LikeListener() {
            @Override
            public boolean interceptClick(DPLikeButton likeButton) {
                boolean isLiked = feedItem.isLiked() || LikeHelper.isLiked(feedItem.getGroupId());
                return LikeHelper.interceptLike(getItemView().getContext(), !isLiked);
            }

            @Override
            public void onUnliked(DPLikeButton likeButton) {
                // Both directions go through toggleLike, which reads the current state itself,
                // then tell the host the new state.
                toggleLike();
                reportLike(false);
            }

            @Override
            public void onLiked(DPLikeButton likeButton) {
                toggleLike();
                reportLike(true);
            }
        });
        likeCountView.setOnClickListener(likeCountClickListener);
        if (feedItem.isLiked() || LikeHelper.isLiked(feedItem.getGroupId())) {
            likeButton.setLiked(true);
        } else {
            likeButton.setLiked(false);
        }

        // Comments are switched off for series items whatever the global config says.
        boolean likeEnable = AppConfig.getInstance().isLikeEnabled();
        boolean shareEnable = AppConfig.getInstance().isShareEnabled();
        boolean commentEnable = AppConfig.getInstance().isCommentEnabled();
        commentEnable = commentEnable && !isSeriesVideo();

        // With likes on, the comment icon (and for series items the ringtone icon) gets a 14 dp
        // top margin and the double-tap like animation is allowed. With likes off the margins
        // become 0 and both like views are removed from layout.
        if (likeEnable) {
            ViewGroup.MarginLayoutParams clp = (ViewGroup.MarginLayoutParams) commentIcon.getLayoutParams();
            clp.topMargin = DisplayUtils.dpToPx(14);
            commentIcon.setLayoutParams(clp);

            if (isSeriesVideo()) {
                ViewGroup.MarginLayoutParams rlp = (ViewGroup.MarginLayoutParams) ringtoneIcon.getLayoutParams();
                rlp.topMargin = DisplayUtils.dpToPx(14);
                ringtoneIcon.setLayoutParams(rlp);
            }

            likeCountView.setVisibility(View.VISIBLE);
            likeButton.setVisibility(View.VISIBLE);
            likeAnimLayout.setCanShowLikeAnim(true);
        } else {
            ViewGroup.MarginLayoutParams clp = (ViewGroup.MarginLayoutParams) commentIcon.getLayoutParams();
            clp.topMargin = 0;
            commentIcon.setLayoutParams(clp);

            if (isSeriesVideo()) {
                ViewGroup.MarginLayoutParams rlp = (ViewGroup.MarginLayoutParams) ringtoneIcon.getLayoutParams();
                rlp.topMargin = 0;
                ringtoneIcon.setLayoutParams(rlp);
            }

            likeCountView.setVisibility(View.GONE);
            likeButton.setVisibility(View.GONE);
            likeAnimLayout.setCanShowLikeAnim(false);
        }
        if (commentEnable) {
            commentView.setVisibility(View.VISIBLE);
            commentIcon.setVisibility(View.VISIBLE);
        } else {
            commentView.setVisibility(View.GONE);
            commentIcon.setVisibility(View.GONE);
        }
        if (shareEnable) {
            shareView.setVisibility(View.VISIBLE);
            shareIcon.setVisibility(View.VISIBLE);
        } else {
            shareView.setVisibility(View.GONE);
            shareIcon.setVisibility(View.GONE);
        }

        // The cover is decoded as RGB_565. When the model has positive dimensions it is requested
        // at half size with center crop; e.g. 720×1280 loads at 360×640.
        ImageRequest iconRequest = ImageLoader.with(itemView.getContext()).load(item.getCoverUrl()).tag("draw_video").config(Bitmap.Config.RGB_565);
        DramaEpisode videoModel = feedItem.getVideoModel();
        if (videoModel != null) {
            if (videoModel.getWidth() > 0 && videoModel.getHeight() > 0) {
                iconRequest.size(videoModel.getWidth() / 2, videoModel.getHeight() / 2).centerCrop();
            }
        }
        iconRequest.into(coverView);

        // A null author gives a null avatar URL; the placeholder head drawable is set on that
        // request.
        String authorIcon = item.getAuthor() != null ? item.getAuthor().getAvatarUrl() : null;
        ImageLoader.with(itemView.getContext()).load(authorIcon).tag("draw_video").config(Bitmap.Config.RGB_565).size(DisplayUtils.dpToPx(24.5f), DisplayUtils.dpToPx(24.5f)).placeholder(R.drawable.ttdp_head).circle().into(avatarView);
        // The music icon falls back to the author's avatar URL when the item has no music.
        String musicIcon = item.hasMusic() ? item.getMusic().getCover() : authorIcon;
        ImageLoader.with(itemView.getContext()).load(musicIcon).tag("draw_video").placeholder(R.drawable.ttdp_music_avatar_default).size(DisplayUtils.dpToPx(13.5f), DisplayUtils.dpToPx(13.5f)).config(Bitmap.Config.RGB_565).circle().into(musicLayout.getIconView());
        likeAnimLayout.b();
        // The layout's listener callbacks are handled by role. a() is ignored for USER role or
        // before the player is ready. Otherwise it calls k() on the player and, depending on i(),
        // either hides the play icon and restarts the music animations, or shows the icon with the
        // scale-in and stops them.
        likeAnimLayout.setListener(new DPLikeAnimLayout.c_2() {
            @Override
            public void a() {
                if (drawParams.mRole == DPRole.USER) {
                    return;
                }

                if (!isReady) {
                    return;
                }

                playerView.k();
                playIcon.clearAnimation();
                if (playerView.i()) {
                    playIcon.setVisibility(View.GONE);
                    if (!isInteractionBlocked()) {
                        if (feedItem.hasMusic()) {
                            marqueeView.a();
                        }
                        musicLayout.b();
                    }
                } else {
                    playIcon.setVisibility(View.VISIBLE);
                    playIcon.startAnimation(getScaleInAnimation());
                    if (!isInteractionBlocked()) {
                        if (feedItem.hasMusic()) {
                            marqueeView.c();
                        }
                        musicLayout.e();
                    }
                }
            }

            @Override
            public void b() {
                // Clicks the like button only when interaction is allowed, likes are enabled and
                // the item is not already liked, so this path never un-likes.
                if (isInteractionBlocked()) {
                    return;
                }

                if (AppConfig.getInstance().isLikeEnabled() && !feedItem.isLiked() && !LikeHelper.isLiked(feedItem.getGroupId())) {
                    if (likeButton != null) {
                        likeButton.performClick();
                    }
                }
            }

            @Override
            public void c() {
                // Acts only in NONE role and forwards the item view and item to the adapter's
                // f(view, item), the same call the share buttons make.
                if (drawParams.mRole != DPRole.NONE) {
                    return;
                }
                adapterCallback.f(itemView, feedItem);
            }
        });


        // Without network only a toast is shown. Otherwise j() is called on the player, the URL is
        // set again (play URL first, else the video model), and playback restarts with the loading
        // indicator.
        errorView.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Context context = AppContextHolder.getContext();
                if (!NetworkUtils.isActive(context)) {
                    ToastUtils.show(context, context.getString(R.string.ttdp_str_no_network_tip));
                    return;
                }
                playerView.j();
                if (item.getPlayUrl() != null) {
                    playerView.setUrl(item.getPlayUrl());
                } else {
                    playerView.setUrl(item.getVideoModel());
                }
                playVideo(true);
            }
        });
        // The listener is attached before the URL so player callbacks for the new item reach this
        // holder.
        playerView.setVideoListener(playerListener);
        if (item.getPlayUrl() != null) {
            playerView.setUrl(item.getPlayUrl());
        } else {
            playerView.setUrl(item.getVideoModel());
        }
        // Each load is a no-op for a non-NONE role, a missing ad item, an empty code id or an ad
        // already held.
        loadStartAd();
        loadMiddleAd();
        loadEndAd();
        updateControlsVisibility();
    }

    /**
     * Shows the success bar and removes the control padding. The control layout then slides over
     * 400 ms from DPDrawFollowSuccLayout.a pixels below its current y back to that y. After a
     * further 3000 ms the bar is hidden and the padding restored. Any earlier set is cancelled
     * first so two runs do not overlap.
     */
    private void showFollowSuccAnimation() {
        followSuccLayout.setVisibility(View.VISIBLE);
        controlLayout.setPadding(0, 0, 0, 0);

        if (followAnimatorSet != null) {
            followAnimatorSet.cancel();
            followAnimatorSet.removeAllListeners();
        }

        float ty = controlLayout.getY() + DPDrawFollowSuccLayout.a;
        float tx = controlLayout.getY();
        ObjectAnimator translate = ObjectAnimator.ofFloat(controlLayout, "y", ty, tx).setDuration(400);
        // A 0-to-1 animator with no update listener, played after the slide, serves only as the
        // 3-second delay before the end listener runs.
        ValueAnimator timer = ValueAnimator.ofInt(0, 1).setDuration(3000);
        timer.addListener(new AnimationEndListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                animation.removeAllListeners();
                if (followSuccLayout != null) {
                    followSuccLayout.setVisibility(View.GONE);
                }
                if (controlLayout != null) {
                    controlLayout.setPadding(0, DPDrawFollowSuccLayout.a, 0, 0);
                }
            }
        });

        followAnimatorSet = new AnimatorSet();
        followAnimatorSet.playSequentially(translate, timer);
        followAnimatorSet.start();
    }

    /**
     * The bottom offset comes from DrawFragment.computeBottomOffset on drawParams.mBottomOffset,
     * is converted to pixels and clamped between 0 and half the screen height. E.g. 1200 px on a
     * 2000 px screen becomes 1000. Mix items longer than 15 add 24 dp to the control layout only.
     * Needs non-null drawParams.
     */
    private void updateMargins() {
        int offset = DisplayUtils.dpToPx(DrawFragment.computeBottomOffset(drawType, drawParams.mBottomOffset));
        if(offset < 0)
            offset = 0;
        int screenHeight = DisplayUtils.getScreenHeight(AppContextHolder.getContext());
        int max = screenHeight / 2;
        offset = Math.min(offset, max);
        int packageOffset = feedItem.getVideoDuration() > 15 && feedItem.isMixVideo() ? DisplayUtils.dpToPx(24) : 0;
        ViewGroup.MarginLayoutParams clp = (ViewGroup.MarginLayoutParams) controlLayout.getLayoutParams();
        clp.bottomMargin = offset + packageOffset;
        controlLayout.setLayoutParams(clp);
        ViewGroup.MarginLayoutParams slp = (ViewGroup.MarginLayoutParams) seekLayout.getLayoutParams();
        slp.bottomMargin = offset;
        seekLayout.setLayoutParams(slp);
        ViewGroup.MarginLayoutParams llp = (ViewGroup.MarginLayoutParams) lineBar.getLayoutParams();
        llp.bottomMargin = offset;
        lineBar.setLayoutParams(llp);
    }

    /**
     * Over 400 ms the follow icon shrinks to 0.2 and rotates to 90 degrees, then snaps back, and
     * the image switches to the followed drawable once progress passes 0.75. A separate 150 ms
     * animator starting after 400 ms then calls updateFollowIcon, which hides the icon now that
     * the author is followed.
     */
    private void playFollowAnimation() {
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(followIcon, "scaleX", 1.0f, 0.7f, 0.4f, 0.2f, 1.0f);
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(followIcon, "scaleY", 1.0f, 0.7f, 0.4f, 0.2f, 1.0f);
        ObjectAnimator animatorZ = ObjectAnimator.ofFloat(followIcon, "rotation", 0.0f, 30.0f, 60.0f, 90.0f, 0.0f);
        ValueAnimator timer = ValueAnimator.ofFloat(0.0f, 1.0f);
        timer.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float x = (float) animation.getAnimatedValue();
                followIcon.setImageResource(x > 0.75f ? R.drawable.ttdp_follow_yes : R.drawable.ttdp_follow_no);
            }
        });
        AnimatorSet animatorSet = new AnimatorSet().setDuration(400);
        animatorSet.playTogether(animatorX, animatorY, animatorZ, timer);
        animatorSet.start();

        ValueAnimator delayAnimator = ValueAnimator.ofFloat(0.0f, 0.0f).setDuration(150);
        delayAnimator.setStartDelay(400);
        delayAnimator.addListener(new AnimationEndListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                updateFollowIcon();
            }
        });
        delayAnimator.start();
    }

    /**
     * Ignored while a like request for this group is running. Otherwise it flips the liked flag,
     * moves the count by one (e.g. liked with 9 becomes unliked with 8), updates the label, sends
     * the like or unlike through LikeHelper and reports the new state.
     */
    private void toggleLike() {
        if (LikeHelper.isLikeRequesting(feedItem.getGroupId())) {
            return;
        }

        boolean isLiked = feedItem.isLiked() || LikeHelper.isLiked(feedItem.getGroupId());
        if (isLiked) {
            feedItem.setLiked(false);
            feedItem.setLikeCount(feedItem.getLikeCount() - 1);
            likeCountView.setText(FormatUtils.formatCount(feedItem.getLikeCount(), 2));
            LikeHelper.unlike(feedItem, pageName);
        } else {
            feedItem.setLiked(true);
            feedItem.setLikeCount(feedItem.getLikeCount() + 1);
            likeCountView.setText(FormatUtils.formatCount(feedItem.getLikeCount(), 2));
            LikeHelper.like(feedItem, pageName);
        }
        reporter.reportRtLikeToggle(!isLiked, feedItem, drawType, position, category);
    }

    /**
     * Skipped entirely while interaction is blocked, leaving the icon as it was. Otherwise the
     * icon is visible only when the author is not followed and follow is not hidden; INVISIBLE
     * keeps its layout space.
     */
    private void updateFollowIcon() {
        if (isInteractionBlocked()) {
            return;
        }
        if (followIcon != null) {
            boolean isFollowing = ItemHelper.isFollowing(feedItem.getAuthor());
            followIcon.setVisibility(!isFollowing && !isFollowHidden() ? View.VISIBLE : View.INVISIBLE);
            followIcon.setImageResource(isFollowing ? R.drawable.ttdp_follow_yes : R.drawable.ttdp_follow_no);
        }
    }

    /**
     * The play icon scales from 1.5× to 1× around its center over 150 ms and keeps the end state.
     */
    private Animation getScaleInAnimation() {
        if (scaleInAnimation == null) {
            scaleInAnimation = new ScaleAnimation(1.5f, 1.0f, 1.5f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            scaleInAnimation.setFillAfter(true);
            scaleInAnimation.setDuration(150);
            scaleInAnimation.setInterpolator(new AccelerateInterpolator());
        }
        return scaleInAnimation;
    }

    /**
     * The cover fades to transparent over 300 ms; onRenderStart hides it when the fade ends.
     */
    private Animation getFadeOutAnimation() {
        if (fadeOutAnimation == null) {
            fadeOutAnimation = new AlphaAnimation(1.0f, 0.0f);
            fadeOutAnimation.setFillAfter(true);
            fadeOutAnimation.setDuration(300);
        }
        return fadeOutAnimation;
    }

    /**
     * Requests the start ad once per hold. Only the first returned view is kept. Its show callback
     * sets isStartAdShown and calls h() on the player when i() is true. Its close callback clears
     * the flag and calls g() unless the host paused the page. A start percent of 0 offers the ad
     * as soon as it loads.
     */
    private void loadStartAd() {
        if (feedItem == null) {
            return;
        }
        if (drawParams.mRole != DPRole.NONE) {
            return;
        }

        final FavoriteItem ad = feedItem.getStartAdItem();
        if (ad != null && !TextUtils.isEmpty(ad.getAdCodeId()) && startAd == null) {
            AdRequest request = AdRequest.builder().setCodeId(ad.getAdCodeId()).setFeedItem(feedItem);
            AdManager.getInstance().loadAd(adConfigStart, request, new AdLoadCallback() {
                @Override
                public void onAdLoaded(List<AdView> ads) {
                    if (ads == null || ads.isEmpty()) {
                        return;
                    }
                    startAd = ads.get(0);
                    if (startAd != null) {
                        startAd.setListener(new AdView.InteractionListener() {
                            @Override
                            public void onAdShow(AdView ad) {
                                Logger2.debug("DrawHolder", "onAdShow");
                                isStartAdShown = true;
                                if (playerView != null && playerView.i()) {
                                    playerView.h();
                                }
                            }

                            @Override
                            public void onAdVideoBarClick(AdView ad) {
                                Logger2.debug("DrawHolder", "onAdVideoBarClick");
                            }

                            @Override
                            public void onAdClose(AdView ad) {
                                Logger2.debug("DrawHolder", "onAdClose");
                                isStartAdShown = false;
                                if (!isPausedByHome && playerView != null && !playerView.i()) {
                                    playerView.g();
                                }
                            }

                            @Override
                            public void onVideoComplete(AdView ad) {
                                Logger2.debug("DrawHolder", "onVideoComplete");
                            }

                            @Override
                            public void onSkippedVideo(AdView ad) {
                                Logger2.debug("DrawHolder", "onSkippedVideo");
                            }
                        });
                    }
                    // A non-zero percent leaves the showing to checkFirstAdProgress once playback
                    // reaches that share.
                    if (AppConfig.getInstance().getStartAdPercent() == 0) {
                        if (startAd != null) {
                            showAdIfReady();
                        }
                    }
                }

                @Override
                public void onAdError(int errorCode, String msg) {

                }
            });
        }
    }

    /**
     * Shows the held start ad at most once per selection. loadStartAd runs first so a missing ad
     * is requested, but the show proceeds only if an ad is already held. The adapter's b() must
     * also equal this position, neither item nor slot may be ad-blocked, and the slot's group id
     * must match this item. The reference is then dropped and the handled flag set.
     */
    private void showAdIfReady() {
        if (drawParams.mRole != DPRole.NONE) {
            return;
        }
        if (isStartAdShown || isStartAdHandled) {
            return;
        }
        loadStartAd();
        if (startAd == null || adapterCallback == null || adapterCallback.b() != position || feedItem.isAdBlocked() || startAd.getSlotInfo() == null || startAd.getSlotInfo().getGroupId() != feedItem.getGroupId() || startAd.getSlotInfo().isAdBlocked()) {
            return;
        }
        startAd.show(adapterCallback.d());
        startAd = null;
        isStartAdHandled = true;
    }

    /**
     * Same gating as the start ad, but skipped while isEndAdShown is set by the middle ad's own
     * show callback.
     */
    private void showMiddleAd() {
        if (isEndAdShown || isMidAdHandled) {
            return;
        }
        if (drawParams.mRole != DPRole.NONE) {
            return;
        }
        loadMiddleAd();
        if (middleAd == null || adapterCallback == null || adapterCallback.b() != position || feedItem.isAdBlocked() || middleAd.getSlotInfo() == null || middleAd.getSlotInfo().getGroupId() != feedItem.getGroupId() || middleAd.getSlotInfo().isAdBlocked()) {
            return;
        }
        middleAd.show(adapterCallback.d());
        middleAd = null;
        isMidAdHandled = true;
    }

    /**
     * Called on selection: clears the reporter, starts playback with the loading indicator and,
     * for series items, reports the ringtone show.
     */
    private void startPlay() {
        reporter.reset();
        playVideo(true);
        if (isSeriesVideo()) {
            reporter.reportRingtoneShow(feedItem);
        }
    }

    /**
     * Mirrors loadStartAd for the middle slot; its show and close callbacks toggle isEndAdShown,
     * the flag that showMiddleAd and isAdPending check.
     */
    private void loadMiddleAd() {
        if (feedItem == null) {
            return;
        }
        if (drawParams.mRole != DPRole.NONE) {
            return;
        }

        final FavoriteItem ad = feedItem.getMiddleAdItem();
        if (ad != null && !TextUtils.isEmpty(ad.getAdCodeId()) && middleAd == null) {
            AdRequest request = AdRequest.builder().setCodeId(ad.getAdCodeId()).setFeedItem(feedItem);
            AdManager.getInstance().loadAd(adConfigMid, request, new AdLoadCallback() {
                @Override
                public void onAdLoaded(List<AdView> ads) {
                    if (ads == null || ads.isEmpty()) {
                        return;
                    }
                    middleAd = ads.get(0);
                    if (middleAd != null) {
                        middleAd.setListener(new AdView.InteractionListener() {
                            @Override
                            public void onAdShow(AdView ad) {
                                Logger2.debug("DrawHolder", "onAdShow");
                                isEndAdShown = true;
                                if (playerView != null && playerView.i()) {
                                    playerView.h();
                                }
                            }

                            @Override
                            public void onAdVideoBarClick(AdView ad) {
                                Logger2.debug("DrawHolder", "onAdVideoBarClick");
                            }

                            @Override
                            public void onAdClose(AdView ad) {
                                Logger2.debug("DrawHolder", "onAdClose");
                                isEndAdShown = false;
                                if (!isPausedByHome && playerView != null && !playerView.i()) {
                                    playerView.g();
                                }
                            }

                            @Override
                            public void onVideoComplete(AdView ad) {
                                Logger2.debug("DrawHolder", "onVideoComplete");
                            }

                            @Override
                            public void onSkippedVideo(AdView ad) {
                                Logger2.debug("DrawHolder", "onSkippedVideo");
                            }
                        });
                    }
                    if (AppConfig.getInstance().getMiddleAdPercent() == 0) {
                        if (middleAd != null) {
                            showMiddleAd();
                        }
                    }
                }

                @Override
                public void onAdError(int errorCode, String msg) {

                }
            });
        }
    }

    /**
     * Loads the end ad like the others. Once loaded, a display listener hides the name and
     * description when the ad starts. If the adapter's d() is an Activity, showFullScreen is
     * called at once: start passes true to the adapter's b(boolean), and end, skip and error pass
     * false. Error also clears the interstitial container and restores name and description.
     */
    private void loadEndAd() {
        if (feedItem == null) {
            return;
        }
        if (drawParams.mRole != DPRole.NONE) {
            return;
        }

        final FavoriteItem ad = feedItem.getEndAdItem();
        if (ad != null && !TextUtils.isEmpty(ad.getAdCodeId()) && endAd == null) {
            AdRequest request = AdRequest.builder().setCodeId(ad.getAdCodeId()).setFeedItem(feedItem);
            AdManager.getInstance().loadAd(adConfigEnd, request, new AdLoadCallback() {
                @Override
                public void onAdLoaded(List<AdView> ads) {
                    if (ads == null || ads.isEmpty()) {
                        return;
                    }
                    endAd = ads.get(0);
                    if (endAd != null) {
                        endAd.setDisplayListener(new AdView.DisplayListener() {
                            @Override
                            public void onAdStart(AdView ad) {
                                if (nameView != null) {
                                    nameView.setVisibility(View.INVISIBLE);
                                }
                                if (descView != null) {
                                    descView.setVisibility(View.INVISIBLE);
                                }
                            }

                            @Override
                            public void onAdComplete() {

                            }

                            @Override
                            public void onAdProgress(AdView ad, float percent, float total) {

                            }

                            @Override
                            public void onAdClick(View v, AdView ad) {

                            }

                            @Override
                            public void onAdError(AdView ad, String msg, int errorCode) {

                            }

                            @Override
                            public void onAdLayoutClick(View v, AdView ad) {

                            }
                        });

                        if (adapterCallback.d() instanceof Activity) {
                            endAd.showFullScreen((Activity) adapterCallback.d(), new AdView.FullScreenListener() {
                                @Override
                                public void onStart() {
                                    adapterCallback.b(true);
                                }

                                @Override
                                public void onEnd() {
                                    adapterCallback.b(false);
                                }

                                @Override
                                public void onSkip() {
                                    adapterCallback.b(false);
                                }

                                @Override
                                public void onError(int errorCode, String msg) {
                                    adapterCallback.b(false);
                                    if (interstitialContainer != null) {
                                        interstitialContainer.removeAllViews();
                                    }
                                    if (nameView != null) {
                                        nameView.setVisibility(View.VISIBLE);
                                    }
                                    if (descView != null) {
                                        descView.setVisibility(View.VISIBLE);
                                    }
                                }
                            });
                        }
                    }
                    // With end percent 0 the ad view goes straight into the interstitial
                    // container; otherwise checkThirdAdProgress attaches it later.
                    if (AppConfig.getInstance().getEndAdPercent() == 0) {
                        attachAdView();
                    }
                }

                @Override
                public void onAdError(int errorCode, String msg) {

                }
            });
        }
    }

    /**
     * Puts the end ad's view into the interstitial container only in NONE role and only when the
     * container is empty. Neither item nor slot may be ad-blocked, the slot's group id must match
     * and the view must have no parent. endAd is kept, so later calls stop at the empty-container
     * check.
     */
    private void attachAdView() {
        if (drawParams.mRole != DPRole.NONE) {
            return;
        }
        if (endAd != null) {
            if (interstitialContainer != null && interstitialContainer.getChildCount() == 0 && !feedItem.isAdBlocked() && endAd.getSlotInfo() != null && endAd.getSlotInfo().getGroupId() == feedItem.getGroupId() && !endAd.getSlotInfo().isAdBlocked()) {
                View adView = endAd.getAdView();
                if (adView != null && adView.getParent() == null) {
                    interstitialContainer.removeAllViews();
                    interstitialContainer.addView(adView);
                }
            }
        }
    }

    /**
     * The home-pause flag is set before touching the player so onProgress and the ad close
     * callbacks keep it stopped; h() runs only when i() reports true.
     */
    private void pauseForHome() {
        isPlaying = false;
        isPausedByHome = true;
        Logger2.error("DrawHolder", "pause3 mIsPlaying = false, mIsPauseByHome = true");
        if (playerView != null && playerView.i()) {
            playerView.h();
            playIcon.clearAnimation();
            coverView.clearAnimation();
        }
    }

    /**
     * The over report runs before o() because it reads the current position and watched duration
     * from the player.
     */
    private void releasePlayer() {
        reportVideoProgress();
        isPlaying = false;
        playerView.o();
        playIcon.clearAnimation();
        coverView.clearAnimation();
    }

    /**
     * Acts only after pauseForHome. A visible play icon means the video was left paused, so it
     * stays paused. Otherwise playback restarts unless isSkipResume is set, and the music
     * animations resume when interaction is allowed.
     */
    private void resumeFromHome() {
        if (!isPausedByHome || playerView == null) {
            return;
        }
        isPausedByHome = false;
        if (!playIcon.isShown()) {
            if (!isSkipResume) {
                playVideo(false);
            }
            if (!isInteractionBlocked()) {
                if (feedItem.hasMusic()) {
                    marqueeView.a();
                }
                musicLayout.b();
            }
        }
    }

    /**
     * Percent is seek bar progress × 100 / player duration, truncated; e.g. 7500 of 30000 gives
     * 25, which shows the start ad when the threshold is 25 or lower. Zero duration gives 0. A
     * threshold of 0 or less is left to the immediate path in onSelected and the load callback.
     */
    private void checkFirstAdProgress(boolean isSeek) {
        if (isStartAdHandled || playerView == null || AppConfig.getInstance().getStartAdPercent() <= 0) {
            return;
        }
        long duration = playerView != null ? playerView.getDuration() : 0;
        long position = seekLayout.getProgress();
        long percent = duration != 0 ? position * 100L / duration : 0;
        if (percent >= AppConfig.getInstance().getStartAdPercent()) {
            showAdIfReady();
        }
    }

    /**
     * Same calculation as the start check, applied to the middle ad threshold.
     */
    private void checkSecondAdProgress(boolean isSeek) {
        if (isMidAdHandled || playerView == null || AppConfig.getInstance().getMiddleAdPercent() <= 0) {
            return;
        }
        long duration = playerView != null ? playerView.getDuration() : 0;
        long position = seekLayout.getProgress();
        long percent = duration != 0 ? position * 100L / duration : 0;
        if (percent >= AppConfig.getInstance().getMiddleAdPercent()) {
            showMiddleAd();
        }
    }

    /**
     * Same calculation for the end ad; isEndAdHandled is set before attachAdView, so an attach
     * that fails its checks is not tried again by progress.
     */
    private void checkThirdAdProgress(boolean isSeek) {
        if (isEndAdHandled || playerView == null || AppConfig.getInstance().getEndAdPercent() <= 0) {
            return;
        }
        long duration = playerView != null ? playerView.getDuration() : 0;
        long position = seekLayout.getProgress();
        long percent = duration != 0 ? position * 100L / duration : 0;
        if (percent >= AppConfig.getInstance().getEndAdPercent()) {
            isEndAdHandled = true;
            attachAdView();
        }
    }

    /**
     * Shows the tip with fixed texts and hides the control layout; the tip's d() receives false on
     * channel type 2.
     */
    private void showFollowEndTip() {
        if (tipView != null) {
            tipView.setVisibility(View.VISIBLE);
            tipView.c("近期关注更新都看完了", "去推荐页");
            tipView.d(!isSpecialChannel());
        }
        if (controlLayout != null) {
            controlLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Video type comes from the adapter (default online_video); the player source is filled only
     * for cache_video, else the string "null". The host, the adapter's c() object and the luck
     * listener hear of the play only when reportPlay returns true. The luck listener is the grid
     * one for drawType 1 or 11, else the draw one, and it is skipped when mDisableLuckView is set.
     */
    private void reportVideoPlay() {
        String videoType = adapterCallback != null ? adapterCallback.c(feedItem) : "online_video";
        String player_source = "cache_video".equals(videoType) && adapterCallback != null ? adapterCallback.e() : "null";

        long cacheDuration = adapterCallback != null ? adapterCallback.g() : 0;

        if (reporter != null) {
            if (reporter.reportPlay(feedItem, drawType, drawIndex, position, category, videoType, player_source, cacheDuration, drawParams != null ? drawParams.mRole : DPRole.NONE, drawParams != null && drawParams.mQuizMode == 1, feedItem.getSurvey() != null, null, null)) {
                Map<String, Object> map = buildEventParams();
                if (drawParams != null && drawParams.mListener != null) {
                    drawParams.mListener.onDPVideoPlay(map);
                    Logger2.debug("DrawHolder", "onDPVideoPlay map = " + map.toString());
                }
                if (adapterCallback != null && adapterCallback.c() != null) {
                    adapterCallback.c().c(feedItem);
                }
                IDPLuckListener listener = drawType == 1 || drawType == 11 ? LuckInfo.sGridListener : LuckInfo.sDrawListener;
                if (listener != null && (drawParams == null || !drawParams.mDisableLuckView)) {
                    listener.onDPVideoPlay(map);
                }
            }
        }
    }

    /**
     * Shared payload for the play report and quiz binding; the size keys are added only when a
     * video model exists and is_cap only with quiz info.
     */
    private Map<String, Object> buildEventParams() {
        Map<String, Object> map = new HashMap<>();
        map.put("group_id", feedItem.getGroupId());
        map.put("category_name", StayTimeLogger.getCategoryName(drawType, category));
        map.put("extra", feedItem.getExtra());
        map.put("title", feedItem.getTitle());
        map.put("content_type", feedItem.getContentType());
        map.put("video_duration", feedItem.getVideoDuration());
        map.put("video_size", feedItem.getVideoSize());
        map.put("category", feedItem.getCategory());
        if (feedItem.getAuthor() != null) {
            map.put("author_name", feedItem.getAuthor().getName());
        }
        map.put("is_stick", feedItem.isStick());
        map.put("cover_list", feedItem.getCoverList());
        if (feedItem.getVideoModel() != null) {
            map.put("video_width", feedItem.getVideoModel().getWidth());
            map.put("video_height", feedItem.getVideoModel().getHeight());
        }
        if (feedItem.getQuizInfo() != null) {
            map.put("is_cap", feedItem.getQuizInfo().isCap());
        }
        return map;
    }

    /**
     * Hiding always applies. Showing is skipped while interaction is blocked, so the end of a seek
     * cannot reveal controls in quiz or non-NONE modes. The play icon is not restored on show.
     */
    private void hideControls(boolean hide) {
        if (hide) {
            controlLayout.setVisibility(View.GONE);
            playIcon.setVisibility(View.GONE);
        } else {
            if (isInteractionBlocked()) {
                return;
            }
            controlLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sends the over report. The duration is the watched total minus the total at the previous
     * report; e.g. a first report at 8000 sends 8000, and the next at 13000 sends 5000. Percent is
     * the furthest progress over the duration: 15000 of 30000 gives 50. Listeners are told only
     * when reportPlayOver returns true.
     */
    private void reportVideoProgress() {
        if (watchProgress < playerView.getCurrentPosition() && watchProgress != Integer.MAX_VALUE) {
            watchProgress = playerView.getCurrentPosition();
        }
        long totalDuration = playerView != null ? playerView.getDuration() : 0;
        long watchedTotal = playerView != null ? playerView.getWatchedDuration() : 0;
        long watchDuration = watchedTotal;
        if (lastWatched > -1 && watchedTotal > 0) {
            watchDuration = watchedTotal - lastWatched;
        }
        lastWatched = watchedTotal;
        // Zero duration forces both the watched duration and the percent to 0.
        if (totalDuration == 0) {
            watchDuration = 0;
        }
        float percentFloat = totalDuration == 0 ? 0f : ((float) watchProgress / totalDuration * 100f);
        // The float percent is truncated to int and capped at 100; after completion, watchProgress
        // is Integer.MAX_VALUE, so the cap gives exactly 100.
        int percent = Math.min(Float.valueOf(percentFloat).intValue(), 100);
        String videoType = adapterCallback != null ? adapterCallback.c(feedItem) : "online_video";
        String localPlaySource = "cache_video".equals(videoType) && adapterCallback != null ? adapterCallback.e() : "null";
        long localDuration = adapterCallback != null ? adapterCallback.g() : 0;

        if (reporter != null) {
            if (reporter.reportPlayOver(feedItem, drawType, drawIndex, position, watchDuration, percent, category, videoType, localPlaySource, localDuration, drawParams != null ? drawParams.mRole : DPRole.NONE, drawParams != null && drawParams.mQuizMode == 1, feedItem.getSurvey() != null, null, null)) {
                Map<String, Object> map = new HashMap<>();
                map.put("group_id", feedItem.getGroupId());
                map.put("percent", percent);
                map.put("duration", watchDuration);
                map.put("category_name", StayTimeLogger.getCategoryName(drawType, category));
                map.put("extra", feedItem.getExtra());
                map.put("title", feedItem.getTitle());
                map.put("content_type", feedItem.getContentType());
                map.put("video_duration", feedItem.getVideoDuration());
                map.put("video_size", feedItem.getVideoSize());
                map.put("category", feedItem.getCategory());
                if (feedItem.getAuthor() != null) {
                    map.put("author_name", feedItem.getAuthor().getName());
                }
                map.put("is_stick", feedItem.isStick());
                map.put("cover_list", feedItem.getCoverList());
                if (drawParams != null && drawParams.mListener != null) {
                    drawParams.mListener.onDPVideoOver(map);
                    Logger2.debug("DrawHolder", "onDPVideoOver map = " + map.toString());
                }
                if (adapterCallback != null && adapterCallback.c() != null) {
                    adapterCallback.c().k(feedItem);
                }
                IDPLuckListener listener = drawType == 1 || drawType == 11 ? LuckInfo.sGridListener : LuckInfo.sDrawListener;
                if (listener != null && (drawParams == null || !drawParams.mDisableLuckView)) {
                    listener.onDPVideoOver(map);
                }
            }
        }
    }

    /**
     * Fetches fresh video details for the item's video id; with no id the error view shows at once
     * and the over report is sent.
     */
    private void requestVideoUrl() {
        if (feedItem != null && feedItem.getVideoId() != null) {
            AdLoader.getInstance().loadShopDetail(pageName, feedItem.getVideoId(), new NewsLoadCallback<ShopDetail>() {
                @Override
                public void onError(int code, String msg, @Nullable ShopDetail shopDetail) {
                    errorView.d(true);
                    reportVideoProgress();
                }

                @Override
                public void onSuccess(ShopDetail shopDetail) {
                    try {
                        DramaEpisode model = shopDetail.getVideoModel();
                        // The new model is used only if it has an id and JSON and either the item
                        // has no model id or the ids match. The player then gets j(), the new URL
                        // and a play without the loading indicator, and the model goes to the
                        // adapter's a(model). Any other outcome, including an exception, shows the
                        // error view and sends the over report.
                        if (feedItem != null && model != null && model.getId() != null && model.getJson() != null
                                && (feedItem.getVideoModel() == null || TextUtils.isEmpty(feedItem.getVideoModel().getId())
                                || model.getId().equals(feedItem.getVideoModel().getId()))) {
                            feedItem.setVideoModel(model);
                            playerView.j();
                            playerView.setUrl(feedItem.getVideoModel());
                            errorView.d(false);
                            playVideo(false);
                            if (adapterCallback != null) {
                                adapterCallback.a(model);
                            }
                            return;
                        }
                    } catch (Throwable e) {
                    }
                    errorView.d(true);
                    reportVideoProgress();
                }
            });
            return;
        }
        errorView.d(true);
        reportVideoProgress();
    }

    /**
     * Runs on player state -42. Sends the pause report to the reporter, host, adapter's c() object
     * and luck listener, with the current position as duration. Then sends an over report for the
     * span watched so far, which also advances lastWatched.
     */
    private void reportVideoPause() {
        seekLayout.e(true);

        // The local category shadows the field; it stays empty when reporter is null.
        String category = "";
        if (reporter != null) {
            reporter.reportPause(feedItem, drawType, this.category);
            category = StayTimeLogger.getCategoryName(drawType, this.category);
        }

        Map<String, Object> map = new HashMap<>();
        map.put("group_id", feedItem.getGroupId());
        map.put("category_name", category);
        map.put("duration", playerView != null ? playerView.getCurrentPosition() : 0L);
        map.put("extra", feedItem.getExtra());
        map.put("title", feedItem.getTitle());
        map.put("content_type", feedItem.getContentType());
        map.put("video_duration", feedItem.getVideoDuration());
        map.put("video_size", feedItem.getVideoSize());
        map.put("category", feedItem.getCategory());
        if (feedItem.getAuthor() != null) {
            map.put("author_name", feedItem.getAuthor().getName());
        }
        map.put("is_stick", feedItem.isStick());
        map.put("cover_list", feedItem.getCoverList());
        if (drawParams != null && drawParams.mListener != null && feedItem != null) {
            drawParams.mListener.onDPVideoPause(map);
            Logger2.debug("DrawHolder", "onDPVideoPause map = " + map.toString());
        }
        if (adapterCallback != null && adapterCallback.c() != null) {
            adapterCallback.c().e(feedItem);
        }
        IDPLuckListener listener = drawType == 1 || drawType == 11 ? LuckInfo.sGridListener : LuckInfo.sDrawListener;
        if (listener != null && (drawParams == null || !drawParams.mDisableLuckView)) {
            listener.onDPVideoPause(map);
        }
        reportVideoProgress();
    }

    /**
     * Sets the play intent, hides icon and error view and calls g() on the player. If the player
     * is still not ready 300 ms later, lineBar b() runs and, with showLoading, the loading view
     * appears after an ExtraModel report. Starts within 300 ms show neither.
     */
    private void playVideo(boolean showLoading) {
        isPlaying = true;
        playIcon.clearAnimation();
        playIcon.setVisibility(View.GONE);
        errorView.d(false);
        playerView.g();
        lineBar.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isReady) {
                    lineBar.b();
                }
            }
        }, 300);
        if (showLoading && loadingView != null) {
            loadingView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isReady) {
                        new ExtraModel().report();
                        loadingView.setVisibility(View.VISIBLE);
                    }
                }
            }, 300);
        }
    }

    /**
     * Counterpart of reportVideoPause, run on state -41 after a -42; in USER role it also hides
     * the play icon. The payload matches the pause one without duration.
     */
    private void reportVideoContinue() {
        seekLayout.e(false);
        if (drawParams.mRole == DPRole.USER) {
            playIcon.clearAnimation();
            playIcon.setVisibility(View.GONE);
        }

        String category = "";
        if (reporter != null) {
            reporter.reportContinue(feedItem, drawType, this.category);
            category = StayTimeLogger.getCategoryName(drawType, this.category);
        }

        Map<String, Object> map = new HashMap<>();
        map.put("group_id", feedItem.getGroupId());
        map.put("category_name", category);
        map.put("extra", feedItem.getExtra());
        map.put("title", feedItem.getTitle());
        map.put("content_type", feedItem.getContentType());
        map.put("video_duration", feedItem.getVideoDuration());
        map.put("video_size", feedItem.getVideoSize());
        map.put("category", feedItem.getCategory());
        if (feedItem.getAuthor() != null) {
            map.put("author_name", feedItem.getAuthor().getName());
        }
        map.put("is_stick", feedItem.isStick());
        map.put("cover_list", feedItem.getCoverList());
        if (drawParams != null && drawParams.mListener != null && feedItem != null) {
            drawParams.mListener.onDPVideoContinue(map);
            Logger2.debug("DrawHolder", "onDPVideoContinue map = " + map.toString());
        }
        if (adapterCallback != null && adapterCallback.c() != null) {
            adapterCallback.c().g(feedItem);
        }
        IDPLuckListener listener = drawType == 1 || drawType == 11 ? LuckInfo.sGridListener : LuckInfo.sDrawListener;
        if (listener != null && (drawParams == null || !drawParams.mDisableLuckView)) {
            listener.onDPVideoContinue(map);
        }
    }

    /**
     * Goes to the host listener only; nothing is sent when drawParams, its listener or feedItem is
     * missing.
     */
    private void reportLike(boolean isLike) {
        if (drawParams != null && drawParams.mListener != null && feedItem != null) {
            Map<String, Object> map = new HashMap<>();
            map.put("group_id", feedItem.getGroupId());
            if (reporter != null) {
                map.put("category_name", StayTimeLogger.getCategoryName(drawType, category));
            }
            drawParams.mListener.onDPClickLike(isLike, map);
            Logger2.debug("DrawHolder", "onDPClickLike isLike = " + isLike + ", map = " + map.toString());
        }
    }

    private boolean isFollowHidden() {
        return drawParams.mIsHideFollow;
    }

    private boolean isSpecialChannel() {
        return drawParams.mDrawChannelType == 2;
    }

    /**
     * Builds the survey view and restores the saved choice. A tap is ignored with a toast when the
     * view's b() is true, and with a network toast when offline. Otherwise it marks the option in
     * view and model, sends it through VideoDetailApi (the result is ignored), saves the answer by
     * group id and calls the adapter's h().
     */
    private View createSurveyView(final SurveyInfo survey) {
        final FeedSurveyView view = new FeedSurveyView(getItemView().getContext());
        view.setTitle(survey.getTitle());
        view.setOptions(survey.getOptions());
        view.setChecked(survey.getCheckedIndex());
        view.setOnOptionClickListener(new FeedSurveyView.b() {
            @Override
            public void a(int option, String title) {
                if (view.b()){
                    ToastUtils.show(AppContextHolder.getContext(), "您已回答，请滑动继续答题");
                    return;
                }
                if (!NetworkUtils.isActive(AppContextHolder.getContext())) {
                    ToastUtils.show(getItemView().getContext(), getItemView().getResources().getString(R.string.ttdp_str_network_error_retry));
                    return;
                }
                view.setChecked(option);
                survey.setCheckedIndex(option);
                VideoDetailApi.fetchVideoDetailByExtra(pageName, feedItem.getGroupId(), option, new NewsLoadCallback<ShopDetailConfig>() {
                    @Override
                    public void onError(int i, String s, @Nullable ShopDetailConfig shopDetailConfig) {

                    }

                    @Override
                    public void onSuccess(ShopDetailConfig shopDetailConfig) {

                    }
                });
                ExtraParamsProvider.getInstance().saveAnswer(feedItem.getGroupId(), option);
                if (adapterCallback != null) {
                    adapterCallback.h();
                }
            }
        });
        return view;
    }

    /**
     * The container's contents are replaced on every bind so a reused holder never shows the
     * previous item's survey.
     */
    private boolean showSurveyIfAny() {
        if (feedItem.getSurvey() != null && feedItem.getSurvey().isValid()) {
            surveyContainer.removeAllViews();
            surveyContainer.addView(createSurveyView(feedItem.getSurvey()));
            return true;
        }
        return false;
    }

    /**
     * Needs a host listener and valid quiz info. The host creates a view only when the container
     * does not hold exactly one child, so a reused holder keeps its view and only rebinds data. A
     * null view, or one already attached elsewhere, means no quiz. reportResult compares the
     * choice with the answer, adds the watched duration and stores the choice.
     */
    private boolean bindQuizView() {
        if (drawParams.mListener == null) {
            return false;
        }
        if (feedItem.getQuizInfo() == null || !feedItem.getQuizInfo().isValid()) {
            return false;
        }
        if (questionContainer.getChildCount() != 1) {
            questionContainer.removeAllViews();
            View bindView = drawParams.mListener.onCreateQuizView(questionContainer);
            if (bindView == null) {
                return false;
            }
            if (bindView.getParent() != null && bindView.getParent() != questionContainer) {
                return false;
            }
            questionContainer.addView(bindView);
        }
        drawParams.mListener.onQuizBindData(questionContainer.getChildAt(0), feedItem.getQuizInfo().getQuestion(), feedItem.getQuizInfo().getAnswer(), feedItem.getQuizInfo().getOptions(), new IDPQuizHandler() {
            @Override
            public void reportResult(int selectIndex) {
                if (reporter != null) {
                    reporter.reportQuizResult(feedItem, drawType, category, selectIndex == feedItem.getQuizInfo().getAnswer(), playerView.getWatchedDuration());
                }
                feedItem.getQuizInfo().setSelected(selectIndex);
            }
        }, buildEventParams());
        return true;
    }

    /**
     * No-op for a null view or when the author page is disabled; drawType 2 finishes the hosting
     * Activity instead of opening another author page.
     */
    private void openAuthorPage(String from, View view, FavoriteItem item) {
        if (view == null) {
            return;
        }
        if (!AppConfig.getInstance().isAuthorPageEnabled()) {
            return;
        }

        if (drawType == 2 && view.getContext() instanceof Activity) {
            ((Activity) view.getContext()).finish();
            return;
        }

        DPAuthor2Activity.Q(item, item.getAuthor(), pageName, scene, AuthorParams.create().setSource(1).setDrawParams(drawParams).setEnterFrom(from), extraParams);
    }

    /**
     * Acts only when interaction is blocked: hides controls, tip and like animation, and keeps the
     * seek bar only for HOST role. The unblocked state is left to the callers.
     */
    private void updateControlsVisibility() {
        if (isInteractionBlocked()) {
            controlLayout.setVisibility(View.GONE);
            tipView.setVisibility(View.GONE);
            likeAnimLayout.setCanShowLikeAnim(false);
            if (drawParams.mRole == DPRole.HOST) {
                seekLayout.setVisibility(View.VISIBLE);
            } else {
                seekLayout.setVisibility(View.GONE);
            }
        }
    }

    private boolean isSeriesVideo() {
        return feedItem.getGroupType() == 171;
    }

    @Override
    public void onRecycled() {
        AudioFocusManager.getInstance().removeCallback(this);
        EventBus.getInstance().unregister(eventListener);
        if (errorView != null) {
            errorView.removeCallbacks(retryRunnable);
        }
        if (playerView != null) {
            playerView.setVideoListener(null);
            playerView.m();
        }
        if (endAd != null) {
            endAd.destroy();
            endAd = null;
        }
        if (likeButton != null) {
            likeButton.f();
        }
        if (interstitialContainer != null) {
            interstitialContainer.removeAllViews();
        }
        if (playIcon != null) {
            playIcon.clearAnimation();
            playIcon.setVisibility(View.GONE);
        }
        if (coverView != null) {
            coverView.clearAnimation();
            coverView.setVisibility(View.GONE);
            coverView.setImageDrawable(null);
        }
        if (avatarView != null) {
            avatarView.setImageDrawable(null);
        }
        if (musicLayout != null) {
            musicLayout.d();
            if (musicLayout.getIconView() != null) {
                musicLayout.getIconView().setImageDrawable(null);
            }
        }
        if (marqueeView != null) {
            marqueeView.d();
        }
        if (lineBar != null) {
            lineBar.g();
        }
        if (likeAnimLayout != null) {
            likeAnimLayout.b();
        }
        if (loadingView != null) {
            loadingView.setVisibility(View.INVISIBLE);
        }
        if (followAnimatorSet != null) {
            followAnimatorSet.cancel();
            followAnimatorSet.removeAllListeners();
        }
    }

    @Override
    public void onCommentCountChanged(long id, int commentCount) {
        super.onCommentCountChanged(id, commentCount);
        if (feedItem.getGroupId() != id) {
            return;
        }
        if (feedItem.getCommentCount() > 0) {
            commentView.setText(FormatUtils.formatCount(feedItem.getCommentCount(), 2));
        } else {
            commentView.setText(R.string.ttdp_str_comment_tag1);
        }
    }

    @Override
    public void resumePlay() {
        if (!playerView.i() && isAttached) {
            playIcon.clearAnimation();
            playIcon.setVisibility(View.GONE);
            playerView.g();
            if (!isInteractionBlocked()) {
                if (feedItem.hasMusic()) {
                    marqueeView.a();
                }
                musicLayout.b();
            }
        }
    }

    @Override
    public void pausePlay() {
        if (playerView.i()) {
            playerView.h();
            playIcon.setVisibility(View.VISIBLE);
            playIcon.startAnimation(getScaleInAnimation());
            if (!isInteractionBlocked()) {
                if (feedItem.hasMusic()) {
                    marqueeView.c();
                }
                musicLayout.e();
            }
        }
    }

    @Override
    public void setFollowEnd(boolean isEnd) {
        super.setFollowEnd(isEnd);
        if (isEnd) {
            if (tipView != null) {
                tipView.setVisibility(View.VISIBLE);
                tipView.c("没有更多关注内容了", "去推荐页");
                tipView.d(!isSpecialChannel());
            }
            if (controlLayout != null) {
                controlLayout.setVisibility(View.GONE);
            }
        } else {
            if (tipView != null) {
                tipView.setVisibility(View.GONE);
            }
            if (controlLayout != null) {
                controlLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * True while a start or middle ad is on screen. Otherwise, when the adapter's b() equals this
     * position and the item has a start or middle ad item, it is true unless the item is
     * ad-blocked. Loaded or handled state is not checked.
     */
    public boolean isAdPending() {
        if (isStartAdShown || isEndAdShown) {
            return true;
        }
        if (feedItem.getStartAdItem() != null && adapterCallback != null && adapterCallback.b() == position) {
            return !feedItem.isAdBlocked();
        }
        if (feedItem.getMiddleAdItem() != null && adapterCallback != null && adapterCallback.b() == position) {
            return !feedItem.isAdBlocked();
        }
        return false;
    }

    @Override
    public void onSelected() {
        super.onSelected();
        isAttached = true;
        AudioFocusManager.getInstance().addCallback(this);
        startPlay();
        isPausedByHome = false;
        if (!isInteractionBlocked()) {
            if (nameView != null) {
                nameView.setVisibility(View.VISIBLE);
            }
            if (descView != null) {
                descView.setVisibility(View.VISIBLE);
            }
        }
        if (AppConfig.getInstance().getStartAdPercent() == 0) {
            showAdIfReady();
        }
        if (AppConfig.getInstance().getMiddleAdPercent() == 0) {
            showMiddleAd();
        }
        if (AppConfig.getInstance().getEndAdPercent() == 0) {
            attachAdView();
        }
        if (!isInteractionBlocked()) {
            // When the item is not completed and the adapter's f() is positive and equals position
            // + 1, the item is flagged for refresh and the follow-end tip replaces the controls.
            if (feedItem != null && !feedItem.isCompleted() && adapterCallback != null && adapterCallback.f() > 0 && adapterCallback.f() == position + 1) {
                feedItem.setNeedRefresh(true);
                showFollowEndTip();
            }
        }
        updateControlsVisibility();
    }

    @Override
    public void onHostPause() {
        super.onHostPause();
        isAttached = false;
        pauseForHome();
    }

    @Override
    public void onUnselected() {
        super.onUnselected();
        isAttached = false;
        AudioFocusManager.getInstance().removeCallback(this);
        releasePlayer();
        pendingRetry = false;
        lastWatched = -1L;
        isStartAdHandled = false;
        isMidAdHandled = false;
        isEndAdHandled = false;
        isSeeking = false;
        if (interstitialContainer != null) {
            interstitialContainer.removeAllViews();
        }
        if (tipView != null) {
            tipView.setVisibility(View.GONE);
        }
        if (controlLayout != null) {
            controlLayout.setVisibility(View.VISIBLE);
            if (!feedItem.isMixVideo()) {
                controlLayout.setPadding(0, DPDrawFollowSuccLayout.a, 0, 0);
            }
        }
        if (followSuccLayout != null) {
            followSuccLayout.setVisibility(View.GONE);
        }
        if (followAnimatorSet != null) {
            followAnimatorSet.cancel();
            followAnimatorSet.removeAllListeners();
        }
        if (descView != null && descView.g()) {
            if (!DPExpandableTextView.e.CONTRACT.equals(descView.getStatus())) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) expandView.getLayoutParams();
                descView.d(DPExpandableTextView.e.CONTRACT);
                expandView.setText(getItemView().getResources().getString(R.string.ttdp_expand_text));
                params.removeRule(RelativeLayout.BELOW);
                params.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.ttdp_draw_item_desc_scroll_view);
                expandView.setLayoutParams(params);
            }
        }
        updateControlsVisibility();
    }

    /**
     * Blocked when a quiz or survey overlay is visible, the role is not NONE, or quiz mode is 1.
     */
    public boolean isInteractionBlocked() {
        return isQuizVisible || isSurveyVisible || drawParams.mRole != DPRole.NONE || drawParams.mQuizMode == 1;
    }

    @Override
    public void onHostResume() {
        super.onHostResume();
        isAttached = true;
        resumeFromHome();
    }

    @Override
    public boolean isQuizMode() {
        return isQuizVisible || isSurveyVisible || drawParams.mQuizMode == 1;
    }

    @Override
    public void onLiveIconClick() {
        super.onLiveIconClick();

        EventBuilder.create(this.pageName, "live_icon_click", this.scene, this.extraParams).
                putLong("group_id", feedItem.getGroupId()).
                putString("category_server", feedItem.getCategoryServer()).
                putString("category_name", StayTimeLogger.getCategoryName(drawType, category)).
                putString("enter_from", StayTimeLogger.getEnterFrom(feedItem, drawType, category)).
                send();

        String liveAppId = LiveConfig.getInstance().getLiveAppId();
        String liveAppKey = LiveConfig.getInstance().getLiveAppKey();
        if ((TextUtils.isEmpty(liveAppId) || TextUtils.isEmpty(liveAppKey)) && DevInfo.sIsDebug) {
            ToastUtils.show(getItemView().getContext(), getItemView().getResources().getString(R.string.ttdp_open_live_from_micro_video_failed_hint));
            return;
        }

        DPDrawPlayActivity.S(drawParams, extraParams);
    }

    /**
     * Ignored until the player is ready; playback restarts without the loading indicator before
     * the seek.
     */
    public void resumeAt(long position) {
        if (isReady) {
            playVideo(false);
            playerView.a(position);
        }
    }

    public FavoriteItem getCurrentFeedItem() {
        return feedItem;
    }

    /**
     * No-op until ready or when i() already equals the requested state. Otherwise calls k() and
     * shows or hides the play icon from the new i() value.
     */
    public void setPlaying(boolean play){
        if (!isReady) {
            return;
        }

        if (playerView.i() == play) {
            return;
        }

        playerView.k();
        playIcon.clearAnimation();
        if (playerView.i()) {
            playIcon.setVisibility(View.GONE);
        } else {
            playIcon.setVisibility(View.VISIBLE);
            playIcon.startAnimation(getScaleInAnimation());
        }
    }

    @Override
    public void onAudioFocusLoss() {
        if (playerView.i()) {
            playerView.h();
            if (!isInteractionBlocked()) {
                if (feedItem.hasMusic()) {
                    marqueeView.c();
                }
                musicLayout.e();
            }
        }
    }

    @Override
    public void onAudioFocusGain() {

    }

    /**
     * Posted 500 ms after a -499981 error and removed on recycle, so it cannot fire on a recycled
     * holder.
     */
    private final Runnable retryRunnable = new Runnable() {
        @Override
        public void run() {
            if (errorView != null) {
                errorView.b();
            }
        }
    };

    private ViewListener playerListener = new ViewListener() {
        @Override
        public void onPrepared() {
            isReady = true;
        }

        @Override
        public void onRenderStart() {
            if (loadingView != null) {
                loadingView.setVisibility(View.INVISIBLE);
            }
            if (adapterCallback != null) {
                adapterCallback.a();
            }
            if (!isPlaying) {
                playerView.o();
                return;
            }
            if (adapterCallback != null) {
                adapterCallback.a(feedItem);
            }
            if (musicLayout != null) {
                musicLayout.b();
            }
            reportVideoPlay();
            pendingRetry = false;
            isReady = true;
            lineBar.e();
            coverView.clearAnimation();
            Animation animation = getFadeOutAnimation();
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    coverView.setVisibility(View.GONE);
                    coverView.clearAnimation();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            coverView.startAnimation(animation);
        }

        @Override
        public void onError(int error, String errorMsg, Throwable throwable) {
            // Codes -9999, -9997, -9959 and -499981 are retryable, as is -9990 when the item has
            // no video model.
            boolean isRetryable = (error == -9999
                    || error == -9997
                    || error == -9959
                    || error == -499981
                    || (error == -9990 && feedItem.getVideoModel() == null));

            // Diagnostic log only; any exception while building it is swallowed so the retry
            // decision below still runs.
            try {
                DramaEpisode model = feedItem.getVideoModel();
                String data = null;
                if (model != null) {
                    JSONObject json = model.getJson();
                    if (json != null) {
                        data = StringCodec.encode(json.toString()).asString(Charset.defaultCharset());
                    }
                }
                Logger2.error("DrawHolder", "code = " + error + ", feed is null ? " + feedItem + ", videoModel = " + model + ", videoId = " + model.getId() + ", data = " + data);
            } catch (Exception e) {

            }

            // One retry per bind: -499981 waits 500 ms and runs retryRunnable, other retryable
            // codes refetch details through requestVideoUrl. Everything else shows the error view
            // and sends the over report.
            boolean isTryOnce = retryCount < 1;
            if (isRetryable && isTryOnce) {
                retryCount++;
                if (error == -499981) {
                    Logger2.debug("DrawHolder", "retry delay 500 by -499981");
                    if (errorView != null) {
                        errorView.d(false);
                        errorView.postDelayed(retryRunnable, 500);
                    }
                } else {
                    Logger2.error("DrawHolder", "mCurrentRetry = " + retryCount + ", requestVideoWhenExpired()");
                    requestVideoUrl();
                }
            } else {
                errorView.d(true);
                reportVideoProgress();
            }
        }

        @Override
        public void onStateChanged(int state, int code) {
            // -42 sends a pause report and arms pendingRetry; -41 sends a continue report only
            // when armed.
            if (state == -42) {
                reportVideoPause();
                pendingRetry = true;
            } else if (state == -41) {
                if (pendingRetry) {
                    reportVideoContinue();
                }
            }
        }

        @Override
        public void onProgress(long progress) {
            // Tracks the furthest progress and moves the seek bar. While the home pause or
            // skip-resume flag is set and i() is true, h() is called again. Ad checks are skipped
            // during a drag.
            if (watchProgress < progress && watchProgress != Integer.MAX_VALUE) {
                watchProgress = progress;
            }
            if (seekLayout != null) {
                seekLayout.setProgress(Long.valueOf(progress).intValue());
            }
            if (isPausedByHome && playerView != null && playerView.i()) {
                playerView.h();
            }
            if (isSkipResume && playerView != null && playerView.i()) {
                playerView.h();
            }
            if (!isSeeking) {
                checkThirdAdProgress(false);
                checkFirstAdProgress(false);
                checkSecondAdProgress(true);
            }
        }

        @Override
        public void onVideoSizeChanged(int width, int height) {
            if (coverView != null) {
                coverView.b(width, height);
            }
        }

        @Override
        public void onBufferingUpdate(int bufferPercent) {

        }

        @Override
        public void onCompletion() {
            // Maxing watchProgress makes any later over report compute 100 percent and blocks
            // further updates.
            watchProgress = Integer.MAX_VALUE;

            // The payload stays empty when no item is bound. It goes to the host, the adapter's
            // c() object and the luck listener, then the adapter's a(false) runs.
            Map<String, Object> map = new HashMap<>();
            if (feedItem != null) {
                map.put("group_id", feedItem.getGroupId());
                map.put("extra", feedItem.getExtra());
                if (reporter != null) {
                    map.put("category_name", StayTimeLogger.getCategoryName(drawType, category));
                }
                map.put("title", feedItem.getTitle());
                map.put("content_type", feedItem.getContentType());
                map.put("video_duration", feedItem.getVideoDuration());
                map.put("video_size", feedItem.getVideoSize());
                map.put("category", feedItem.getCategory());
                if (feedItem.getAuthor() != null) {
                    map.put("author_name", feedItem.getAuthor().getName());
                }
                map.put("is_stick", feedItem.isStick());
                map.put("cover_list", feedItem.getCoverList());
            }
            if (drawParams != null && drawParams.mListener != null) {
                drawParams.mListener.onDPVideoCompletion(map);
                Logger2.debug("DrawHolder", "onDPVideoCompletion map = " + map.toString());
            }
            if (adapterCallback != null && adapterCallback.c() != null) {
                adapterCallback.c().i(feedItem);
            }
            IDPLuckListener listener = drawType == 1 || drawType == 11 ? LuckInfo.sGridListener : LuckInfo.sDrawListener;
            if (listener != null && (drawParams == null || !drawParams.mDisableLuckView)) {
                listener.onDPVideoCompletion(map);
            }
            if (adapterCallback != null) {
                adapterCallback.a(false);
            }
        }
    };

    /**
     * Shared by the ringtone label and icon: series items send a button report and, with a
     * ringtone present, open its URL.
     */
    private View.OnClickListener linkClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (isSeriesVideo()) {
                reporter.reportRingtoneButtonClick(feedItem);
            }
            if (isSeriesVideo() && feedItem.getRingtone() != null) {
                DPBrowserActivity.a(feedItem.getRingtone().getUrl());
            }
        }
    };

    /**
     * Shared by share label and icon; forwards to the adapter's f(view, item).
     */
    private View.OnClickListener shareClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (adapterCallback != null) {
                adapterCallback.f(v, feedItem);
            }
        }
    };

    /**
     * Shared by comment label and icon; forwards to the adapter's d(view, item), sends an
     * enter-comment report and notifies the host with group id and category name.
     */
    private View.OnClickListener commentClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (adapterCallback != null) {
                adapterCallback.d(v, feedItem);
            }
            reporter.reportEnterComment(feedItem, drawType, category);

            if (drawParams != null && drawParams.mListener != null && feedItem != null) {
                Map<String, Object> map = new HashMap<>();
                map.put("group_id", feedItem.getGroupId());
                map.put("category_name", StayTimeLogger.getCategoryName(drawType, category));
                drawParams.mListener.onDPClickComment(map);
                Logger2.debug("DrawHolder", "onDPClickComment map = " + map.toString());
            }
        }
    };

    /**
     * Tapping the count behaves like tapping the like button.
     */
    private View.OnClickListener likeCountClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (likeButton != null) {
                likeButton.performClick();
            }
        }
    };

    private EventListener eventListener = new EventListener() {
        @Override
        public void onModel(Event2 e) {
            // A LikeEvent applies when its getStartTime() equals this item's group id. The liked
            // flag comes from isActive and the count from getPriority, and the button is updated
            // only when its d() differs.
            if (e instanceof LikeEvent) {
                LikeEvent event = (LikeEvent) e;
                if (event.getStartTime() == feedItem.getGroupId()) {
                    feedItem.setLiked(event.isActive());
                    feedItem.setLikeCount(event.getPriority());
                    if (likeButton.d() != event.isActive()) {
                        likeButton.setLiked(event.isActive());
                    }
                    likeCountView.setText(FormatUtils.formatCount(feedItem.getLikeCount(), 2));
                }
            } else if (e instanceof CommentEvent) {
                // A CommentEvent applies when its getTitle() equals the author id.
                // ItemHelper.applyComment updates the item and the follow icon is refreshed. For
                // non-mix items no longer followed, the success bar is hidden and the padding
                // restored.
                CommentEvent event = (CommentEvent) e;
                if (TextUtils.isEmpty(event.getTitle())) {
                    return;
                }
                if (feedItem.getAuthor() != null && event.getTitle().equals(feedItem.getAuthor().getId())) {
                    ItemHelper.applyComment(feedItem, event);
                    updateFollowIcon();
                    if (!feedItem.isMixVideo() && !ItemHelper.isFollowing(feedItem.getAuthor())) {
                        followSuccLayout.setVisibility(View.GONE);
                        if (controlLayout != null) {
                            controlLayout.setPadding(0, DPDrawFollowSuccLayout.a, 0, 0);
                        }
                    }
                }
            }
        }
    };
}
