/*
 * Callback that ConfigCache invokes when its configuration is first stored.
 */
package settings;

public interface ConfigListener {
    void onUpdate(int code);
}
