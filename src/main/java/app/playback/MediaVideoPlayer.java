package app.playback;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import app.player.PlayerListener;
import app.player.VideoPlayer;

/**
 * A VideoPlayer on the platform MediaPlayer. A data source starts playing as soon as it is
 * prepared; a source that is neither a URL nor an absolute path is read from the app's assets.
 */
public class MediaVideoPlayer implements VideoPlayer {
    private final Context context;
    private final MediaPlayer mediaPlayer = new MediaPlayer();
    private PlayerListener listener;
    private String dataSource;
    private String subtitle;
    private boolean looping;
    private boolean prepared;
    private boolean preparing;
    private int bufferPercentage;

    public MediaVideoPlayer(Context context) {
        this.context = context;
        mediaPlayer.setOnPreparedListener(mp -> {
            preparing = false;
            prepared = true;
            if (listener != null) {
                listener.onPrepare();
            }
            play();
        });
        mediaPlayer.setOnCompletionListener(mp -> {
            if (listener != null) {
                listener.onComplete();
            }
        });
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            preparing = false;
            if (listener != null) {
                listener.onError(what, String.valueOf(extra));
            }
            return true;
        });
        mediaPlayer.setOnSeekCompleteListener(mp -> {
            if (listener != null) {
                listener.onSeekComplete();
            }
        });
        mediaPlayer.setOnBufferingUpdateListener((mp, percent) -> bufferPercentage = percent);
        mediaPlayer.setOnVideoSizeChangedListener((mp, width, height) -> {
            if (listener != null) {
                listener.onVideoSizeChanged(width, height, 0);
            }
        });
    }

    @Override
    public void prepare() {
        if (dataSource != null && !prepared && !preparing) {
            mediaPlayer.prepareAsync();
            preparing = true;
        }
    }

    @Override
    public void play() {
        if (!prepared) {
            return;
        }
        mediaPlayer.start();
        if (listener != null) {
            listener.onStart();
            listener.onPlay();
        }
    }

    @Override
    public void pause() {
        if (prepared && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            if (listener != null) {
                listener.onPause();
            }
        }
    }

    @Override
    public void stop() {
        if (prepared) {
            mediaPlayer.stop();
            prepared = false;
        }
        mediaPlayer.release();
        PlayerListener l = listener;
        listener = null;
        if (l != null) {
            l.onStop();
        }
    }

    @Override
    public void seekTo(int msec) {
        if (prepared) {
            mediaPlayer.seekTo(msec);
        }
    }

    @Override
    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    /** Sets the source and starts loading it; it plays once prepared. */
    @Override
    public void setDataSource(String dataSource) {
        this.dataSource = dataSource;
        prepared = false;
        preparing = false;
        try {
            mediaPlayer.reset();
            mediaPlayer.setLooping(looping);
            if (dataSource.contains("://") || dataSource.startsWith("/")) {
                mediaPlayer.setDataSource(dataSource);
            } else {
                try (AssetFileDescriptor fd = context.getAssets().openFd(dataSource)) {
                    mediaPlayer.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
                }
            }
            mediaPlayer.prepareAsync();
            preparing = true;
        } catch (Exception e) {
            if (listener != null) {
                listener.onError(-1, String.valueOf(e.getMessage()));
            }
        }
    }

    @Override
    public int getDuration() {
        return prepared ? mediaPlayer.getDuration() : 0;
    }

    @Override
    public int getCurrentPosition() {
        return prepared ? mediaPlayer.getCurrentPosition() : 0;
    }

    @Override
    public String getDataSource() {
        return dataSource;
    }

    @Override
    public boolean isPlaying() {
        return prepared && mediaPlayer.isPlaying();
    }

    @Override
    public VideoPlayer setLooping(boolean looping) {
        this.looping = looping;
        mediaPlayer.setLooping(looping);
        return this;
    }

    @Override
    public VideoPlayer setVolume(float leftVolume, float rightVolume) {
        mediaPlayer.setVolume(leftVolume, rightVolume);
        return this;
    }

    @Override
    public VideoPlayer setListener(PlayerListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void release() {
        prepared = false;
        mediaPlayer.release();
    }

    @Override
    public int getBufferPercentage() {
        return bufferPercentage;
    }
}
