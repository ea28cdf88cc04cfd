package galtanor.event;

import event.bus.BusEvent;

/** Posted when a face check ends; failed when the check did not pass. */
public class FaceResultEvent extends BusEvent {
    private final boolean failed;

    public FaceResultEvent(boolean failed) {
        this.failed = failed;
    }

    public boolean isFailed() {
        return failed;
    }
}
