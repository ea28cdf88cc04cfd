/*
 * Bottom control bar with a seek bar, a thin progress bar, current and total time labels and a
 * fullscreen button, built on the ToolbarLayout inflate and visibility logic. Playback updates
 * arrive through setDuration, updateTime and setBufferProgress, which write into both bars. User
 * drags are tracked through the start, change and stop callbacks and reported to a
 * BottomToolbarListener as a begin/end pair plus a beyond-buffer flag. setActive swaps between the
 * full seek bar row and the thin bar instead of hiding the root view.
 */
package app.video.toolbar;

import android.content.Context;
import android.support.annotation.MainThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.bytewebview.nativerender.component.video.view.widget.SSProgressBar;
import com.bytedance.bytewebview.nativerender.component.video.view.widget.SSSeekBar;
import com.bytedance.webx.R;

import app.device.util.TimeFormatter;
import app.device.util.ViewUtils;
import video.config2.VideoLogger;

public class BottomToolbar extends ToolbarLayout implements View.OnClickListener {

    public SSSeekBar seekBar;

    public interface BottomToolbarListener {

        void onSeekStart();
        void onSeekFinished(int beginProgress, int endProgress);
        void onSeekBeyondBuffer(int progress, boolean beyondBuffer);
        void onFullscreenToggle();

    }

    public BottomToolbarListener listener;

    public SSProgressBar progressBar;
    public ViewGroup seekbarLayout;
    public TextView currentTimeView;
    public TextView leftTimeView;
    public ImageView fullscreenButton;
    public boolean fullscreen = false;


    /**
     * Total length used to format the seek position. Only setDuration stores it; updateTime does
     * not.
     */
    public long duration;

    /**
     * Last position reported to onProgressChanged, in seek bar progress units.
     */
    public int currentProgress;

    /**
     * Snapshot of currentProgress taken when a drag starts and reported as the begin position.
     */
    public int seekStartProgress;

    @Override
    public int getLayoutId() {
        return R.layout.native_m_plugin_bottom_toolbar;
    }

    @Override
    public void inflate(Context context, ViewGroup container) {
        super.inflate(context, container);
        // Setting active here means the base setVisible alone decides the root view's visibility,
        // since this class's setActive never changes active.
        active = true;
        if (rootView != null) {
            seekbarLayout = (ViewGroup) rootView.findViewById(R.id.microapp_m_video_seekbar_layout);



            currentTimeView = (TextView) rootView.findViewById(R.id.microapp_m_video_time_play);
            seekBar = (SSSeekBar) rootView.findViewById(R.id.microapp_m_video_seekbar);
            leftTimeView = (TextView) rootView.findViewById(R.id.microapp_m_video_time_left_time);
            fullscreenButton = (ImageView) rootView.findViewById(R.id.microapp_m_video_full_screen);
            progressBar = (SSProgressBar) rootView.findViewById(R.id.microapp_m_video_bottom_progressbar);

            ViewUtils.setupClickableView(fullscreenButton);
            fullscreenButton.setOnClickListener(this);

            seekBar.setOnSSSeekBarChangeListener(new SSSeekBar.SeekBarChangeListener() {
                @Override
                public void onProgressChanged(SSSeekBar seekBar, int progress, boolean fromUser) {
                    // fromUser is not checked, so any change the seek bar reports updates
                    // currentProgress and the time label.
                    currentProgress = progress;

                    currentTimeView.setText(TimeFormatter.formatProgress(progress, duration));
                    VideoLogger.getInstance().log("seekprogress" + progress,false);

                }

                @Override
                public void onStopTrackingTouch(SSSeekBar seekBar) {
                    if (seekBar != null) {
                        // Example: a drag from 30 to 70 with buffered secondary progress 50 gives
                        // onSeekFinished(30, 70), then onSeekBeyondBuffer(70, true).
                        boolean beyondBuffer = isBeyondBuffer(currentProgress);
                        if (listener != null) {
                            listener.onSeekFinished(seekStartProgress, currentProgress);
                        }
                        if (listener != null) {
                            listener.onSeekBeyondBuffer(currentProgress, beyondBuffer);
                        }
                    }
                }

                @Override
                public void onStartTrackingTouch(SSSeekBar seekBar) {
                    seekStartProgress = currentProgress;
                    if (listener != null) {
                        listener.onSeekStart();
                    }
                }
            });

           updateVisibility();
        }
    }


    @Override
    public int getContainerId() {
        return R.id.microapp_m_video_bottom_layout;
    }

    @Override
    public void setActive(boolean show) {

        // Active shows the full seek bar row and hides the thin bar, and inactive does the
        // reverse. Both views become INVISIBLE rather than GONE, so the bar keeps its height. Both
        // views must already be inflated, because they are used without null checks.
        if (show) {
            seekbarLayout.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.INVISIBLE);
        } else {
            seekbarLayout.setVisibility(View.INVISIBLE);
            progressBar.setVisibility(View.VISIBLE);
        }
        updateVisibility();
    }

    @Override
    public void reset() {
        if (seekBar != null) {
            seekBar.setProgress(0);
            seekBar.setSecondaryProgress(0);
        }
        if (progressBar != null) {
            progressBar.setProgress(0);
            progressBar.setSecondaryProgress(0);
        }

    }

    /**
     * Separate from the private base method of the same name. It only swaps the fullscreen icon to
     * match the fullscreen flag.
     */
    private void updateVisibility() {

        if (fullscreenButton != null) {
            fullscreenButton.setImageResource(fullscreen ? R.drawable.native_m_material_fullscreen_exit : R.drawable.native_m_material_fullscreen);
        }
    }

    public void setDuration(long duration) {
        this.duration = duration;
        if (leftTimeView != null) {
            leftTimeView.setText(TimeFormatter.formatTime(duration));
        }
    }

    /**
     * Both bars get the same value from TimeFormatter.toPercent. The right-hand label is set to
     * the full duration passed in, which is not stored in the duration field.
     */
    public void updateTime(long currentTime, long duration) {
        if (leftTimeView != null) {
            leftTimeView.setText(TimeFormatter.formatTime(duration));
        }
        if (currentTimeView != null) {
            String log = "current time :" + TimeFormatter.formatTime(currentTime);
            currentTimeView.setText(TimeFormatter.formatTime(currentTime));
        }
        if (seekBar != null) {
            seekBar.setProgress(TimeFormatter.toPercent(currentTime, duration));
        }
        if (progressBar != null) {
            progressBar.setProgress(TimeFormatter.toPercent(currentTime, duration));
        }
    }

    public void setListener(BottomToolbarListener listener) {
        this.listener = listener;
    }

    /**
     * Compares against the secondary progress set by setBufferProgress. With 50 buffered, 55 is
     * beyond the buffer and 50 is not. Without a seek bar the result is false.
     */
    public boolean isBeyondBuffer(int progress) {
        return seekBar != null && progress > seekBar.getSecondaryProgress();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.microapp_m_video_full_screen) {
            //toggle fullscreen
            if (listener != null) {
                listener.onFullscreenToggle();
            }
        }
    }

    /**
     * position is written unchanged as the secondary progress of both bars, so it must use the
     * same units as their progress.
     */
    public void setBufferProgress(int position) {
        if (seekBar != null) {
            seekBar.setSecondaryProgress(position);
        }
        if (progressBar != null) {
            progressBar.setSecondaryProgress(position);
        }
    }

    /**
     * Only changes the icon. Acting on a tap is left to whoever handles onFullscreenToggle.
     */
    public void setFullscreen(boolean fullscreen) {
        this.fullscreen = fullscreen;
        updateVisibility();
    }

    @MainThread
    public void setFullscreenVisible(boolean visible) {
        // GONE frees the button's space in the row. fullscreenButton must already be inflated.
        if (visible) {
            fullscreenButton.setVisibility(View.VISIBLE);
        } else {
            fullscreenButton.setVisibility(View.GONE);
        }
    }
}
