/*
 * Drawable that fills a rounded rectangle with independent radii for its four corners, in a colour
 * taken from a ColorStateList and optionally tinted. draw and getOutline build the same path from
 * bounds and cornerRadii, so outline clipping and shadows match the painted shape. With
 * useCompatPadding on, updateBounds shrinks the drawn rectangle by padding derived from radius and
 * the first corner radius; setRadius, setCornerRadii and bounds changes all go through
 * updateBounds. State changes choose the paint colour and tint filter for the new state.
 */
package webx.core.roundrect;

import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;

import java.util.Arrays;

@RequiresApi(Build.VERSION_CODES.LOLLIPOP)
class RoundRectDrawable extends Drawable {

    /**
     * Vertical padding scales the shadow size by this factor, so it is larger than horizontal
     * padding by half the shadow size.
     */
    private final static float SHADOW_MULTIPLIER = 1.5f;
    /**
     * About 0.7071; (1 - COS45) × r is how far, horizontally and vertically, the middle of a
     * corner arc of radius r lies inside the square corner, roughly 0.29 × r.
     */
    private final static double COS45 = Math.cos(Math.toRadians(45));
    boolean useCompatPadding = false;
    /**
     * Not a corner radius: it is the shadow size passed to the padding formulas, while the corners
     * come from cornerRadii.
     */
    private float radius;
    private ColorStateList tint;
    private ColorStateList color;
    private Paint paint;
    private final RectF bounds;
    private Rect boundsRect; // bounds with padding to draw changed shadow.
    private PorterDuffColorFilter tintFilter;
    private PorterDuff.Mode tintMode = PorterDuff.Mode.SRC_IN;
    boolean preventCornerOverlap = true;
    /**
     * Always four entries, in the order Path.addRoundRect uses: top-left, top-right, bottom-right,
     * bottom-left; getCornerRadii returns this live array.
     */
    private float[] cornerRadii = new float[]{0, 0, 0, 0};

    RoundRectDrawable(ColorStateList color, float[] cornerRadius) {
        paint = new Paint(Paint.DITHER_FLAG | Paint.ANTI_ALIAS_FLAG);
        setColor(color);
        // Created before setCornerRadii below, which calls updateBounds and writes into both
        // rectangles.
        bounds = new RectF();
        boundsRect = new Rect();
        setCornerRadii(cornerRadius);
    }

    /**
     * With addPadding, maxShadowSize 4 and cornerRadius 10 give 4 + 0.2929 × 10 ≈ 6.93; without
     * it, just 4.
     */
    public static float calcHorizontalPadding(float maxShadowSize, float cornerRadius, boolean addPadding) {
        if (addPadding) {
            return (float) (maxShadowSize + (1 - COS45) * cornerRadius);
        } else {
            return maxShadowSize;
        }
    }

    /**
     * The same inputs give 4 × 1.5 + 2.93 ≈ 8.93 with addPadding, and 6 without.
     */
    public static float calcVerticalPadding(float maxShadowSize, float cornerRadius, boolean addPadding) {
        if (addPadding) {
            return (float) (maxShadowSize * SHADOW_MULTIPLIER + (1 - COS45) * cornerRadius);
        } else {
            return maxShadowSize * SHADOW_MULTIPLIER;
        }
    }

    /**
     * Returns null when either input is missing, which draw treats as no tint; the colour is
     * resolved for the drawable's current state.
     */
    private PorterDuffColorFilter createTintFilter(ColorStateList tint, PorterDuff.Mode tintMode) {
        if (tint == null || tintMode == null) {
            return null;
        }
        final int color = tint.getColorForState(getState(), Color.TRANSPARENT);
        return new PorterDuffColorFilter(color, tintMode);
    }

    /**
     * A null list becomes transparent, so color is never null afterwards; the paint takes the
     * colour for the current state.
     */
    private void setColor(ColorStateList color) {
        if (color == null) {
            color = ColorStateList.valueOf(Color.TRANSPARENT);
        }
        this.color = color;
        this.paint.setColor(this.color.getColorForState(getState(), this.color.getDefaultColor()));
    }

    public ColorStateList getColor() {
        return color;
    }

    /**
     * Returns without redrawing when all three values match the stored ones; otherwise the inset
     * is recomputed from the current getBounds().
     */
    void setRadius(float radius, boolean useCompatPadding, boolean preventCornerOverlap) {
        if (radius == this.radius && this.useCompatPadding == useCompatPadding &&
                this.preventCornerOverlap == preventCornerOverlap) {
            return;
        }
        this.radius = radius;
        this.useCompatPadding = useCompatPadding;
        this.preventCornerOverlap = preventCornerOverlap;
        updateBounds(null);
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        final Paint paint = this.paint;
        boolean set = false;

        // The tint is applied only while no other colour filter is set and is removed after
        // drawing, so a filter from setColorFilter takes precedence and the tint is not left on
        // the paint.
        if (tintFilter != null && paint.getColorFilter() == null) {
            paint.setColorFilter(tintFilter);
            set = true;
        }

        Path path = new Path();
        // Each corner radius is used for both x and y, so {4, 0, 0, 8} becomes {4, 4, 0, 0, 0, 0,
        // 8, 8}, the eight values Path.addRoundRect takes.
        float[] floats = new float[cornerRadii.length * 2];
        int index = 0;
        for (float cornerRadius : cornerRadii) {
            floats[index++] = cornerRadius;
            floats[index++] = cornerRadius;
        }
        path.addRoundRect(bounds, floats, Path.Direction.CCW);
        canvas.drawPath(path, paint);
        if (set) {
            paint.setColorFilter(null);
        }
    }

    void setColorStateList(@Nullable ColorStateList color) {
        setColor(color);
        invalidateSelf();
    }

    void setCornerRadii(float[] floats) {
        // An array from getCornerRadii matches here and returns before bounds are recomputed or a
        // redraw is requested, even if its values were edited in place.
        if (floats == cornerRadii) {
            return;
        }
        Arrays.fill(cornerRadii, 0);
        if (cornerRadii == null) {
            return;
        }
        if (floats != null) {
            int index = 0;
            for (float radius : floats) {
                // Negative radii are stored as 0; with fewer than four values, the remaining
                // corners keep the 0 from the fill above.
                cornerRadii[index++] = radius > 0 ? radius : 0;
                if (index >= cornerRadii.length) {
                    // Stopping after the fourth radius still runs updateBounds and
                    // invalidateSelf. A null array falls through, leaving all corners at 0, and
                    // does redraw.
                    break;
                }
            }
        }
        updateBounds(null);
        invalidateSelf();
    }

    @Override
    public void getOutline(Outline outline) {
        Path path = new Path();
        float[] floats = new float[cornerRadii.length * 2];
        int index = 0;
        for (float cornerRadius : cornerRadii) {
            floats[index++] = cornerRadius;
            floats[index++] = cornerRadius;
        }
        path.addRoundRect(bounds, floats, Path.Direction.CCW);
        outline.setConvexPath(path);
    }

    float getRadius() {
        return radius;
    }

    @Override
    public boolean isStateful() {
        return (tint != null && tint.isStateful())
                || (color != null && color.isStateful())
                || super.isStateful();
    }

    float[] getCornerRadii() {
        return cornerRadii;
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        updateBounds(bounds);
    }

    @Override
    protected boolean onStateChange(int[] stateSet) {
        // Falls back to the list's default colour; the return value tells Drawable.setState
        // whether the appearance changed.
        final int newColor = color.getColorForState(stateSet, color.getDefaultColor());
        boolean colorChanged = newColor != paint.getColor();
        if (colorChanged) {
            paint.setColor(newColor);
        }
        // With a tint present the filter is rebuilt for the new state and a change is reported,
        // even when the tint colour is unchanged.
        if (tint != null && tintMode != null) {
            tintFilter = createTintFilter(tint, tintMode);
            return true;
        }
        return colorChanged;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        paint.setColorFilter(cf);
    }

    @Override
    public int getOpacity() {
        // Reported as TRANSLUCENT because the area outside the rounded path is not painted.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void setTintList(ColorStateList tint) {
        this.tint = tint;
        this.tintFilter = createTintFilter(tint, tintMode);
        invalidateSelf();
    }

    @Override
    public void setTintMode(PorterDuff.Mode tintMode) {
        this.tintMode = tintMode;
        this.tintFilter = createTintFilter(tint, tintMode);
        invalidateSelf();
    }

    /**
     * Example: bounds (0, 0, 100, 100), radius 4, first corner 10 and preventCornerOverlap give
     * insets of ceil(6.93) = 7 horizontally and ceil(8.93) = 9 vertically, so drawing uses (7, 9,
     * 93, 91).
     */
    private void updateBounds(Rect bounds) {
        if (bounds == null) {
            bounds = getBounds();
        }
        this.bounds.set(bounds.left, bounds.top, bounds.right, bounds.bottom);
        boundsRect.set(bounds);
        if (useCompatPadding) {
            // Inset the bounds if we are adding padding.
            final float vInset = calcVerticalPadding(radius, cornerRadii[0], preventCornerOverlap);
            final float hInset = calcHorizontalPadding(radius, cornerRadii[0], preventCornerOverlap);

            boundsRect.inset((int) Math.ceil(hInset), (int) Math.ceil(vInset));

            // Make sure we update the canvas to draw within new rect
            this.bounds.set(boundsRect);
        }
    }

}
