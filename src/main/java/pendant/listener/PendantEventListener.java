/*
 * Callback reporting a pendant event with a play flag and a type string.
 */
package pendant.listener;

public interface PendantEventListener {

    /**
     * 悬浮事件监听
     */
    void onPendantEvent(boolean isPlay, String type);

}
