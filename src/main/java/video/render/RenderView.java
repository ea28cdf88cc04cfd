/*
 * Abstract base for the surface a player draws into. Subclasses create the Android view and call
 * notifyCreated, notifySizeChanged and notifyDestroyed as their surface changes. These calls
 * forward to a single RenderCallback when one is set and do nothing otherwise.
 */
package video.render;

import android.content.Context;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;

public abstract class RenderView {
    /**
     * Holds one listener only; setCallback replaces any earlier one, and null silences all
     * notifications.
     */
    private RenderCallback callback;

    public abstract View createView(Context context);

    public abstract RenderType getRenderType();

    public abstract SurfaceHolder getHolder();

    public abstract Surface getSurface();

    public abstract boolean isReady();

    public abstract void setSize(int width,int height);

    /**
     * 内部接口回调
     */
    public interface RenderCallback {
        void onCreated();

        void onSizeChanged(int width, int height);

        void onDestroyed();
    }
    public enum RenderType {
        TEXTURE,
        SURFACE,
    }

    /**
     * Each notify method checks for null first, so subclasses may fire events before any callback
     * is attached.
     */
    public void notifyCreated() {
        if (callback != null) {
            callback.onCreated();
        }
    }

    public void notifySizeChanged(int width, int height) {
        if (callback != null) {
            callback.onSizeChanged(width, height);
        }
    }

    public void notifyDestroyed() {
        if (callback != null) {
            callback.onDestroyed();
        }
    }

    public void setCallback(RenderCallback callback) {
        this.callback = callback;
    }
}
