package i.d.t.a.a.a.task;

/**
 * Told when a task pendant or entrance needs its task state refreshed.
 */
public interface TaskRefreshCallback {

    void onTaskRefresh();
}
