/*
 * Event holding two FavoriteItem slots, first and second, each set on its own. Either slot returns
 * null until its setter is called.
 */
package app.model2;

import app.base2.Event2;
import app.entity.FavoriteItem;

public class PairModel extends Event2 {

    private FavoriteItem first;

    private FavoriteItem second;

    public PairModel() {
        super();
    }

    public FavoriteItem getFirst() {
        return first;
    }

    public void setFirst(FavoriteItem first) {
        this.first = first;
    }

    public FavoriteItem getSecond() {
        return second;
    }

    public void setSecond(FavoriteItem second) {
        this.second = second;
    }
}
