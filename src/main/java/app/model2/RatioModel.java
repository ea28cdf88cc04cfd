/*
 * Event carrying a float ratio that can only be created through create. The ratio is 0 until
 * setRatio is called.
 */
package app.model2;

import app.base2.Event2;

public final class RatioModel extends Event2 {

    private float ratio;

    private RatioModel() {
    }

    public static RatioModel create() {
        return new RatioModel();
    }

    public RatioModel setRatio(float ratio) {
        this.ratio = ratio;
        return this;
    }

    public float getRatio() {
        return ratio;
    }
}
