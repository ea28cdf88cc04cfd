/*
 * Callbacks for a surface's lifecycle: when it becomes available, when its size changes (with the
 * backing texture), and when it is released.
 */
package webx.surface;

import android.graphics.SurfaceTexture;
import android.view.Surface;

public interface SurfaceListener {
    void onSurfaceAvailable(Surface surface);

    void onSurfaceSizeChanged(SurfaceTexture surfaceTexture, int width, int height);

    void onSurfaceReleased(Surface surface);
}
