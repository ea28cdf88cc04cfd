/*
 * Wraps another component so that its view sits inside a card container. createView builds the
 * card and adds the wrapped component's view as its only child. Layout, bind and update calls take
 * the card's first child and delegate it to the wrapped component. bindView and updateView also
 * apply the wrapped component's corner radii, and its background color when non-zero, to the card;
 * data, id, type, parsing and lifecycle calls pass straight through.
 */
package webx.nativerender;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.bytewebview.nativerender.card.CardView;

import org.json.JSONObject;

import webx.core.Logger2;
import app.webx.nativetag.ComponentData;

@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class NativeComponentWrap implements NativeComponent {
    public static final String TAG = "NativeComponentWrap";
    public final NativeComponent wrapped;

    public NativeComponentWrap(NativeComponent nativeComponent) {
        this.wrapped = nativeComponent;
    }

    public NativeComponent getWrapped() {
        return wrapped;
    }

    @Override
    public void layoutView(View view, int left, int top, int width, int height) {
        // Expects the view produced by createView; any other view type is only logged and ignored.
        if (wrapped == null) return;
        if (view instanceof CardView) {
            CardView cardView = (CardView) view;
            View childAt = cardView.getChildAt(0);
            wrapped.layoutView(childAt, left, top, width, height);
        } else {
            Logger2.warn(TAG, "bindData error the view is not a card View");
        }
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public boolean bindView(View view, Object data) {
        // Returns false for a non-card view, so the caller sees the bind as not applied. Otherwise
        // it returns whatever the wrapped component reports.
        if (view instanceof CardView) {
            CardView cardView = (CardView) view;
            cardView.setRadius(getRadius());
            int backgroundColor = getBackgroundColor();
            // A color of 0 leaves the card's current background unchanged.
            if (backgroundColor != 0) {
                cardView.setBackgroundColor(backgroundColor);
            }
            View childAt = cardView.getChildAt(0);
            return wrapped.bindView(childAt, data);
        } else {
            Logger2.warn(TAG, "bindData error the view is not a card View");
            return false;
        }
    }

    @Override
    public void bind(ComponentData componentInfo) {
        wrapped.bind(componentInfo);
    }

    @Override
    public void dispatchEvent(String name, JSONObject data) {
        wrapped.dispatchEvent(name, data);
    }

    @Override
    public View createView(Context context, ViewGroup parent) {
        CardView cardView = new CardView(context);
        // The card is passed in as parent, and the returned child becomes index 0, which layout,
        // bind and update later unwrap.
        View childAt = wrapped.createView(context, cardView);
        cardView.addView(childAt);
        cardView.setPreventCornerOverlap(false);
        return cardView;
    }

    @Override
    public Object parse(JSONObject audio) {
        return wrapped.parse(audio);
    }

    @Override
    public Object getData() {
        return wrapped.getData();
    }

    @Override
    public int getId() {
        return wrapped.getId();
    }

    @Override
    public float[] getRadius() {
        return wrapped.getRadius();
    }

    @Override
    public String getType() {
        return wrapped.getType();
    }

    @Override
    public void recycle() {
        wrapped.recycle();
    }

    @Override
    public boolean isReusable() {
        return wrapped.isReusable();
    }

    @Override
    public void updateView(View view) {
        // Applies the same card styling as bindView, then hands the child view to the wrapped
        // component for a full update.
        if (view instanceof CardView) {
            CardView cardView = (CardView) view;
            cardView.setRadius(getRadius());
            int backgroundColor = getBackgroundColor();
            if (backgroundColor != 0) {
                cardView.setBackgroundColor(backgroundColor);
            }
            View childAt = cardView.getChildAt(0);
            wrapped.updateView(childAt);
        } else {
            Logger2.warn(TAG, "bindData error the view is not a card View");
        }
    }

    @Override
    public int getBorderWidth() {
        return wrapped.getBorderWidth();
    }

    @Override
    public int getBackgroundColor() {
        return wrapped.getBackgroundColor();
    }
}
