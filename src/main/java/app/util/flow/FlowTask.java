/*
 * One step in a FlowManager chain: subclasses do their work in run and call start to signal
 * completion. Only the first start call advances the manager.
 */
package app.util.flow;

public abstract class FlowTask {

    private FlowManager manager;

    private boolean started = false;

    public abstract void run();

    public void setChain(FlowManager manager) {
        this.manager = manager;
    }

    public void start() {
        if (!started) {
            started = true;
            manager.onTaskFinished(this);
        }
    }

    @Override
    public String toString() {
        return getClass().getSimpleName();
    }
}
