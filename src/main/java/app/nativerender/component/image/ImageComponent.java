/*
 * Native component for image tags that hands view work to an ImageRenderer. parse turns the tag
 * JSON into an ImageModel, and createView and layoutView pass straight through to the renderer.
 * bindView gives the renderer the model plus a fresh result context tied to the page's WebView and
 * this component's id, and the renderer reports load results through it.
 */
package app.nativerender.component.image;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import org.json.JSONObject;

import webx.core.JsonUtils;
import webx.core.WebX;
import webx.nativerender.AbstractNativeComponent;
import webx.nativerender.NativeEnv;

public class ImageComponent extends AbstractNativeComponent<ImageModel> {

    public static final String TAG = "WebX_ImageComponent";

    public ImageRenderer renderer;

    public ImageComponent(NativeEnv host, int id, String tagName) {
        super(host, id, tagName);
        // Uses the renderer supplied by the WebX singleton when one is returned, else the default
        // ImageView renderer.
        renderer = WebX.getInstance().getResources();
        if (renderer == null) {
            renderer = new DefaultImageRenderer();
        }
    }

    @Override
    public void layoutView(View view, int left, int top, int width, int height) {
        renderer.layout(view, left, top, width, height);
    }


    @Override
    public View createView(Context context, ViewGroup container) {
        return renderer.createView(context);
    }

    @Override
    public void updateView(View view) {
        // Updating the view means recycling it through the renderer, which for the default
        // renderer clears its drawable.
        renderer.recycleView(view);
    }

    @Override
    public void recycle() {
        // do nothing
    }

    @Override
    public boolean bindView(View view, ImageModel data) {
        ImageResultContext resultContext = new ImageResultContext(getEnv().getWebView(), getId());
        renderer.bind(view, data, resultContext);

        return true;
    }


    @Override
    public ImageModel parse(JSONObject jsonObject) {
        ImageModel model = new ImageModel();
        model.src = JsonUtils.optStringOrDefault(jsonObject, "src", "");
        // A missing objectFit becomes null, which parseScaleType maps to FIT_XY.
        model.scaleType = ImageModel.parseScaleType(JsonUtils.optStringOrDefault(jsonObject, "objectFit", null));
        model.componentId = getId();
        model.pageUrl = getTagName();
        return model;
    }

}
