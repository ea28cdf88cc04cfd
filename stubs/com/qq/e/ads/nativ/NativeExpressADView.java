/*
 * Stand-in for the Tencent ad SDK's (com.qq.e) NativeExpressADView: one native express ad, its own view.
 * render() fills it with an amber placeholder and reports the render on the main thread; the first
 * attach to a window is its exposure, a tap a click, the close button closes it. Its data is a plain
 * image ad (pattern 1) titled after its id; its eCPM is 0.
 */
package com.qq.e.ads.nativ;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.ads.StandInAdPanel;
import com.qq.e.comm.pi.AdData;

import java.util.Map;

public class NativeExpressADView extends FrameLayout {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final String adId;
    private final ADSize adSize;
    private final NativeExpressAD.NativeExpressADListener listener;
    private NativeExpressMediaListener mediaListener;
    private boolean rendered;
    private boolean exposed;
    private boolean destroyed;
    private Map<String, Object> bidNotice;

    NativeExpressADView(Context context, String adId, ADSize adSize, NativeExpressAD.NativeExpressADListener listener) {
        super(context);
        this.adId = adId;
        this.adSize = adSize;
        this.listener = listener;
        addOnAttachStateChangeListener(new OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (rendered && !exposed && !destroyed) {
                    exposed = true;
                    NativeExpressADView.this.listener.onADExposure(NativeExpressADView.this);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    public AdData getBoundData() {
        return new AdData() {
            @Override
            public int getAdPatternType() {
                return 1;
            }

            @Override
            public String getTitle() {
                return "Ad " + adId;
            }

            @Override
            public String getDesc() {
                return "Stand-in native ad";
            }
        };
    }

    public void preloadVideo() {
    }

    public void setMediaListener(NativeExpressMediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    public void render() {
        final NativeExpressADView self = this;
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed) {
                    listener.onRenderFail(self);
                    return;
                }
                if (!rendered) {
                    StandInAdPanel.fill(self, "Native " + adId, Color.rgb(0x8A, 0x5A, 0x1E), new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            listener.onADClicked(self);
                        }
                    });
                    StandInAdPanel.addClose(self, "×", new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            StandInAdPanel.remove(self);
                            listener.onADClosed(self);
                        }
                    });
                    rendered = true;
                }
                listener.onRenderSuccess(self);
            }
        });
    }

    public boolean isValid() {
        return !destroyed;
    }

    public int getECPM() {
        return 0;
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
