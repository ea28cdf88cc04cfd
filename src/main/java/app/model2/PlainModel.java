/*
 * Event2 subtype with no fields; only its type distinguishes it.
 */
package app.model2;

import app.base2.Event2;

/**
 * Plain model.
 */
public class PlainModel extends Event2 {

    public PlainModel() {
        super();
    }
}
