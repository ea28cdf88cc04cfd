package com.bytedance.bytewebview.nativerender.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.bytewebview.nativerender.component.video.view.CoreVideoView;

import app.nativerender.component.video.VideoEventListener;
import app.nativerender.component.video.VideoModel;
import app.video.player.ErrorDetail;
import app.video.player.VideoStatusListener;

/**
 * The player view of one native video tag: a system video surface that plays the model's src and
 * reports play, pause, end, loading and errors to the bound listeners.
 */
public class NativeVideoView extends FrameLayout {
    public final CoreVideoView surface;
    public VideoModel model;
    public VideoStatusListener statusListener;
    public VideoEventListener eventListener;
    public boolean supportFullScreen;
    public boolean prepared;

    public NativeVideoView(Context context) {
        super(context);
        surface = new CoreVideoView(context);
        addView(surface, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        surface.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                if (model != null) {
                    mp.setLooping(model.loop);
                    if (model.muted) {
                        mp.setVolume(0f, 0f);
                    }
                }
                if (eventListener != null) {
                    eventListener.onLoadedMetaData();
                }
            }
        });
        surface.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (eventListener != null) {
                    eventListener.onEnded();
                }
                if (statusListener != null) {
                    statusListener.onCompleted();
                }
            }
        });
        surface.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if (statusListener != null) {
                    statusListener.onError(new ErrorDetail(what, extra));
                }
                return true;
            }
        });
        surface.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START && eventListener != null) {
                    eventListener.onWaiting();
                } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END && eventListener != null) {
                    eventListener.onProgress();
                }
                return false;
            }
        });
    }

    public void bind(VideoModel model, VideoStatusListener statusListener, VideoEventListener eventListener) {
        this.model = model;
        this.statusListener = statusListener;
        this.eventListener = eventListener;
        prepared = false;
        if (model == null || TextUtils.isEmpty(model.src)) {
            return;
        }
        surface.setVideoURI(Uri.parse(model.src));
        if (model.initialTime > 0) {
            surface.seekTo(model.initialTime * 1000);
        }
        if (model.autoplay) {
            play();
        }
    }

    public void play() {
        surface.start();
        if (eventListener != null) {
            eventListener.onPlay();
        }
    }

    public void pause() {
        if (!surface.isPlaying()) {
            return;
        }
        surface.pause();
        if (eventListener != null) {
            eventListener.onPause();
        }
    }

    public void stop() {
        surface.stopPlayback();
        prepared = false;
        if (eventListener != null) {
            eventListener.onPause();
        }
    }

    public void seekTo(int millis) {
        surface.seekTo(millis);
        if (eventListener != null) {
            eventListener.onTimeUpdate();
        }
    }

    public boolean isPlaying() {
        return surface.isPlaying();
    }

    public void setSupportFullScreen(boolean supportFullScreen) {
        this.supportFullScreen = supportFullScreen;
    }

    /** True while the view is attached and visible on screen. */
    public boolean isShowing() {
        return isAttachedToWindow() && isShown() && getVisibility() == View.VISIBLE;
    }

    public void release() {
        surface.stopPlayback();
        prepared = false;
        statusListener = null;
        eventListener = null;
    }
}
