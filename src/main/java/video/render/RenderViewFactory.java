/*
 * Chooses the render view from the global config. It returns a TextureRenderView when ConfigHolder
 * reports texture mode, and a SurfaceRenderView otherwise, which includes the case where no config
 * was ever set.
 */
package video.render;

import video.util.ConfigHolder;
import video.util.Logger2;

public class RenderViewFactory {

    public static RenderView create() {
        RenderView renderView;

        if (ConfigHolder.isTextureView()) {
            Logger2.log("RenderViewManager, user TextureRenderView");
            renderView = new TextureRenderView();
        } else {
            Logger2.log("RenderViewManager, user SurfaceRenderView");
            renderView = new SurfaceRenderView();
        }
        return renderView;
    }
}
