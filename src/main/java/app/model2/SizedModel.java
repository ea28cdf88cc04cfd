/*
 * Event holding an int size that is fixed at construction.
 */
package app.model2;

import app.base2.Event2;

public class SizedModel extends Event2 {

    private int size;

    public SizedModel(int size) {
        super();

        this.size = size;
    }
}
