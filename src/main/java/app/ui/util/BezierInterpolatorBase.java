/*
 * Maps an animation's time fraction to progress along a cubic Bezier curve that starts at (0,0),
 * ends at (1,1) and bends through two public control points. Each call scans sampled curve
 * parameters for the first one whose x reaches the input, then returns that parameter's y, reusing
 * the last matched sample so rising inputs skip earlier samples.
 */
package app.ui.util;

import android.graphics.PointF;
import android.view.animation.Interpolator;

public class BezierInterpolatorBase implements Interpolator {
    private int lastIndex = 0;
    public final PointF controlPoint1 = new PointF();
    public final PointF controlPoint2 = new PointF();

    @Override
    public float getInterpolation(float input) {
        int i;
        // The step is 1/4096, so sample i = 2048 gives t = 0.5.
        float limit = 1 / 4096.0f;
        float t = input;
        // If the remembered sample already reaches the input, the input may have moved back, so
        // the scan restarts at zero.
        if (cubicBezier(lastIndex * limit, 0, controlPoint1.x, controlPoint2.x, 1) >= input) {
            lastIndex = 0;
        }
        // Search forward from the last matched sample for the t whose x reaches the input
        for (i = lastIndex; i < 1 / limit; i++) {
            t = i * limit;
            if (cubicBezier(t, 0, controlPoint1.x, controlPoint2.x, 1) >= input) {
                lastIndex = i;
                break;
            }
        }

        // With end points 0 and 1, t = 0.5 gives 0.375*p1 + 0.375*p2 + 0.125.
        double output = cubicBezier(t, 0, controlPoint1.y, controlPoint2.y, 1);
        // Near-final outputs snap to exactly 1 and clear the remembered sample for the next run.
        if (output > 0.999) {
            output = 1;
            lastIndex = 0;
        }
        return (float) output;
    }

    public static double cubicBezier(double t, double p0, double p1, double p2, double p3) {
        return (1 - t) * (1 - t) * (1 - t) * p0 + 3 * (1 - t) * (1 - t) * t * p1 + 3 * (1 - t) * t * t * p2 + t * t * t * p3;
    }
}
