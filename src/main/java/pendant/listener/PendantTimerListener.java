/*
 * Receives countdown start and tick callbacks, each tick carrying text and a seconds count.
 */
package pendant.listener;

public interface PendantTimerListener {

    /**
     * 倒计时中回调
     */
    void onTimerTick(String text, long totalSeconds);

    /**
     * 倒计时开始回调
     */
    void onTimerStart();

}
