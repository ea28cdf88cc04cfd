/*
 * Center play/pause button built on ToolbarLayout. A tap asks the PlayListener for the opposite of
 * the current playing flag, but the flag changes only through setPlaying. The caller must
 * therefore confirm each state change for the next tap to toggle correctly.
 */
package app.video.toolbar;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bytedance.webx.R;

import webx.core.Logger2;
import app.device.util.ViewUtils;

public class CenterToolbar extends ToolbarLayout  implements View.OnClickListener {


    public ImageView playButton;


    public interface PlayListener {
        void onPlayToggle(boolean play);
    }

    public PlayListener playListener;
    public boolean playing;
    @Override
    public int getLayoutId() {
        return R.layout.native_m_plugin_center_toolbar;
    }

    @Override
    public void inflate(Context context, ViewGroup container) {
        super.inflate(context, container);
        if (rootView != null) {
            playButton = (ImageView) rootView.findViewById(R.id.microapp_m_video_play);
            ViewUtils.setupClickableView(playButton);
            playButton.setOnClickListener(this);
        }
    }

    @Override
    public int getContainerId() {
        return R.id.video_middle_layout;
    }

    @Override
    public void setActive(boolean show) {
        super.setActive(show);
        Logger2.debug("CenterToolbarLayout", "showToolBar show=",
                active, ",visible:", visible);
    }

    @Override
    public void setVisible(boolean visible) {
        // The argument is ignored and true is always passed, so this toolbar's root view is shown
        // or hidden only through setActive.
        super.setVisible(true);
        Logger2.debug("CenterToolbarLayout", "setVisible,show=",
                active, ",visible:", this.visible);
    }

    @Override
    public void reset() {
        super.reset();
        // Clearing the playing flag makes the next tap request play again.
        setPlaying(false);
        onTimeUpdate(-1);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.microapp_m_video_play) {
            if (playListener != null) {
                playListener.onPlayToggle(!playing);
            }
        }
    }

    public void setPlayListener(PlayListener listener) {
        this.playListener = listener;
    }

    public void setPlaying(boolean playing) {
        // The flag is stored even before inflate, so an early call still decides the next tap, but
        // the icon is not updated afterwards.
        if (playButton != null) {
            if (!playing) {
                playButton.setImageResource(R.drawable.native_m_material_play);
            } else {
                playButton.setImageResource(R.drawable.native_m_material_pause);
            }

        }
        this.playing = playing;
    }

    public void onTimeUpdate(long percent) {
    }
}
