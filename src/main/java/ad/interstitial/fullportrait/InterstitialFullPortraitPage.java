/*
 * Drives a full-screen portrait interstitial ad page. It sets the layout, fills the widgets from
 * the ad data, plays the ad video on a loop with volume closed, and runs a 30-step countdown. As
 * the countdown runs it reveals the close button, an optional guide mask and finally an end card.
 * Playback callbacks pause and resume the countdown, and each tick goes through updateCountdown
 * into updateMask, so layout changes follow counted play time rather than the video's own length.
 * The playing flag links the lifecycle reports: the show is reported on first play, and the close
 * only if a show was reported.
 */
package ad.interstitial.fullportrait;

import android.animation.Animator;
import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.ss.union.game.sdk.ad.diy.widget.DIYAdNiceImageView;
import com.ss.union.game.sdk.ad.diy.widget.DIYAdStarView;
import com.ss.union.game.sdk.ad.diy.widget.DIYDownloadButton;
import com.ss.union.game.sdk.common.util.UIUtils;
import com.ss.union.game.sdk.core.glide.Glide;
import com.ss.union.game.sdk.core.video.SSVideoView;

import ad.feedback.FeedbackPopup;
import app.ad.diy.shower.AbsInterstitialShower;
import app.ad.util.AdLog;
import app.ad.model.AdData;
import app.util.CountDownUtils;
import app.util.ResourceUtils;
import app.util.ToastManager;
import video.callback.PlaybackListener;

import java.util.concurrent.TimeUnit;

/**
 * Relies on AdPageBase for the activity, ad and callback references, and for findView and the
 * notify methods used throughout.
 */
public class InterstitialFullPortraitPage extends AdPageBase {
    /**
     * Length of the main countdown, in the same unit as the tick values; with a one-unit step the
     * close button appears once more than 5 have elapsed, and the end card appears at 0.
     */
    private static final int COUNTDOWN_SECONDS = 30;

    /**
     * Set on the first onPlay only; onDestroy reports a close only when this is true, so a page
     * whose video never played reports neither show nor close.
     */
    private boolean playing = false;

    // 顶部部分
    private SSVideoView video;
    private ImageView videoCover;
    private View headerContainer;
    private ImageView muteIcon;
    private TextView feedBackView;
    private View videoCountDownContainer;
    private TextView videoCountDown;

    // 底部部分
    private View closeButton;
    private DIYAdNiceImageView icon;
    private TextView name;
    private View bottomContainer;
    private DIYAdStarView star;
    private TextView score;
    private ImageView hotIcon;
    private TextView hotLabel;
    private DIYDownloadButton download;
    private View fiveElementsContainer;
    private TextView developerName;
    private TextView versionName;
    private TextView permission;
    private TextView privacy;

    // 落版页
    private View endCardContainer;
    private DIYAdNiceImageView endCardIcon;
    private TextView endCardName;
    private TextView endCardIntro;
    private View endCardHotGame;
    private TextView endCardSource;
    private DIYAdStarView endCardStar;
    private DIYDownloadButton endCardDownload;
    private TextView endCardDeveloper;
    private View endCardVersionContainer;
    private TextView endCardVersion;
    private TextView endCardPermission;
    private TextView endCardPrivacy;

    // 引导遮罩
    private View maskContainer;
    private ImageView maskHand;
    private View maskCountDownContainer;
    private TextView maskCountDown;
    private ImageView maskClose;

    // 状态
    private CountDownUtils.CountDownBase countDownTimer;
    /**
     * Holds the last tick value. Because it starts at COUNTDOWN_SECONDS, a close tap before the
     * first tick takes the branch that also calls notifyRewardVerify.
     */
    private long remainingTime = COUNTDOWN_SECONDS;

    public InterstitialFullPortraitPage(Activity activity, AdData ad, AbsInterstitialShower.InterstitialAdCallback adCallback) {
        super(activity, ad, adCallback);
    }

    @Override
    public void initView() {
        // The layout must be set before findViews, since each lookup searches it by resource name.
        activity.setContentView(ResourceUtils.getLayoutId("lg_diy_ad_portrait_activity_interstitial_full_portrait"));

        findViews();
        // Listeners are bound before renderAd because renderAd starts playback, so the first
        // playback callbacks, which resume the timer and report the show, reach the listener.
        bindClickListeners();
        renderAd();
    }

    /**
     * Resolves each widget by layout resource name into the typed fields; where a lookup yields
     * null, the null checks used below skip that widget.
     */
    private void findViews() {
        // 顶部
        video = findView("lg_diy_ad_interstitial_full_portrait_video");
        videoCover = findView("lg_diy_ad_interstitial_full_portrait_video_cover");
        headerContainer = findView("lg_diy_ad_interstitial_full_portrait_header_container");
        muteIcon = findView("lg_diy_ad_interstitial_full_portrait_mute_icon");
        feedBackView = findView("lg_diy_ad_interstitial_full_portrait_feed_back");
        videoCountDownContainer = findView("lg_diy_ad_interstitial_full_portrait_video_count_down_container");
        videoCountDown = findView("lg_diy_ad_interstitial_full_portrait_count_down");

        // 底部
        closeButton = findView("lg_diy_ad_interstitial_full_portrait_close");
        icon = findView("lg_diy_ad_interstitial_full_portrait_icon");
        name = findView("lg_diy_ad_interstitial_full_portrait_name");
        bottomContainer = findView("lg_diy_ad_interstitial_full_portrait_bottom_container");
        star = findView("lg_diy_ad_interstitial_full_portrait_star");
        score = findView("lg_diy_ad_interstitial_full_portrait_score");
        hotIcon = findView("lg_diy_ad_interstitial_full_portrait_hot_icon");
        hotLabel = findView("lg_diy_ad_interstitial_full_portrait_hot_label");
        download = findView("lg_diy_ad_interstitial_full_portrait_download");
        fiveElementsContainer = findView("lg_diy_ad_interstitial_full_portrait_five_elements_container");
        developerName = findView("lg_diy_ad_interstitial_full_portrait_developer_name");
        versionName = findView("lg_diy_ad_interstitial_full_portrait_version_name");
        permission = findView("lg_diy_ad_interstitial_full_portrait_permission");
        privacy = findView("lg_diy_ad_interstitial_full_portrait_privacy");

        // 落版页
        endCardContainer = findView("lg_diy_ad_interstitial_full_portrait_endcard_container");
        endCardIcon = findView("lg_diy_ad_interstitial_full_portrait_endcard_icon");
        endCardName = findView("lg_diy_ad_interstitial_full_portrait_endcard_name");
        endCardIntro = findView("lg_diy_ad_interstitial_full_portrait_endcard_intro");
        endCardHotGame = findView("lg_diy_ad_interstitial_full_portrait_endcard_hot_game");
        endCardSource = findView("lg_diy_ad_interstitial_full_portrait_endcard_source");
        endCardStar = findView("lg_diy_ad_interstitial_full_portrait_endcard_star");
        endCardDownload = findView("lg_diy_ad_interstitial_full_portrait_endcard_download");
        endCardDeveloper = findView("lg_diy_ad_interstitial_full_portrait_endcard_developer_name");
        endCardVersionContainer = findView("lg_diy_ad_interstitial_full_portrait_endcard_version_name_container");
        endCardVersion = findView("lg_diy_ad_interstitial_full_portrait_endcard_version_name");
        endCardPermission = findView("lg_diy_ad_interstitial_full_portrait_endcard_permission");
        endCardPrivacy = findView("lg_diy_ad_interstitial_full_portrait_endcard_privacy");

        // 遮罩
        maskContainer = findView("lg_diy_ad_interstitial_full_portrait_mask_container");
        maskHand = findView("lg_diy_ad_interstitial_full_portrait_mask_hand");
        maskCountDownContainer = findView("lg_diy_ad_interstitial_full_portrait_mask_count_down_container");
        maskCountDown = findView("lg_diy_ad_interstitial_full_portrait_mask_count_down");
        maskClose = findView("lg_diy_ad_interstitial_full_portrait_mask_close");
    }

    private void bindClickListeners() {
        // 视频回调
        if (video != null) {
            // The playback listener drives the countdown: play, prepare and completion resume it,
            // while pause, stop, seek completion and error pause it, so the countdown follows
            // playback state.
            video.setListener(new PlaybackListener() {
                @Override
                public void onPlay() {
                    resumeTimer();
                    // The flag makes the show report happen once even if onPlay is called
                    // repeatedly.
                    if (!isPlaying()) {
                        notifyShow();
                        playing= true;
                    }
                }

                @Override
                public void onPause() {
                    pauseTimer();
                }

                @Override
                public void onCompletion() {
                    // Completion resumes rather than pauses the timer; playback is set to loop, so
                    // the countdown, not the end of the video, decides when the end card appears.
                    resumeTimer();
                }

                @Override
                public void onError(int what, String extra) {
                    // A playback error pauses the countdown and finishes the activity without ever
                    // showing the end card.
                    pauseTimer();
                    if (activity != null) {
                        activity.finish();
                    }

                }

                @Override
                public void onStart() {

                }

                @Override
                public void onStop() {
                    pauseTimer();
                }

                @Override
                public void onVideoSizeChanged(int mp, int width, int height) {

                }

                @Override
                public void onBufferingUpdate(int buffering) {

                }

                @Override
                public void onRelease() {

                }

                @Override
                public void onSeekComplete() {
                    // Seek completion pauses the timer; it runs again on the next onPlay,
                    // onPrepared or onCompletion callback.
                    pauseTimer();
                }

                @Override
                public void onInfo() {

                }

                @Override
                public void onSizeChanged(int w, int h) {

                }

                @Override
                public void onPrepared() {
                    resumeTimer();
                }
            });
        }

        // 静音按钮
        if (muteIcon != null) {
            muteIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the player's current mute state rather than a local flag, so each tap
                    // flips whatever the player reports and swaps the icon to match.
                    if (video != null) {
                        if (video.isMute()) {
                            AdLog.log("DIYInterstitialFullModelPortrait open volume");
                            video.openVolume();
                            muteIcon.setImageResource(ResourceUtils.getDrawableId("lg_ic_diy_ad_video_audio_on"));
                        } else {
                            AdLog.log("DIYInterstitialFullModelPortrait close volume");
                            video.closeVolume();
                            muteIcon.setImageResource(ResourceUtils.getDrawableId("lg_ic_diy_ad_video_audio_off"));
                        }
                    }
                }
            });
        }

        // 反馈
        if (feedBackView != null) {
            feedBackView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AdLog.log("DIYInterstitialFullModelPortrait start show feedback");
                    showFeedbackDialog();
                }
            });
        }

        // 关闭按钮
        View.OnClickListener closeClickListener = new View.OnClickListener() {
            // Both branches finish the activity. A tap while remainingTime is still above 0, such
            // as on the close button shown once 6 have elapsed with 24 left, also calls
            // notifyRewardVerify first. The mask close button shares this listener.
            @Override
            public void onClick(View v) {
                if (remainingTime <= 0) {
                    AdLog.log("DIYInterstitialFullModelPortrait mRemainingTime <=0, close activity");
                    if (activity != null) {
                        activity.finish();
                    }
                } else {
                    AdLog.log("DIYInterstitialFullModelPortrait mRemainingTime > 0, skip activity");
                    notifyRewardVerify();
                    if (activity != null) {
                        activity.finish();
                    }
                }
            }
        };

        if (closeButton != null) {
            closeButton.setOnClickListener(closeClickListener);
        }
        if (maskClose != null) {
            maskClose.setOnClickListener(closeClickListener);
        }

        // 下载按钮
        if (download != null) {
            download.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AdLog.log("DIYInterstitialFullModelPortrait bottom download click");
                    downloadApp();
                }
            });
        }
        // The end-card button goes through the same downloadApp as the bottom button, so both
        // report a click and start the download on the bottom button's view.
        if (endCardDownload != null) {
            endCardDownload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AdLog.log("DIYInterstitialFullModelPortrait EndCard download click");
                    downloadApp();
                }
            });
        }

        // 权限
        View.OnClickListener permissionClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdLog.log("DIYInterstitialFullModelPortrait start show game permission");
                showPermission();
            }
        };
        if (permission != null) {
            permission.setOnClickListener(permissionClickListener);
        }
        if (endCardPermission != null) {
            endCardPermission.setOnClickListener(permissionClickListener);
        }

        // 隐私
        View.OnClickListener privacyClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdLog.log("DIYInterstitialFullModelPortrait start show game privacy");
                showPrivacy();
            }
        };
        if (privacy != null) {
            privacy.setOnClickListener(privacyClickListener);
        }
        if (endCardPrivacy != null) {
            endCardPrivacy.setOnClickListener(privacyClickListener);
        }
    }

    /**
     * Fills the bottom bar and the end card from the same ad fields, so they stay consistent when
     * the end card replaces the bar. It creates the countdown first and starts the video last,
     * after the views it could reveal have been populated.
     */
    private void renderAd() {
        // 启动倒计时
        startCountdown();

        // 图标
        int iconBorderColor = Color.parseColor("#1a2b2318");//10%黑色
        // Border and corner sizes are converted from dp once and applied identically to both
        // icons.
        float iconBorderWith = UIUtils.dip2Px(0.1f);
        float iconCorner = UIUtils.dip2Px(14f);
        if (icon != null) {
            icon.setBorderColor(iconBorderColor);
            icon.setBorderWidth(iconBorderWith);
            icon.setCornerRadius(iconCorner, true);
            icon.setCircle(false);
        }
        if (endCardIcon != null) {
            endCardIcon.setBorderColor(iconBorderColor);
            endCardIcon.setBorderWidth(iconBorderWith);
            endCardIcon.setCornerRadius(iconCorner, true);
            endCardIcon.setCircle(false);
        }
        // A null or empty icon URL falls back to a bundled drawable for both icons instead of
        // leaving them blank.
        if (!TextUtils.isEmpty(ad.getAdIcon())) {
            if (icon != null) {
                Glide.with(icon.getContext()).load(ad.getAdIcon()).dontAnimate().into(icon);
            }
            if (endCardIcon != null) {
                Glide.with(endCardIcon.getContext()).load(ad.getAdIcon()).dontAnimate().into(endCardIcon);
            }
        } else {
            if (icon != null) {
                icon.setImageResource(ResourceUtils.getDrawableId("lg_ic_diy_ad_wangzhazha"));
            }
            if (endCardIcon != null) {
                endCardIcon.setImageResource(ResourceUtils.getDrawableId("lg_ic_diy_ad_wangzhazha"));
            }
        }

        // 名称
        if (name != null) {
            name.setText(ad.getAdName());
        }
        if (endCardName != null) {
            endCardName.setText(ad.getAdName());
        }

        // A positive score selects the rating layout; zero or negative selects the hot-game
        // layout. Example: with score 9, the stars show with 9 passed as the half-star count, the
        // score text shows and the hot badge hides. With score 0, the stars and score hide and the
        // hot icon and label show.
        int startCount = ad.getScore();
        if (startCount > 0) {
            AdLog.log("DIYInterstitialFullModelPortrait startCount>0, start show star view");
            // 评分显示
            if (star != null) {
                star.setVisibility(View.VISIBLE);
                star.setStarSizeAndSpacing(UIUtils.dip2Px(20), 0);
                star.setSelectHalfStarCount(startCount);
                star.invalidate();
            }
            if (score != null) {
                score.setVisibility(View.VISIBLE);
                score.setText(ad.getScoreText());
            }
            if (hotIcon != null) {
                hotIcon.setVisibility(View.GONE);
            }
            if (hotLabel != null) {
                hotLabel.setVisibility(View.GONE);
            }

            if (endCardStar != null) {
                endCardStar.setVisibility(View.VISIBLE);
                endCardStar.setStarSizeAndSpacing(UIUtils.dip2Px(20), 0);
                endCardStar.setSelectHalfStarCount(startCount);
                endCardStar.invalidate();
            }
            if (endCardSource != null) {
                endCardSource.setVisibility(View.VISIBLE);
                endCardSource.setText(ad.getScoreText());
            }
            if (endCardHotGame != null) {
                endCardHotGame.setVisibility(View.GONE);
            }

            // With the rating shown, the end-card download button gets a 24 dp top margin; the
            // hot-game branch uses 60 dp instead. The margin changes only when the button's params
            // are margin params.
            int endCardMarginTop = UIUtils.dip2Px(24);
            if (endCardDownload != null) {
                ViewGroup.LayoutParams params = endCardDownload.getLayoutParams();
                if (params != null && params instanceof ViewGroup.MarginLayoutParams) {
                    ((ViewGroup.MarginLayoutParams) params).topMargin = endCardMarginTop;
                    endCardDownload.setLayoutParams(params);
                }
            }
        } else {
            AdLog.log("DIYInterstitialFullModelPortrait startCount<=0, start show hot game");
            // 热门游戏显示
            if (star != null) {
                star.setVisibility(View.GONE);
            }
            if (score != null) {
                score.setVisibility(View.GONE);
            }
            if (hotIcon != null) {
                hotIcon.setVisibility(View.VISIBLE);
            }
            if (hotLabel != null) {
                hotLabel.setVisibility(View.VISIBLE);
            }

            if (endCardHotGame != null) {
                endCardHotGame.setVisibility(View.VISIBLE);
            }
            if (endCardStar != null) {
                endCardStar.setVisibility(View.GONE);
            }
            if (endCardSource != null) {
                endCardSource.setVisibility(View.GONE);
            }

            int endCardMarginTop = UIUtils.dip2Px(60);
            if (endCardDownload != null) {
                ViewGroup.LayoutParams params = endCardDownload.getLayoutParams();
                if (params != null && params instanceof ViewGroup.MarginLayoutParams) {
                    ((ViewGroup.MarginLayoutParams) params).topMargin = endCardMarginTop;
                    endCardDownload.setLayoutParams(params);
                }
            }
        }

        // Only the developer name decides whether the five-element block shows. When it is empty,
        // the bar's block and the end card's developer and version rows are hidden. Otherwise both
        // get the same prefixed strings, and the version text is built without checking the
        // version value.
        if (TextUtils.isEmpty(ad.getDeveloperName())) {
            // 隐藏五要素底部
            AdLog.log("DIYInterstitialFullModelPortrait hide five element");
            if (fiveElementsContainer != null) {
                fiveElementsContainer.setVisibility(View.GONE);
            }
            if (endCardDeveloper != null) {
                endCardDeveloper.setVisibility(View.GONE);
            }
            if (endCardVersionContainer != null) {
                endCardVersionContainer.setVisibility(View.GONE);
            }
        } else {
            AdLog.log("DIYInterstitialFullModelPortrait show five element");
            String developerNameStr = "开发者：" + ad.getDeveloperName();
            if (developerName != null) {
                developerName.setText(developerNameStr);
            }
            if (endCardDeveloper != null) {
                endCardDeveloper.setText(developerNameStr);
            }
            String versionNameStr = "版本号：" + ad.getVersionName();
            if (versionName != null) {
                versionName.setText(versionNameStr);
            }
            if (endCardVersion != null) {
                endCardVersion.setText(versionNameStr);
            }
        }

        if (endCardIntro != null) {
            endCardIntro.setText(ad.getAdDesc());
        }

        // 下载按钮
        int downloadBgColor = Color.parseColor("#082b2318"); //3%黑色
        // Both download buttons get identical styling and the same activity and ad as download
        // context.
        int downloadCorner = UIUtils.dip2Px(50);
        int downloadProgressColor = Color.parseColor("#1579FF");
        if (download != null) {
            download.setBackgroundColor(downloadBgColor);
            download.setConnerRadius(downloadCorner);
            download.setProgressColor(downloadProgressColor);
            download.setDownloadContext(activity, ad);
        }
        if (endCardDownload != null) {
            endCardDownload.setBackgroundColor(downloadBgColor);
            endCardDownload.setConnerRadius(downloadCorner);
            endCardDownload.setProgressColor(downloadProgressColor);
            endCardDownload.setDownloadContext(activity, ad);
        }

        // 加载视频封面
        if (videoCover != null && !TextUtils.isEmpty(ad.getAdImage())) {
            Glide.with(videoCover.getContext()).load(ad.getAdImage()).dontAnimate().into(videoCover);
        }

        // 播放视频
        if (video != null) {
            // Stopping first clears any earlier playback before the new path is set, and the video
            // starts with volume closed.
            video.stop();
            video.closeVolume();
            video.setLoopingPlay(true); // 父页面通过计时器结束播放视频
            video.setVideoPath(ad.getAdVideo());
            video.start();
        }
    }

    /**
     * Anchors the popup to the feedback view, with the ad's tags as choices. The view is disabled
     * while the popup is up, so it takes no further clicks. After dismissal it is re-enabled
     * through a 100 ms postDelayed rather than at once. Choosing an item shows a thank-you toast
     * and reports the item name through notifyFeedback.
     */
    private void showFeedbackDialog() {
        FeedbackPopup.show(activity, feedBackView, ad.getTags(),  new FeedbackPopup.FeedbackListener() {
            @Override
            public void onShow() {
                AdLog.log("DIYInterstitialFullModelPortrait feedback show success");
                if (feedBackView != null) {
                    feedBackView.setEnabled(false);
                }
            }

            @Override
            public void onDismiss() {
                AdLog.log("DIYInterstitialFullModelPortrait feedback close");
                if (feedBackView != null) {
                    feedBackView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (feedBackView != null) {
                                feedBackView.setEnabled(true);
                            }
                        }
                    }, 100);
                }
            }

            @Override
            public void onSelect(String itemName) {
                AdLog.log("DIYInterstitialFullModelPortrait feedback item click " + itemName);
                ToastManager.getInstance().show("感谢你的反馈！\n我们将为你带来更优质的广告体验");
                notifyFeedback(itemName);
            }
        });
    }

    private void showPermission() {
    }

    private void showPrivacy() {
    }

    /**
     * All three download entry points end here: the bottom button, the end-card button and a tap
     * on the mask. The click is reported first, then the download starts on the bottom button,
     * whichever view was tapped.
     */
    private void downloadApp() {
        notifyClick();
        if (download != null) {
            download.startDownload();
        }
    }

    @Override
    public void showAd() {
        // 播放逻辑在 renderAd 中
    }

    /**
     * Calls mute on the player when the page resumes; it does not call start or touch the timer
     * directly.
     */
    @Override
    public void onResume() {
        if (video != null) {
            video.mute();
        }
    }

    @Override
    public void onPause() {
        // Only the video is paused here; the countdown is paused by the playback listener's
        // callbacks, not directly.
        if (video != null) {
            video.pause();

        }
    }

    @Override
    public void loadData() {

    }

    /**
     * Reports close only when a show was reported, then stops the video and cancels the main
     * countdown.
     */
    @Override
    public void onDestroy() {
        boolean validShow = playing;
        if (validShow) {
            notifyClose();
        }
        if (video != null) {
            video.stop();
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Creates a 30-step countdown with a one-second step and stores it so pauseTimer, resumeTimer
     * and onDestroy can reach it. No start call is made here; its progress depends on the resume
     * calls from the playback callbacks. onFinish is empty, and the end-of-countdown work happens
     * in updateCountdown when onTick passes 0.
     */
    private void startCountdown() {
        countDownTimer = CountDownUtils.createCountDown(COUNTDOWN_SECONDS, 1, TimeUnit.SECONDS, new CountDownUtils.CountDownListener() {
            @Override
            public void onTick(long millisUntilFinished) {
                updateCountdown(millisUntilFinished, COUNTDOWN_SECONDS);
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Both timer helpers do nothing until startCountdown has stored the timer; renderAd creates it
     * before starting the video, so playback callbacks find it set.
     */
    private void pauseTimer() {
        AdLog.log("DIYInterstitialFullModelPortrait pause timer");
        if (countDownTimer != null) {
            countDownTimer.pause();
        }
    }

    private void resumeTimer() {
        AdLog.log("DIYInterstitialFullModelPortrait resume timer");
        if (countDownTimer != null) {
            countDownTimer.resume();
        }
    }

    private boolean isPlaying() {
        return playing;
    }

    /**
     * Records the remaining count for the close listener, then derives elapsed time as total minus
     * remaining. Example with total 30: remaining 25 gives 5 elapsed, which is not enough for the
     * close button; remaining 24 gives 6 and shows it. The visibility check keeps the log and
     * setVisibility to a single time.
     */
    private void updateCountdown(long millisUntilFinished, long COUNTDOWN_MS) {
        remainingTime = millisUntilFinished;
        if (COUNTDOWN_MS - millisUntilFinished > 5) {
            if (closeButton != null && closeButton.getVisibility() != View.VISIBLE) {
                AdLog.log("DIYInterstitialFullModelPortrait playTime > 5, show close button");
                closeButton.setVisibility(View.VISIBLE);
            }
        }

        // 更新倒计时文本
        if (millisUntilFinished > 0) {
            if (videoCountDown != null) {
                videoCountDown.setText(millisUntilFinished + "s");
            }
        } else {
            AdLog.log("DIYInterstitialFullModelPortrait timer end");
            if (videoCountDown != null) {
                videoCountDown.setVisibility(View.GONE);
            }

            // 左侧关闭按钮置零
            if (closeButton != null) {
                ViewGroup.LayoutParams params = closeButton.getLayoutParams();
                if (params != null && params instanceof ViewGroup.MarginLayoutParams) {
                    ((ViewGroup.MarginLayoutParams) params).leftMargin = 0;
                    closeButton.setLayoutParams(params);
                }
            }
            if (video != null) {
                video.stop();
            }
            if (endCardContainer != null) {
                endCardContainer.setVisibility(View.VISIBLE);
            }
            if (bottomContainer != null) {
                bottomContainer.setVisibility(View.GONE);
            }
            if (fiveElementsContainer != null) {
                fiveElementsContainer.setVisibility(View.GONE);
            }
            if (videoCover != null) {
                videoCover.setVisibility(View.VISIBLE);
            }
        }
        // updateMask runs on every tick after the end-card check and gets finished true only for
        // an exact 0; a negative count would switch to the end card without the mask's final step.
        updateMask(millisUntilFinished, COUNTDOWN_MS, millisUntilFinished == 0);
    }

    /**
     * When the ad enables the mask, steps it by elapsed time. It is shown at exactly 5 elapsed
     * (remaining 25) if hidden, and hidden at exactly 8 (remaining 22) if visible. At the end it
     * is shown again with its own countdown replacing the header one. The early returns mean at
     * most one of these actions runs per tick.
     */
    private void updateMask(long millisUntilFinished, long COUNTDOWN_MS, boolean finished) {
        if (!ad.isMaskEnabled()) {
            return;
        }

        if (maskContainer == null) {
            return;
        }

        long playTime = COUNTDOWN_MS - millisUntilFinished;

        if (playTime == 5 && maskContainer.getVisibility() == View.GONE) {
            AdLog.log("DIYInterstitialFullModelPortrait playTime = 5, show mask");
            showMask();
            return;
        }

        if (playTime == 8 && maskContainer.getVisibility() == View.VISIBLE) {
            AdLog.log("DIYInterstitialFullModelPortrait playTime = 8, hide mask");
            hideMask();
            return;
        }

        if (finished) {
            AdLog.log("DIYInterstitialFullModelPortrait timer end, show mask");
            showMask();

            if (videoCountDownContainer != null) {
                videoCountDownContainer.setVisibility(View.GONE);
            }
            if (maskCountDownContainer != null) {
                maskCountDownContainer.setVisibility(View.VISIBLE);
            }

            // Swaps the header countdown for the mask's own countdown and starts it; the main
            // countdown has already reached 0 here.
            startMaskCountdown();
        }
    }

    /**
     * Skips all work when the activity is missing, destroyed or finishing, so no view change,
     * reveal animation or Glide load starts on a page that is going away. Each call sets a click
     * listener that makes a tap on the mask container start the download, and loads the hand image
     * as a GIF.
     */
    private void showMask() {
        if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
            return;
        }

        if (maskContainer != null) {
            maskContainer.setVisibility(View.VISIBLE);
            maskContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    downloadApp();
                }
            });
            revealMask();
        }

        if (maskHand != null) {
            Glide.with(maskHand.getContext())
                    .asGif()
                    .load(ResourceUtils.getDrawableId("lg_ic_diy_ad_mask_hand"))  // 如果是GIF
                    .into(maskHand);
        }
    }

    /**
     * Animates only on Lollipop and later, where ViewAnimationUtils exists; earlier versions just
     * show the mask, which showMask already made visible. The circle is centered on the screen and
     * grows from a third of the width to the full height over 500 ms, speeding up. Example: a 1080
     * by 2340 screen gives center (540, 1170), start radius 360 and end radius 2340.
     */
    private void revealMask() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int screenWidth = UIUtils.getScreenWidth();
            int screenHeight = UIUtils.getScreenHeight();

            int centerX = screenWidth / 2;
            int centerY = screenHeight / 2;

            Animator reveal = ViewAnimationUtils.createCircularReveal(
                    maskContainer,
                    centerX,
                    centerY,
                    screenWidth / 3,
                    screenHeight
            );

            reveal.setDuration(500);
            reveal.setInterpolator(new AccelerateInterpolator());
            reveal.start();
        }
    }

    /**
     * Hides the mask and sets the hand view straight from the drawable resource, instead of the
     * GIF load that showMask uses; the mask's click listener stays set.
     */
    private void hideMask() {
        if (maskContainer != null) {
            maskContainer.setVisibility(View.GONE);
        }
        if (maskHand != null) {
            maskHand.setImageResource(ResourceUtils.getDrawableId("lg_ic_diy_ad_mask_hand"));
        }
    }

    /**
     * Runs a separate 2-step countdown, started immediately unlike the main one and not stored in
     * a field. Ticks write the count with an "s" suffix. On finish the count text hides and the
     * mask close button appears. That button shares the close listener and by then sees
     * remainingTime at 0, so it only finishes the activity.
     */
    private void startMaskCountdown() {
        CountDownUtils.createCountDown(2, 1, TimeUnit.SECONDS, new CountDownUtils.CountDownListener() {
            @Override
            public void onTick(long millisUntilFinished) {
                if (maskCountDown != null) {
                    maskCountDown.setText(millisUntilFinished + "s");
                }
            }

            @Override
            public void onFinish() {
                if (maskCountDown != null) {
                    maskCountDown.setVisibility(View.GONE);
                }

                if (maskClose != null) {
                    maskClose.setVisibility(View.VISIBLE);
                }
            }
        }).start();
    }
}
