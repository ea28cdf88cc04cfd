/*
 * Stand-in for the Tencent ad SDK's (com.qq.e) UnifiedBannerView: a banner that is its own view. loadAD
 * reports received (or no ad) on the main thread; once loaded it shows a blue placeholder. The first
 * attach to a window is its exposure; a tap is a click; the close button closes it. Its eCPM is 0 (the
 * stand-in bids nothing); win/loss notices are kept.
 */
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.ads.StandInAdPanel;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;

import java.util.Map;

public class UnifiedBannerView extends FrameLayout {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final String posId;
    private final UnifiedBannerADListener listener;
    private int refreshSeconds;
    private boolean loaded;
    private boolean exposed;
    private boolean destroyed;
    private Map<String, Object> bidNotice;

    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.posId = posId;
        this.listener = listener;
        addOnAttachStateChangeListener(new OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (loaded && !exposed && !destroyed) {
                    exposed = true;
                    UnifiedBannerView.this.listener.onADExposure();
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    public void setRefresh(int seconds) {
        this.refreshSeconds = seconds;
    }

    public void loadAD() {
        final AdError error = GDTAdSdk.loadError(posId);
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed) {
                    return;
                }
                if (error != null) {
                    listener.onNoAD(error);
                    return;
                }
                StandInAdPanel.fill(UnifiedBannerView.this, "Banner " + posId, Color.rgb(0x2F, 0x5F, 0xA8), new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onADClicked();
                    }
                });
                StandInAdPanel.addClose(UnifiedBannerView.this, "×", new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StandInAdPanel.remove(UnifiedBannerView.this);
                        listener.onADClosed();
                    }
                });
                loaded = true;
                listener.onADReceive();
            }
        });
    }

    public boolean isValid() {
        return loaded && !destroyed;
    }

    public int getECPM() {
        return loaded ? 0 : -1;
    }

    public void sendWinNotification(Map<String, Object> params) {
        bidNotice = params;
    }

    public void sendLossNotification(Map<String, Object> params) {
        bidNotice = params;
    }

    public void destroy() {
        destroyed = true;
        removeAllViews();
    }
}
