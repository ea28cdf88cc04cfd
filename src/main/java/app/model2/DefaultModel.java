/*
 * Event2 subtype with no fields; only its type distinguishes it.
 */
package app.model2;

import app.base2.Event2;

/**
 * Default model.
 */
public class DefaultModel extends Event2 {

    public DefaultModel() {
        super();
    }
}
