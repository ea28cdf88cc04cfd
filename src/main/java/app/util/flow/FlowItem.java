/*
 * Base class for one candidate in an AsyncFlowList: subclasses do their work in execute and then
 * call succeed or fail. Only the first of those calls is recorded and forwarded to the owner that
 * addItem set.
 */
package app.util.flow;

public abstract class FlowItem {

    private AsyncFlowList owner;

    private boolean started = false;

    private boolean success = false;

    public void setOwner(AsyncFlowList list) {
        this.owner = list;
    }

    public abstract void execute();

    public boolean isSuccess() {
        return success;
    }

    public void fail() {
        if (!started) {
            started = true;
            success = false;
            owner.onItemFailed(this);
        }
    }

    public void succeed() {
        if (!started) {
            started = true;
            success = true;
            owner.onItemSuccess(this);
        }
    }


}
