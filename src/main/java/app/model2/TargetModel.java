/*
 * Event pointing at a target FavoriteItem. It is built through create and a chained setter, and
 * getTarget returns null until setTarget is called.
 */
package app.model2;

import app.base2.Event2;
import app.entity.FavoriteItem;

public final class TargetModel extends Event2 {

    private FavoriteItem target;

    private TargetModel() {
    }

    public static TargetModel create() {
        return new TargetModel();
    }

    public TargetModel setTarget(FavoriteItem target) {
        this.target = target;
        return this;
    }

    public FavoriteItem getTarget() {
        return target;
    }
}
