/*
 * A FrameLayout that plays a video URI with an Android MediaPlayer, drawing onto a render view
 * child, and exposes it through the PlayerControl interface. Two ints track playback: currentState
 * is where the player is, and targetState is where callers want it. start, pause, seekTo and stop
 * record the wish first and act at once only in a playback state; the prepared, render-created and
 * error callbacks then finish what is pending. openVideo runs from setVideoURI and from the render
 * view's onCreated callback, and proceeds only when targetState is already playing, so start must
 * be called before either for the video to load. While playing, a Handler reports position,
 * duration and buffer percentage to the PlaybackListener about once a second.
 */
package com.ss.union.game.sdk.core.video.core;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import video.callback.PlaybackListener;
import video.callback.PlayerControl;
import video.render.RenderView;
import video.render.RenderViewFactory;
import video.util.AppContext;
import video.util.Logger2;

import java.io.IOException;

public class CoreVideoView extends FrameLayout implements PlayerControl {
    /**
     * Last value from the buffering callback, with anything above 95 raised to 100; reset to 0 by
     * openVideo.
     */
    private int bufferPercentage;
    private PlaybackListener playerListener;
    /**
     * Both hold one of the STATE_ constants; currentState follows the player, targetState records
     * the last request from a caller or callback.
     */
    private int currentState = 0;
    private int targetState = 0;
    /**
     * Cached duration in ms; -1 means unknown and makes getDuration query the player.
     */
    private int duration;
    /**
     * Set true in onPrepared and false by openVideo; isAvailable, canPause and isPrepared all
     * report it.
     */
    private boolean prepared = false;
    private static final String TAG = "CoreVideoView";
    /**
     * True from seekTo until the seek-complete callback.
     */
    private boolean seeking = false;
    private int videoWidth;

    /**
     * isInPlaybackState counts ERROR, IDLE and PREPARING as not playable. STOPPED is only ever a
     * target, set by release during preparation so that onPrepared stops the player.
     */
    private static final int STATE_ERROR = -1;
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PREPARED = 2;
    private static final int STATE_PLAYING = 3;
    private static final int STATE_PAUSED = 4;
    private static final int STATE_COMPLETE = 5;
    private static final int STATE_STOPPED = 6;

    private int videoHeight;
    /**
     * Position in ms stored by seekTo outside a playback state and applied in onPrepared; 0 means
     * nothing pending.
     */
    private int seekWhenPrepared;
    private RenderView renderView;
    private MediaPlayer mediaPlayer;

    private Context context;
    private Uri videoUri;
    private boolean looping = false;
    private boolean muted = false;
    /**
     * Set by setVideoSize and onMeasure; a value of 0 or less makes the getters fall back to the
     * measured size.
     */
    private int widgetWidth;
    private int widgetHeight;

    /**
     * Notifies the listener only when the player's size differs from the cached one; 1280x720
     * reported twice gives one onSizeChanged call.
     */
    private MediaPlayer.OnVideoSizeChangedListener videoSizeChangedListener = new MediaPlayer.OnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(MediaPlayer mediaPlayer, int width, int height) {
            Logger2.log("onVideoSizeChanged w = " + width + " h = " + height);

            // Checks the view's field rather than the callback argument, so callbacks arriving
            // after release has set it to null are dropped.
            if (CoreVideoView.this.mediaPlayer == null) {
                return;
            }
            int videoW = mediaPlayer.getVideoWidth();
            int videoH = mediaPlayer.getVideoHeight();
            if (videoW == videoWidth && videoH == videoHeight) {
                return;
            }
            videoWidth = mediaPlayer.getVideoWidth();
            videoHeight = mediaPlayer.getVideoHeight();
            if (playerListener != null) {
                playerListener.onSizeChanged(videoWidth, videoHeight);
            }
        }
    };
    private MediaPlayer.OnPreparedListener preparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mediaPlayer) {
            // PREPARED makes isInPlaybackState true, so the seekTo and start calls below act
            // immediately instead of being deferred again.
            currentState = STATE_PREPARED;
            Logger2.log("MediaPlayer is onPrepared");
            // release during preparation sets the target to STOPPED; the player is freed here
            // through stop instead of continuing.
            if (targetState == STATE_STOPPED) {
                Logger2.log("target state is stop go to stop");
                CoreVideoView.this.stop();
                return;
            }
            if (null != playerListener) {
                playerListener.onRelease();
            }
            prepared = true;
            videoWidth = mediaPlayer.getVideoWidth();
            videoHeight = mediaPlayer.getVideoHeight();
            // Read into a local first because seekTo clears the field to 0 as it runs.
            int seekWhenPrepared = CoreVideoView.this.seekWhenPrepared;
            if (seekWhenPrepared != 0) {
                seekTo(seekWhenPrepared);
            }
            // Playback begins only if start was requested; otherwise the player stays prepared and
            // waits.
            if (targetState == STATE_PLAYING) {
                start();
            }
        }
    };
    private MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            Logger2.log("onCompletion");
            // With currentState COMPLETE, a later start passes its early return and calls
            // MediaPlayer.start, which replays from the beginning.
            currentState = STATE_COMPLETE;
            targetState = STATE_COMPLETE;
            if (playerListener != null) {
                playerListener.onStart();
            }
            // Removes pending progress ticks so no further position reports follow completion.
            clearMessages();
        }
    };

    public CoreVideoView(@NonNull Context context) {
        this(context, null);
    }

    private boolean isInPlaybackState() {
        return mediaPlayer != null && currentState != STATE_ERROR && currentState != STATE_IDLE && currentState != STATE_PREPARING;
    }
        /**
         * Playback speed is not adjustable: setSpeed ignores its argument and getSpeed returns 1.
         */
        @Override
    public void setSpeed(float speed) {

    }

    @Override
    public float getSpeed() {
        return 1;
    }

    private MediaPlayer.OnErrorListener errorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
            Logger2.log("onError " + what + " " + extra);
            // Both states become ERROR, so release below skips MediaPlayer.stop and frees the
            // player even if the error came during preparation.
            currentState = STATE_ERROR;
            targetState = STATE_ERROR;
            if (null != playerListener) {
                String finalMsg;
                // An IO or timeout extra code selects the network message, then the
                // progressive-playback code, else the generic one. With what 1 and extra
                // MEDIA_ERROR_IO the final text ends in "(1,-1004)".
                if (extra == MediaPlayer.MEDIA_ERROR_IO
                        || extra == MediaPlayer.MEDIA_ERROR_TIMED_OUT) {
                    finalMsg = "网络出错";
                } else if (what == MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK) {
                    finalMsg = "抱歉，该视频不适合在此设备上播放。";
                } else {
                    finalMsg = "无法播放此视频。";
                }
                finalMsg = "视频播放失败, " + finalMsg + "(" + what + "," + extra + ")";
                playerListener.onError(what, finalMsg);
                Logger2.log("error: " + finalMsg);
            }
            clearMessages();
            release(true);
            // Returning true marks the error handled, so MediaPlayer does not go on to call the
            // completion listener.
            return true;
        }
    };
    private MediaPlayer.OnBufferingUpdateListener bufferingUpdateListener = new MediaPlayer.OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(MediaPlayer mediaPlayer, int percentage) {
            Logger2.log("onBufferingUpdate " + percentage);
            // A reported 97 is stored and forwarded as 100.
            if (percentage > 95) {
                percentage = 100;
            }
            bufferPercentage = percentage;
            if (playerListener != null) {
                playerListener.onBufferingUpdate(percentage);
            }
        }
    };
    private MediaPlayer.OnInfoListener infoListener;
    private MediaPlayer.OnSeekCompleteListener seekCompleteListener;
    private Handler messageHandler;

    public CoreVideoView(@NonNull Context context, @Nullable AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public CoreVideoView(@NonNull Context context, @Nullable AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        // Buffering start is reported to the listener as onSeekComplete and buffering end as
        // onCompletion; returning false leaves the info marked as not handled.
        infoListener = new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
                Logger2.log("onInfo " + what + " " + extra);
                if (playerListener != null) {
                    switch (what) {
                        case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                            Logger2.log("onBlockStart");
                            CoreVideoView.this.playerListener.onSeekComplete();
                            break;
                        case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                            Logger2.log("onBlockEnd");
                            CoreVideoView.this.playerListener.onCompletion();
                            break;
                    }
                }
                return false;
            }
        };
        seekCompleteListener = new MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(MediaPlayer mediaPlayer) {
                Logger2.log("onSeekComplete");
                // Clears the flag set by seekTo; the listener is told through onPrepared.
                CoreVideoView.this.seeking = false;
                if (CoreVideoView.this.playerListener != null) {
                    CoreVideoView.this.playerListener.onPrepared();
                }
            }
        };
        // Handler bound to the looper of the thread that builds the view. Message 1 is a progress
        // tick that reposts itself every 1000 ms only while a listener is set and the player is
        // playing, so after a pause the chain ends until start posts a new tick.
        messageHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (playerListener != null && isPlaying()) {
                    if (msg.what == 1) {
                        int currentPosition = getCurrentPosition();
                        int duration = getDuration();
                        int bufferIndex = getBufferPercentage();
                        // A position of 0 or below is reported as 0.
                        if (currentPosition > 0) {
                            playerListener.onVideoSizeChanged(currentPosition, duration, bufferIndex);
                        } else {
                            playerListener.onVideoSizeChanged(0, duration, bufferIndex);
                        }
                        messageHandler.sendEmptyMessageDelayed(1, 1000);
                    }
                }
            }
        };
        this.context = context;
        // Opaque black in ARGB, shown around the render view.
        setBackgroundColor(0xFF000000);
        initView();
    }

    /**
     * Resets sizes and both states, then adds the factory-made render view filling the frame (-1
     * is MATCH_PARENT) and hooks its surface lifecycle to the player.
     */
    private void initView() {
        Logger2.log("start init");
        videoWidth = 0;
        videoHeight = 0;
        currentState = STATE_IDLE;
        targetState = STATE_IDLE;
        renderView = RenderViewFactory.create();
        View renderUIView = renderView.createView(context);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                -1, -1);
        params.gravity = Gravity.CENTER;
        addView(renderUIView, params);
        renderView.setCallback(new RenderView.RenderCallback() {
            @Override
            public void onSizeChanged(int width, int height) {
                Logger2.log("onRenderViewChange mVideoWidth = " + videoWidth + " mVideoHeight = " +
                        videoHeight);
            }

            @Override
            public void onCreated() {
                Logger2.log("onRenderViewAvailable");
                // A new surface is attached to an existing player, with the holder preferred over
                // the raw surface, and playback resumes if the target is playing; with no player,
                // openVideo is tried, and it still needs the target to be playing.
                if (mediaPlayer != null) {
                    if (renderView.getHolder() != null) {
                        Logger2.log("mMediaPlayer.setSurfaceViewHolder");
                        mediaPlayer.setDisplay(renderView.getHolder());
                    } else if (renderView.getSurface() != null) {
                        Logger2.log("mMediaPlayer.setTextureViewSurface");
                        mediaPlayer.setSurface(renderView.getSurface());
                    }
                    if (targetState == STATE_PLAYING) {
                        start();
                    }
                } else {
                    Logger2.log("mMediaPlayer = null, try open video");
                    openVideo();
                }
            }

            @Override
            public void onDestroyed() {
                Logger2.log("onRenderViewDestroyed");
                if (mediaPlayer != null) {
                    // When the surface goes away, the player is paused and detached; PLAYING
                    // becomes PAUSED while targetState is kept, so a later onCreated restarts it.
                    // Exceptions from the player are caught and printed so the teardown continues.
                    try {
                        mediaPlayer.pause();
                        if (currentState == STATE_PLAYING) {
                            currentState = STATE_PAUSED;
                        }
                        mediaPlayer.setDisplay(null);
                        mediaPlayer.setSurface(null);
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Removes every pending message, ending the progress ticks.
     */
    private void clearMessages() {
        messageHandler.removeCallbacksAndMessages(null);
    }

    /**
     * canStage decides whether targetState is reset to IDLE; openVideo passes false so the PLAYING
     * target survives for the new player.
     */
    private void release(boolean canStage) {
        if (mediaPlayer != null) {
            // A preparing player is not freed here; the target becomes STOPPED and onPrepared
            // releases it later.
            if (currentState != STATE_PREPARING) {
                Logger2.log("release");
                if (currentState != STATE_ERROR) {
                    mediaPlayer.stop();
                }
                mediaPlayer.release();
                mediaPlayer = null;
                currentState = STATE_IDLE;
                if (canStage) {
                    targetState = STATE_IDLE;
                }
                videoWidth = 0;
                videoHeight = 0;
                clearMessages();
                return;
            }
            Logger2.log("mediaPlayer is preparing wait release");
            targetState = STATE_STOPPED;
        }
    }

    private boolean isRenderViewReady() {
        return renderView != null && renderView.isReady();
    }

    /**
     * Requests focus on the music stream without a focus listener; any failure is only logged.
     */
    private void requestAudioFocus() {
        try {
            AudioManager audioManager = (AudioManager) AppContext.getContext().getSystemService
                    (Context.AUDIO_SERVICE);
            audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN);
        } catch (Throwable th) {
            Logger2.log("requestAudioFocus failure " + Log.getStackTraceString(th));
        }
    }

    private void openVideo() {
        Logger2.log("openVideo");
        Uri videoUri = this.videoUri;
        // Needs a URI and a render view offering a surface or holder; either is enough.
        if (videoUri == null || renderView == null || (renderView.getSurface() == null && renderView.getHolder() == null)) {
            Logger2.log("openVideo, not ready, go return");
            return;
        } else if (targetState != STATE_PLAYING) {
            Logger2.log("openVideo, mTargetState != STATE_PLAYING, go return");
            return;
        } else {
            Logger2.log("openVideo: " + videoUri.toString());
            // Ask a running music player to pause before video playback starts
            Intent intent = new Intent("com.android.music.musicservicecommand");
            intent.putExtra("command", "pause");
            context.sendBroadcast(intent);
            // A player still preparing is freed directly because release would only defer it;
            // setting it to null makes the release call below do nothing for it.
            if (mediaPlayer != null && currentState == STATE_PREPARING) {
                mediaPlayer.release();
                mediaPlayer = null;
                currentState = STATE_IDLE;
            }
            // Frees any other existing player while keeping targetState at PLAYING.
            release(false);
            try {
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setOnPreparedListener(preparedListener);
                mediaPlayer.setOnVideoSizeChangedListener(videoSizeChangedListener);
                // Two mute flags reach the new player: mute through applyVolume here and muted
                // further below.
                applyVolume();
                // Forces getDuration to query this new player.
                duration = -1;
                mediaPlayer.setOnCompletionListener(completionListener);
                mediaPlayer.setOnErrorListener(errorListener);
                mediaPlayer.setOnBufferingUpdateListener(bufferingUpdateListener);
                mediaPlayer.setOnInfoListener(infoListener);
                mediaPlayer.setOnSeekCompleteListener(seekCompleteListener);
                bufferPercentage = 0;
                mediaPlayer.setDataSource(context, videoUri);
                if (renderView.getHolder() != null) {
                    mediaPlayer.setDisplay(renderView.getHolder());
                } else if (renderView.getSurface() != null) {
                    mediaPlayer.setSurface(renderView.getSurface());
                }
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mediaPlayer.setScreenOnWhilePlaying(true);
                if (muted) {
                    mediaPlayer.setVolume(0.0f, 0.0f);
                }
                mediaPlayer.setLooping(looping);
                // Returns at once; the result arrives later through onPrepared or onError.
                mediaPlayer.prepareAsync();
                // Set only after prepareAsync succeeds, so a throw leaves the catch blocks to set
                // ERROR.
                currentState = STATE_PREPARING;
                prepared = false;
                if (playerListener != null) {
                    playerListener.onInfo();
                }
                Logger2.log("onPreparing");
            } catch (IOException e) {
                String msg = "Unable to open content: " + videoUri;
                currentState = STATE_ERROR;
                errorListener.onError(mediaPlayer, 1, 0);
            } catch (IllegalArgumentException exception) {
                String msg = "Unable to open content: " + videoUri;
                currentState = STATE_ERROR;
                errorListener.onError(mediaPlayer, 1, 0);
            } catch (Throwable throwable) {
                String msg = "Unable to open content: " + videoUri;
                currentState = STATE_ERROR;
                errorListener.onError(mediaPlayer, 1, 0);
            }
        }
    }

    /**
     * Toggles: pauses while playing, otherwise starts.
     */
    @Override
    public void prepare() {
        if (isPlaying()) {
            Logger2.log("playOrPause pause");
            pause();
        } else {
            Logger2.log("playOrPause play");
            start();
        }
    }

    @Override
    public boolean isAvailable() {
        return prepared;
    }

    /**
     * Reports the looping setting.
     */
    @Override
    public boolean isIdle() {
        return looping;
    }

    @Override
    public boolean canPause() {
        return prepared;
    }

    @Override
    public void mute() {
        muted = true;
        if (this.mediaPlayer != null) {
            this.mediaPlayer.setVolume(0.0f, 0.0f);
        }
    }

    @Override
    public void pauseForBackground() {
        Logger2.log("activity call pause ");
        // pause() sets the target state to paused; it is then set back to playing so a later
        // resumeFromBackground() resumes the video that was playing.
        if (isInPlaybackState() && mediaPlayer.isPlaying()) {
            Logger2.log("video is playing, pause video");
            pause();
            // pause already sets PAUSED when in a playback state.
            currentState = STATE_PAUSED;
            targetState = STATE_PLAYING;
            return;
        }
        // If the video was not playing, it is left paused when resumeFromBackground() is called
        // later.
        targetState = STATE_PAUSED;
        Logger2.log("video is not playing, don't need pause video");
    }

    /**
     * Forwards the size to the render view, records it as the widget size and sets the measured
     * dimension directly; the next onMeasure overwrites both fields.
     */
    @Override
    public void setVideoSize(int w, int h) {
        if (renderView != null) {
            renderView.setSize(w, h);
        }
        widgetWidth = w;
        widgetHeight = h;
        setMeasuredDimension(w, h);
    }

    @Override
    public int getBufferPercentage() {
        // Without a player the stored percentage is ignored and 0 returned.
        if (this.mediaPlayer != null) {
            return bufferPercentage;
        }
        return 0;
    }

    @Override
    public int getCurrentPosition() {
        if (isInPlaybackState()) {
            return mediaPlayer.getCurrentPosition();
        }
        return 0;
    }

    /**
     * The first positive value from the player is cached, for example 60000 ms once prepared;
     * outside a playback state the cache is reset and -1 returned.
     */
    @Override
    public int getDuration() {
        if (isInPlaybackState()) {
            if (duration > 0) {
                return duration;
            }
            duration = mediaPlayer.getDuration();
            return duration;
        }
        duration = -1;
        return duration;
    }

    @Override
    public int getVideoHeight() {
        return videoHeight;
    }

    @Override
    public String getVideoPath() {
        Uri videoUri = this.videoUri;
        return videoUri == null ? null : videoUri.toString();
    }

    @Override
    public int getVideoWidgetHeight() {
        // 0 or less means no size was set, so the measured height is used instead.
        if (widgetHeight <= 0) {
            return getMeasuredHeight();
        }
        return widgetHeight;
    }

    @Override
    public int getVideoWidgetWidth() {
        if (widgetWidth <= 0) {
            return getMeasuredWidth();
        }
        return widgetWidth;
    }

    @Override
    public int getVideoWidth() {
        return videoWidth;
    }

    @Override
    public void unmute() {
        // Clears only muted and sets full volume; the separate mute flag is left unchanged.
        muted = false;
        if (this.mediaPlayer != null) {
            this.mediaPlayer.setVolume(1.0f, 1.0f);
        }
    }

    @Override
    public boolean isSeeking() {
        return seeking;
    }

    @Override
    public boolean isComplete() {
        return this.currentState == STATE_COMPLETE;
    }

    /**
     * Separate from muted: setMute and applyVolume use this flag, mute and unmute use the other.
     */
    private boolean mute;

    public boolean isMute() {
        return mute;
    }

    /** A muted player plays at volume 0; the choice carries over to the next player made. */
    public void setMute(boolean mute) {
        this.mute = mute;
        applyVolume();
    }

    /**
     * Without a player nothing happens here; openVideo applies the flag when it creates the next
     * player.
     */
    private void applyVolume() {
        if (mediaPlayer != null) {
            float volume = mute ? 0f : 1f;
            mediaPlayer.setVolume(volume, volume);
        }
    }

    @Override
    public boolean isPlaying() {

        // The player is asked only in a playback state, so a preparing or released player reports
        // false.
        return isInPlaybackState() && mediaPlayer.isPlaying();
    }

    @Override
    public boolean isPrepared() {
        return prepared;
    }

    @Override
    public boolean isMuted() {
        return this.muted;
    }

    @Override
    public void setListener(PlaybackListener listener) {
        playerListener = listener;
    }

    @Override
    public void resumeFromBackground() {
        Logger2.log("activity call resume");
        if (isInPlaybackState()) {
            // A duration above 0 is required before resuming, and only if pauseForBackground() left
            // the target state at playing.
            if (mediaPlayer.getDuration() > 0 && targetState == STATE_PLAYING) {
                Logger2.log("video is pause, mTargetState=playing, start play");
                start();
                return;
            }
        }
        Logger2.log("don't need to replay video");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back, volume, menu and call keys are never handled here and always go to the superclass.
        final boolean uniqueDown = keyCode != KeyEvent.KEYCODE_BACK
                && keyCode != KeyEvent.KEYCODE_VOLUME_UP && keyCode != KeyEvent.KEYCODE_VOLUME_DOWN
                && keyCode != KeyEvent.KEYCODE_MENU && keyCode != KeyEvent.KEYCODE_CALL
                && keyCode != KeyEvent.KEYCODE_ENDCALL;
        if (isInPlaybackState() && uniqueDown) {
            // Headset hook and play/pause toggle playback and consume the event; the stop key
            // pauses a playing video and still falls through to the superclass.
            if (keyCode == KeyEvent.KEYCODE_HEADSETHOOK || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE) {
                if (mediaPlayer.isPlaying()) {
                    pause();
                } else {
                    start();
                }
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_MEDIA_STOP && mediaPlayer.isPlaying()) {
                pause();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onMeasure(int w, int h) {
        super.onMeasure(w, h);
        // Records the measured size as the widget size, overwriting any value from setVideoSize.
        widgetWidth = getMeasuredWidth();
        widgetHeight = getMeasuredHeight();
    }

    @Override
    public void pause() {
        // Recorded first so a pause requested before preparation stops onPrepared from starting
        // playback.
        targetState = STATE_PAUSED;
        if (currentState == STATE_PAUSED) {
            Logger2.log("pause, mCurrentState = paused, return");
        } else if (isInPlaybackState()) {
            Logger2.log("pause, isInPlaybackState=true, start pause");
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
            // The listener is told only when the state actually changes to PAUSED.
            if (playerListener != null) {
                playerListener.onPause();
            }
            currentState = STATE_PAUSED;
        } else {
            Logger2.log("pause wait isInPlaybackState = true");
        }
    }

    @Override
    public void seekTo(int msec) {
        if (isInPlaybackState()) {
            Logger2.log("seekTo, isInPlaybackState=true, seekTo pos = " + msec);
            // Marks the seek and notifies the listener through onStop; the flag clears in the
            // seek-complete callback.
            seeking = true;
            if (playerListener != null) {
                playerListener.onStop();
            }
            mediaPlayer.seekTo(msec);
            seekWhenPrepared = 0;
            return;
        }
        // Stored until onPrepared; seekTo(5000) while preparing makes onPrepared call
        // seekTo(5000).
        seekWhenPrepared = msec;
        Logger2.log("seekTo, isInPlaybackState=false, record pos = " + msec);
    }

    @Override
    public void setLoopingPlay(boolean loop) {
        // Kept for players created later by openVideo as well as applied to the current one.
        looping = loop;
        if (mediaPlayer != null) {
            mediaPlayer.setLooping(loop);
        }
    }

    @Override
    public void setVideoPath(String path) {
        Logger2.log("setVideoPath String");
        // A null or empty path is ignored and the current video is kept.
        if (path == null || path.length() <= 0) {
            Logger2.log("setVideoPath failure path is empty");
            return;
        }
        setVideoURI(Uri.parse(path));
    }

    @Override
    public void setVideoURI(Uri uri) {
        Logger2.log("setVideoPath uri");
        if (uri == null) {
            Logger2.log("setVideoPath failure uri is null");
            return;
        }
        videoUri = uri;
        // Drops any seek recorded for the previous video before opening the new one.
        seekWhenPrepared = 0;
        openVideo();
        requestLayout();
        invalidate();
    }

    @Override
    public void start() {
        // Recorded first; start during preparation returns without playing, and onPrepared calls
        // start again.
        targetState = STATE_PLAYING;
        if (currentState == STATE_PLAYING) {
            Logger2.log("start, mCurrentState = playing, return");
            return;
        }
        // Needs both a playable player and a ready render view; otherwise onPrepared or onCreated
        // retries through targetState.
        if (isInPlaybackState() && isRenderViewReady()) {
            Logger2.log("start, isInPlaybackState=true, start play");
            requestAudioFocus();
            mediaPlayer.start();
            currentState = STATE_PLAYING;
            if (playerListener != null) {
                playerListener.onPlay();
            }
            // First progress tick comes after 100 ms, then every second while playing.
            messageHandler.sendEmptyMessageDelayed(1, 100);
            return;
        }
        Logger2.log("start wait isInPlaybackState = true");
    }

    @Override
    public void stop() {
        Logger2.log("stop");
        // During preparation this only sets the target to STOPPED; the player is freed when
        // onPrepared runs.
        release(true);
    }
}
