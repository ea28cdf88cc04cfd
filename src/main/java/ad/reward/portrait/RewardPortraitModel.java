/*
 * Drives a portrait rewarded-video ad page: it inflates the layout, fills the video, bottom info,
 * five-elements, end-card and mask views from one AdData, then plays the ad video muted and
 * looping. A 30-second reward clock is paused and resumed by the player's playback callbacks, and
 * each tick goes through onTimerTick, which updates remainingTime, the countdown label and, on the
 * last tick, grants the reward and swaps in the end card. The close buttons read remainingTime to
 * choose between finishing the activity and showing a retention dialog. updateMask runs on the
 * same ticks and, for ads whose hasFlag() is true, shows and hides a full-screen tap-to-download
 * mask at fixed play times. initView must run first, because every other method relies on the
 * fields it fills.
 */
package ad.reward.portrait;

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

import com.ss.union.game.sdk.ad.diy.retention.DIYRetentionFragment;
import com.ss.union.game.sdk.ad.diy.widget.DIYAdNiceImageView;
import com.ss.union.game.sdk.ad.diy.widget.DIYAdStarView;
import com.ss.union.game.sdk.ad.diy.widget.DIYDownloadButton;
import com.ss.union.game.sdk.common.util.UIUtils;
import com.ss.union.game.sdk.core.glide.Glide;
import com.ss.union.game.sdk.core.video.SSVideoView;

import app.ad.model.AdData;
import app.ad.util.AdLog;
import app.util.CountDownUtils;
import app.util.ResourceUtils;
import app.util.ToastManager;
import ad.reward.show.AbsRewardShower;
import video.callback.PlaybackListener;
import ad.feedback.FeedbackPopup;

import java.util.concurrent.TimeUnit;

public class RewardPortraitModel extends RewardVideoPageBase {
  /**
   * Length of the reward clock in seconds; it is both the timer's start value and the total that
   * updateMask subtracts from to get the elapsed play time.
   */
  private static final int COUNTDOWN_SECONDS = 30;

  /**
   * Becomes true on the first onPlay; it makes notifyShow fire once and lets loadData report a
   * close only for an ad that was actually shown.
   */
  private boolean playStarted = false;
  /**
   * Seconds still needed before the reward, copied from each timer tick; the close listener treats
   * a value of 0 or less as reward earned and lets the page close directly.
   */
  private long remainingTime = COUNTDOWN_SECONDS;
  /**
   * Reward clock created in bindData; the playback listener pauses and resumes it, and loadData
   * resets it on teardown.
   */
  private CountDownUtils.CountDownBase countDownTimer;

  // 视频区域
  private SSVideoView videoView;
  private ImageView coverImageView;
  private View headerContainer;
  private ImageView muteIconView;
  private TextView feedbackView;
  private View videoCountDownContainer;
  private TextView countDownView;
  private View closeView;

  // 底部信息区域
  private DIYAdNiceImageView iconImageView;
  private TextView nameView;
  private View bottomContainer;
  private DIYAdStarView starView;
  private TextView scoreView;
  private ImageView hotIconView;
  private TextView hotLabelView;
  private DIYDownloadButton downloadButton;

  // 五要素区域
  private View fiveElementsContainer;
  private TextView developerNameView;
  private TextView versionNameView;
  private TextView permissionView;
  private TextView privacyView;

  // EndCard区域
  private View endCardContainer;
  private DIYAdNiceImageView endCardIconView;
  private TextView endCardNameView;
  private TextView endCardIntroView;
  private View endCardHotGameView;
  private TextView endCardSourceView;
  private DIYAdStarView endCardStarView;
  private DIYDownloadButton endCardDownloadButton;
  private TextView endCardDeveloperView;
  private View endCardVersionContainer;
  private TextView endCardVersionView;
  private TextView endCardPermissionView;
  private TextView endCardPrivacyView;

  // 操作区域
  private View maskContainer;
  private ImageView maskHandView;
  private View maskCountDownContainer;
  private TextView maskCountDownView;
  private ImageView maskCloseView;

  public RewardPortraitModel(Activity activity, AdData ad, AbsRewardShower.ShowCallback showCallback) {
    super(activity, ad, showCallback);
  }

  @Override
  public void initView() {
    // The layout has to be set before bindViews, since the views are looked up by id in it; every
    // bound field is still null-checked wherever it is used.
    activity.setContentView(ResourceUtils.getLayoutId("lg_diy_ad_portrait_activity_reward_portrait"));
    // The order matters: bindListeners and bindData both read the fields that bindViews fills.
    bindViews();
    bindListeners();
    bindData();
  }

  private void bindViews() {
    // 视频区域
    videoView = findView("lg_diy_ad_reward_portrait_video");
    coverImageView = findView("lg_diy_ad_reward_portrait_video_cover");
    headerContainer = findView("lg_diy_ad_reward_portrait_header_container");
    muteIconView = findView("lg_diy_ad_reward_portrait_mute_icon");
    feedbackView = findView("lg_diy_ad_reward_portrait_feed_back");
    videoCountDownContainer = findView("lg_diy_ad_reward_portrait_video_count_down_container");
    countDownView = findView("lg_diy_ad_reward_portrait_count_down");
    closeView = findView("lg_diy_ad_reward_portrait_close");
    // 底部信息区域
    iconImageView = findView("lg_diy_ad_reward_portrait_icon");
    nameView = findView("lg_diy_ad_reward_portrait_name");
    bottomContainer = findView("lg_diy_ad_reward_portrait_bottom_container");
    starView = findView("lg_diy_ad_reward_portrait_star");
    scoreView = findView("lg_diy_ad_reward_portrait_score");
    hotIconView = findView("lg_diy_ad_reward_portrait_hot_icon");
    hotLabelView = findView("lg_diy_ad_reward_portrait_hot_label");
    downloadButton = findView("lg_diy_ad_reward_portrait_download");
    // 五要素区域
    fiveElementsContainer = findView("lg_diy_ad_reward_portrait_five_elements_container");
    developerNameView = findView("lg_diy_ad_reward_portrait_developer_name");
    versionNameView = findView("lg_diy_ad_reward_portrait_version_name");
    permissionView = findView("lg_diy_ad_reward_portrait_permission");
    privacyView = findView("lg_diy_ad_reward_portrait_privacy");
    // EndCard区域
    endCardContainer = findView("lg_diy_ad_reward_portrait_endcard_container");
    endCardIconView = findView("lg_diy_ad_reward_portrait_endcard_icon");
    endCardNameView = findView("lg_diy_ad_reward_portrait_endcard_name");
    endCardIntroView = findView("lg_diy_ad_reward_portrait_endcard_intro");
    endCardHotGameView = findView("lg_diy_ad_reward_portrait_endcard_hot_game");
    endCardSourceView = findView("lg_diy_ad_reward_portrait_endcard_source");
    endCardStarView = findView("lg_diy_ad_reward_portrait_endcard_star");
    endCardDownloadButton = findView("lg_diy_ad_reward_portrait_endcard_download");
    endCardDeveloperView = findView("lg_diy_ad_reward_portrait_endcard_developer_name");
    endCardVersionContainer = findView("lg_diy_ad_reward_portrait_endcard_version_name_container");
    endCardVersionView = findView("lg_diy_ad_reward_portrait_endcard_version_name");
    endCardPermissionView = findView("lg_diy_ad_reward_portrait_endcard_permission");
    endCardPrivacyView = findView("lg_diy_ad_reward_portrait_endcard_privacy");
    // 操作区域
    maskContainer = findView("lg_diy_ad_reward_portrait_mask_container");
    maskHandView = findView("lg_diy_ad_reward_portrait_mask_hand");
    maskCountDownContainer = findView("lg_diy_ad_reward_portrait_mask_count_down_container");
    maskCountDownView = findView("lg_diy_ad_reward_portrait_mask_count_down");
    maskCloseView = findView("lg_diy_ad_reward_portrait_mask_close");
  }

  private void bindListeners() {
    if (videoView != null) {
      // The reward clock runs only while the video is running: play, prepare and completion resume
      // it; pause, stop, seek completion and errors pause it.
      videoView.setListener(new PlaybackListener() {
        @Override
        public void onStart() {
        }

        @Override
        public void onPlay() {
          resumeTimer();
          // onPlay can fire again after every pause or retention resume, so the flag keeps the
          // show event to the first real playback.
          if (!playStarted) {
            notifyShow();
            playStarted = true;
          }
        }

        @Override
        public void onPause() {
          pauseTimer();
        }

        @Override
        public void onCompletion() {
          // With looping enabled, completion only marks the end of one pass, so the clock keeps
          // going instead of stopping.
          resumeTimer();
        }

        @Override
        public void onStop() {
          pauseTimer();
        }

        @Override
        public void onRelease() {
        }

        @Override
        public void onInfo() {
        }

        @Override
        public void onError(int type, String info) {
          // A playback error pauses the clock and finishes the page without granting the reward,
          // because notifyRewardVerify is only reached from a zero tick.
          pauseTimer();
          if (activity != null) {
            activity.finish();
          }
        }

        @Override
        public void onPrepared() {
          resumeTimer();
        }

        @Override
        public void onSeekComplete() {
          pauseTimer();
        }

        @Override
        public void onSizeChanged(int width, int height) {
        }

        @Override
        public void onBufferingUpdate(int percent) {
        }

        @Override
        public void onVideoSizeChanged(int width, int height, int rotation) {
        }
      });
    }
    if (muteIconView != null) {
      muteIconView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (videoView != null) {
            // Toggles on the player's current mute state rather than a stored flag, and swaps the
            // icon to match the new state.
            if (videoView.isMute()) {
              AdLog.log("DIYRewardVideoModelPortrait open volume");
              videoView.openVolume();
              muteIconView.setImageResource(ResourceUtils.getDrawableId("lg_ic_diy_ad_video_audio_on"));
            } else {
              AdLog.log("DIYRewardVideoModelPortrait close volume");
              videoView.closeVolume();
              muteIconView.setImageResource(ResourceUtils.getDrawableId("lg_ic_diy_ad_video_audio_off"));
            }
          }
        }
      });
    }
    if (feedbackView != null) {
      feedbackView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          AdLog.log("DIYRewardVideoModelPortrait start show feedback");
          showFeedback();
        }
      });
    }

    // Shared by the header close button and the mask close button. Before the reward is earned, a
    // tap opens the retention dialog; afterwards it simply finishes the activity.
    View.OnClickListener closeListenerListener = new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (remainingTime <= 0) {
          AdLog.log("DIYRewardVideoModelPortrait mRemainingTime <=0, close activity");
          if (activity != null) {
            activity.finish();
          }
        } else {
          AdLog.log("DIYRewardVideoModelPortrait mRemainingTime > 0, show retention dialog");
          // Playback is paused while the retention dialog is up; onContinue and onClose in
          // showRetention start it again.
          if (videoView != null) {
            videoView.pause();
          }
          showRetention();
        }
      }
    };
    if (closeView != null) {
      closeView.setOnClickListener(closeListenerListener);
    }
    if (maskCloseView != null) {
      maskCloseView.setOnClickListener(closeListenerListener);
    }

    // Both download buttons go through refreshDownload, so each tap reports a click before any
    // download starts.
    if (downloadButton != null) {
      downloadButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          AdLog.log("DIYRewardVideoModelPortrait bottom download click");
          refreshDownload();
        }
      });
    }
    if (endCardDownloadButton != null) {
      endCardDownloadButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          AdLog.log("DIYRewardVideoModelPortrait EndCard download click");
          refreshDownload();
        }
      });
    }
    View.OnClickListener permissionOnClickListener = new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        AdLog.log("DIYRewardVideoModelPortrait start show game permission");
        onMaskCleanup();
      }
    };
    if (permissionView != null) {
      permissionView.setOnClickListener(permissionOnClickListener);
    }
    if (endCardPermissionView != null) {
      endCardPermissionView.setOnClickListener(permissionOnClickListener);
    }
    View.OnClickListener privacyClickListener = new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        AdLog.log("DIYRewardVideoModelPortrait start show game privacy");
        onEndCardCleanup();
      }
    };
    if (privacyView != null) {
      privacyView.setOnClickListener(privacyClickListener);
    }
    if (endCardPrivacyView != null) {
      endCardPrivacyView.setOnClickListener(privacyClickListener);
    }
  }

  /**
   * Fills every view from the ad and starts playback. The clock is created first, so the timer
   * exists before start() can trigger onPlay and call resumeTimer.
   */
  private void bindData() {
    // 开始计时器
    startCountDown();
    // 图标圆角大小
    int borderColor = Color.parseColor("#1a2b2318");
    // dip2Px turns density-independent sizes into pixels; the 0.1dp border and 14dp corner are
    // applied identically to both icon views.
    float borderWidth = UIUtils.dip2Px(0.1f);
    float radius = UIUtils.dip2Px(14);
    if (iconImageView != null) {
      iconImageView.setBorderColor(borderColor);
      iconImageView.setBorderWidth(borderWidth);
      iconImageView.setCornerRadius(radius, true);
      iconImageView.setCircle(false);
    }
    if (endCardIconView != null) {
      endCardIconView.setBorderColor(borderColor);
      endCardIconView.setBorderWidth(borderWidth);
      endCardIconView.setCornerRadius(radius, true);
      endCardIconView.setCircle(false);
    }
    // 图标
    if (!TextUtils.isEmpty(ad.getAdIcon())) {
      if (iconImageView != null) {
        Glide.with(iconImageView.getContext()).load(ad.getAdIcon()).dontAnimate().into(iconImageView);
      }
      if (endCardIconView != null) {
        Glide.with(endCardIconView.getContext()).load(ad.getAdIcon()).dontAnimate().into(endCardIconView);
      }
    } else {
      if (iconImageView != null) {
        iconImageView.setImageResource(ResourceUtils.getDrawableId("lg_ic_diy_ad_wangzhazha"));
      }
      if (endCardIconView != null) {
        endCardIconView.setImageResource(ResourceUtils.getDrawableId("lg_ic_diy_ad_wangzhazha"));
      }
    }
    // 名称
    if (nameView != null) {
      nameView.setText(ad.getAdName());
    }
    if (endCardNameView != null) {
      endCardNameView.setText(ad.getAdName());
    }
    // 星级
    int startCount = ad.getScore();
    if (startCount > 0) {
      AdLog.log("DIYRewardVideoModelPortrait startCount>0, start show star view");
      if (starView != null) {
        starView.setVisibility(View.VISIBLE);
        starView.setStarSizeAndSpacing(UIUtils.dip2Px(20), 0);
        starView.setSelectHalfStarCount(startCount);
        starView.invalidate();
      }
      if (scoreView != null) {
        scoreView.setVisibility(View.VISIBLE);
        scoreView.setText(ad.getScoreText());
      }
      if (hotIconView != null) {
        hotIconView.setVisibility(View.GONE);
      }
      if (hotLabelView != null) {
        hotLabelView.setVisibility(View.GONE);
      }
      if (endCardStarView != null) {
        endCardStarView.setVisibility(View.VISIBLE);
        endCardStarView.setStarSizeAndSpacing(UIUtils.dip2Px(20), 0);
        endCardStarView.setSelectHalfStarCount(startCount);
        endCardStarView.invalidate();
      }
      if (endCardSourceView != null) {
        endCardSourceView.setVisibility(View.VISIBLE);
        endCardSourceView.setText(ad.getScoreText());
      }
      if (endCardHotGameView != null) {
        endCardHotGameView.setVisibility(View.GONE);
      }
      // When stars are shown, the end-card download button gets a 24dp top margin; the other
      // branch uses 60dp.
      int topMargin = UIUtils.dip2Px(24);
      if (endCardDownloadButton != null) {
        ViewGroup.LayoutParams layoutParams = endCardDownloadButton.getLayoutParams();
        // The margin is changed only when the button's parent supplies margin-capable layout
        // params; otherwise the layout is left alone.
        if (layoutParams != null && layoutParams instanceof ViewGroup.MarginLayoutParams) {
          ((ViewGroup.MarginLayoutParams) layoutParams).topMargin = topMargin;
          endCardDownloadButton.setLayoutParams(layoutParams);
        }
      }
    } else {
      AdLog.log("DIYRewardVideoModelPortrait startCount<=0, start show hot game");
      if (starView != null) {
        starView.setVisibility(View.GONE);
      }
      if (scoreView != null) {
        scoreView.setVisibility(View.GONE);
      }
      if (hotIconView != null) {
        hotIconView.setVisibility(View.VISIBLE);
      }
      if (hotLabelView != null) {
        hotLabelView.setVisibility(View.VISIBLE);
      }
      if (endCardHotGameView != null) {
        endCardHotGameView.setVisibility(View.VISIBLE);
      }
      if (endCardStarView != null) {
        endCardStarView.setVisibility(View.GONE);
      }
      if (endCardSourceView != null) {
        endCardSourceView.setVisibility(View.GONE);
      }
      int topMargin = UIUtils.dip2Px(60);
      if (endCardDownloadButton != null) {
        ViewGroup.LayoutParams layoutParams = endCardDownloadButton.getLayoutParams();
        if (layoutParams != null && layoutParams instanceof ViewGroup.MarginLayoutParams) {
          ((ViewGroup.MarginLayoutParams) layoutParams).topMargin = topMargin;
          endCardDownloadButton.setLayoutParams(layoutParams);
        }
      }
    }
    // 展示开发者、版本信息
    if (TextUtils.isEmpty(ad.getDeveloperName())) {
      AdLog.log("DIYRewardVideoModelPortrait hide five element");
      if (fiveElementsContainer != null) {
        fiveElementsContainer.setVisibility(View.GONE);
      }
      if (endCardDeveloperView != null) {
        endCardDeveloperView.setVisibility(View.GONE);
      }
      if (endCardVersionContainer != null) {
        endCardVersionContainer.setVisibility(View.GONE);
      }
    } else {
      AdLog.log("DIYRewardVideoModelPortrait show five element");
      String developerName = "开发者：" + ad.getDeveloperName();
      if (developerNameView != null) {
        developerNameView.setText(developerName);
      }
      if (endCardDeveloperView != null) {
        endCardDeveloperView.setText(developerName);
      }
      String versionName = "版本号：" + ad.getVersionName();
      if (versionNameView != null) {
        versionNameView.setText(versionName);
      }
      if (endCardVersionView != null) {
        endCardVersionView.setText(versionName);
      }
    }
    // Intro
    if (endCardIntroView != null) {
      endCardIntroView.setText(ad.getAdDesc());
    }
    // 下载按钮
    int bgColor = Color.parseColor("#082b2318");
    int radiusPx = UIUtils.dip2Px(50);
    int progressBgColor = Color.parseColor("#1579FF");
    if (downloadButton != null) {
      downloadButton.setBackgroundColor(bgColor);
      downloadButton.setConnerRadius(radiusPx);
      downloadButton.setProgressColor(progressBgColor);
      downloadButton.setDownloadContext(activity, ad);
    }
    if (endCardDownloadButton != null) {
      endCardDownloadButton.setBackgroundColor(bgColor);
      endCardDownloadButton.setConnerRadius(radiusPx);
      endCardDownloadButton.setProgressColor(progressBgColor);
      endCardDownloadButton.setDownloadContext(activity, ad);
    }
    // 开始播放视频
    if (coverImageView != null && !TextUtils.isEmpty(ad.getAdImage())) {
      Glide.with(coverImageView.getContext()).load(ad.getAdImage()).dontAnimate().into(coverImageView);
    }
    // Any earlier playback is stopped first, then the video starts muted and looping, so it keeps
    // running until the clock finishes. start() comes last, after the listener is attached, so the
    // first onPlay is seen.
    if (videoView != null) {
      videoView.stop();
      videoView.closeVolume();
      videoView.setLoopingPlay(true);
      videoView.setVideoPath(ad.getAdVideo());
      videoView.start();
    }
  }

  /**
   * Opens the feedback popup anchored on the feedback label, offering the ad's tags. The label is
   * disabled while the popup is open so it cannot be opened twice, and re-enabled 100 ms after
   * dismissal through the view's message queue.
   */
  private void showFeedback() {
    FeedbackPopup.show(activity, feedbackView, ad.getTags(), new FeedbackPopup.FeedbackListener() {

      @Override
      public void onShow() {
        AdLog.log("DIYRewardVideoModelPortrait feedback show success");
        if (feedbackView != null) {
          feedbackView.setEnabled(false);
        }
      }

      @Override
      public void onDismiss() {
        AdLog.log("DIYRewardVideoModelPortrait feedback close");

        if (feedbackView != null) {
          feedbackView.postDelayed(new Runnable() {
            @Override
            public void run() {
              if (feedbackView != null) {
                feedbackView.setEnabled(true);
              }
            }
          }, 100);
        }
      }

      @Override
      public void onSelect(String message) {
        AdLog.log("DIYRewardVideoModelPortrait feedback item click " + message);
        ToastManager.getInstance().show("感谢你的反馈！\n我们将为你带来更优质的广告体验");
        // Shows a thank-you toast and passes the selected tag text on through notifyFeedback.
        notifyFeedback(message);
      }
    });
  }

  /**
   * The dialog receives the seconds still needed. Continue and close both restart the paused
   * video, which resumes the clock through onPlay; give up reports a skip and finishes the page
   * with no reward.
   */
  private void showRetention() {
    DIYRetentionFragment.show(remainingTime, new DIYRetentionFragment.RetentionCallback() {

      @Override
      public void onShow() {
        AdLog.log("DIYRewardVideoModelPortrait retention show success");
      }

      @Override
      public void onContinue() {
        AdLog.log("DIYRewardVideoModelPortrait retention continue click");
        if (videoView != null) {
          videoView.start();
        }
      }

      @Override
      public void onClose() {
        AdLog.log("DIYRewardVideoModelPortrait retention close click");
        if (videoView != null) {
          videoView.start();
        }
      }

      @Override
      public void onGiveUp() {
        AdLog.log("DIYRewardVideoModelPortrait retention give up click");
        notifySkip();
        if (activity != null) {
          activity.finish();
        }
      }
    });
  }

  /**
   * Called by both download buttons and by a tap on the mask; every call reports a click first and
   * then starts the bottom button's download.
   */
  private void refreshDownload() {
    notifyClick();
    if (downloadButton != null) {
      downloadButton.startDownload();
    }
  }

  @Override
  public void onResume() {
    if (videoView != null) {
      videoView.mute();
    }
  }

  @Override
  public void onPause() {
    if (videoView != null) {
      videoView.pause();
    }
  }

  /**
   * Teardown goes through loadData, which holds the close reporting, video stop and timer reset.
   */
  @Override
  public void onDestroy() {
    loadData();
  }

  @Override
  public void showAd() {
  }

  /**
   * Reports a close only when the ad reached playback, then stops the video and resets the clock,
   * so ticks stop reaching views that are going away.
   */
  @Override
  public void loadData() {
    if (playStarted) {
      notifyClose();
    }
    if (videoView != null) {
      videoView.stop();
    }
    if (countDownTimer != null) {
      countDownTimer.reset();
    }
  }

  /**
   * Counts down from 30 in one-second steps and forwards each remaining value, with the fixed
   * total, to onTimerTick; nothing is done on finish because the zero tick already does the
   * end-of-reward work.
   */
  private void startCountDown() {
    countDownTimer = CountDownUtils.create(COUNTDOWN_SECONDS, 1, TimeUnit.SECONDS, new CountDownUtils.CountDownListener() {
      @Override
      public void onTick(long remaining) {
        onTimerTick(remaining, COUNTDOWN_SECONDS);
      }

      @Override
      public void onFinish() {

      }
    });
  }

  /**
   * The null check covers playback callbacks that could arrive before startCountDown has run.
   */
  private void pauseTimer() {
    AdLog.log("DIYRewardVideoModelPortrait pause timer");
    if (countDownTimer != null) {
      countDownTimer.pause();
    }
  }

  private void resumeTimer() {
    AdLog.log("DIYRewardVideoModelPortrait resume timer");
    if (countDownTimer != null) {
      countDownTimer.resume();
    }
  }

  /**
   * Does nothing once the activity is finishing or destroyed. Otherwise it makes the whole mask a
   * download tap target, plays the reveal animation and loads the hand animation into the hand
   * view as a GIF.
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
          refreshDownload();
        }
      });
      playMaskAnimation();
    }
    if (maskHandView != null) {
      Glide.with(maskHandView.getContext()).asGif().load(ResourceUtils.getDrawableId("lg_ic_diy_ad_mask_hand")).into(maskHandView);
    }
  }

  /**
   * The circular reveal is available only from API 21; on older devices the mask simply appears.
   * Example: on a 1080x2340 screen the circle is centred at (540, 1170) and grows from radius 360
   * to 2340 over 500 ms, accelerating.
   */
  private void playMaskAnimation() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      int screenWidth = UIUtils.getScreenWidth();
      int screenHeight = UIUtils.getScreenHeight();
      Animator animator = ViewAnimationUtils.createCircularReveal(maskContainer, (int) (screenWidth / 2), (int) (screenHeight / 2), (int) (screenWidth / 3), screenHeight);
      animator.setDuration(500);
      animator.setInterpolator(new AccelerateInterpolator());
      animator.start();
    }
  }

  /**
   * Hides the mask and reloads the hand drawable as a plain image resource.
   */
  private void hideMask() {
    if (maskContainer != null) {
      maskContainer.setVisibility(View.GONE);
    }
    if (maskHandView != null) {
      maskHandView.setImageResource(ResourceUtils.getDrawableId("lg_ic_diy_ad_mask_hand"));
    }
  }

  /**
   * A separate two-second countdown shown on the end mask; each tick writes the remaining value
   * with an "s" suffix, and on finish the label is hidden and the mask close button appears. By
   * then remainingTime is 0, so that button finishes the activity.
   */
  private void startMaskCountDown() {
    CountDownUtils.CountDownBase countDownBase = CountDownUtils.create(2, 1, TimeUnit.SECONDS, new CountDownUtils.CountDownListener() {

      @Override
      public void onTick(long remaining) {
        if (maskCountDownView != null) {
          maskCountDownView.setText(remaining + "s");
        }
      }

      @Override
      public void onFinish() {
        if (maskCountDownView != null) {
          maskCountDownView.setVisibility(View.GONE);
        }
        if (maskCloseView != null) {
          maskCloseView.setVisibility(View.VISIBLE);
        }
      }
    });
    countDownBase.start();
  }

  private void onMaskCleanup() {
  }

  private void onEndCardCleanup() {
  }

  /**
   * Runs once per clock tick. While time remains it updates the label; at 0 it stops the video,
   * reports the reward, shows the end card and cover, and hides the bottom bar and five-elements
   * block.
   */
  private void onTimerTick(long remainingSeconds, long countdownSeconds) {
    // Stored before anything else so the close listener sees the latest value; at 0 it switches
    // the close buttons to finishing the activity.
    remainingTime = remainingSeconds;
    if (remainingSeconds > 0) {
      if (countDownView != null) {
        countDownView.setText(remainingSeconds + "s后可解锁奖励");
      }
    } else {
      AdLog.log("DIYRewardVideoModelPortrait timer end");
      if (countDownView != null) {
        countDownView.setText("领取成功");
      }
      if (videoView != null) {
        videoView.stop();
      }
      notifyRewardVerify();
      if (endCardContainer != null) {
        endCardContainer.setVisibility(View.VISIBLE);
      }
      if (bottomContainer != null) {
        bottomContainer.setVisibility(View.GONE);
      }
      if (fiveElementsContainer != null) {
        fiveElementsContainer.setVisibility(View.GONE);
      }
      if (coverImageView != null) {
        coverImageView.setVisibility(View.VISIBLE);
      }
    }
    // updateMask runs on every tick, including the final one, so the mask timing follows the same
    // clock as the reward. "finished" holds only when remainingSeconds is exactly 0, so a timer
    // that never delivers a 0 tick never shows the end mask.
    updateMask(remainingSeconds, countdownSeconds, remainingSeconds == 0);
  }

  /**
   * Works only for ads whose hasFlag() is true and only when a mask view exists. Elapsed play time
   * is the total minus remaining: with a total of 30, the tick with 25 left is at 5 seconds and
   * shows the mask, and the tick with 22 left is at 8 seconds and hides it.
   */
  private void updateMask(long currentRemainingTime, long totalDuration, boolean finished) {
    if (!ad.hasFlag()) {
      return;
    }
    if (maskContainer == null) {
      return;
    }
    long currentPlayTime = totalDuration - currentRemainingTime;
    // The visibility checks make each of these steps happen once, and the early returns keep that
    // tick from also running the finished branch.
    if (currentPlayTime == 5 && maskContainer.getVisibility() == View.GONE) {
      AdLog.log("DIYRewardVideoModelPortrait playTime = 5, show mask");
      showMask();
      return;
    } else if (currentPlayTime == 8 && maskContainer.getVisibility() == View.VISIBLE) {
      AdLog.log("DIYRewardVideoModelPortrait playTime = 8, hide mask");
      hideMask();
      return;
    }
    // On the final tick the mask comes back for good: the video countdown is swapped for the
    // mask's own countdown, which then reveals the mask close button.
    if (finished) {
      AdLog.log("DIYRewardVideoModelPortrait timer end, show mask");
      showMask();
      if (videoCountDownContainer != null) {
        videoCountDownContainer.setVisibility(View.GONE);
      }
      if (maskCountDownContainer != null) {
        maskCountDownContainer.setVisibility(View.VISIBLE);
      }
      startMaskCountDown();
    }
  }
}
