/*
 * Event exposing a ready flag that is false by default; its constructor is private.
 */
package app.model2;

import app.base2.Event2;

public class ReadyModel extends Event2 {

    private boolean ready;

    private ReadyModel(){
        super();
    }

    public boolean getReady(){
        return ready;
    }
}
