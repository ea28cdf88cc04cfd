/*
 * Keeps at most one looping player in a lazily created singleton. Each play call stops and drops
 * the current player, then creates a new one whose listener clears it again on completion, error
 * or stop. playMusic keeps the running player only when it is already playing the same path;
 * playDefaultMusic keeps it whenever anything is playing.
 */
package debug.service;

import app.playback.PlayerManager;
import app.player.PlayerListenerAdapter;
import app.player.VideoPlayer;

public class MusicPlayer {
    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed object
     * to other threads.
     */
    private volatile static MusicPlayer instance = null;

    public VideoPlayer player;

    private MusicPlayer() {
    }

    public static MusicPlayer getInstance() {
        if (instance == null) {
            synchronized (MusicPlayer.class) {
                if (instance == null) {
                    instance = new MusicPlayer();
                }
            }
        }
        return instance;
    }

    public static void stopFromCallback(final MusicPlayer instance) {
        instance.stopCurrent();
    }

    private VideoPlayer createPlayer() {
        // The listener sends completion, error and stop through stopFromCallback, so the singleton
        // drops its reference to a player that has finished.
        return PlayerManager.createPlayer().setLooping(true).setListener(new PlayerListenerAdapter() {
            @Override
            public void onComplete() {
                super.onComplete();
                stopFromCallback(MusicPlayer.this);
            }

            @Override
            public void onError(int what, String extra) {
                super.onError(what, extra);
                stopFromCallback(MusicPlayer.this);
            }

            @Override
            public void onStop() {
                super.onStop();
                stopFromCallback(MusicPlayer.this);
            }
        });
    }

    /**
     * Leaving the field null means the next play call always builds a new player.
     */
    private void stopCurrent() {
        if (player != null) {
            player.stop();
        }
        player = null;
    }


    public void playMusic(String path) {
        if (player != null && player.isPlaying() && player.getDataSource().equals(path)) {
            return;
        }
        stopCurrent();
        player = createPlayer();
        player.setDataSource(path);
    }

    public void playDefaultMusic() {
        if (player != null && player.isPlaying()) {
            return;
        }
        stopCurrent();
        player = createPlayer();
        player.setDataSource("music_suwei.mp3");
    }

    public void stop() {
        stopCurrent();
    }
}
