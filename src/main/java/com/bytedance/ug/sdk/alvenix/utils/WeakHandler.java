/*
 * Handler that holds its IHandler callback only weakly and passes each message to it, dropping
 * messages once the callback has been collected.
 */
package com.bytedance.ug.sdk.alvenix.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

public class WeakHandler extends Handler {

    public WeakReference<IHandler> mRef;

    public interface IHandler {
        void handleMsg(Message msg);
    }

    public WeakHandler(IHandler h) {
        // Uses the calling thread's looper, or the main looper when that thread has none.
        this((Looper.myLooper() == null ? Looper.getMainLooper() : Looper.myLooper()), h);
    }

    public WeakHandler(Looper looper, IHandler h) {
        super(looper);
        mRef = new WeakReference<>(h);
    }

    @Override
    public void handleMessage(Message msg) {
        IHandler h = mRef.get();
        if (h == null || msg == null) return;
        h.handleMsg(msg);
    }
}
