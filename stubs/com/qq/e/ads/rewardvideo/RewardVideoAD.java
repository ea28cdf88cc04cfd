/*
 * Stand-in for the Tencent ad SDK's (com.qq.e) RewardVideoAD: a reward video. loadAD reports loaded and
 * cached on the main thread (an error before GDTAdSdk.init). showAD lays a dark placeholder with a close
 * button over the activity and reports shown and exposed; a tap is a click; close ends the video:
 * complete, the reward, closed.
 */
package com.qq.e.ads.rewardvideo;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.qq.e.ads.StandInAdPanel;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;

import java.util.HashMap;
import java.util.Map;

public class RewardVideoAD {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final String posId;
    private final RewardVideoADListener listener;
    private final boolean volumeOn;
    private boolean loaded;
    private boolean shown;
    private Map<String, Object> bidNotice;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener, boolean volumeOn) {
        this.posId = posId;
        this.listener = listener;
        this.volumeOn = volumeOn;
    }

    public void loadAD() {
        final AdError error = GDTAdSdk.loadError(posId);
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    listener.onError(error);
                    return;
                }
                loaded = true;
                shown = false;
                listener.onADLoad();
                listener.onVideoCached();
            }
        });
    }

    public boolean isValid() {
        return loaded && !shown;
    }

    public int getECPM() {
        return loaded ? 0 : -1;
    }

    public void showAD(Activity activity) {
        if (!isValid()) {
            listener.onError(new AdError(AdError.NOT_READY, "reward video is not ready"));
            return;
        }
        final StandInAdPanel panel = new StandInAdPanel(activity, "Reward video " + posId + (volumeOn ? "" : " (muted)"), Color.rgb(0x20, 0x20, 0x20), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onADClick();
            }
        });
        StandInAdPanel.addClose(panel, "Close", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StandInAdPanel.remove(panel);
                listener.onVideoComplete();
                Map<String, Object> reward = new HashMap<>();
                reward.put("transId", posId + "_" + System.currentTimeMillis());
                listener.onReward(reward);
                listener.onADClose();
            }
        });
        if (!StandInAdPanel.showOver(activity, panel)) {
            listener.onError(new AdError(AdError.NOT_READY, "no activity to show in"));
            return;
        }
        shown = true;
        listener.onADShow();
        listener.onADExpose();
    }

    public void sendWinNotification(Map<String, Object> params) {
        bidNotice = params;
    }

    public void sendLossNotification(Map<String, Object> params) {
        bidNotice = params;
    }
}
