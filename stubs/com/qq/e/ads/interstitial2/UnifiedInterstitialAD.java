/*
 * Stand-in for the Tencent ad SDK's (com.qq.e) UnifiedInterstitialAD: a half-screen (loadAD/show) or
 * full-screen (loadFullScreenAD/showFullScreenAD) interstitial. A load reports received, cached (full
 * screen) and rendered on the main thread. A show lays a placeholder with a close button over the
 * activity and reports opened and exposed (and, full screen, the video starting); a tap is a click;
 * close ends it: full screen, the video completes and the reward listener is told, then closed.
 */
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.qq.e.ads.StandInAdPanel;
import com.qq.e.comm.listeners.ADRewardListener;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;

import java.util.HashMap;
import java.util.Map;

public class UnifiedInterstitialAD {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final Activity activity;
    private final String posId;
    private final UnifiedInterstitialADListener listener;
    private UnifiedInterstitialMediaListener mediaListener;
    private ADRewardListener rewardListener;
    private boolean loaded;
    private boolean shown;
    private boolean destroyed;
    private Map<String, Object> bidNotice;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this.activity = activity;
        this.posId = posId;
        this.listener = listener;
    }

    public void setMediaListener(UnifiedInterstitialMediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    public void setRewardListener(ADRewardListener rewardListener) {
        this.rewardListener = rewardListener;
    }

    public void loadAD() {
        load(false);
    }

    public void loadFullScreenAD() {
        load(true);
    }

    private void load(final boolean fullScreen) {
        final AdError error = GDTAdSdk.loadError(posId);
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    listener.onNoAD(error);
                    return;
                }
                loaded = true;
                shown = false;
                listener.onADReceive();
                if (fullScreen) {
                    listener.onVideoCached();
                }
                listener.onRenderSuccess();
            }
        });
    }

    public boolean isValid() {
        return loaded && !shown && !destroyed;
    }

    public int getECPM() {
        return loaded ? 0 : -1;
    }

    public void show(Activity showActivity) {
        showIn(showActivity, false);
    }

    public void showFullScreenAD(Activity showActivity) {
        showIn(showActivity, true);
    }

    private void showIn(Activity showActivity, final boolean fullScreen) {
        final Activity target = showActivity != null ? showActivity : activity;
        if (!isValid()) {
            return;
        }
        final StandInAdPanel panel = new StandInAdPanel(target, (fullScreen ? "Full-screen interstitial " : "Interstitial ") + posId,
                Color.rgb(0x4A, 0x2C, 0x6B), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onADClicked();
            }
        });
        StandInAdPanel.addClose(panel, "Close", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StandInAdPanel.remove(panel);
                if (fullScreen) {
                    if (mediaListener != null) {
                        mediaListener.onVideoComplete();
                    }
                    if (rewardListener != null) {
                        Map<String, Object> reward = new HashMap<>();
                        reward.put("transId", posId + "_" + System.currentTimeMillis());
                        rewardListener.onReward(reward);
                    }
                }
                listener.onADClosed();
            }
        });
        if (!StandInAdPanel.showOver(target, panel)) {
            return;
        }
        shown = true;
        listener.onADOpened();
        listener.onADExposure();
        if (fullScreen && mediaListener != null) {
            mediaListener.onVideoStart();
        }
    }

    public void sendWinNotification(Map<String, Object> params) {
        bidNotice = params;
    }

    public void sendLossNotification(Map<String, Object> params) {
        bidNotice = params;
    }

    public void destroy() {
        destroyed = true;
    }
}
