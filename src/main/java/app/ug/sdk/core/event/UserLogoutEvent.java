package app.ug.sdk.core.event;

import event.bus.BusEvent;

/**
 * Posted on the event bus by LoginStateManager when the user has logged out.
 */
public class UserLogoutEvent extends BusEvent {
}
