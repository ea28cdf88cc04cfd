/*
 * Field-less Event2 subtype that can only be built through create.
 */
package app.model2;

import app.base2.Event2;

public class ShellModel extends Event2 {

    private ShellModel() {
    }

    public static ShellModel create() {
        return new ShellModel();
    }
}
