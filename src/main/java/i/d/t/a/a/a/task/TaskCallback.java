package i.d.t.a.a.a.task;

/**
 * Told when a task entrance's task event (a reward taken, a page closed) has happened.
 */
public interface TaskCallback {

    void onTaskEvent();
}
