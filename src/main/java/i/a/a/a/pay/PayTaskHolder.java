/*
 * Tracks the current PayTask. cancelTask cancels it if present and then always clears the
 * reference; subclasses decide how bindTask stores a task.
 */
package i.a.a.a.pay;

public abstract class PayTaskHolder {
    public PayTask currentTask;

    public PayTask getTask() {
        return this.currentTask;
    }

    public abstract void bindTask(PayTask payTask);

    public void cancelTask() {
        PayTask payTask = this.currentTask;
        if (payTask != null) {
            payTask.cancel();
        }
        this.currentTask = null;
    }
}
