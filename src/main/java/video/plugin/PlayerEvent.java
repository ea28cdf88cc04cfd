package video.plugin;

/**
 * An event of the player with its type code and data.
 */
public interface PlayerEvent {
    int getType();

    Object getData();
}
