/*
 * A single manager, reached through INSTANCE, reacts to content SDK callbacks by starting and
 * stopping the AlveNix pendant through PendantHelper. getLuckView builds a pendant view per scene
 * and keeps one per scene group. currentType records the last built scene and pendingType the last
 * reported one, and the callbacks branch on both. Two java.util.Timer loops run off the main
 * thread: a detail timer checks reading activity each second, and a countdown posts a message
 * after a delay. Tips appear only through messages posted to a main-looper handler and handled in
 * onMessage.
 */
package com.bytedance.alralin.reward.dpsdk;

import android.content.Context;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;

import com.bytedance.sdk.dp.DPLuck;
import com.bytedance.sdk.dp.IDPLuckListener;

import app.reward.network.RewardState;
import app.reward.network.SettingsManager;
import app.reward.dpsdk.PendantController;
import app.reward.dpsdk.PendantViewFactory;
import app.reward.dpsdk.ScenePendant;
import app.reward.dpsdk.WeakMessageHandler;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class DpPendantManager extends IDPLuckListener implements PendantController, WeakMessageHandler.MessageListener, DPLuck.Callback {
    /**
     * Pendant views per scene group; getLuckView fills them, the lifecycle observers and
     * onDPNewsDetailExit2 clear them, and onMessage skips a tip when the one it needs is null.
     */
    private ScenePendant detailPendant;
    private ScenePendant gridPendant;
    private ScenePendant feedPendant;

    private Timer detailTimer;
    /**
     * Wall-clock time of the last detail scroll or detail timer start; the detail timer measures
     * inactivity against it.
     */
    private long lastActiveTime;
    /**
     * True while the detail timer should run; setFocused clears it so the next load or scroll
     * starts a new timer.
     */
    private boolean isDetailTimerRunning;

    /**
     * Group id of the last completed video; onDPVideoContinue ignores a continue for that same id,
     * and onDPVideoPlay resets it to 0.
     */
    private long groupId;
    /**
     * While true, onAdPause returns at once.
     */
    private boolean isVideoPlaying;

    private Timer loopTimer;
    private long timerStartTime;
    /**
     * Scene type of the last view built by getLuckView.
     */
    private int currentType;
    /**
     * Scene type last reported through onSceneChanged; read by getScene, resumeAd and the detail
     * and video callbacks.
     */
    private int pendingType;

    private WeakMessageHandler handler;


    public static final DpPendantManager INSTANCE = new DpPendantManager();

    private DpPendantManager() {
        // The handler uses the main looper, so onMessage and its view calls run on the UI thread
        // even when timer threads post to it.
        handler = new WeakMessageHandler(Looper.getMainLooper(), this);
    }

    public void setDetailPendant(ScenePendant pendant) {
        detailPendant = pendant;
    }

    public void setGridPendant(ScenePendant pendant) {
        gridPendant = pendant;
    }

    /**
     * Ignored while a video plays. In the text detail scene a pause goes through
     * setFocused(false), which also cancels the detail timer; a resume there, and any call in
     * other scenes, only stops the pendant.
     */
    public void onAdPause(boolean isPause) {
        if (isVideoPlaying) {
            return;
        }
        if (currentType == DPLuck.SCENE_NEWS_DETAIL_TEXT) {
            if (isPause) {
                setFocused(false);
            } else {
                PendantHelper.stopPendant("adPause");
            }
        } else {
            PendantHelper.stopPendant("adPause");
        }
    }

    /**
     * Starts the pendant only when the reported scene is a type that PendantHelper.playAdForType
     * accepts.
     */
    public void resumeAd() {
        PendantHelper.playAdForType(pendingType);
    }

    /**
     * True only when the pendant is not disabled for this SDK in reward state and the gold pendant
     * is enabled in settings.
     */
    @Override
    public boolean getIsShowGoldPendant() {
        boolean pendantDisabled = RewardState.INSTANCE.getPendantInDpDisabled();
        return !pendantDisabled && SettingsManager.INSTANCE.getGoldPendantEnabled();
    }

    /**
     * Returns null when the gold pendant is off, before any view is built or state changes. Text
     * and video detail share detailPendant; types outside the listed scenes still get a view and
     * set currentType but are not kept in any field.
     */
    @Override
    public View getLuckView(@NonNull Context context, int type) {
        boolean showGoldPendant = getIsShowGoldPendant();
        if (!showGoldPendant) {
            return null;
        }
        PendantViewFactory viewFactory = new PendantViewFactory(this);
        View pendantView = viewFactory.createPendantView(context, type);

        if (type == DPLuck.SCENE_NEWS_DETAIL_TEXT || type == DPLuck.SCENE_NEWS_DETAIL_VIDEO) {
            detailPendant = new ScenePendant(type, pendantView);
        } else if (type == DPLuck.SCENE_GRID) {
            gridPendant = new ScenePendant(type, pendantView);
        } else if (type == DPLuck.SCENE_NEWS_FEED_ONE_TAB) {
            feedPendant = new ScenePendant(type, pendantView);
        }

        currentType = type;

        return pendantView;
    }

    /**
     * Each second the task stops the pendant through setFocused(true) once 10 seconds pass without
     * a scroll, and otherwise starts it again; a scroll at t=0 gives starts at 0 through 9 s and a
     * stop with a feed tip at 10 s. Each call makes a new Timer, so both callers check
     * isDetailTimerRunning first.
     */
    public void startDetailTimer() {
        isDetailTimerRunning = true;
        detailTimer = new Timer("dpcallback");
        lastActiveTime = System.currentTimeMillis();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                long diff = System.currentTimeMillis() - lastActiveTime;
                if (diff >= 10 * 1000) {
                    setFocused(true);
                } else {
                    PendantHelper.startPendant("onDPNewsDetailLoadingOver");
                }
            }
        };
        // Zero delay runs the first check at once; fixed-rate scheduling keeps one-second steps.
        detailTimer.scheduleAtFixedRate(timerTask, 0, 1000);

    }

    /**
     * A grid click hides any tip on the grid pendant; opening a detail page does the same for the
     * detail pendant.
     */
    @Override
    public void onDPGridItemClick(Map<String, Object> map) {
        super.onDPGridItemClick(map);
        if (gridPendant == null) {
            return;
        }
        if (gridPendant.getPendant() != null) {
            PendantHelper.hidePendantTips(gridPendant.getPendant());
        }
    }

    @Override
    public void onDPNewsDetailEnter(Map<String, Object> map) {
        super.onDPNewsDetailEnter(map);
        if (detailPendant == null) {
            return;
        }
        if (detailPendant.getPendant() != null) {
            PendantHelper.hidePendantTips(detailPendant.getPendant());
        }
    }

    /**
     * feedPendant is dropped before the task-done check, so it is cleared even when the task is
     * done. Otherwise the feed-tabs scene only stops the pendant, other scenes also cancel the
     * detail timer, and pending handler messages are removed so no tip appears after leaving.
     */
    @Override
    public void onDPNewsDetailExit2() {
        super.onDPNewsDetailExit2();
        feedPendant = null;


        if (PendantHelper.isTaskDone()) {
            return;
        }
        if (currentType == DPLuck.SCENE_NEWS_FEED_TABS) {
            PendantHelper.stopPendant("onDPNewsDetailExit2");
        } else {
            setFocused(false);
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Does nothing once the task is done or when the reported scene is text detail; otherwise
     * starts the pendant and starts the inactivity timer if it is not running.
     */
    @Override
    public void onDPNewsDetailLoadingOver(Map<String, Object> map) {
        super.onDPNewsDetailLoadingOver(map);
        if (PendantHelper.isTaskDone()) {
            return;
        }
        if (pendingType == DPLuck.SCENE_NEWS_DETAIL_TEXT) {
            return;
        }

        PendantHelper.startPendant("onDPNewsDetailLoadingOver");

        if (!isDetailTimerRunning) {
            startDetailTimer();
        }
    }


    /**
     * Each scroll resets the inactivity clock; the timer starts here only when it is not running
     * and the last built scene is not feed tabs.
     */
    @Override
    public void onDPNewsDetailScrollChange(View view, int scrollY, int oldScrollY, int scrollState) {
        super.onDPNewsDetailScrollChange(view, scrollY, oldScrollY, scrollState);
        if (PendantHelper.isTaskDone()) {
            return;
        }
        long currentTime = System.currentTimeMillis();
        lastActiveTime = currentTime;

        if (!isDetailTimerRunning) {
            if (currentType == DPLuck.SCENE_NEWS_FEED_TABS) {
                return;
            }
            startDetailTimer();
        }
    }

    /**
     * The map must hold group_id as a Long, since the cast unboxes it; storing that id lets a
     * later continue of the same video be ignored.
     */
    @Override
    public void onDPVideoCompletion(Map<String, Object> map) {
        super.onDPVideoCompletion(map);
        PendantHelper.stopPendant("onDPVideoCompletion");
        isVideoPlaying = false;
        groupId = (long) map.get("group_id");
    }

    /**
     * Marks the video as playing before the checks, so ad pauses are ignored even when the same
     * group id or a done task keeps the pendant from restarting.
     */
    @Override
    public void onDPVideoContinue(Map<String, Object> map) {
        super.onDPVideoContinue(map);
        isVideoPlaying = true;
        long groupId = (long) map.get("group_id");
        if (this.groupId == groupId) {
            return;
        }

        if (PendantHelper.isTaskDone()) {
            return;
        }
        PendantHelper.startPendant("onDPVideoContinue");
    }

    @Override
    public void onDPVideoOver(Map<String, Object> map) {
        super.onDPVideoOver(map);
        // Only the two named categories stop the pendant; the catch keeps a wrong-typed category
        // from escaping the callback.
        try {
            String category_name = (String) map.get("category_name");
            if (TextUtils.equals("hotsoon_video", category_name) || TextUtils.equals("hotsoon_video_detail_draw", category_name)) {
                isVideoPlaying = false;
                PendantHelper.stopPendant("onDPVideoOver");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDPVideoPause(Map<String, Object> map) {
        super.onDPVideoPause(map);
        isVideoPlaying = false;
        PendantHelper.stopPendant("onDPVideoPause");
    }

    @Override
    public void onDPVideoPlay(Map<String, Object> map) {
        super.onDPVideoPlay(map);
        // Text detail and grid scenes never start the pendant on video play. Otherwise groupId is
        // reset to 0, so a following continue with any nonzero id restarts the pendant.
        if (pendingType == DPLuck.SCENE_NEWS_DETAIL_TEXT
                || pendingType == DPLuck.SCENE_GRID)
            return;
        groupId = 0;
        if (PendantHelper.isTaskDone()) {
            return;
        }
        isVideoPlaying = true;
        PendantHelper.startPendant("onDPVideoPlay");
    }

    /**
     * Posts a text detail message; onMessage then stops the pendant and shows that scene's tip on
     * the detail pendant.
     */
    @Override
    public void onNotifyToast() {
        Message msg = Message.obtain();
        msg.what = DPLuck.SCENE_NEWS_DETAIL_TEXT;
        handler.sendMessage(msg);
    }

    /**
     * Cancels any earlier countdown, checks each second and, once delay seconds have passed, posts
     * a message of the given type and cancels itself; with delay 5 the message goes out at about 5
     * s.
     */
    @Override
    public void startCountdown(int delay, int type) {
        stopCountdown();
        loopTimer = new Timer();
        timerStartTime = System.currentTimeMillis();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                // timerStartTime is read on every run; a later startCountdown resets it but first
                // cancels this timer.
                long startTime = timerStartTime;
                long currentTime = System.currentTimeMillis();
                boolean isEnd = currentTime - startTime >= delay * 1000;
                if (isEnd) {
                    Message msg = Message.obtain();
                    msg.what = type;
                    handler.sendMessage(msg);
                    stopCountdown();
                }
            }
        };
        loopTimer.scheduleAtFixedRate(timerTask, 0, 1000);
    }

    /**
     * Both values stop the pendant, cancel the detail timer and clear the running flag; true also
     * posts a feed-tab tip message.
     */
    @Override
    public void setFocused(boolean isVideo) {
        isDetailTimerRunning = false;

        if (isVideo) {
            Message msg = Message.obtain();
            msg.what = DPLuck.SCENE_NEWS_FEED_ONE_TAB;
            handler.sendMessage(msg);
        }
        PendantHelper.stopPendant("stopTimer");
        if (detailTimer != null) {
            detailTimer.cancel();
        }
    }


    @Override
    public int getScene() {
        return pendingType;
    }

    @Override
    public void stopCountdown() {
        if (loopTimer != null) {
            loopTimer.cancel();
        }
    }

    /**
     * Only records the type; no pendant is started or stopped here.
     */
    @Override
    public void onSceneChanged(int type) {
        pendingType = type;
    }

    /**
     * The tip text is taken from msg.what before branching: text detail and feed types get the
     * primary tip, grid gets the default. The text detail branch stops the pendant before its tip,
     * and the feed branch uses its own fixed text.
     */
    @Override
    public void onMessage(Message msg) {
        String pendantTipText = PendantHelper.getPendantText(msg.what);
        int what = msg.what;
        if (what == DPLuck.SCENE_NEWS_DETAIL_TEXT) {
            if (detailPendant == null) {
                return;
            }
            PendantHelper.stopPendant("handleMsg");

            PendantHelper.showPendantTips(pendantTipText, detailPendant.getPendant());
        } else if (what == DPLuck.SCENE_NEWS_FEED_ONE_TAB) {
            if (feedPendant == null) {
                return;
            }
            PendantHelper.showPendantTips("滑动阅读赚更多", feedPendant.getPendant());
        } else if (what == DPLuck.SCENE_GRID) {
            if (gridPendant == null) {
                return;
            }
            PendantHelper.showPendantTips(pendantTipText, gridPendant.getPendant());
        }
    }
}
