/*
 * Event carrying a public label and enabled flag, assigned directly.
 */
package app.model2;

import app.base2.Event2;

/**
 * Delete event.
 */
public class DeleteEvent extends Event2 {

    public String label;

    public boolean enabled;

    public DeleteEvent() {
        super();
    }
}
