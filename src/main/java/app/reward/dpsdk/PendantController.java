/*
 * Scene and countdown control that PendantViewFactory drives from window focus changes.
 */
package app.reward.dpsdk;

public interface PendantController {

    void onSceneChanged(int scene);
    int getScene();
    void stopCountdown();
    void startCountdown(int duration, int type);

    void setFocused(boolean isFocused);

}
