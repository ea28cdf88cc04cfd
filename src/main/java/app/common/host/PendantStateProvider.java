package app.common.host;

/**
 * What the pendant view manager asks of the pendant service: award and task state, progress, and
 * the attach/detach of a pendant view to a window.
 */
public interface PendantStateProvider {

    boolean isAwardEnabled();

    boolean isAwardCompleted();

    boolean isActive();

    boolean isLoggedIn();

    boolean isCompleted();

    float getProgress();

    String getGroupId();

    void onHostAttached();

    void onHostDetached();
}
