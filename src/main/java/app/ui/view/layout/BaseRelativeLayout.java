/*
 * Base RelativeLayout for components whose bind only records the host and player. Subclasses read
 * the public owner and player fields and supply the remaining Component callbacks.
 */
package app.ui.view.layout;

import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.RelativeLayout;

import app.media.player.Player;
import app.ui.view.Component;
import app.ui.view.ComponentHost;

/**
 * 基础相对布局
 */
public abstract class BaseRelativeLayout extends RelativeLayout implements Component {

    public ComponentHost owner;
    public Player player;

    public BaseRelativeLayout(@NonNull Context context) {
        super(context);
    }

    @Override
    public void bind(@NonNull ComponentHost owner, @NonNull Player player) {
        this.owner = owner;
        this.player = player;
    }
}
