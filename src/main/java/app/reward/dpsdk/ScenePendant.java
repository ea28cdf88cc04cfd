/*
 * Pairs a scene number with its pendant view; only the view has a getter, and the scene appears
 * only through toString.
 */
package app.reward.dpsdk;

import android.view.View;

public class ScenePendant {
    private int mScene;
    private View mPendant;

    public ScenePendant(int scene, View pendant) {
        mScene = scene;
        mPendant = pendant;
    }

    public View getPendant() {
        return mPendant;
    }

    @Override
    public String toString() {
        return "ScenePendant{" +
                "mScene=" + mScene +
                ", mPendant=" + mPendant +
                '}';
    }
}
