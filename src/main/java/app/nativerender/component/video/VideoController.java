/*
 * Player operations that VideoComponent drives: view creation, binding a view and model with an
 * event listener, init, play, pause, stop, seeking by progress and duration, and release.
 */
package app.nativerender.component.video;

import android.content.Context;
import android.view.View;

public interface VideoController {
    void recycleView(View view);

    void release();

    void bind(View view, VideoModel model, VideoEventListener component);

    void init();

    boolean isPlaying();

    View createView(Context context);

    void play(View view);

    void pause(View view);

    void stop(View view);

    void seek(double progress, double duration);

}
