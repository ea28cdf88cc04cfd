/*
 * Process-wide audio focus holder. requestFocus asks the system for media playback focus, and
 * onAudioFocusChange turns each system change into calls on the registered callbacks. Two flags
 * record why playback stopped, so a later gain is passed on only after a transient loss or duck,
 * or after a delayed grant. A permanent loss clears both flags and abandons focus, so the next
 * requestFocus asks the system again.
 */
package app.util2;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.Build;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AudioFocusManager implements AudioManager.OnAudioFocusChangeListener {
    /**
     * Each method is called from onAudioFocusChange; any exception it throws is swallowed so the
     * later callbacks still run.
     */
    public interface AudioFocusCallback {
        void onGain();

        void onLoss();

        void onLossTransient();

        void onDuck();
    }

    private static volatile AudioFocusManager instance;

    private final AudioManager audioManager;

    /**
     * Set by a transient loss or a duck so the next gain resumes playback; cleared on gain and on
     * permanent loss.
     */
    private boolean pausedByLoss = false;
    /**
     * Set when the request was granted late, so the eventual gain is passed on even with no
     * earlier loss.
     */
    private boolean focusDelayed = false;

    /**
     * Copy-on-write, so callbacks can be added or removed during dispatch; each iterator works on
     * a snapshot.
     */
    private final List<AudioFocusCallback> callbacks = new CopyOnWriteArrayList<>();

    public static AudioFocusManager getInstance() {
        if (instance == null) {
            synchronized (AudioFocusManager.class) {
                if (instance == null) {
                    instance = new AudioFocusManager();
                }
            }
        }
        return instance;
    }

    private boolean focusRequested = false;

    private AudioFocusManager() {
        audioManager = (AudioManager) AppContextHolder.getContext().getSystemService(Context.AUDIO_SERVICE);
    }

    public void addCallback(AudioFocusCallback callback) {
        // A callback that is already present is skipped, so registering it twice still gives one
        // call per change.
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    /**
     * 请求播放焦点
     */
    public void requestFocus() {
        // Skips the request while focus is held. The flag is set only after a result other than
        // failure, so a failed request can be retried.
        if (focusRequested) {
            return;
        }
        Logger2.log("AudioUtils", "Request audio focus");
        int state;
        // From Android O, the request carries movie-content media attributes and accepts a delayed
        // gain; older versions request focus on the music stream.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            AudioFocusRequest req = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                    .setAudioAttributes(new AudioAttributes
									.Builder().setUsage(AudioAttributes.USAGE_MEDIA)
                            .setContentType(AudioAttributes.CONTENT_TYPE_MOVIE)
                            .build())
                    .setAcceptsDelayedFocusGain(true)
                    .setOnAudioFocusChangeListener(this)
                    .build();
            state = audioManager.requestAudioFocus(req);
        } else {
            state = audioManager.requestAudioFocus(this, 
					AudioManager.STREAM_MUSIC, 
					AudioManager.AUDIOFOCUS_GAIN);
        }
        // Granted (1) and delayed (2) both count as requested, and failure does not; a delayed
        // result also marks the later gain as one to pass on.
        synchronized (this) {
            // 2: 焦点延迟获得
            if (state == 2) {
                this.focusDelayed = true;
            }
            if (state != AudioManager.AUDIOFOCUS_REQUEST_FAILED) {
                this.focusRequested = true;
            }
        }
    }

    public void removeCallback(AudioFocusCallback callback) {
        if (callback != null) {
            callbacks.remove(callback);
        }
    }

    /**
     * 释放播放焦点
     */
    public void abandonFocus() {
        if (!focusRequested) {
            return;
        }
        Logger2.log("AudioUtils", "Abandon audio focus");
        audioManager.abandonAudioFocus(this);
        synchronized (this) {
            this.focusRequested = false;
        }
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        Iterator<AudioFocusCallback> it = callbacks.iterator();
        switch (focusChange) {
            // For example, a transient loss sets pausedByLoss, so the next gain calls onGain on
            // every callback and then clears both flags. A gain with neither flag set only logs.
            // Change values not listed in this switch do nothing.
            case AudioManager.AUDIOFOCUS_GAIN: {    //       获得
                //获取的焦点 可以播放音频
                if (pausedByLoss || focusDelayed) {
                    while (it.hasNext()) {
                        try {
                            AudioFocusCallback item = it.next();
                            if (item != null) {
                                item.onGain();
                            }
                        } catch (Throwable e) {
                        }
                    }
                    synchronized (this) {
                        pausedByLoss = false;
                        focusDelayed = false;
                    }
                }
                Logger2.log("AudioUtils", "AUDIOFOCUS_GAIN");
                break;
            }
            case AudioManager.AUDIOFOCUS_LOSS: {   //   丢失
                //失去焦点 放弃焦点
                while (it.hasNext()) {
                    try {
                        AudioFocusCallback item = it.next();
                        if (item != null) {
                            item.onLoss();
                        }
                    } catch (Throwable e) {
                    }
                }
                synchronized (this) {
                    pausedByLoss = false;
                    focusDelayed = false;
                }
                // Abandoning resets focusRequested, so the next requestFocus goes to the system
                // instead of returning early.
                abandonFocus();
                Logger2.log("AudioUtils", "AUDIOFOCUS_LOSS");
                break;
            }
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT: {     //  短暂丢失
                while (it.hasNext()) {
                    try {
                        AudioFocusCallback item = it.next();
                        if (item != null) {
                            item.onLossTransient();
                        }
                    } catch (Throwable e) {
                    }
                }
                synchronized (this) {
                    pausedByLoss = true;
                    focusDelayed = false;
                }
                Logger2.log("AudioUtils", "AUDIOFOCUS_LOSS_TRANSIENT");
                break;
            }
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK: {  // 音量调低播放
                //降低音量播放
                while (it.hasNext()) {
                    try {
                        AudioFocusCallback item = it.next();
                        if (item != null) {
                            item.onDuck();
                        }
                    } catch (Throwable e) {
                    }
                }
                synchronized (this) {
                    // Ducking marks pausedByLoss and leaves focusDelayed as it was, so the next
                    // gain calls onGain to restore playback.
                    pausedByLoss = true;
                }
                Logger2.log("AudioUtils", "AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK");
                break;
            }
        }
    }
}
