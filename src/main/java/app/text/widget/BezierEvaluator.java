/*
 * Animates a PointF along a cubic Bézier curve: the constructor fixes the two inner control
 * points, and the animator supplies the start and end points to evaluate().
 */
package app.text.widget;

import android.animation.TypeEvaluator;
import android.graphics.PointF;

public class BezierEvaluator implements TypeEvaluator {

    private PointF point1;
    private PointF point2;
    /**
     * One PointF is reused for every call, so the next evaluation overwrites each returned value;
     * a caller must copy it to keep it.
     */
    public PointF result = new PointF();

    public BezierEvaluator(PointF point1, PointF point2) {
        this.point1 = point1;
        this.point2 = point2;
    }

    /**
     * The weights u³, 3u²t, 3ut² and t³ sum to 1. At t = 0.5 they are 0.125, 0.375, 0.375 and
     * 0.125, and at t = 0 the result equals point0.
     */
    public PointF interpolate(float t, PointF point0, PointF point3) {
        float u = 1f - t;
        float tt = t * t;
        float ttt = tt * t;
        float uu = u * u;
        float uuu = uu * u;
        result.x = uuu * point0.x + 3 * uu * t * point1.x + 3 * u * tt * point2.x + ttt * point3.x;
        result.y = uuu * point0.y + 3 * uu * t * point1.y + 3 * u * tt * point2.y + ttt * point3.y;
        return result;
    }

    @Override
    public Object evaluate(float t, Object startValue, Object endValue) {
        return interpolate(t, (PointF) startValue, (PointF) endValue);
    }
}
