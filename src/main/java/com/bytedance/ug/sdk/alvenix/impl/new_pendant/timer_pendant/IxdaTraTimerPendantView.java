/*
 * Floating pendant that counts viewing seconds on the main thread and turns into a claim button
 * once the count reaches a target. bindModel must run first: it copies the target seconds and
 * remaining task count, inflates the layout and sets the counting or done look. start or resume
 * posts timerTask, which reposts itself each second to advance the ring and remaining-seconds
 * text, preloading ads near the end. At the target it shows the claimable look, fires
 * completionCallback once and installs a claim click listener. While attached, a bus listener
 * updates the target and task count, re-arms claiming, and enables ad preloading.
 */
package com.bytedance.ug.sdk.alvenix.impl.new_pendant.timer_pendant;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.ug.sdk.alvenix.api.callback.IRewardVideoAdCallback;
import com.bytedance.ug.sdk.alvenix.api.callback.RewardData;
import com.bytedance.ug.sdk.alvenix.api.new_pendant.ITimerPendantView;
import com.bytedance.ug.sdk.alvenix.api.new_pendant.TimerPendantConfig;
import com.bytedance.ug.sdk.alvenix.impl.new_pendant.LogHelper;
import com.bytedance.ug.sdk.alvenix.impl.widget.RedReflectView;
import com.bytedance.ug.sdk.alvenix.utils.Logger;
import com.bytedance.ug.sdk.alvenix.utils.UIUtils;
import com.alralin.nounsdk.noun_lite.R;

import app.pendant.api.PendantInfo;
import app.ixdatra.timer.TimerProgressModel;
import app.ixdatra.timer.TimerSwitchModel;
import app.auth.token.SwitchConfig;
import ui.refresh.Refreshable;
import ads.manager.AlveNixConfigManager;
import ads.utils.ResultCallback;
import ads.utils.TextFitter;
import i.g.a.c.bus.BusListener;
import i.g.a.c.bus.EventBus;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONObject;

/**
 * 收益挂件 短剧自定义样式，抽出layout类，为本类包含内容，支持自定义ui
 */
public class IxdaTraTimerPendantView extends RelativeLayout implements ITimerPendantView,
    PendantInfo, Refreshable {

    /**
     * Supplies the target, the task count and the ad slot ids; it is null until bindModel, and
     * start returns false while it is null.
     */
    private IxdaTraTimerTask model;

    private CircleProgress circleProgress;
    private TextView durationText;
    private RedReflectView reflectView;
    private ValueAnimator animator;

    /**
     * Called with (null, 0, null) when the count reaches the target, or when the finished pendant
     * is tapped.
     */
    private ResultCallback<?> completionCallback = null;
    private IDoneOnceCallback doneOnceCallback = null;

    /**
     * True from a successful start or resume until the finishing tick, pause or detach; it stops
     * timerTask from being posted twice.
     */
    private volatile boolean timerRunning = false;
    /**
     * Shared by all instances; removeCallbacks(timerTask) only drops this instance's runnable,
     * because each instance has its own timerTask.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static final EventBus eventBus = EventBus.getInstance();

    /**
     * Compared with videoViewingDuration by equality on each tick.
     */
    private int continuousViewingDuration = 0;//记录视频已观看多少秒
    private int residualTaskCount = 0;//记录任务剩余几次
    private int videoViewingDuration = 0;//视频指定观看多少秒
    private TimerPendantConfig config;
    /**
     * Set by the first tick that finds the count at the target, so the completion work runs once
     * per round; cleared when a new round is set up.
     */
    private boolean finished = false;
    /**
     * Blocks repeated completion callbacks until a TimerSwitchModel event with enabled clears it.
     */
    private boolean claimInProgress = false;
    /**
     * Once set, no shown code clears it, so each view preloads at most once.
     */
    private boolean preloadStarted = false;

    //是否启用了广告开关
    private boolean adCompleted = false;

    public IxdaTraTimerPendantView(@NonNull Context context) {
        this(context, null);
    }

    public IxdaTraTimerPendantView(@NonNull Context context,
        @android.support.annotation.Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IxdaTraTimerPendantView(@NonNull Context context,
        @android.support.annotation.Nullable AttributeSet attrs,
        int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void bindModel(IxdaTraTimerTask model, TimerPendantConfig config) {
        this.model = model;
        this.config = config;
        // Bus events later overwrite these copies, not the model.
        this.residualTaskCount = model.getResidualTaskCount();
        this.videoViewingDuration = model.getVideoViewingDuration();
        Logger.d("IxdaTraTimerPendantView", "init, model = " + model + ", mResidualTaskCount = "
            + residualTaskCount);
        initViews();
    }

    private void initViews() {
        // 装载自定义样式layout
        LayoutInflater.from(getContext()).inflate(R.layout.view_short_play_pendant, this, true);
        circleProgress = findViewById(R.id.circle_progress);
        durationText = findViewById(R.id.textview_view_duration);
        reflectView = findViewById(R.id.reflect);
        // With no model, the views keep their layout defaults.
        if (null != model) {
            if (model.getResidualTaskCount() <= 0) {
                circleProgress.setProgress(0f);
                durationText.setText(
                    R.string.red_packet_view_duration_hint_1);
                durationText.setBackground(
                    getContext().getResources().getDrawable(R.drawable.alralin_pendant_bg_end));
                durationText.setTextColor(Color.WHITE);
            } else {
                continuousViewingDuration = 0;
                finished = false;
                // The ring max equals the target, so each tick advances it by 1/target of a turn,
                // e.g. a 30s target gives 12° per tick.
                circleProgress.setMaxProgress(model.getVideoViewingDuration());
                durationText.setText(getResources()
                    .getString(R.string.red_packet_view_duration_hint,
                        String.valueOf(model.getVideoViewingDuration())));
                durationText.setBackground(getContext().getResources()
                    .getDrawable(R.drawable.alralin_pendant_bg_not_enough));
                durationText.setTextColor(Color.parseColor("#C35C21"));
            }
        }
        // The show log is deferred until TextFitter reports the first display.
        reportExposure(this);
        reflectView.setRoundRadius(UIUtils.dip2Px(getContext(), 6));
        // A 1.2s run from 0 to 1 drives the reflect view's shine; it is started only from
        // playAnimation.
        animator = ValueAnimator.ofFloat(0, 1)
            .setDuration(1200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                reflectView.setProgress((Float) animation.getAnimatedValue());
                reflectView.invalidate();
            }
        });

    }

    /**
     * Runs after a TimerProgressModel event. It shows the done look when no tasks remain;
     * otherwise it starts a fresh round at count zero. The hint text uses the model's duration,
     * while the ring max uses the event's value. Running state is left alone, so a stopped timer
     * waits for start or resume.
     */
    private void refreshForResidualTasks() {
        if (residualTaskCount <= 0) {
            circleProgress.setProgress(0f);
            durationText.setText(
                R.string.red_packet_view_duration_hint_1);
            durationText.setBackground(
                getContext().getResources().getDrawable(R.drawable.alralin_pendant_bg_end));
            durationText.setTextColor(Color.WHITE);
        } else {
            durationText.setText(getResources()
                .getString(R.string.red_packet_view_duration_hint,
                    String.valueOf(model.getVideoViewingDuration())));
            durationText.setBackground(getContext().getResources()
                .getDrawable(R.drawable.alralin_pendant_bg_not_enough));
            durationText.setTextColor(Color.parseColor("#C35C21"));
            circleProgress.setMaxProgress(videoViewingDuration);
            continuousViewingDuration = 0;
            finished = false;
            circleProgress.setProgress(0);
        }

    }

    /**
     * Needs all five conditions; e.g. with a 30s target, preloading starts once the count reaches
     * 20, leaving 10 seconds or fewer.
     */
    private void preloadRewardAd() {
        if (!preloadStarted && config.getEnablePreloadAd() && adCompleted && timerRunning
            && videoViewingDuration - continuousViewingDuration <= 10) {
            preloadStarted = true;
            Logger.i("timer pendant preload ad");
            // The callbacks are empty, so the preload result is not acted on here.
            AlveNixConfigManager
                .getInstance()
                .loadExcitingVideoAd(getContext(),
                    model.getAdRit(),
                    new JSONObject(),
                    new IRewardVideoAdCallback() {
                        @Override
                        public void onRewardSuccess(@NotNull RewardData rewardData) {
                        }

                        @Override
                        public void onRewardFail(int i, @Nullable String s,
                                                 int errorCode) {
                        }
                    });
            // The native express ad needs an Activity, so it is skipped for other context types.
            if (getContext() instanceof Activity) {
                AlveNixConfigManager.getInstance().loadNativeExpressAd((Activity) getContext(),
                        model.getExpressRit(), UIUtils.getScreenWidth(), 0);
            }
        }

    }


    //定时器执行内容
    private final Runnable timerTask = new Runnable() {
        @Override
        public void run() {
            // The count has reached the target, so this branch handles completion instead of
            // counting.
            if (continuousViewingDuration
                == videoViewingDuration) {
                // Reached when a later resume reposts the task after completion: it stops without
                // redoing the completion.
                if (finished) {
                    timerRunning = false;
                    return;
                }
                finished = true;
                durationText.setText(
                    R.string.red_packet_view_duration_hint_2);
                durationText.setBackground(getContext().getResources()
                    .getDrawable(R.drawable.alralin_pendant_bg_available));
                durationText.setTextColor(Color.parseColor("#EE342A"));
                timerRunning = false;
                // Drops any other pending post of this task so the tick chain ends.
                mainHandler.removeCallbacks(this);
                // Tapping re-triggers the reward callback only when no claim is pending; a
                // TimerSwitchModel event with isEnabled clears the flag so the next tap can claim
                // again. Nothing is triggered while completionCallback is null.
                setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!claimInProgress && completionCallback != null) {
                            claimInProgress = true;
                            preloadRewardAd();
                            completionCallback.onResult(null, 0 , null);
                            reportClick();
                        }
                    }
                });
                //倒计时结束即回调
                if (completionCallback != null && !claimInProgress) {
                    claimInProgress = true;
                    preloadRewardAd();
                    completionCallback.onResult(null, 0, null);
                    Logger.d("IxdaTraTimerPendantView", "timer done, callback.");
                }
            } else {
                // Incremented before display, so a 30s target shows 29 left after the first tick;
                // max(...,0) keeps the text from going negative.
                continuousViewingDuration++;
                circleProgress.setProgress(continuousViewingDuration);
                //继续倒计时
                durationText.setText(getResources()
                    .getString(R.string.red_packet_view_duration_hint,
                        String.valueOf(Math.max(videoViewingDuration - continuousViewingDuration, 0))));
                Logger.d("IxdaTraTimerPendantView",
                    "timer runnable running, mContinuousViewingDuration "
                        + continuousViewingDuration);
                // An empty listener replaces any claim listener, so taps do nothing while
                // counting.
                setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
                preloadRewardAd();
                // Reposts for the next second; the chain ends only at completion, pause or detach.
                mainHandler.postDelayed(this, 1000);
            }
        }
    };

    //监听数据更新，以便更新倒计时中间数据
    private final BusListener modelListener = event -> {
        if (event instanceof TimerProgressModel) {
            // The event's progress becomes the target seconds, and its total becomes the remaining
            // task count.
            videoViewingDuration = ((TimerProgressModel) event).getProgress();
            residualTaskCount = ((TimerProgressModel) event).getTotal();
            refreshForResidualTasks();
            Logger.d("IxdaTraTimerPendantView",
                "update model data, mVideoViewingDuration = " + videoViewingDuration + ", mResidualTaskCount = " + residualTaskCount);
        } else if (event instanceof TimerSwitchModel) {
            if (((TimerSwitchModel)event).getEnabled()) {
                claimInProgress = false;
            }
        } else if (event instanceof SwitchConfig) {
            // Tries to preload right away in case the other conditions already hold.
            if (((SwitchConfig) event).isEnabled()) {
                adCompleted = true;
                preloadRewardAd();
            }
        }
    };

    @NotNull
    @Override
    public LogHelper.WidgetStatus getPendantStatus() {
        // Done when no tasks remain, receive once the count has reached the target, otherwise
        // ongoing; both show and click logs use this.
        if (residualTaskCount <= 0) {
            return LogHelper.WidgetStatus.done;
        } else if (continuousViewingDuration >= videoViewingDuration) {
            return LogHelper.WidgetStatus.receive;
        }
        return LogHelper.WidgetStatus.ongoing;
    }

    @Nullable
    @Override
    public JSONObject getPendantLogExtra() {
        return null;
    }

    public void reportExposure(@NotNull View view) {
        TextFitter.INSTANCE.onViewFirstShow(this, new Function0<Unit>() {
            @Override
            public Unit invoke() {
                LogHelper.INSTANCE.reportShow(getPendantName(), getPendantStatus(), null);
                return Unit.INSTANCE;
            }
        });
    }

    public void reportClick() {
        LogHelper.INSTANCE.reportClick(getPendantName(), getPendantStatus(), null);
    }


    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        eventBus.register(modelListener);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Logger.d("IxdaTraTimerPendantView", "IxdaTraTimerPendantView onDetachedFromWindow");
        // The count is kept, so a later resume continues from where it stopped.
        timerRunning = false;
        mainHandler.removeCallbacks(timerTask);
        eventBus.unregister(modelListener);
    }


    @Override
    public void pause() {
        Logger.d("IxdaTraTimerPendantView", "pause invoked. mTimerRunning = " + timerRunning);
        // No-op when not running, so pause is safe to call repeatedly.
        if (!timerRunning) {
            Logger.d("IxdaTraTimerPendantView", "Not started yet, just return.");
            return;
        }
        mainHandler.removeCallbacks(timerTask);
        timerRunning = false;
    }

    @Override
    public void resume() {
        Logger.d("IxdaTraTimerPendantView", "resume invoked. mTimerRunning = " + timerRunning + ", mResidualTaskCount = " + residualTaskCount);
        if (timerRunning) {
            Logger.d("IxdaTraTimerPendantView", "already started, just return.");
            return;
        }

        // Unlike start, resume keeps the current count instead of resetting it.
        if (residualTaskCount <= 0) {
            Logger.d("IxdaTraTimerPendantView", "resume, residualTaskCount <= 0, just return false");
            return;
        }

        timerRunning = true;
        // The first tick lands one second later, so counting starts at 1 after a full second.
        mainHandler.postDelayed(timerTask, 1000);
        return;
    }

    @Override
    public void setDoneOnceCallback(IDoneOnceCallback doneOnceCallback) {
        this.doneOnceCallback = doneOnceCallback;
    }

    public <T> void setTimerCompletionCallback(ResultCallback<T> timerCompletionCallback) {
        completionCallback = timerCompletionCallback;
    }

    @Override
    public boolean start() {
        Logger.d("IxdaTraTimerPendantView",
            "start invoked. mModel = " + model + ", mResidualTaskCount = " + residualTaskCount
                + ", mTimerRunning = " + timerRunning);

        if (model == null) {
            Logger.d("IxdaTraTimerPendantView", "model is null, just return false.");
            return false;
        }

        Logger.d("IxdaTraTimerPendantView",
            "start invoked, mResidualTaskCount = " + residualTaskCount);
        if (residualTaskCount <= 0) {
            Logger.d("IxdaTraTimerPendantView", "residualTaskCount <= 0, just return false");
            return false;
        }

        if (timerRunning) {
            Logger.d("IxdaTraTimerPendantView", "had started timer, just return false");
            return false;
        }

        // Starting resets the count to zero; true is returned only when a tick was posted.
        timerRunning = true;
        continuousViewingDuration = 0;
        mainHandler.postDelayed(timerTask, 1000);

        return true;
    }

    @Override
    public void refresh() {
        playAnimation();
    }

    public void playAnimation() {
        // The shine plays only when the count equals the target, i.e. the reward is claimable.
        if (continuousViewingDuration == videoViewingDuration && animator != null) {
            animator.start();
        }
    }

    @NotNull
    @Override
    public String getPendantName() {
        // Pendant name sent with the show and click logs.
        return "time";
    }

    @Override
    public View getView() {
        return this;
    }
}
