/* Stand-in for the content SDK's drama detail settings (com.bytedance.sdk.dp.DPDramaDetailConfig), which can't be had. */
package com.bytedance.sdk.dp;

import android.content.Context;

public class DPDramaDetailConfig {
    public static final String COMMON_DETAIL = "common";
    public static final String SPECIFIC_DETAIL = "specific";

    /** Opens a drama's detail page in the host's own way. */
    public interface IDramaDetailEnterDelegate {
        void onEnter(Context context, DPDrama drama, int from);
    }

    public final String mode;
    /** Free episodes, -1 for the server's value. */
    public int freeSet = -1;
    /** Episodes unlocked per unlock, -1 for the server's value. */
    public int lockSet = -1;
    public IDPDramaListener mListener;
    public boolean mInfiniteScrollEnabled = true;
    public IDramaDetailEnterDelegate mEnterDelegate;

    private DPDramaDetailConfig(String mode) {
        this.mode = mode;
    }

    public static DPDramaDetailConfig obtain(String mode) {
        return new DPDramaDetailConfig(mode);
    }

    public DPDramaDetailConfig freeSet(int freeSet) {
        this.freeSet = freeSet;
        return this;
    }

    public DPDramaDetailConfig lockSet(int lockSet) {
        this.lockSet = lockSet;
        return this;
    }

    public DPDramaDetailConfig listener(IDPDramaListener listener) {
        this.mListener = listener;
        return this;
    }

    public DPDramaDetailConfig setEnterDelegate(IDramaDetailEnterDelegate delegate) {
        this.mEnterDelegate = delegate;
        return this;
    }
}
