/*
 * Declares what a flex layout calculation needs from the container it lays out: direction, wrap
 * and justify settings as ints, indexed access to child views, a list that stores computed
 * FlexLine records, padding and RTL state, and hooks to resolve measure specs, measure a child and
 * place it in a line.
 */
package app.flexbox.decoration;

import android.view.View;

import java.util.List;

public interface FlexContainer {

    int getFlexDirection();

    int getFlexWrap();

    int getJustifyContent();

    int getFlexItemCount();

    View getViewAt(int index);

    int indexOfView(View view);

    void addFlexLine(FlexLine flexLine);

    List<FlexLine> getFlexLines();

    int getFlexLineCount();

    void replaceView(int index, View view);

    int getPaddingLeft();

    int getPaddingRight();

    int getPaddingTop();

    int getPaddingBottom();

    int getPaddingStart();

    int getPaddingEnd();

    int getMaxLineLength();

    boolean isLayoutRtl();

    int resolveMeasureSpec(int length, int widthMeasureSpec, int extra);

    int resolveHeightSpec(int length, int heightMeasureSpec, int extra);

    int measureChildWidth(View child, int childIndex, int extra);

    void layoutChildInLine(View child, int i, int childLeft, FlexLine flexLine);
}
