/*
 * Renders into a SurfaceView that is created on first use, with a holder callback that tracks
 * readiness and relays surface events to the RenderView callback. The holder field is filled only
 * in surfaceCreated, so getHolder returns null until the surface exists. The ready flag turns true
 * on creation and false on destruction.
 */
package video.render;

import android.content.Context;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import video.util.Logger2;

public class SurfaceRenderView extends RenderView {

    private SurfaceView surfaceView;
    private SurfaceHolder holder = null;
    private boolean ready = false;

    @Override
    public View createView(Context context) {
        // Reuses the SurfaceView built by an earlier call instead of making a new one.
        if (surfaceView == null) {
            surfaceView = new SurfaceView(context);
        }
        surfaceView.getHolder().addCallback(surfaceCallback);
        // Push-buffer type is a legacy setting that newer Android versions apply automatically.
        surfaceView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

        surfaceView.setFocusable(true);
        surfaceView.setFocusableInTouchMode(true);
        // Makes the view focusable and requests focus so it can receive key and touch focus once
        // attached.
        surfaceView.requestFocus();

        return surfaceView;
    }

    @Override
    public RenderType getRenderType() {
        return null;
    }

    @Override
    public SurfaceHolder getHolder() {
        // Returns null until surfaceCreated has stored a holder, and the view's own holder after
        // that.
        return holder == null ? null : surfaceView.getHolder();
    }

    @Override
    public Surface getSurface() {
        return null;
    }

    @Override
    public boolean isReady() {
        return ready;
    }

    @Override
    public void setSize(int width, int height) {
        // setFixedSize sets the buffer size, while the layout params resize the view itself; that
        // only happens once the view has params. For example, setSize(640, 360) before the view is
        // added to a parent changes only the buffer.
        if (surfaceView != null && surfaceView.getHolder() != null) {
            surfaceView.getHolder().setFixedSize(width, height);
            ViewGroup.LayoutParams layoutParams = surfaceView.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.width = width;
                layoutParams.height = height;
                surfaceView.setLayoutParams(layoutParams);
            }
        }
    }

    public SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            // The flag and holder are set before notifying, so the callback already sees isReady
            // true and a non-null holder.
            ready = true;
            Logger2.log("SurfaceRenderView surfaceCreated");
            SurfaceRenderView.this.holder = holder;
            notifyCreated();
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            Logger2.log("SurfaceRenderView surfaceChanged " + format + " " + width + " " + height);
            notifySizeChanged(width, height);
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            // Cleared before notifying, so listeners treat the surface as gone while they react.
            ready = false;
            Logger2.log("SurfaceRenderView surfaceDestroyed");
            notifyDestroyed();
        }
    };
}
