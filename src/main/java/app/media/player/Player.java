package app.media.player;

/**
 * The player a layer is bound to.
 */
public interface Player {
}
