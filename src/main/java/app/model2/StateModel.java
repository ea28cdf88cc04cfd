/*
 * Event exposing a flag and a count, which default to false and 0; its constructor is private.
 */
package app.model2;

import app.base2.Event2;

public class StateModel extends Event2 {

    private boolean flag;

    private int count;

    private StateModel(){
        super();
    }

    public boolean getFlag(){
        return flag;
    }

    public int getCount(){
        return count;
    }
}
