/*
 * Adapts a NativeVideoView to the VideoController contract: createView builds the view and bind
 * attaches a VideoModel and an event listener. The play, pause, stop and query methods each first
 * rebind videoView from the view they are given, so they act on whatever NativeVideoView the
 * caller passes. The controller observes the host lifecycle from construction. It pauses playback
 * on ON_PAUSE and resumes it on ON_RESUME only if it did the pausing. Fullscreen changes reported
 * by the view rotate the activity and move the view between its original parent and the decor view
 * on the main handler. Player status, completion and error events reach the VideoCallback with a
 * copy of the bound model.
 */
package com.bytedance.bytewebview.nativerender.component.video;

import android.app.Activity;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.bytedance.bytewebview.nativerender.view.NativeVideoView;

import webx.core.Logger2;
import webx.core.NativeRuntime;
import webx.core.Validatable;
import app.nativerender.component.video.VideoCallback;
import app.nativerender.component.video.VideoController;
import app.nativerender.component.video.VideoEventListener;
import app.nativerender.component.video.VideoModel;
import app.video.player.ErrorDetail;
import app.video.player.VideoStatusListener;
import webx.nativerender.NativeEnv;

public class DefaultInnerVideoController implements VideoController, VideoStatusListener, LifecycleObserver,
        Validatable {
    public VideoCallback callback;
    public NativeEnv hostProvider;
    public NativeVideoView videoView;
    public VideoModel videoItem;
    public static final String TAG = "DefaultInnerVideoController";

    public Context mContext;
    public boolean mFullScreen;
    /**
     * Holds the bound model's vertical flag; isValid passes it to setFullScreen as isVertical.
     */
    public boolean fullScreenEnabled;
    /**
     * Null until the first bind, then computed once from the activity's manifest configChanges and
     * reused by every later bind.
     */
    public Boolean supportFullScreen;
    /**
     * Parent the view had when fullscreen was entered; the exit path moves the view back here.
     */
    public ViewGroup originalParent;
    /**
     * Configuration orientation read when entering fullscreen; the exit path compares against it
     * to decide which rotation to undo.
     */
    public int originalOrientation = Configuration.ORIENTATION_PORTRAIT;
    /**
     * True only after onPause paused a video that was playing, so onResume restarts just that
     * case.
     */
    public boolean pausedByLifecycle = false;

    public DefaultInnerVideoController(NativeEnv provider, VideoCallback callback) {
        this.hostProvider = provider;
        // Registering here means lifecycle callbacks can arrive before createView or bind, while
        // videoView is still null; the null checks in isPlaying, play and onDestroy make those
        // calls do nothing.
        this.hostProvider.getLifecycle().addObserver(this);
        this.callback = callback;
    }

    @Override
    public View createView(Context context) {
        this.mContext = context;
        videoView = new NativeVideoView(mContext);
        return videoView;
    }

    @Override
    public void bind(View view, VideoModel bindVideoModel, VideoEventListener videoEventListener) {
        // bindVideoView sets videoView to null when the given view is not a NativeVideoView, so
        // binding any other view does nothing.
        bindVideoView(view);
        if (videoView == null) {
            return;
        }

        this.fullScreenEnabled = bindVideoModel.vertical;
        // Both CONFIG_SCREEN_SIZE and CONFIG_ORIENTATION must be declared, meaning the activity
        // handles rotation itself rather than being recreated when setFullScreen changes
        // orientation.
        if (supportFullScreen == null) {
            Activity activity = hostProvider.getActivity();
            //默认不支持横竖屏播放
            supportFullScreen = false;
            PackageManager packageManager = activity.getPackageManager();
            // On NameNotFoundException the stack trace is printed and supportFullScreen keeps its
            // false default.
            try {
                //获取AndroidMainfest中的配置信息
                ComponentName componentName = activity.getComponentName();
                ActivityInfo info = packageManager.getActivityInfo(componentName, 0);
                if (info != null) {
                    //确定Activity是否处理了指定的config更改
                    if ((info.configChanges & ActivityInfo.CONFIG_SCREEN_SIZE) != 0 &&
                            (info.configChanges & ActivityInfo.CONFIG_ORIENTATION) != 0
                    ) {
                        supportFullScreen = true;
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }

        videoItem = bindVideoModel;
        applySupportFullScreen(videoView, supportFullScreen);
        // The wrapping listener forwards each event unchanged except fullscreen changes, which
        // first rotate and reparent the view through setFullScreen before the caller is told.
        videoView.bind(bindVideoModel, this, new VideoEventListener() {
            @Override
            public void onPlay() {
                videoEventListener.onPlay();
            }

            @Override
            public void onPause() {
                videoEventListener.onPause();
            }

            @Override
            public void onEnded() {
                videoEventListener.onEnded();
            }

            @Override
            public void onWaiting() {
                videoEventListener.onWaiting();
            }

            @Override
            public void onTimeUpdate() {
                videoEventListener.onTimeUpdate();
            }

            @Override
            public void onProgress() {
                videoEventListener.onProgress();
            }

            @Override
            public void onLoadedMetaData() {
                videoEventListener.onLoadedMetaData();
            }

            @Override
            public void onFullScreenChange(boolean fullScreen, int i) {
                // handle the fullscreen events first
                setFullScreen(fullScreen, bindVideoModel.vertical);
                videoEventListener.onFullScreenChange(fullScreen, i);
            }
        });

        // Registers this controller with the host config; recycleView makes the matching
        // onDetached call.
        hostProvider.getConfig().onAttached(this);
    }

    @Override
    public void play(View view) {
        // start play
        bindVideoView(view);
        if (videoView == null) {
            return;
        }
        videoView.play();
    }

    @Override
    public void pause(View view) {
        bindVideoView(view);
        if (videoView == null) {
            return;
        }
        // pause play
        videoView.pause();
    }

    @Override
    public void stop(View view) {
        bindVideoView(view);
        if (videoView == null) {
            return;
        }
        // stop play
        videoView.stop();
    }

    @Override
    public void seek(double time, double duration) {
        if (videoView != null) {
            // Time arrives in seconds and is truncated to whole milliseconds, so 12.3456 becomes
            // 12345; duration is not used.
            videoView.seekTo((int) (time * 1000));
        }
    }

    @Override
    public boolean isPlaying() {
        return false;
    }

    /**
     * Overload that rebinds videoView to the given view first; the lifecycle handlers call this
     * one.
     */
    public boolean isPlaying(View view) {
        bindVideoView(view);
        return videoView != null && videoView.isPlaying();
    }

    public void applySupportFullScreen(View view, boolean supportFullScreen) {
        bindVideoView(view);
        if (videoView != null) {
            videoView.setSupportFullScreen(supportFullScreen);
        }
    }

    public boolean isVideoShowing(View view) {
        bindVideoView(view);
        return videoView != null && videoView.isShowing();
    }

    public void releaseVideoView(View view) {
        Logger2.debug(TAG, "release view");
        bindVideoView(view);
        if (videoView != null) {
            videoView.release();
        }
    }

    @Override
    public void init() {
        // Clearing the model stops player events from reaching the callback until the next bind.
        this.videoItem = null;
    }

    @Override
    public void recycleView(View view) {
        Logger2.debug(TAG, "onViewRecycle view");
        // Releases the view currently held, then clears the reference so later controls do nothing
        // until a view is bound again.
        releaseVideoView(videoView);
        videoView = null;
        hostProvider.getConfig().onDetached(this);
    }

    @Override
    public void release() {
        Logger2.debug(TAG, "onRemove：", mFullScreen);
        releaseVideoView(videoView);
    }

    private void moveVideoView(ViewGroup parentView) {
        // Precondition: videoView is non-null and has a parent. Removing it first is required
        // because a view can have only one parent.
        ViewGroup parent = (ViewGroup) videoView.getParent();
        parent.removeView(videoView);
        parentView.addView(videoView);
    }

    private void bindVideoView(View view) {
        if (view instanceof NativeVideoView) {
            this.videoView = (NativeVideoView) view;
        } else {
            this.videoView = null;
        }
    }

    /**
     * 旋转屏幕
     * isFullScreen 是否需要设置全屏，全屏为横屏，否则为竖屏，只对系统的横竖屏切换
     * 生效
     */
    private void setFullScreenOrientation(int orientation) {
        // Only the two landscape constants count as fullscreen; the window fullscreen flag is set
        // for them and cleared for any other value, including PORTRAIT and USER.
        boolean isFullScreen = (orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE ||
                orientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
        Activity activity = hostProvider.getActivity();
        // A failing setRequestedOrientation is swallowed so the window flag below is still
        // updated.
        try {
            activity.setRequestedOrientation(orientation);
        } catch (Throwable t) {
            // ignore
        }

        if (isFullScreen) {
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    public void setFullScreen(final boolean fullScreen, boolean isVertical) {
        mFullScreen = fullScreen;
        if (fullScreen) {
            // A horizontal video in portrait switches to landscape and a vertical video in
            // landscape switches to portrait; when video and screen already match, no rotation is
            // requested.
            originalOrientation = hostProvider.getActivity().getResources().getConfiguration().orientation;
            if (originalOrientation == Configuration.ORIENTATION_PORTRAIT) {
                if (!isVertical) {
                    setFullScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
            } else if (originalOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                if (isVertical) {
                    setFullScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }
            // Captured synchronously, before the posted move detaches the view from this parent.
            originalParent = (ViewGroup) this.videoView.getParent();
            // Posted with zero delay, so the reparenting runs on the main thread after the current
            // callback returns rather than inside it.
            NativeRuntime.getMainHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    View decorView = hostProvider.getDecorView();
                    if (decorView instanceof ViewGroup) {
                        moveVideoView((ViewGroup) decorView);
                    }
                }
            }, 0);
        } else {
            // Undoes the entry rotation using the stored orientation: a portrait origin with a
            // horizontal video returns to portrait, and a landscape origin with a vertical video
            // returns to USER so the user's preferred orientation applies.
            if (originalOrientation == Configuration.ORIENTATION_PORTRAIT) {
                if (!isVertical) {
                    setFullScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            } else if (originalOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                if (isVertical) {
                    setFullScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
                }
            }
            NativeRuntime.getMainHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Returns the view to the parent captured when fullscreen was entered.
                    moveVideoView(originalParent);
                }
            }, 0);
        }
    }

    /**
     * 拦截点击返回按钮
     */
    @Override
    public boolean isValid() {
        // Returning true consumes the back press after leaving fullscreen; otherwise any bound
        // view is released and false lets the back press proceed.
        Logger2.debug(TAG, "onBackPressed mFullScreen：", mFullScreen);
        if (mFullScreen) {
            // Passes the bound video's vertical flag, so exiting landscape-origin fullscreen via
            // back restores the USER orientation for a vertical video.
            setFullScreen(false, fullScreenEnabled);
            return true;
        }
        if (this.videoView == null) {
            return false;
        }
        releaseVideoView(videoView);
        return false;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        Logger2.debug(TAG, "lifecycle onResume");
        // The flag is reset either way, so one pause leads to at most one automatic restart.
        if (pausedByLifecycle) {
            play(this.videoView);
        }
        pausedByLifecycle = false;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
        Logger2.debug(TAG, "lifecycle onPause");
        if (isPlaying(this.videoView)) {
            pausedByLifecycle = true;
            pause(this.videoView);
        } else {
            // The flag is cleared when nothing was playing, so the next onResume does not call
            // play.
            pausedByLifecycle = false;
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        if (this.videoView != null) {
            releaseVideoView(videoView);
        }
        Logger2.debug(TAG, "lifecycle onDestroy");
    }

    @Override
    public void onVideoStatusException(int status) {
        // Each callback gets a copy of the bound model, and nothing is sent before bind or after
        // init clears videoItem.
        if (callback != null && this.videoItem != null) {
            callback.onEvent(this.videoItem.copy(), status);
        }
    }

    @Override
    public void onCompleted() {
        if (callback != null && videoItem != null) {
            callback.release(videoItem.copy());
        }
    }

    @Override
    public void onError(ErrorDetail errorDetail) {
        if (callback != null && videoItem != null) {
            callback.bindVideo(videoItem.copy(), errorDetail);
        }
    }
}
