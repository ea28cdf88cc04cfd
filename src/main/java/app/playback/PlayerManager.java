package app.playback;

import app.common.AppContext;
import app.player.VideoPlayer;

/**
 * Makes the players: each call a new one on the application context.
 */
public final class PlayerManager {
    private PlayerManager() {
    }

    public static VideoPlayer createPlayer() {
        return new MediaVideoPlayer(AppContext.INSTANCE.getContext());
    }
}
