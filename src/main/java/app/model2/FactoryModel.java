/*
 * Field-less Event2 subtype that can only be built through create.
 */
package app.model2;

import app.base2.Event2;

/**
 * Factory model.
 */
public class FactoryModel extends Event2 {

    private FactoryModel() {
    }

    public static FactoryModel create() {
        return new FactoryModel();
    }
}
