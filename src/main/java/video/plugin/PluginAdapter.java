package video.plugin;

import android.content.Context;
import android.view.ViewGroup;

/**
 * Base of a player plugin: it is attached to a host (the player view), builds its views in the
 * host's container and gets the player's messages.
 */
public abstract class PluginAdapter {

    /**
     * The player view a plugin is attached to.
     */
    public interface Host {
        Context getContext();

        ViewGroup getPluginContainer();

        void notifyEvent(int event);
    }

    private Host host;

    public void attach(Host host) {
        this.host = host;
    }

    public Host getHost() {
        return host;
    }

    public Context getContext() {
        return host == null ? null : host.getContext();
    }

    public ViewGroup getContainer() {
        return host == null ? null : host.getPluginContainer();
    }

    /**
     * @return true when the message is consumed
     */
    public boolean handleMessage(PluginMessage message) {
        return false;
    }

    public abstract int getType();
}
