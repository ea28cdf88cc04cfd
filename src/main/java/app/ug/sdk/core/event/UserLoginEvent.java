package app.ug.sdk.core.event;

import event.bus.BusEvent;

/**
 * Posted on the event bus by LoginStateManager; carries the user id it is about.
 */
public class UserLoginEvent extends BusEvent {
    private final String userId;

    public UserLoginEvent(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }
}
