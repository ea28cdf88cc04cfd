/*
 * Contract for a video player. It covers playback control, seeking, speed, looping, mute, the
 * source given as a path or URI, and surface and video size queries. Events are reported to the
 * PlaybackListener passed to setListener. Prepare, pause and resume calls are left to
 * implementations to order.
 */
package video.callback;

import android.net.Uri;

public interface PlayerControl {

    boolean isAvailable();

    boolean isIdle();

    void start();

    void  stop();

    void pause();

    int getDuration();

    int getCurrentPosition();

    void seekTo(int pos);

    boolean isPlaying();

    boolean isPrepared();

    boolean isComplete();

    int getBufferPercentage();

    boolean isSeeking();

    boolean canPause();

    void setListener(PlaybackListener listener);

    void setSpeed(float speed);

    float getSpeed();

    void setVideoPath(String videoPath);

    void setLoopingPlay(boolean loopingPlay);

    void resumeFromBackground();

    void setVideoURI(Uri videoURI);

    void pauseForBackground();

    void prepare();

    String getVideoPath();

    void setVideoSize(int width, int height);

    void mute();

    void unmute();

    int getVideoWidgetWidth();

    int getVideoWidgetHeight();

    int getVideoWidth();

    int getVideoHeight();

    boolean isMuted();

}
