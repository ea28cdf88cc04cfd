/*
 * Receives window focus changes; PendantViewFactory treats the flag as whether the window has
 * focus.
 */
package pendant.listener;

public interface WindowFocusListener {

    /**
     * 当窗口焦点改变时
     */
    void onWindowFocusChanged(boolean isPlay);

}
