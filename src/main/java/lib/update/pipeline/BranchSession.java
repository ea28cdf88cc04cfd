package lib.update.pipeline;

import lib.base.event.EventSession;

/** A step that hands its output on into one of its node's named branches. */
public abstract class BranchSession<IN, OUT> extends EventSession<IN, OUT> {
    String selected;

    /** Runs the named branch on the output, then the rest of the flow after this node. */
    protected Object proceed(String branch, OUT output) throws Throwable {
        selected = branch;
        return getEventContext().proceed(output);
    }
}
