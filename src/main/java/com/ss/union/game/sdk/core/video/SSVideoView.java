/*
 * Wraps a CoreVideoView in a black FrameLayout with a centred, rotating loading spinner, and
 * implements PlayerControl by passing each call on to that player. Player events go through
 * forwardingListener, which shows or hides the spinner and resizes the video before passing the
 * event on to the client listener set with setListener. Video size reports from the player and
 * this view's own size changes both reach fitVideoToHeight, which posts a new size to the player.
 * The constructor stores the context, builds the child views, then binds the forwarding listener.
 * bindListener needs the player that initView creates, so that order must hold.
 */
package com.ss.union.game.sdk.core.video;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ss.union.game.sdk.core.video.core.CoreVideoView;

import video.callback.PlaybackListener;
import video.callback.PlayerControl;
import video.util.Logger2;
import video.util.ResourceHelper;

public class SSVideoView extends FrameLayout implements PlayerControl {
    /**
     * The same CoreVideoView is stored twice: here as the control interface that calls are passed
     * to, and in videoView as the View used for posting layout work. It is assigned only in
     * initView, so it is non-null after construction.
     */
    private PlayerControl player;
    private View videoView;
    private ImageView loadingView;
    /**
     * The client's callback target; may be null, in which case events are handled here but not
     * passed on.
     */
    private PlaybackListener listener;
    private Context context;
    /**
     * Created lazily by showLoading and dropped by hideLoading, so each new spinner run starts
     * from a fresh animator.
     */
    private ObjectAnimator loadingAnimator;

    public SSVideoView(@NonNull Context context) {
        this(context, null);
    }

    public SSVideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SSVideoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The context must be stored before initView, because dpToPx and the child views read this
        // field.
        setContext(context);
        initView();
        // forwardingListener is a field initializer, so it is already assigned when this line runs
        // after super returns.
        bindListener();
    }

    private void setContext(Context context) {
        this.context = context;
    }

    /**
     * Converts dp to pixels with rounding to nearest, for example 40dp at density 3.0 gives 40 *
     * 3.0 + 0.5 = 120.5, truncated to 120. With a null context the dp value is returned unscaled.
     */
    private int dpToPx(float dp) {
        if (context == null) {
            return (int) dp;
        }
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    private void initView() {
        setBackgroundColor(Color.BLACK);
        // The player fills this view, and the spinner is added after it so it draws on top,
        // centred at 40dp square and hidden until playback needs it.
        CoreVideoView player = new CoreVideoView(context);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        player.setLayoutParams(params);
        addView(player);

        loadingView = new ImageView(context);
        loadingView.setVisibility(GONE);
        FrameLayout.LayoutParams loadingParams = new FrameLayout.LayoutParams(dpToPx(40), dpToPx(40));
        loadingParams.gravity = Gravity.CENTER;
        loadingView.setLayoutParams(loadingParams);
        loadingView.setImageResource(ResourceHelper.getDrawableId("lg_ic_video_loading"));
        addView(loadingView, loadingParams);

        // Both fields are assigned only after the views are added, so nothing reads them while
        // initView is still building the layout.
        this.player = player;
        this.videoView = player;
    }

    /**
     * Makes the spinner visible and starts an endless linear rotation of 0 to 360 degrees every
     * 1500 ms. The isRunning check keeps repeated calls from restarting the spin. Any Throwable is
     * swallowed, so a spinner failure never escapes into the player callbacks that call this.
     */
    private void showLoading() {
        try {

            if (loadingView != null) {
                loadingView.setVisibility(VISIBLE);
            }
            if (loadingAnimator == null) {
                loadingAnimator = ObjectAnimator.ofFloat(loadingView, "rotation", 0f, 360f);
                loadingAnimator.setDuration(1500);
                loadingAnimator.setInterpolator(new LinearInterpolator());
                // A repeat count of -1 is ObjectAnimator.INFINITE, so the rotation runs until
                // hideLoading cancels it.
                loadingAnimator.setRepeatCount(-1);
            }
            if (!loadingAnimator.isRunning()) {
                loadingAnimator.start();
            }
        } catch (Throwable throwable) {

        }
    }

    /**
     * Hides the spinner and cancels and discards the animator, so the next showLoading builds a
     * new one whose rotation starts again at 0. Calling it while nothing is showing does no harm,
     * and errors are swallowed as in showLoading.
     */
    private void hideLoading() {
        try {
            if (loadingView != null) {
                loadingView.setVisibility(GONE);
            }
            if (loadingAnimator != null) {
                loadingAnimator.cancel();
                loadingAnimator = null;
            }
        } catch (Throwable throwable) {

        }
    }

    // Scales the video so it covers the parent while keeping its aspect ratio.
    private void fitWithAspect(final int videoWidth, final int videoHeight) {
        View parent = (View) getParent();
        if (videoWidth <= 0 || videoHeight <= 0 || parent == null) {
            return;
        }
        final int screenWidth = parent.getMeasuredWidth();
        final int screenHeight = parent.getMeasuredHeight();
        if (screenWidth <= 0 || screenHeight <= 0) {
            return;
        }
        float videoHeightWidthScale = videoHeight * 1.0f / videoWidth;
        float screenHeightWidthScale = (screenHeight * 1.0f / screenWidth);
        int width = 0;
        int height = 0;
        if (screenHeightWidthScale > videoHeightWidthScale) {
            width = (int) (screenHeight / videoHeightWidthScale);
            height = screenHeight;
        } else {
            width = screenWidth;
            height = (int) (screenWidth * videoHeightWidthScale);
        }
        final int finalWidth = width;
        final int finalHeight = height;
        videoView.post(new Runnable() {
            @Override
            public void run() {
                FrameLayout.LayoutParams params = (LayoutParams) videoView.getLayoutParams();
                params.width = finalWidth;
                params.height = finalHeight;
                videoView.setLayoutParams(params);
                player.setVideoSize(finalWidth, finalHeight);
            }
        });
    }

    // Sizes the video to this view's height, deriving the width from the video's aspect ratio.
    private void fitVideoToHeight(int videoWidth, int videoHeight) {
        if (videoWidth <= 0 || videoHeight <= 0) {
            return;
        }
        final int screenWidth = getMeasuredWidth();
        final int screenHeight = getMeasuredHeight();
        if (screenWidth <= 0 || screenHeight <= 0) {
            return;
        }

        final int target = (int) (videoWidth * 1.0f / videoHeight * screenHeight);
        // View.post queues the resize on the UI thread's message queue, so setVideoSize runs on
        // the UI thread after the current work finishes.
        videoView.post(new Runnable() {
            @Override
            public void run() {
                player.setVideoSize(target, screenHeight);
            }
        });

    }

    private void bindListener() {
        player.setListener(forwardingListener);
    }

    private void fillParent(int videoWidth, int videoHeight) {
        View parent = (View) getParent();
        if (videoWidth <= 0 || videoHeight <= 0 || parent == null) {
            return;
        }
        final int screenWidth = parent.getMeasuredWidth();
        final int screenHeight = parent.getMeasuredHeight();
        if (screenWidth <= 0 || screenHeight <= 0) {
            return;
        }

        videoView.post(new Runnable() {
            @Override
            public void run() {
                FrameLayout.LayoutParams p = (LayoutParams) videoView.getLayoutParams();
                p.width = screenWidth;
                p.height = screenHeight;
                videoView.setLayoutParams(p);
                player.setVideoSize(screenWidth, screenHeight);
            }
        });
    }

    /**
     * Sits between the player and the client listener. Each callback logs, updates the spinner
     * where needed, then passes the event on unchanged if a listener is set. onStop,
     * onSeekComplete and onInfo show the spinner. onRelease, onError, onPrepared and onCompletion
     * hide it.
     */
    private PlaybackListener forwardingListener = new PlaybackListener() {
        @Override
        public void onPlay() {
            Logger2.log("video view state onPlay");
            if (listener != null) {
                listener.onPlay();
            }
        }

        @Override
        public void onPause() {
            Logger2.log("video view state onPause");
            if (listener != null) {
                listener.onPause();
            }

        }

        @Override
        public void onRelease() {
            Logger2.log("video view state onPrepared");
            hideLoading();
            if (listener != null) {
                listener.onRelease();
            }
        }

        @Override
        public void onError(int code, String message) {
            Logger2.log("video view state onError");
            hideLoading();
            if (listener != null) {
                listener.onError(code, message);
            }
        }

        @Override
        public void onPrepared() {
            Logger2.log("video view state onSeekEnd");
            hideLoading();
            if (listener != null) {
                listener.onPrepared();
            }
        }

        @Override
        public void onStart() {
            Logger2.log("video view state onPlayCompletion");
            if (listener != null) {
                listener.onStart();
            }
        }

        @Override
        public void onVideoSizeChanged(int position, int duration, int bufferPercent) {
            Logger2.log("video view state onPlayProgress");
            if (listener != null) {
                listener.onVideoSizeChanged(position, duration, bufferPercent);
            }
        }

        @Override
        public void onStop() {
            Logger2.log("video view state onSeekStart");
            showLoading();
            if (listener != null) {
                listener.onStop();
            }
        }

        @Override
        public void onSeekComplete() {
            Logger2.log("video view state onBlockStart");
            showLoading();
            if (listener != null) {
                listener.onSeekComplete();
            }
        }

        @Override
        public void onCompletion() {
            Logger2.log("video view state onBlockEnd");
            hideLoading();
            if (listener != null) {
                listener.onCompletion();
            }
        }

        @Override
        public void onSizeChanged(int width, int height) {
            Logger2.log("video view state onVideoSizeChange");
            // The video is resized before the client hears of the new size, so the client's
            // handler already sees the layout request queued.
            fitVideoToHeight(width, height);
            if (listener != null) {
                listener.onSizeChanged(width, height);
            }
        }

        @Override
        public void onBufferingUpdate(int percent) {
            Logger2.log("video view state onPreparing");
            if (listener != null) {
                listener.onBufferingUpdate(percent);
            }
        }

        @Override
        public void onInfo() {
            Logger2.log("video view state onPreparing");
            showLoading();
            if (listener != null) {
                listener.onInfo();
            }
        }
    };

    /**
     * Reacts only to a real change in this view's size and only once the player knows its video
     * size. It then refits the video to the new height and reports the video's dimensions, not the
     * view's, to the client, just as the player-driven path does.
     */
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Guards against calls where the size has not changed, which would otherwise post a resize
        // with the same values again.
        if (w == oldw && h == oldh) {
            return;
        }
        if (player != null && player.getVideoWidth() != 0 && player.getVideoHeight() != 0) {
            fitVideoToHeight(player.getVideoWidth(), player.getVideoHeight());
            if (listener != null) {
                listener.onSizeChanged(player.getVideoWidth(), player.getVideoHeight());
            }
        }
    }

    @Override
    public void pauseForBackground() {
        if (player != null) {
            player.pauseForBackground();
        }
    }

    @Override
    public void unmute() {
        if (player != null) {
            player.unmute();
        }
    }

    @Override
    public void resumeFromBackground() {
        if (player != null) {
            player.resumeFromBackground();
        }
    }

    @Override
    public void setVideoURI(Uri uri) {
        if (player != null) {
            player.setVideoURI(uri);
        }
    }

    /**
     * Asks CoreVideoView directly rather than going through the PlayerControl interface. Because
     * player is only ever set to a CoreVideoView, the instanceof check here and below also covers
     * the null case.
     */
    public boolean isMute() {
        return player instanceof CoreVideoView && ((CoreVideoView) player).isMute();
    }

    /**
     * Turns sound back on through CoreVideoView.setMute rather than the interface's unmute method.
     */
    public void openVolume() {
        if (player instanceof CoreVideoView) {
            ((CoreVideoView) player).setMute(false);
        }
    }

    /**
     * Silences playback through CoreVideoView.setMute rather than the interface's mute method.
     */
    public void closeVolume() {
        if (player instanceof CoreVideoView) {
            ((CoreVideoView) player).setMute(true);
        }
    }

    @Override
    public void setVideoPath(String path) {


        if (player != null) {
            player.setVideoPath(path);
        }
    }

    /**
     * Passes an explicit pixel size straight to the player. A later fitVideoToHeight, run when the
     * video or view size changes, replaces it.
     */
    @Override
    public void setVideoSize(int w, int h) {
        if (player != null) {
            player.setVideoSize(w, h);
        }
    }

    @Override
    public void prepare() {
        if (player != null) {
            player.prepare();
        }
    }

    /**
     * Each query from here on returns the player's answer, or a neutral default (false, 0, 0.0f or
     * null) if there is no player.
     */
    @Override
    public boolean isAvailable() {
        if (player != null) {
            return player.isAvailable();
        }
        return false;
    }

    @Override
    public boolean isIdle() {
        if (player != null) {
            return player.isIdle();
        }
        return false;
    }

    @Override
    public boolean canPause() {
        if (player != null) {
            return player.canPause();
        }
        return false;
    }

    @Override
    public void start() {
        if (player != null) {
            player.start();
        }
    }

    @Override
    public void pause() {
        if (player != null) {
            player.pause();
        }
    }

    /**
     * The spinner is hidden even when there is no player, so a stop never leaves it spinning.
     */
    @Override
    public void stop() {
        if (player != null) {
            player.stop();
        }
        hideLoading();
    }

    @Override
    public void mute() {
        if (player != null) {
            player.mute();
        }
    }

    @Override
    public void seekTo(int msec) {
        if (player != null) {
            player.seekTo(msec);
        }
    }

    @Override
    public int getDuration() {
        if (player != null) {
            return player.getDuration();
        }
        return 0;
    }

    @Override
    public int getCurrentPosition() {
        if (player != null) {
            return player.getCurrentPosition();
        }
        return 0;
    }

    @Override
    public int getBufferPercentage() {
        if (player != null) {
            return player.getBufferPercentage();
        }
        return 0;
    }

    @Override
    public String getVideoPath() {
        if (player != null) {
            return player.getVideoPath();
        }
        return null;
    }

    @Override
    public float getSpeed() {
        if (player != null) {
            return player.getSpeed();
        }
        return 0.0f;
    }

    /**
     * Only stores the client listener. The player keeps forwardingListener as its own listener, so
     * spinner and resize handling go on whatever is passed here. Calling this again replaces the
     * earlier listener, and passing null stops events from being passed on.
     */
    @Override
    public void setListener(PlaybackListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean isSeeking() {
        if (player != null) {
            return player.isSeeking();
        }
        return false;
    }

    @Override
    public boolean isComplete() {
        if (player != null) {
            return player.isComplete();
        }
        return false;
    }

    @Override
    public void setSpeed(float speed) {
        if (player != null) {
            player.setSpeed(speed);
        }
    }

    @Override
    public void setLoopingPlay(boolean looping) {
        if (player != null) {
            player.setLoopingPlay(looping);
        }
    }

    @Override
    public int getVideoWidth() {
        if (player != null) {
            return player.getVideoWidth();
        }
        return 0;
    }

    @Override
    public int getVideoHeight() {
        if (player != null) {
            return player.getVideoHeight();
        }
        return 0;
    }

    /**
     * Returns the size the player reports for its widget, which after fitVideoToHeight can differ
     * from both the video size and this view's size.
     */
    @Override
    public int getVideoWidgetWidth() {
        if (player != null) {
            return player.getVideoWidgetWidth();
        }
        return 0;
    }

    @Override
    public int getVideoWidgetHeight() {
        if (player != null) {
            return player.getVideoWidgetHeight();
        }
        return 0;
    }

    @Override
    public boolean isPlaying() {
        if (player != null) {
            return player.isPlaying();
        }
        return false;
    }

    @Override
    public boolean isPrepared() {
        if (player != null) {
            return player.isPrepared();
        }
        return false;
    }

    @Override
    public boolean isMuted() {
        if (player != null) {
            return player.isMuted();
        }
        return false;
    }
}
