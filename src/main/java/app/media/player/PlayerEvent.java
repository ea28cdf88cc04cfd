package app.media.player;

/**
 * One event of the player, handed to each bound layer.
 */
public class PlayerEvent {
    public final int code;

    public PlayerEvent(int code) {
        this.code = code;
    }
}
