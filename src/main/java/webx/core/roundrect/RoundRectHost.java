/*
 * What a view wrapper supplies so the helper can set its background and padding, read its padding
 * flags and reach the underlying View.
 */
package webx.core.roundrect;

import android.graphics.drawable.Drawable;
import android.view.View;

public interface RoundRectHost {

    boolean getUseCompatPadding();

    boolean getPreventCornerOverlap();

    void setBackground(Drawable drawable);

    void setMinWidthHeight(int width, int height);

    Drawable getBackground();

    void setPadding(int left, int top, int right, int bottom);

    View getView();

}
