/*
 * Gives a host RoundedView rounded or circular corners and an optional border. The constructor
 * reads radii, circle mode and border from XML attributes, and setters change them later. When any
 * corner radius is positive, draw renders the host's content into an offscreen bitmap, erases each
 * corner region outside its arc with a DST_OUT paint, copies the bitmap to the real canvas and
 * strokes the border; otherwise it draws content and border straight onto the canvas.
 */
package ui.rounded;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;

import app.util.ResourceUtils;

public class RoundedUI {

    /**
     * Host whose size, context and content drawing this class uses; draw calls back into its
     * drawContent.
     */
    private RoundedView view;
    /**
     * White, antialiased and DST_OUT: whatever it fills clears the destination pixels, so it cuts
     * corners away rather than painting them.
     */
    private Paint clipPaint;
    /**
     * Uniform radius from setRadius or the radius attribute; the border's corners use it.
     */
    private float radius;
    private float topLeftRadius;
    private float topRightRadius;


    private float bottomRightRadius;
    private float bottomLeftRadius;
    /**
     * Null means no border; created by readAttributes when borderWidth is positive, or by
     * setBorder.
     */
    private Paint borderPaint;
    /**
     * When true, draw uses half the width as every corner radius.
     */
    private boolean circle = false;

    public RoundedUI(RoundedView view, AttributeSet attrs) {
        this.view = view;
        clipPaint = new Paint();
        clipPaint.setColor(0xffffffff);
        clipPaint.setAntiAlias(true);
        clipPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        // Draw calls must reach the host even without a background, since the rounding happens in
        // the draw pass.
        view.setWillNotDraw(false);
        readAttributes(attrs);
    }

    /**
     * Each corner attribute defaults to the general radius, borderColor to opaque black and
     * borderWidth to 0; the styleable array and indices are resolved by name through
     * ResourceUtils. With null attrs every field keeps its initial value: radii 0, no border, not
     * circular.
     */
    private void readAttributes(AttributeSet attrs) {
        float density = view.getContext().getResources().getDisplayMetrics().density;
        if (attrs != null) {
            TypedArray array = view.getContext().obtainStyledAttributes(attrs, ResourceUtils.getResourceIntArray("styleable", "LGRoundedUI"));
            radius = array.getDimensionPixelSize(ResourceUtils.getResourceId("styleable", "LGRoundedUI_radius"), 0);
            topLeftRadius = array.getDimensionPixelSize(ResourceUtils.getResourceId("styleable", "LGRoundedUI_topLeftRadius"), (int) radius);
            topRightRadius = array.getDimensionPixelSize(ResourceUtils.getResourceId("styleable", "LGRoundedUI_topRightRadius"), (int) radius);
            bottomLeftRadius = array.getDimensionPixelSize(ResourceUtils.getResourceId("styleable", "LGRoundedUI_bottomLeftRadius"), (int) radius);
            bottomRightRadius = array.getDimensionPixelSize(ResourceUtils.getResourceId("styleable", "LGRoundedUI_bottomRightRadius"), (int) radius);
            circle = array.getBoolean(ResourceUtils.getResourceId("styleable", "LGRoundedUI_isCircle"), false);
            int borderWidth = array.getDimensionPixelSize(ResourceUtils.getResourceId("styleable", "LGRoundedUI_borderWidth"), 0);
            int borderColor = array.getColor(ResourceUtils.getResourceId("styleable", "LGRoundedUI_borderColor"), 0xff000000);
            if (borderWidth > 0) {
                borderPaint = new Paint();
                borderPaint.setStyle(Paint.Style.STROKE);
                borderPaint.setStrokeWidth(borderWidth);
                borderPaint.setColor(borderColor);
                borderPaint.setAntiAlias(true);
            }
            if (array != null) {
                array.recycle();
            }
        }
    }

    /**
     * Insets the rect by half the stroke, rounded: width 3 gives offset (int)(0.5 + 1.5) = 2, so
     * the stroke, which is centered on the rect edge, stays inside the view.
     */
    private void drawBorder(Canvas canvas) {
        if (borderPaint != null) {
            int offset = (int) (0.5f + borderPaint.getStrokeWidth() / 2.0f);
            RectF rect = new RectF(offset, offset, getViewWidth() - offset, getViewHeight() - offset);
            canvas.drawRoundRect(rect, radius, radius, borderPaint);
        }
    }


    /**
     * Fills the sliver between the square corner and the quarter arc: straight edges from (0, r)
     * to (0, 0) to (r, 0), then the arc of the 2r square from its top point counterclockwise to
     * its left point. With r 0 the shape has no area and the corner stays square.
     */
    private void drawTopLeft(Canvas canvas, float radius) {
        Path path = new Path();
        path.moveTo(0, radius);
        path.lineTo(0, 0);
        path.lineTo(radius, 0);
        path.arcTo(new RectF(0, 0, radius * 2, radius * 2), -90, -90);
        path.close();
        canvas.drawPath(path, clipPaint);
    }

    /**
     * Same shape at the top-right: the arc runs clockwise from the top point of the 2r square at
     * the right edge to its right point.
     */
    private void drawTopRight(Canvas canvas, float radius) {
        int width = getViewWidth();
        Path path = new Path();
        path.moveTo(width, radius);
        path.lineTo(width, 0);
        path.lineTo(width - radius, 0);
        path.arcTo(new RectF(width - 2 * radius, 0, width, 0 + 2 * radius), -90, 90);
        path.close();
        canvas.drawPath(path, clipPaint);
    }

    /**
     * Bottom-left sliver: the arc runs clockwise from the bottom point (angle 90) to the left
     * point (angle 180).
     */
    private void drawBottomLeft(Canvas canvas, float radius) {
        int height = getViewHeight();
        Path path = new Path();
        path.moveTo(0, height - radius);
        path.lineTo(0, height);
        path.lineTo(radius, height);
        path.arcTo(new RectF(0, height - radius * 2, radius * 2, getViewHeight()), 90, 90);
        path.close();
        canvas.drawPath(path, clipPaint);
    }

    /**
     * Bottom-right sliver: the arc runs clockwise from the right point (angle 0) to the bottom
     * point (angle 90) of the 2r square in that corner.
     */
    private void drawBottomRight(Canvas canvas, float radius) {
        int height = getViewHeight();
        int width = getViewWidth();
        Path path = new Path();
        path.moveTo(width - radius, height);
        path.lineTo(width, height);
        path.lineTo(width, height - radius);
        path.arcTo(new RectF(width - 2 * radius, height - 2 * radius, width, height), 0, 90);
        path.close();
        canvas.drawPath(path, clipPaint);
    }

    public int getViewWidth() {
        return view.getWidth();
    }

    public int getViewHeight() {
        return view.getHeight();
    }




    /**
     *  设置圆形
     * @param circle 是否圆形
     */
    public void setCircle(boolean circle) {
        // No invalidate here, so the change shows on the host's next draw.
        if (this.circle != circle) {
            this.circle = circle;
        }
    }

    


    /**
     * Overwrites the uniform radius and all four corners, then requests a redraw.
     */
    public void setRadius(int r) {
        radius = r;
        topLeftRadius = r;
        topRightRadius = r;
        bottomLeftRadius = r;
        bottomRightRadius = r;
        view.invalidate();
    }

    /**
     * Creates the stroke paint on first use, so a border can be added to a view that had none; a
     * width of 0 still draws, as a hairline stroke.
     */
    public void setBorder(int borderWidth, int color) {
        if (borderPaint == null) {
            borderPaint = new Paint();
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setAntiAlias(true);
        }
        borderPaint.setStrokeWidth(borderWidth);
        borderPaint.setColor(color);
        view.invalidate();
    }


    /**
     * Changes only the four corners, not the uniform radius the border uses, and does not
     * invalidate.
     */
    public void setRadii(int topLeft,int topRight, int bottomLeft,int bottomRight) {
        topLeftRadius=topLeft;
        topRightRadius=topRight;
        bottomLeftRadius=bottomLeft;
        bottomRightRadius=bottomRight;
    }

    /**
     * Draws nothing, not even the content, until the view has a positive width and height.
     */
    public void draw(Canvas canvas) {
            int h = getViewHeight();
            int w = getViewWidth();
            if (w > 0 && h > 0) {

                float mTopLeftRadius=topLeftRadius;
                float mTopRightRadius=topRightRadius;
                float mBottomLeftRadius=bottomLeftRadius;
                float mBottomRightRadius=bottomRightRadius;


            if(circle){
                // Circle mode uses half the width for every corner, whatever the height: a 100×100
                // view gets radius 50 on each corner.
                mTopLeftRadius=w / 2.0F;
                mTopRightRadius=mTopLeftRadius;
                mBottomLeftRadius=mTopLeftRadius;
                mBottomRightRadius=mTopLeftRadius;

            }





                // A new ARGB_8888 bitmap of the view's size is allocated on each such draw at 4
                // bytes per pixel, so a 200×200 view needs 160,000 bytes.
                if (mTopLeftRadius > 0||mTopRightRadius>0||mBottomLeftRadius>0||mBottomRightRadius>0) {
                    int count = canvas.save();
                    Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                    Canvas cl = new Canvas(bitmap);
                    // Corner clearing happens inside this layer, so DST_OUT removes content pixels
                    // and the bitmap keeps transparent corners once the layer is restored.
                    int layer = cl.saveLayer(0, 0, w, h, null, Canvas.ALL_SAVE_FLAG);
                    view.drawContent(cl);
                    drawTopLeft(cl, mTopLeftRadius);
                    drawTopRight(cl, mTopRightRadius);
                    drawBottomLeft(cl, mBottomLeftRadius);
                    drawBottomRight(cl, mBottomRightRadius);
                    cl.restoreToCount(layer);
                    canvas.drawBitmap(bitmap, 0, 0, null);
                    bitmap.recycle();
                    // The border goes onto the real canvas after the bitmap, so the corner
                    // clearing does not cut it.
                    drawBorder(canvas);
                    canvas.restoreToCount(count);

                } else {
                    view.drawContent(canvas);
                    drawBorder(canvas);
                }
        }
    }



    /**
     * Returns a new bitmap of the same size, transparent except inside a rounded rect with radii
     * rx and ry, where SRC_IN keeps the source pixels; the input bitmap is only read.
     */
    public static Bitmap createRoundedBitmap(Bitmap bitmap, int rx, int ry) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap
                .getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        final Paint paint = new Paint();
        final RectF r2 = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final int sc = canvas.save();
        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        canvas.drawRoundRect(r2, rx, ry, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, 0f, 0f, paint);
        canvas.restoreToCount(sc);
        return output;
    }


    /**
     * What RoundedUI needs from its host: size, context, redraw and the drawContent hook that
     * paints the unrounded content; the remaining setters let a host forward to its RoundedUI.
     */
    public interface RoundedView {
        void setRadius(int r);
        
        Context getContext();

        void drawContent(Canvas canvas);

        void invalidate();

        int getWidth();

        int getHeight();

        void setWillNotDraw(boolean willNotDraw);
        
        void setRadii(int tl, int tr, int bl, int br);
        
        RoundedUI getRoundedUI();
        
        void setCircle(boolean circle);
    }
}
