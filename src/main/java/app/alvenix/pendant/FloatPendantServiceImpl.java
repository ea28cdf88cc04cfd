/*
 * Drives the floating reading-reward pendant: video start and stop calls become runs of an
 * AwardTaskController, whose progress and awards are drawn on the pendant view and reported as
 * analytics events through SdkHolder. Server settings fetched by ProfitTask set the loop duration,
 * the notify durations and whether today's reward is done, with up to two retries after failures.
 * An egg-circle counter, saved in preferences with the user id, decides on each award whether to
 * show a count tip, a loading treasure box or the opened treasure. It is redrawn on resume and
 * activation. A view must be created first, because the stored Context is required for the egg
 * redraw and the preference writes.
 */
package app.alvenix.pendant;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import account.binding.AccountBindingManager;
import lucky.download.TaskExecutor;
import app.alvenix.core.profit.ProfitTask;
import app.alvenix.core.service.FloatPendantService;
import app.pendant.SdkHolder;
import app.adcache.SettingsManager;
import app.alvenix.core.utils.ClickListener;
import app.common.utils.DateUtils;
import app.pay.util.PrefsUtils;

import com.bytedance.ug.sdk.luckycat.api.pendant.IFloatPendantView;
import com.bytedance.ug.sdk.luckycat.api.pendant.PageProvider;
import com.bytedance.ug.sdk.luckycat.api.pendant.model.AwardEvent;
import com.bytedance.ug.sdk.luckycat.api.pendant.model.VideoPlayerState;
import com.bytedance.ug.sdk.luckycat.impl.pendant.impl.FloatPendantView;
import com.bytedance.ug.sdk.alvenix.utils.Logger;
import com.alralin.nounsdk.noun_lite.R;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class FloatPendantServiceImpl implements FloatPendantService {

    private static final String TAG = "FloatPendantServiceImpl";

    /**
     * The getters serve these values. The defaults last only until the first successful status
     * fetch, which replaces them with the server values, or with 0 when a key is missing.
     */
    private int videoNotifyDuration = 15;
    private int articleNotifyDuration = 10;
    private boolean taskPlaying = false;
    private String emptyText = "";
    private boolean popupPending = false;
    private String adGroupId;
    private int retryCount;
    private String lastAwardId = "-1";
    private Long lastLong = 0L;
    private boolean flagZ = false;
    private boolean enabled = true;
    private boolean treasureOpened;
    private boolean loadingPending;
    private boolean syncPending = false;
    private float progress;
    private String profitPageUrl;
    private String currentVideoId = "";
    private boolean treasureAnimating = false;
    /**
     * Time of the last status fetch; non-forced checks that come within 500 ms of it are dropped.
     */
    private long lastCheckTime;
    private Set<String> seenKeys = new HashSet<>();
    private ProgressReporter progressReporter = new ProgressReporter();
    private final VideoPlayerState videoPlayerState = new VideoPlayerState();
    private Context context;
    /**
     * The controller's enabled flag means today's reading task is already done. Runs, progress and
     * awards all go through this controller.
     */
    private volatile AwardTaskController taskController = new AwardTaskController();

    private final FloatPendantManager2 pendantView = new FloatPendantManager2(this);

    public FloatPendantServiceImpl() {
        String date = DateUtils.format(System.currentTimeMillis(), "yyyy-MM-dd");
        String doneDate = PrefsUtils.getString("done_read_task_today_date", "");

        // The controller starts out marked done only when the stored completion date equals
        // today's yyyy-MM-dd string, compared ignoring case. The server fetch below can overwrite
        // this.
        taskController.setEnabled(doneDate.equalsIgnoreCase(date));
        AccountBindingManager.INSTANCE.addListener(taskController);
        Logger.d("lchj_test", "is task done : " + doneDate.equalsIgnoreCase(date));

        // The forced fetch skips the 500 ms throttle. taskListener is already assigned here
        // because field initializers run before the constructor body.
        checkFloatPendantStatus(true);
        bindClickListener();
        init();
        // The controller reads the page, key and origin from the pendant view through this
        // provider at the time it needs them.
        taskController.setTaskInfoProvider(new AwardTaskController.TaskInfoProvider() {
            @Override
            public boolean isFromAlvenix() {
                return pendantView.isFromAlvenix();
            }

            @Override
            public String getCacheKey() {
                return pendantView.getTaskKey();
            }

            @Override
            public String getTaskKey() {
                return pendantView.getPage();
            }
        });
    }

    /**
     * Sets syncPending only when the user is logged out.
     */
    private void markPending() {
        if (SdkHolder.getInstance().isLoggedIn()) {
            return;
        }

        if (syncPending) {
            return;
        }

        syncPending = true;
    }

    /**
     * treasureAnimating stays true until the loading treasure box animation ends; onError and
     * isAnimating read this flag.
     */
    private void showTreasureReward() {
        treasureAnimating = true;
        pendantView.showTreasureTips("金蛋大奖", false);
        pendantView.playLoadingTreasureBoxAnimation(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                treasureAnimating = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
    }

    /**
     * Reads the SDK's pendant switch on every call, so visibility follows it without caching.
     */
    private boolean isEnabled() {
        return SdkHolder.getInstance().isPendantEnabled();
    }

    /**
     * First redraws the saved egg-circle state for the current user. It then starts the controller
     * with a listener that mirrors progress and handles awards and errors, and finally binds the
     * normal click listener again.
     */
    private void startTask() {
        if (popupPending) {
            checkEggCircle(true);
            popupPending = false;
        }

        checkEggCircle(true);
        taskController.start(new AwardTaskController.AwardListener() {
            @Override
            public void onProgress(float percent) {
                // Stores the fraction for getProgress, redraws the bar and feeds the milestone
                // reporter, which marks the run as non-ad because false is passed.
                progress = percent;
                pendantView.setProgress(percent);
                pendantView.hideBottomText();
                progressReporter.onProgressChanged(percent, videoPlayerState.getCurrentPlayingVideo(), false, pendantView.getPage());
            }

            @Override
            @SuppressLint({"CI_DefaultLocale", "DefaultLocale"})
            public void onAward(AwardEvent data, AwardTaskController.AwardCallback callback) {
                if (data == null) {
                    return;
                }
                // Clears the milestone flags so the next cycle reports start, 20, 50 and 80 again.
                progressReporter.reset();
                boolean isTodayCompleted = data.isTodayCompleted();
                int scoreAmount = data.getScoreAmount();
                data.getCashAmount();
                data.isShowNewbie();
                int hasCompletedTimes = data.getHasCompletedTimes();
                int showEggCircleCount = data.getShowEggCircleCount();
                boolean isCanPopUpToast = data.isCanPopUpToast();
                String toastInfo = data.getToastInfo();

                Logger.d(TAG, "isTodayCompleted: " + isTodayCompleted);
                String enterFrom = pendantView.getPage();
                //上报悬浮气泡的完成事件和金币数
                JSONObject completeJson = new JSONObject();
                try {
                    completeJson.put("enter_from", enterFrom);
                    completeJson.put("gold_amount", scoreAmount);
                    if (videoPlayerState != null) {
                        completeJson.put("group_id", videoPlayerState.getCurrentPlayingVideo());
                    }
                    // redpacket_type is 1 only for the award that opens the treasure. With
                    // showEggCircleCount 3, that is hasCompletedTimes 3, or any value above 3
                    // whose remainder mod 4 is 3, such as 7 or 11. A count of 0 always gives 0.
                    boolean isOpenEggCircle = false;
                    if (showEggCircleCount != 0) {
                        if (hasCompletedTimes <= showEggCircleCount) {
                            if (hasCompletedTimes == showEggCircleCount) {
                                isOpenEggCircle = true;
                            }
                        } else {
                            int completedTimesTemp = hasCompletedTimes % (showEggCircleCount + 1);
                            if (completedTimesTemp == showEggCircleCount) {
                                isOpenEggCircle = true;
                            }
                        }
                    }
                    //1- 开通红包 0- 未开通红包
                    if (isOpenEggCircle) {
                        completeJson.put("redpacket_type", 1);
                    } else {
                        completeJson.put("redpacket_type", 0);
                    }

                    completeJson.put("type", "video");

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // getProgress reads 0 from here until the controller reports progress again.
                progress = 0;
                SdkHolder.getInstance().sendEvent("read_progress_bar_done", completeJson);
                if (isCanPopUpToast && !TextUtils.isEmpty(toastInfo)) {
                    pendantView.showTips(toastInfo, 2000L);
                }
                //showEggCircleCount 为0则表示关闭金蛋循环
                if (showEggCircleCount != 0) {
                    if (context != null) {
                        // Stores the count one ahead of this award, together with the current user
                        // id, so checkEggCircle can redraw the circle later only for the same
                        // user.
                        PrefsUtils.putInt("key_has_completed_times", hasCompletedTimes + 1);
                        PrefsUtils.putInt("key_show_egg_circle_count", showEggCircleCount);
                        PrefsUtils.putString("show_egg_user_id_str", SdkHolder.getInstance().getUserId());
                    }
                    // With showEggCircleCount 3, hasCompletedTimes 0 or 1 shows the tip 1/3 or
                    // 2/3, 2 starts the loading treasure box, and 3 opens the treasure with the
                    // tip 0/3. Above 3 the cycle length is 4: 5 leaves 1 and shows 2/3, 6 leaves 2
                    // and shows the loading box, 7 leaves 3 and opens the treasure.
                    if (hasCompletedTimes <= showEggCircleCount) {
                        if (hasCompletedTimes == showEggCircleCount - 1) {
                            playRewardAnimation(scoreAmount, true, false, "", isTodayCompleted, callback);
                        } else if (hasCompletedTimes == showEggCircleCount) {
                            playTreasureOpen(scoreAmount, "0/" + showEggCircleCount, callback);
                        } else {
                            playRewardAnimation(scoreAmount, false, true, (hasCompletedTimes + 1) + "/" + showEggCircleCount, isTodayCompleted, callback);
                        }
                    } else {
                        int mod = hasCompletedTimes % (showEggCircleCount + 1);

                        if (mod == showEggCircleCount - 1) {
                            playRewardAnimation(scoreAmount, true, false, "", isTodayCompleted, callback);
                        } else if (mod == showEggCircleCount) {
                            playTreasureOpen(scoreAmount, "0/" + showEggCircleCount, callback);
                        } else {
                            playRewardAnimation(scoreAmount, false, true, (mod + 1) + "/" + showEggCircleCount, isTodayCompleted, callback);
                        }
                    }
                } else {
                    //这边是无限循环情况下的处理，只正常进度条即可
                    if (context != null) {
                        // A count of 0 turns the egg circle off, so the stored counters and user
                        // id are cleared and only the plain reward animation plays.
                        PrefsUtils.putInt("key_has_completed_times", 0);
                        PrefsUtils.putInt("key_show_egg_circle_count", 0);
                        PrefsUtils.putString("show_egg_user_id_str", "");
                    }
                    playRewardAnimation(scoreAmount, false, false, "", isTodayCompleted, callback);
                }

            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                // Any award error restarts the stored egg count at 0.
                if (context != null) {
                    PrefsUtils.putInt("key_has_completed_times", 0);
                }
                // Captured now so the end handler knows whether the loading treasure box was
                // running when the error arrived.
                final boolean wasAnimating = treasureAnimating;

                // Error 10009 only shows its message as a toast, with no animation and no reset of
                // the bar.
                if (errorCode == 10009) {
                    if (context != null) {
                        Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show();
                    }
                    return;
                }
                String msg = context != null ? context.getString(R.string.polaris_regret) : "";
                pendantView.playOpenAnimation(msg, 10.0F, new Animator.AnimatorListener() {

                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Restarts the loading box animation if it was running before, otherwise
                        // empties the bar.
                        if (wasAnimating) {
                            showTreasureReward();
                        } else {
                            pendantView.setProgress(0.0F);
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
            }
        });
        bindClickListener();
    }

    @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
    private void playTreasureOpen(int rewardIncoming, String hint, AwardTaskController.AwardCallback callback) {
        final String finalHint = hint;
        pendantView.playOpenTreasureBoxAnimation("+" + rewardIncoming, new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
                treasureAnimating = false;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                pendantView.showTreasureTips(finalHint, true);
                if (callback != null) {
                    callback.onFinished();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                pendantView.showTreasureTips(finalHint, true);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }


        });

    }

    @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
    private void playRewardAnimation(int rewardIncoming, boolean showLoadingBox, boolean isPlus, String display, boolean completed, AwardTaskController.AwardCallback callback) {
        final String valueStr = "+" + rewardIncoming;
        Animator.AnimatorListener listener = new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (showLoadingBox) {
                    showTreasureReward();
                }
                if (isPlus) {
                    pendantView.showTreasureTips(display, true);
                }
                if (completed) {
                    pendantView.showCompleteView();
                    return;
                }
                if (!videoPlayerState.isPlayingVideo()) {
                    pendantView.setProgress(0.0F);
                    return;
                }
                if (videoPlayerState.isPlayingVideoAgainWhenActive()) {
                    return;
                }
                if (callback != null) {
                    callback.onFinished();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        };
        pendantView.playOpenAnimation(valueStr, listener);
    }

    private void bindClickListener() {
        if (pendantView != null) {
            // Each click sends read_progress_bar_click with the page, the login state as 1 or 0,
            // and type ad when the playing group id equals adGroupId, otherwise video.
            pendantView.setOnClickListener(new ClickListener() {

                @Override
                public void onViewClicked(View v) {
                    //点击上报
                    String enterFrom = pendantView.getPage();
                    JSONObject obj = new JSONObject();
                    try {
                        obj.put("status", isEnabledForPage());
                        obj.put("is_login", SdkHolder.getInstance().isLoggedIn() ? 1 : 0);
                        obj.put("enter_from", enterFrom);
                        obj.put("type", TextUtils.equals(videoPlayerState.getCurrentPlayingVideo(), adGroupId) ? "ad" : "video");
                        obj.put("group_id", videoPlayerState.getCurrentPlayingVideo());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    SdkHolder.getInstance().sendEvent("read_progress_bar_click", obj);
                }

            });
        }
    }

    @Override
    public IFloatPendantView createPendantViewFor(Context context, PageProvider pageProvider) {
        return createPendantViewImpl(context, pageProvider);
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
    public void onResume() {
        checkEggCircle(false);
    }

    /**
     * Forced calls always fetch. Other calls within 500 ms of the last fetch are dropped: a check
     * 300 ms later does nothing, while one 600 ms later fetches. Every fetch updates lastCheckTime
     * and runs a ProfitTask that reports to taskListener.
     */
    public void checkFloatPendantStatus(boolean createOrNot) {
        Logger.d(TAG, "checkFloatPendantStatus ");
        final long now = System.currentTimeMillis();
        if (createOrNot) {
            lastCheckTime = now;
            Logger.d(TAG, "checkFloatPendantStatus refresh");
            TaskExecutor.execute(new ProfitTask(taskListener));
        } else if (now - lastCheckTime < 500) {
            return;
        } else {
            lastCheckTime = now;
            Logger.d(TAG, "checkFloatPendantStatus refresh");
            TaskExecutor.execute(new ProfitTask(taskListener));
        }
    }

    private ProfitTask.ProfitCallback taskListener = new ProfitTask.ProfitCallback() {
        @Override
        public void onSuccess(JSONObject data) {
            if (data == null) {
                return;
            }
            Logger.d("lchj_test", "data : " + data.toString());
            // read_task_duration arrives in seconds and the controller takes milliseconds, so 30
            // becomes 30000; a missing key gives 0.
            int readTaskDuration = data.optInt("read_task_duration", 0);
            boolean isDoneReadTask = data.optBoolean("read_completed");
            if (taskController != null) {
                taskController.setLoopDuration(readTaskDuration * 1000);
                Logger.d("lchj_test", "is done : " + isDoneReadTask);
                // read_completed becomes the controller's done flag and replaces the date-based
                // value set in the constructor.
                taskController.setEnabled(isDoneReadTask);
            }

            profitPageUrl = data.optString("profit_page_url");
            articleNotifyDuration = data.optInt("article_notify_duration");
            videoNotifyDuration = data.optInt("video_notify_duration");
            // A success clears the failure count, so a later failure gets its full retries again.
            retryCount = 0;
        }

        @Override
        public void onFailure(int errCode, String errMsg) {
            // The first and second failures in a row each force a new fetch; a third failure in a
            // row stops retrying.
            retryCount++;
            if (retryCount < 3) {
                checkFloatPendantStatus(true);
            }
        }
    };

    @Override
    public int getArticleNotifyDuration() {
        return articleNotifyDuration;
    }

    private long getTimeSpent() {
        return 0;
    }

    private void init() {

    }

    @Override
    public int getVideoNotifyDuration() {
        return videoNotifyDuration;
    }

    @Override
    public boolean isEnabledForPage() {
        return true;
    }

    @Override
    public boolean isVideoSupported() {
        return true;
    }

    /**
     * A null context returns null and keeps any earlier context. Otherwise the context is stored
     * for toasts, strings and egg checks, and the one view helper of this service builds the view,
     * so every created view shares it.
     */
    public FloatPendantView createPendantViewImpl(Context context, PageProvider pageProvider) {
        if (context == null) {
            return null;
        }
        this.context = context;
        return pendantView.createView(context, pageProvider);
    }

    @Override
    public boolean canShow() {
        // Mirrors the controller's done flag.
        return taskController != null ? taskController.isEnabled() : true;
    }

    /**
     * Redraws the saved circle. The stored value is already one ahead, so with count 3 a stored 2
     * shows 2/3, a stored 3 starts the loading box, and 0 shows nothing. Above the count the
     * remainder mod count+1 is used, so 6 shows 2/3 and 7 starts the loading box.
     */
    private void showEggStatus(int hasCompletedTimes, int showEggCircleCount) {
        if (showEggCircleCount != 0) {
            if (hasCompletedTimes <= showEggCircleCount) {
                if (hasCompletedTimes == 0) {
                    return;
                }
                if (hasCompletedTimes == showEggCircleCount) {
                    showTreasureReward();
                } else {
                    pendantView.showTreasureTips(hasCompletedTimes + "/" + showEggCircleCount, true);
                    pendantView.hideLoadingTreasureBoxAnimation();
                }
            } else {
                final int completedTimesTemp = hasCompletedTimes % (showEggCircleCount + 1);
                if (completedTimesTemp == showEggCircleCount) {
                    showTreasureReward();
                } else {
                    pendantView.showTreasureTips(completedTimesTemp + "/" + showEggCircleCount, true);
                    pendantView.hideLoadingTreasureBoxAnimation();
                }
            }
        }
    }

    /**
     * Needs a context from view creation and a logged-in user. With checkEnter, a stored user id
     * that differs from the current one skips the redraw, while an empty stored id lets it
     * through. Nothing is drawn unless both the stored count and the completed times are above 0.
     */
    private void checkEggCircle(boolean checkEnter) {
        if (context == null) {
            return;
        }
        if (checkEnter) {
            String userId = SdkHolder.getInstance().getUserId();
            String showEggUserId = PrefsUtils.getString("show_egg_user_id_str","");

            if (!TextUtils.isEmpty(showEggUserId) && !showEggUserId.equals(userId)) {//不是同一人直接返回
                return;
            }
        }
        if(!SdkHolder.getInstance().isLoggedIn()){
            return;
        }
        int showEggCircleCount = PrefsUtils.getInt("key_show_egg_circle_count", 0);
        if (showEggCircleCount > 0) {
            int hasCompletedTimes = PrefsUtils.getInt("key_has_completed_times", 0);
            if (hasCompletedTimes > 0) {
                showEggStatus(hasCompletedTimes, showEggCircleCount);
            }
        }
    }

    @Override
    public synchronized void onStartPlayVideo(String groupId) {
        // groupId must not be null, because equals is called on it. The adPlay id is ignored when
        // settings do not let ads drive the pendant.
        if(groupId.equals("adPlay") && !SettingsManager.INSTANCE.isAdEnablePendant()){
            return;
        }

        markPending();
        // The play is recorded before the visibility check, so later stop calls and click reports
        // see the current group.
        videoPlayerState.setOnStartVideo(groupId);
        videoPlayerState.setStartPlayTime(System.currentTimeMillis());

        // A pending loading box is hidden once a logged-in user starts a video, unless the
        // treasure was opened.
        if (loadingPending && !treasureOpened && SdkHolder.getInstance().isLoggedIn()) {
            pendantView.hideLoadingTreasureBoxAnimation();
            loadingPending = false;
        }

        if (!isEnabled()) {
            pendantView.setVisibility(View.GONE);
            return;
        } else {
            pendantView.setVisibility(View.VISIBLE);
            bindClickListener();
        }
        Logger.d("FloatPendantServiceImpl", "onStartPlayVideo: " + groupId);
        Logger.d("lchj_test", SdkHolder.getInstance().isLoggedIn() + "  " + SdkHolder.getInstance().isTaskEnabled() + "  " + taskController.isEnabled());
        // A logged-in, activated user whose task is not done starts a run, unless this is a replay
        // of the same group or an open animation is still running.
        if (SdkHolder.getInstance().isLoggedIn() && SdkHolder.getInstance().isTaskEnabled() && !taskController.isEnabled()) {
            if (videoPlayerState.setPlayVideoWhenActiveAndCheckIsPlayAgain(groupId)) {
                //true表示重复播放，不再重复操作
                return;
            }
            if (pendantView.isPlayingOpenAnimation()) {
                return;
            }
            if (pendantView.isPlayingOpenEggAnimation()) {
                return;
            }
            startTask();
        }
        // Logged-out users always start a run, since isVideoSupported returns true.
        if (isVideoSupported() && !SdkHolder.getInstance().isLoggedIn()) {
            startTask();
        }

        // A logged-in user whose task is not activated gets the not-activated view and its click
        // report.
        if (SdkHolder.getInstance().isLoggedIn() && !SdkHolder.getInstance().isTaskEnabled()) {
            bindNotActivatedClick();
        }
    }

    @Override
    public synchronized void onStopVideo(String groupId) {
        // groupId must not be null here either, and the adPlay id is skipped under the same
        // setting as on start.
        if(groupId.equals("adPlay") && !SettingsManager.INSTANCE.isAdEnablePendant()){
           return;
        }

        videoPlayerState.onStopVideo(groupId);

        if (!isEnabled()) {
            pendantView.setVisibility(View.GONE);
            return;
        }
        // Cancels the controller timer in the same two user states that start runs on play.
        if (SdkHolder.getInstance().isLoggedIn() && SdkHolder.getInstance().isTaskEnabled()) {
            if (taskController != null) {
                taskController.cancelTimer();
            }
        } else if (isVideoSupported() && !SdkHolder.getInstance().isLoggedIn()) {
            if (taskController != null) {
                taskController.cancelTimer();
            }
        }

    }

    /**
     * Shows the not-activated view and sets a plain click listener that sends the same
     * read_progress_bar_click payload as the normal listener.
     */
    private void bindNotActivatedClick() {
        pendantView.showNotActivatedView();
        pendantView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //点击上报
                String enterFrom = pendantView.getPage();
                JSONObject obj = new JSONObject();
                try {
                    obj.put("status", isEnabledForPage());
                    obj.put("is_login", SdkHolder.getInstance().isLoggedIn() ? 1 : 0);
                    obj.put("enter_from", enterFrom);
                    obj.put("type", TextUtils.equals(videoPlayerState.getCurrentPlayingVideo(), adGroupId) ? "ad" : "video");
                    obj.put("group_id", videoPlayerState.getCurrentPlayingVideo());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                SdkHolder.getInstance().sendEvent("read_progress_bar_click", obj);

            }

        });
    }

    @Override
    public float getProgress() {
        return progress;
    }

    @Override
    public String getCurrentPlayingVideo() {
        return videoPlayerState.getCurrentPlayingVideo();
    }

    @Override
    public boolean isProgressFinished() {
        final long timeSpent = getTimeSpent();
        return timeSpent < 100 && timeSpent > 0;
    }

    @Override
    public boolean isTaskPlaying() {
        // Reports the controller's enabled flag, or false without a controller.
        if (taskController != null) {
            return taskController.isEnabled();
        }
        return false;
    }

    @Override
    public boolean isUserLoggedIn() {
        return SdkHolder.getInstance().isLoggedIn();
    }

    @Override
    public void onActive() {
        checkEggCircle(false);
    }

    /**
     * Sends milestone events for one reward cycle: a start event on the first progress value, then
     * one event each for the 20, 50 and 80 percent bands, each at most once until reset. The
     * checks run on the main thread through a Handler posted to the main Looper.
     */
    public static class ProgressReporter {

        private Handler mainHandler = new Handler(Looper.getMainLooper());
        public boolean reportedStart, reported20, reported50, reported80;
        public boolean adPlay;

        private ProgressReporter() {
        }

        public void reset() {
            reportedStart = false;
            reported20 = reported50 = reported80 = false;
            adPlay = false;
        }

        public void reportProgress(final float progress, String groupId) {
            try {
                final JSONObject obj = new JSONObject();
                obj.put("group_id", groupId);
                obj.put("cycle", 20);
                // prc is the percent as an int, so 0.57 gives 57; cycle is always 20 here.
                obj.put("prc", (int) (progress * 100));
                obj.put("type", adPlay ? "ad" : "video");
                SdkHolder.getInstance().sendEvent("read_progress_bar_prc", obj);
            } catch (Throwable e) {
                Logger.d("PL", e.getMessage(), e);
            }
        }

        /**
         * A jump past a band skips it: going from 0.1 straight to 0.6 sends start and the 50 event
         * but never the 20 event. adPlay is set at once on the calling thread, before the posted
         * check runs.
         */
        public void onProgressChanged(final float progress, final String groupId, boolean adPlay, String page) {
            this.adPlay = adPlay;
            mainHandler.post(new Runnable() {

                @Override
                public void run() {
                    if (progress >= 0 && !reportedStart) {
                        reportStart(groupId, page);
                        reportedStart = true;
                    }
                    if (progress < 0.5 && progress >= 0.2 && !reported20) {
                        reportProgress(progress, groupId);
                        reported20 = true;
                    }
                    if (progress >= 0.5 && progress < 0.8 && !reported50) {
                        reportProgress(progress, groupId);
                        reported50 = true;
                    }
                    if (progress >= 0.8 && !reported80) {
                        reportProgress(progress, groupId);
                        reported80 = true;
                    }
                }
            });
        }

        public void reportStart(String groupId, String enterFrom) {
            try {
                final JSONObject obj = new JSONObject();
                obj.put("group_id", groupId);
                obj.put("enter_from", enterFrom);
                obj.put("type", adPlay ? "ad" : "video");
                SdkHolder.getInstance().sendEvent("read_progress_bar_start", obj);
            } catch (Throwable e) {
                Logger.d("PL", e.getMessage(), e);
            }
        }

    }


    // ---- FloatPendantBridge: what the host drives through ModuleInitializer2 ----

    /** Id of the task (video group) last started through startTask, null after its stopTask. */
    private String currentTaskId;

    @Override
    public IFloatPendantView createPendantView(Context context, PageProvider pageProvider) {
        return createPendantViewFor(context, pageProvider);
    }

    /**
     * Records the id and the showing flag before delegating, so isShowing is true even when
     * onStartPlayVideo returns early.
     */
    @Override
    public synchronized void startTask(String id) {
        currentTaskId = id;
        taskPlaying = true;
        onStartPlayVideo(id);
    }

    @Override
    public String getTaskId() {
        return currentTaskId;
    }

    /**
     * The current id is cleared only on a match, so stopping an older id leaves a newer run
     * marked. The stop is forwarded in every case, so id must not be null.
     */
    @Override
    public synchronized void stopTask(String id) {
        if (id != null && id.equals(currentTaskId)) {
            currentTaskId = null;
            taskPlaying = false;
        }
        onStopVideo(id);
    }

    /**
     * Only cancels the controller timer; visibility and video state stay as they are.
     */
    @Override
    public void pause() {
        taskController.cancelTimer();
    }

    @Override
    public void resume() {
        // Redraws the saved egg circle without the user id check.
        onResume();
    }

    /**
     * True from a startTask until its matching stopTask, and only while the SDK pendant switch is
     * on.
     */
    @Override
    public boolean isShowing() {
        return taskPlaying && isEnabled();
    }

    @Override
    public boolean isReady() {
        return isEnabled();
    }

    @Override
    public boolean isVisible() {
        return isEnabled() && canShow();
    }

    @Override
    public boolean isAnimating() {
        // Covers both the loading treasure box flag and the two open animations the view reports.
        return treasureAnimating || pendantView.isPlayingOpenAnimation() || pendantView.isPlayingOpenEggAnimation();
    }

    @Override
    public int getPendantX() {
        // The view's last recorded coordinates, truncated to int.
        return (int) pendantView.getLastX();
    }

    @Override
    public int getPendantY() {
        return (int) pendantView.getLastY();
    }

    @Override
    public boolean isMuted() {
        return false;
    }

    @Override
    public float getScale() {
        return 1f;
    }

    // ---- PendantStateProvider: what the pendant views read ----

    @Override
    public boolean isAwardEnabled() {
        return isEnabled();
    }

    /** Whether today's reading reward was already taken (the controller holds that flag). */
    @Override
    public boolean isAwardCompleted() {
        return taskController.isEnabled();
    }

    @Override
    public boolean isActive() {
        return SdkHolder.getInstance().isTaskEnabled();
    }

    @Override
    public boolean isLoggedIn() {
        return isUserLoggedIn();
    }

    @Override
    public boolean isCompleted() {
        // Same controller flag as isAwardCompleted.
        return taskController.isEnabled();
    }

    @Override
    public String getGroupId() {
        return videoPlayerState.getCurrentPlayingVideo();
    }

    @Override
    public void onHostAttached() {
        // Attaching the host redraws the egg circle as onActive does, without the user id check.
        onActive();
    }

    @Override
    public void onHostDetached() {
    }
}
