/*
 * Runs a timed reading-award loop. A java.util.Timer ticks every 50 ms, each tick adds one to
 * counter, and progress is counter × 50 ms divided by the loop duration, reported to the
 * AwardListener. When progress reaches 1 the timer is cancelled and requestAward starts a
 * background job. That job waits for any account binding still in progress, sends a reward request
 * and turns the JSON reply into an AwardEvent. The listener's AwardCallback.onFinished restarts
 * the loop unless the day's task is complete. The BindingListener callbacks hold requests back
 * through a CountDownLatch, and a reply can change the loop duration.
 */
package app.alvenix.pendant;

import android.text.TextUtils;

import com.bytedance.ug.sdk.luckycat.api.pendant.model.AwardEvent;
import com.bytedance.ug.sdk.alvenix.api.model.IncomeInfo;
import com.bytedance.ug.sdk.alvenix.api.service.IWalletService;
import com.bytedance.ug.sdk.alvenix.api.utils.ServiceManager;
import com.bytedance.ug.sdk.alvenix.utils.Logger;

import account.binding.BindingListener;

import app.common.host.PendantStateProvider;
import app.pendant.SdkHolder;
import app.common.request.RewardFallbackRequest;
import app.common.request.RewardRequest;
import app.common.request.RewardResponseCallback;
import app.common.utils.DateUtils;
import app.pay.util.PrefsUtils;
import lucky.download.TaskExecutor;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CountDownLatch;

import org.json.JSONException;
import org.json.JSONObject;

public class AwardTaskController implements BindingListener {
    /**
     * Loop length in milliseconds; 0 or less means the 20000 ms default from getLoopDuration.
     * Volatile because the reward reply thread writes it while the timer thread reads it.
     */
    private volatile long loopDuration = 0L;
    /**
     * Set to true when a reply reports today_completed; otherwise it changes only through
     * setEnabled.
     */
    private boolean awardEnabled = true;
    /**
     * Set to null by cancelTimer so that ensureTimer builds a fresh Timer, because a cancelled
     * java.util.Timer rejects new tasks.
     */
    private volatile Timer timer;
    private volatile TimerTask timerTask;
    /**
     * Number of 50 ms ticks in the current loop. It is reset to 0 only when a loop reaches full
     * progress, so start resumes from the existing count.
     */
    private int counter = 0;
    private AwardListener listener;
    private TaskInfoProvider taskInfoProvider;
    /**
     * Non-null only between onBindStart and onBindEnd; requestAward jobs block on it during that
     * time.
     */
    private CountDownLatch initLatch;

    public void setLoopDuration(long loopDuration) {
        this.loopDuration = loopDuration;
    }

    public void setTaskInfoProvider(TaskInfoProvider taskInfoProvider) {
        this.taskInfoProvider = taskInfoProvider;
    }

    public void start(AwardListener listener) {
        synchronized (AwardTaskController.class) {
            // Cancelling first drops any running timer, so ticks from an earlier schedule do not
            // add to counter alongside the new task.
            cancelTimer();
            this.listener = listener;
            // The first tick fires at once, then one follows every 50 ms.
            ensureTimer().schedule(createTimerTask(), 0, 50L);
            // Also reports the current progress on the caller's thread, apart from the timer
            // ticks.
            computeProgress(listener);
        }
    }

    public void setEnabled(boolean enabled) {
        this.awardEnabled = enabled;
    }

    public boolean isEnabled() {
        return awardEnabled;
    }

    public void cancelTimer() {
        synchronized (AwardTaskController.class) {
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
        }
    }

    /**
     * Progress is counter × 50 ms over the loop duration and is not clamped. With the 20000 ms
     * default, 200 ticks give 0.5 and 400 ticks give 1.0. Returns 0 and reports nothing when the
     * given listener is null.
     */
    private float computeProgress(AwardListener listener) {
        if (listener != null) {
            long total = counter * 50L;
            long duration = getLoopDuration();
            float progress = (float) (total * 1.0 / duration);
            this.listener.onProgress(progress);
            return progress;
        }
        return 0;
    }

    private void requestAward(final String enterFrom) {
        // Runs on TaskExecutor, so waiting on the latch and the request do not block the timer
        // thread.
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // 等待 onBindEnd 后再继续请求
                if (initLatch != null) {
                    try {
                        // An interrupt or any other throwable ends the wait early, and the request
                        // goes ahead anyway.
                        initLatch.await();
                    } catch (Throwable ignored) {
                    }
                }
                boolean isFromAlvenix = false;
                if (taskInfoProvider != null) {
                    isFromAlvenix = taskInfoProvider.isFromAlvenix();
                    Logger.i("getAward", "isFromAlvenix: " + isFromAlvenix);
                }
                final boolean finalIsFromAlvenix = isFromAlvenix;
                RewardResponseCallback callback = new RewardResponseCallback() {
                    @Override
                    public void onResponse(JSONObject body) {
                        if (body != null) {
                            // Reward number 10009 with non-empty tips counts as a failure and goes
                            // to onError instead of producing an award.
                            if (body.optInt("reward_no") == 10009 && !TextUtils.isEmpty(body.optString("reward_tips"))) {
                                onError(body.optInt("reward_no"), body.optString("reward_tips"));
                                return;
                            }

                            // The opt getters turn missing fields into 0, false, null or an empty
                            // string.
                            int rewardAmount = body.optInt("reward_amount");
                            int cashAmount = body.optInt("cash_amount");
                            boolean todayCompleted = body.optBoolean("today_completed");
                            boolean showNewbie = body.optBoolean("show_newbie");
                            JSONObject treasureInfo = body.optJSONObject("treasure_info");
                            int abDetail = 0;
                            int hasCompletedTimes = 0;
                            if (treasureInfo != null) {
                                hasCompletedTimes = treasureInfo.optInt("has_completed_times");
                                abDetail = treasureInfo.optInt("hit_ab_detail");
                            }
                            JSONObject feedDetail = body.optJSONObject("feed_detail");
                            boolean canPopUpToast = false;
                            String toastInfo = "";
                            if (feedDetail != null) {
                                canPopUpToast = feedDetail.optBoolean("can_pop_up_toast");
                                toastInfo = feedDetail.optString("toast_info");
                            }

                            // The server gives the next loop length in seconds, so 30 becomes
                            // 30000 ms. Zero or an absent field keeps the current duration.
                            int nextLoopDuration = body.optInt("next_loop_duration", 0);
                            if (nextLoopDuration > 0) {
                                loopDuration = nextLoopDuration * 1000;
                            }
                            boolean isShow = body.optBoolean("is_show_income", false);
                            IncomeInfo income = IncomeInfo.extract(body.optJSONObject("income_info"));

                            AwardEvent event = new AwardEvent(todayCompleted, rewardAmount, cashAmount, showNewbie, hasCompletedTimes, abDetail, canPopUpToast, toastInfo, income, isShow);
                            if (listener != null) {
                                // The loop resumes only when the listener calls onFinished, and
                                // only if the day is not complete. It then schedules a new task
                                // and continues from counter, which the finishing tick reset to 0.
                                listener.onAward(event, new AwardCallback() {
                                    @Override
                                    public void onFinished() {
                                        if (!todayCompleted) {
                                            ensureTimer().schedule(createTimerTask(), 0, 50L);
                                            computeProgress(listener);
                                        }
                                    }
                                });
                            }
                            // Records today's date as yyyy-MM-dd under done_read_task_today_date.
                            if (todayCompleted) {
                                awardEnabled = true;
                                PrefsUtils.putString("done_read_task_today_date",
                                        DateUtils.format(System.currentTimeMillis(), "yyyy-MM-dd"));
                            }
                            JSONObject extra = new JSONObject();
                            try {
                                extra.put("enter_from", enterFrom);
                                extra.put("is_from_alvenix", finalIsFromAlvenix);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // The task_done_pendant event is sent for every reply that was not
                            // turned into an error, alongside the listener callback.
                            SdkHolder.getInstance().sendEvent("task_done_pendant", extra);

                            IWalletService walletService =
                                    ServiceManager.getInstance().getService(IWalletService.class);
                            walletService.notifyUpdateWallet();
                        }
                    }

                    @Override
                    public void onError(int rewardNo, String errorTips) {
                        if (listener != null) {
                            listener.onError(rewardNo, errorTips);
                        }
                    }
                };
                // The cached-key request is used only for the listed task ids when the task comes
                // from alvenix and a cache key exists. Every other case uses the fallback
                // request.
                if (isEligibleTask(enterFrom, finalIsFromAlvenix)) {
                    if (taskInfoProvider.getCacheKey() != null) {
                        RewardRequest request = new RewardRequest(callback, taskInfoProvider.getCacheKey());
                        request.run();
                    } else {
                        new RewardFallbackRequest(callback, finalIsFromAlvenix).run();
                    }
                } else {
                    new RewardFallbackRequest(callback, finalIsFromAlvenix).run();
                }
            }
        });
    }

    /**
     * Compares enterFrom as text with four ids: 1012, 1011, 1021 and 1022. For example "1021" with
     * finalIsFromAlvenix true passes, while "1001", or any id with false, fails. enterFrom must be
     * non-null.
     */
    private boolean isEligibleTask(String enterFrom, boolean finalIsFromAlvenix) {
        return (enterFrom.contentEquals(String.valueOf(TaskIds.TYPE_1012)) ||
                enterFrom.contentEquals(String.valueOf(TaskIds.TYPE_1011)) ||
                enterFrom.contentEquals(String.valueOf(TaskIds.TYPE_1021)) ||
                enterFrom.contentEquals(String.valueOf(TaskIds.TYPE_1022))) && finalIsFromAlvenix;
    }

    /**
     * Builds a Timer lazily; after cancelTimer this produces a new one.
     */
    private Timer ensureTimer() {
        if (timer == null) {
            timer = new Timer();
        }
        return timer;
    }

    private TimerTask createTimerTask() {
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer's own thread every 50 ms.
                counter++;
                float progress = computeProgress(listener);
                if (progress >= 1.0f) {
                    counter = 0;
                    // Cancelled before the request, so no ticks run while the award request is in
                    // flight.
                    cancelTimer();

                    PendantStateProvider service = FloatPendantManager.getService();
                    if (service != null && service.isAwardEnabled()) {
                        requestAward(taskInfoProvider.getTaskKey());
                    } else {
                        requestAward(taskInfoProvider.getTaskKey());
                    }
                }
            }
        };
        return timerTask;
    }

    @Override
    public void onBindStart() {
        // Only one latch is made while a binding is open. Repeated starts share it, and one
        // onBindEnd releases every waiting request.
        if (initLatch == null) {
            initLatch = new CountDownLatch(1);
        }
    }

    @Override
    public void onBindEnd() {
        // Counting down releases any waiting requestAward threads. The latch is then cleared, so
        // later requests do not wait. A sign-out sends onBindEnd with no latch set.
        if (initLatch != null) {
            initLatch.countDown();
            initLatch = null;
        }
    }

    /**
     * onProgress is called from the timer thread and from start; onAward and onError come from the
     * reward request callback.
     */
    public interface AwardListener {
        void onProgress(float progress);

        void onError(int rewardNo, String errorTips);

        void onAward(AwardEvent status, AwardCallback callback);
    }

    public interface AwardCallback {
        void onFinished();
    }

    private long getLoopDuration() {
        if (loopDuration > 0) {
            return loopDuration;
        }
        // Used when no positive duration is set; it also keeps the division in computeProgress
        // away from zero.
        return 20000L;
    }

    /**
     * Supplies the request inputs: whether the task comes from alvenix, the task key sent as
     * enter_from, and the cache key for RewardRequest.
     */
    public interface TaskInfoProvider {
        boolean isFromAlvenix();

        String getTaskKey();

        String getCacheKey();
    }
}
