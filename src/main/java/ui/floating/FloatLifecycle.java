/*
 * Show, hide and destroy contract shared by float views and their proxies.
 */
package ui.floating;

public interface FloatLifecycle {

    void destroy();

    void show();

    void hide();

    boolean isDestroyed();

}
