/*
 * Implements RoundRectHelper by installing a RoundRectDrawable as the host's background and
 * keeping the host's padding in step with it. The drawable holds the corner radii and the shadow
 * size as its radius, and the host view carries the elevation and clips to the drawable's outline.
 * setRadius updates the drawable and then recomputes padding; refreshShadow and refreshPadding
 * re-apply the current radius so that changed host flags take effect.
 */
package webx.core.roundrect;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.view.View;

@RequiresApi(Build.VERSION_CODES.LOLLIPOP)
public class RoundRectHelperImpl implements RoundRectHelper {
    private final static float SHADOW_MULTIPLIER = 1.5f;
    private final static double COS45 = Math.cos(Math.toRadians(45));

    /**
     * Uses the largest of the four corners, so the array needs at least four entries; shadow 4
     * with corners {10, 2, 0, 0} gives 4 + 0.2929 × 10 ≈ 6.93.
     */
    public static float calcHorizontalPadding(float maxShadowSize, float[] cornerRadius, boolean addPadding) {
        float max = Math.max(Math.max(cornerRadius[0], cornerRadius[1]), Math.max(cornerRadius[2], cornerRadius[3]));
        if (addPadding) {
            return (float) (maxShadowSize + (1 - COS45) * max);
        } else {
            return maxShadowSize;
        }
    }

    public static float calcVerticalPadding(float maxShadowSize, float[] cornerRadius, boolean addPadding) {
        float max = Math.max(Math.max(cornerRadius[0], cornerRadius[1]), Math.max(cornerRadius[2], cornerRadius[3]));
        if (addPadding) {
            return (float) (maxShadowSize * SHADOW_MULTIPLIER + (1 - COS45) * max);
        } else {
            return maxShadowSize * SHADOW_MULTIPLIER;
        }
    }

    /**
     * Methods that read the drawable rely on initialize having set it; a host whose background is
     * another Drawable type throws ClassCastException here.
     */
    private RoundRectDrawable getDrawable(RoundRectHost host) {
        return (RoundRectDrawable) host.getBackground();
    }

    @Override
    public void initialize(RoundRectHost host, Context context, ColorStateList backgroundColor, float[] cornerRadius, float elevation, float maxElevation) {
        host.setBackground(new RoundRectDrawable(backgroundColor, cornerRadius));
        final View hostView = host.getView();
        hostView.setClipToOutline(true);
        hostView.setElevation(elevation);
        // maxElevation becomes the drawable's radius, which sizes the compat padding, while
        // elevation goes to the view.
        setRadius(host, maxElevation);
    }

    @Override
    public void refreshShadow(RoundRectHost host) {
        // Re-applying the same radius still reaches the drawable when the host's useCompatPadding
        // or preventCornerOverlap changed, and padding is recomputed either way.
        setRadius(host, getRadius(host));
    }

    @Override
    public void setRadius(RoundRectHost host, float radius) {
        getDrawable(host).setRadius(radius, host.getUseCompatPadding(), host.getPreventCornerOverlap());
        updatePadding(host);
    }

    @Override
    public float getMaxVerticalCornerSum(RoundRectHost host) {
        // Compares corners 0+1 (top-left and top-right) with 2+3 (bottom-right and bottom-left);
        // {10, 20, 5, 5} gives max(30, 10) = 30.
        float[] corners = getCornerRadii(host);
        return Math.max(corners[0] + corners[1], corners[2] + corners[3]);
    }

    @Override
    public void setCornerRadii(RoundRectHost host, float[] floats) {
        // Host padding, which depends on the corners, isn't recomputed here; refreshPadding does
        // that.
        getDrawable(host).setCornerRadii(floats);
    }

    @Override
    public void refreshPadding(RoundRectHost host) {
        setRadius(host, getRadius(host));
    }

    @Override
    public float getMaxHorizontalCornerSum(RoundRectHost host) {
        // Compares corners 0+3 (top-left and bottom-left) with 1+2 (top-right and bottom-right);
        // {10, 20, 5, 5} gives max(15, 25) = 25.
        float[] corners = getCornerRadii(host);
        return Math.max(corners[0] + corners[3], corners[1] + corners[2]);
    }

    @Override
    public void setElevation(RoundRectHost host, float elevation) {
        // Changes only the view's elevation, not the drawable's radius, so the compat padding
        // stays as it was.
        host.getView().setElevation(elevation);
    }

    @Override
    public void setBackgroundColor(RoundRectHost host, @Nullable ColorStateList color) {
        getDrawable(host).setColorStateList(color);
    }

    @Override
    public ColorStateList getBackgroundColor(RoundRectHost host) {
        return getDrawable(host).getColor();
    }

    @Override
    public void updatePadding(RoundRectHost host) {
        // Without compat padding, any earlier padding is cleared; with it, radius 4, corners {10,
        // 2, 0, 0} and preventCornerOverlap give ceil(6.93) = 7 and ceil(8.93) = 9, so the padding
        // is (7, 9, 7, 9).
        if (!host.getUseCompatPadding()) {
            host.setPadding(0, 0, 0, 0);
            return;
        }
        final float radius = getRadius(host);
        final float[] corners = getCornerRadii(host);
        final int hPadding = (int) Math.ceil(calcHorizontalPadding(radius, corners, host.getPreventCornerOverlap()));
        final int vPadding = (int) Math.ceil(calcVerticalPadding(radius, corners, host.getPreventCornerOverlap()));
        host.setPadding(hPadding, vPadding, hPadding, vPadding);
    }

    @Override
    public float getElevation(RoundRectHost host) {
        return host.getView().getElevation();
    }

    @Override
    public float getRadius(RoundRectHost host) {
        return getDrawable(host).getRadius();
    }

    @Override
    public float[] getCornerRadii(RoundRectHost host) {
        return getDrawable(host).getCornerRadii();
    }


    /**
     * The helper has no instance state, so there is nothing to release.
     */
    @Override
    public void release() {

    }
}
