/*
 * Event holding an int code and a name fixed at construction; only the code has a getter.
 */
package app.model2;

import app.base2.Event2;

public class StatusModel extends Event2 {

    private int code;

    private String name;

    public StatusModel(int code, String name) {
        super();

        this.code = code;
        this.name = name;
    }

    public int getCode() {
        return code;
    }
}
