/*
 * Pluggable view strategy for image components: create, position, clear and fill a view, with bind
 * reporting results through the given context.
 */
package app.nativerender.component.image;

import android.content.Context;
import android.view.View;

public interface ImageRenderer {
    View createView(Context context);

    void layout(View view, int left, int top, int width, int height);

    void recycleView(View view);

    void bind(View view, ImageModel data, ImageResultContext resultContext);
}
