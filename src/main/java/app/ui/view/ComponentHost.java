package app.ui.view;

/**
 * The container that holds the player's layers.
 */
public interface ComponentHost {
}
