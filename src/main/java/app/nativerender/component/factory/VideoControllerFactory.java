/*
 * Produces a new VideoController each time create is called.
 */
package app.nativerender.component.factory;

import app.nativerender.component.video.VideoController;

public interface VideoControllerFactory {
    VideoController create();
}
