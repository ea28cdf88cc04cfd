/*
 * Event that may carry an owner FavoriteItem; with the no-argument constructor, getOwner returns
 * null.
 */
package app.model2;

import app.base2.Event2;
import app.entity.FavoriteItem;

public class OwnerModel extends Event2 {

    private FavoriteItem owner;

    public OwnerModel() {
        super();
    }

    public OwnerModel(FavoriteItem owner) {
        super();

        this.owner = owner;
    }

    public FavoriteItem getOwner() {
        return owner;
    }
}
