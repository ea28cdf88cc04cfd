/*
 * Operations for giving a RoundRectHost a rounded background with per-corner radii, elevation and
 * optional compat padding. Every method except release takes the host it acts on, so one helper
 * can serve several hosts.
 */
package webx.core.roundrect;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.annotation.Nullable;

public interface RoundRectHelper {
    void initialize(RoundRectHost host, Context context, ColorStateList backgroundColor, float[] cornerRadius, float elevation, float maxElevation);

    void refreshShadow(RoundRectHost host);

    void setRadius(RoundRectHost host, float radius);

    float getMaxVerticalCornerSum(RoundRectHost host);

    void setCornerRadii(RoundRectHost host, float[] floats);

    void refreshPadding(RoundRectHost host);

    float getMaxHorizontalCornerSum(RoundRectHost host);

    void setElevation(RoundRectHost host, float elevation);

    void setBackgroundColor(RoundRectHost host, @Nullable ColorStateList color);

    ColorStateList getBackgroundColor(RoundRectHost host);

    void updatePadding(RoundRectHost host);

    float getElevation(RoundRectHost host);

    float getRadius(RoundRectHost host);

    float[] getCornerRadii(RoundRectHost host);

    /**
     * Takes no host, so it concerns the helper itself rather than any one host.
     */
    void release();
}
