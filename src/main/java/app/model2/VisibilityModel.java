/*
 * Event with a visible flag that is false by default and set through a chained setter.
 */
package app.model2;

import app.base2.Event2;

public class VisibilityModel extends Event2 {

    private boolean visible;

    public VisibilityModel setVisible(boolean visible) {
        this.visible = visible;
        return this;
    }

    public boolean isVisible() {
        return visible;
    }
}
