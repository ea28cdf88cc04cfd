/*
 * Event carrying a count, a tag, a payload and an optional action that runs once.
 */
package app.model2;

import app.base2.Event2;

public class TaskModel extends Event2 {

    private int count;

    private String tag;

    private volatile Object payload;

    private volatile Runnable pendingAction;

    public Object getPayload() {
        return payload;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setPayload(Object payload) {
        this.payload = payload;
    }

    public void setPendingAction(Runnable pendingAction) {
        this.pendingAction = pendingAction;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getCount() {
        return count;
    }

    /**
     * Runs the stored action and then clears it, so a second call does nothing. If the action
     * throws, the clearing step is skipped and the action stays stored.
     */
    public void runPendingAction() {
        if (pendingAction != null) {
            pendingAction.run();
            pendingAction = null;
        }
    }
}
