package app.ui.view;

import android.support.annotation.NonNull;
import android.view.View;

import app.media.player.Player;
import app.media.player.PlayerEvent;

/**
 * A layer over the player: bound to its host and player, it shows a view and hears the player's
 * events and the view states.
 */
public interface Component extends ViewListener {

    void bind(@NonNull ComponentHost host, @NonNull Player player);

    View getView();

    void onPlayerEvent(PlayerEvent event);
}
