/*
 * Event2 subtype with no fields; only its type distinguishes it.
 */
package app.model2;

import app.base2.Event2;

/**
 * Bare model.
 */
public class BareModel extends Event2 {

    public BareModel() {
        super();
    }
}
