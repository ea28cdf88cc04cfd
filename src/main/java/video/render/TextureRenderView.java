/*
 * Renders into a TextureView. When its SurfaceTexture becomes available, it wraps the texture in a
 * Surface, marks itself ready and notifies the RenderView callback. On destruction it notifies
 * first and then releases both objects. getHolder here always returns null, so players must use
 * getSurface, which is null before the texture is available and again after destruction.
 */
package video.render;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import video.util.Logger2;

public class TextureRenderView extends RenderView {

    private TextureView textureView;
    private SurfaceTexture surfaceTexture;
    private Surface surface;
    private boolean ready;

    @Override
    public View createView(Context context) {
        if (textureView == null) {
            textureView = new TextureView(context);
        }
        // Availability, size and destruction of the texture reach this class only through this
        // listener.
        textureView.setSurfaceTextureListener(surfaceListener);

        return textureView;
    }

    @Override
    public RenderType getRenderType() {
        return null;
    }

    @Override
    public SurfaceHolder getHolder() {
        return null;
    }

    @Override
    public Surface getSurface() {
        return surface;
    }

    @Override
    public boolean isReady() {
        return ready;
    }

    @Override
    public void setSize(int width, int height) {
        // Only the view's layout size changes, and only once it has layout params; unlike the
        // SurfaceView variant, no fixed buffer size is set.
        if (textureView != null) {
            ViewGroup.LayoutParams layoutParams = textureView.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.width = width;
                layoutParams.height = height;
                textureView.setLayoutParams(layoutParams);
            }
        }
    }

    private TextureView.SurfaceTextureListener surfaceListener = new TextureView.SurfaceTextureListener() {

        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
            Logger2.log("TextureRenderView onSurfaceTextureAvailable");
            ready = true;
            surfaceTexture = surface;
            // A new Surface wraps the texture each time it becomes available; the previous one was
            // released on destruction.
            TextureRenderView.this.surface = new Surface(surface);
            notifyCreated();
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
            Logger2.log("TextureRenderView onSurfaceTextureSizeChanged " + width + " " + height);
            notifySizeChanged(width, height);
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            Logger2.log("TextureRenderView onSurfaceTextureDestroyed");
            ready = false;
            // Listeners hear about destruction before the Surface is released, so they can detach
            // the player while it is still valid.
            notifyDestroyed();
            if (TextureRenderView.this.surface != null) {
                TextureRenderView.this.surface.release();
                TextureRenderView.this.surface = null;
            }
            if (surfaceTexture != null) {
                surfaceTexture.release();
            }
            // Returning false tells TextureView not to release the SurfaceTexture itself, because
            // this code has already done so.
            return false;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {

        }
    };
}
