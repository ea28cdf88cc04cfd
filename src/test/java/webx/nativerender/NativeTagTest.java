package webx.nativerender;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;

import com.bytedance.bytewebview.nativerender.core.view.TTRenderContainer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.nativerender.component.factory.ComponentFactory;
import app.nativerender.component.factory.DefaultComponentFactory;
import app.nativerender.component.factory.NativeFactoryProvider;
import app.nativerender.component.factory.VideoControllerFactory;
import app.nativerender.component.image.ImageComponent;
import app.webx.nativetag.ComponentData;
import webx.core.ImageLoader;
import webx.core.LifecycleListener;
import webx.core.NativeRuntime;
import webx.core.Validatable;
import webx.core.WebBridgeProxy;
import webx.core.WebX;
import webx.core.WebXConfig;

/** Native tags a page inserts through the bridge the render container installs on its WebView. */
@RunWith(RobolectricTestRunner.class)
public class NativeTagTest {
    private static final List<String> loaded = new ArrayList<>();
    private FragmentActivity activity;
    private WebView webView;
    private TTRenderContainer container;

    @Before
    public void setUp() {
        if (!initialized) {
            WebX.getInstance().init(Robolectric.buildActivity(FragmentActivity.class).get(),
                    new WebXConfig.ConfigBuilder().setCore(new ImageLoader() {
                        @Override
                        public void load(android.content.Context context, String src, ImageLoadListener listener) {
                            loaded.add(src);
                            if (src.endsWith(".png")) {
                                listener.onLoadSuccess(src, new ColorDrawable(Color.RED));
                            } else {
                                listener.onLoadFail(src);
                            }
                        }
                    }).build());
            initialized = true;
        }
        loaded.clear();
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        webView = new WebView(activity);
        final NativeEnv[] env = new NativeEnv[1];
        env[0] = new NativeEnv(activity, activity.getLifecycle(), webView, new NativeFactoryProvider() {
            @Override
            public VideoControllerFactory getVideoControllerFactory() {
                return null;
            }

            @Override
            public ComponentFactory getComponentFactory() {
                return new DefaultComponentFactory();
            }
        }, new LifecycleListener() {
            @Override
            public void onAttached(Validatable validatable) {
            }

            @Override
            public void onDetached(Validatable validatable) {
            }
        });
        container = new TTRenderContainer(new NativeRuntime(webView), env[0]);
        activity.setContentView(container);
        layOut();
    }

    private static boolean initialized;

    private void layOut() {
        container.measure(android.view.View.MeasureSpec.makeMeasureSpec(480, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(800, android.view.View.MeasureSpec.EXACTLY));
        container.layout(0, 0, 480, 800);
    }

    private WebBridgeProxy pageBridge() {
        Object bridge = shadowOf(webView).getJavascriptInterface(TTRenderContainer.JS_BRIDGE_NAME);
        assertNotNull("bridge installed on the page", bridge);
        return (WebBridgeProxy) bridge;
    }

    private static String tags(String callbackId, String entries) {
        return "{\"callbackId\":\"" + callbackId + "\",\"data\":{\"data\":[" + entries + "]}}";
    }

    @Test
    public void insertedImageTagLoadsAndTellsThePage() {
        pageBridge().insertNativeTag(tags("cb1",
                "{\"id\":7,\"type\":\"native-image\",\"data\":{\"src\":\"https://img.example/a.png\",\"borderRadius\":\"4\",\"backgroundColor\":\"rgb(1,2,3)\"}}"));
        shadowOf(Looper.getMainLooper()).idle();
        // the WebView kernel reports where the page laid the tag out
        container.getNativeViewLayout().onChildBoundsChanged(7, 10, 20, 100, 80);
        layOut();

        NativeAdapter adapter = container.getNativeAdapter();
        assertTrue(adapter.hasComponent(7));
        ImageComponent image = (ImageComponent) adapter.getComponent(7);
        assertEquals("native-image", image.getTagName());
        assertEquals(Color.rgb(1, 2, 3), image.getBackgroundColor());
        assertTrue(image.getRadius()[3] > 0);
        assertEquals("https://img.example/a.png", loaded.get(0));
        String script = shadowOf(webView).getLastEvaluatedJavascript();
        assertTrue(script, script.contains("nativeTagEvent") && script.contains("imageLoadFinish")
                && script.contains("\"id\":7"));
    }

    @Test
    public void unknownTypesAndDuplicatesAreNotInsertedAndDeleteRemoves() throws Exception {
        WebBridgeProxy bridge = pageBridge();
        bridge.insertNativeTag(tags("cb2", "{\"id\":1,\"type\":\"native-image\",\"data\":{\"src\":\"x.jpg\"}},"
                + "{\"id\":1,\"type\":\"native-image\",\"data\":{\"src\":\"y.jpg\"}}"));
        bridge.insertNativeTag(tags("cb3", "{\"id\":2,\"type\":\"native-map\",\"data\":{}}"));
        shadowOf(Looper.getMainLooper()).idle();
        NativeAdapter adapter = container.getNativeAdapter();
        assertEquals(1, adapter.getComponents().size());
        assertFalse(adapter.hasComponent(2));

        bridge.deleteNativeTag(tags("cb4", "{\"id\":1}"));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(adapter.hasComponent(1));
    }

    @Test
    public void tagDataParsesColourRadiusAndOrder() throws Exception {
        ComponentData data = new ComponentData(new JSONObject(
                "{\"id\":3,\"type\":\"native-video\",\"data\":{\"zIndex\":\"5\",\"borderRadius\":\"2px 4\",\"backgroundColor\":\"rgb(300,0,0)\",\"borderWidth\":\"1\"}}"));
        float density = activity.getResources().getDisplayMetrics().density;
        assertEquals(5, data.getZIndex());
        assertEquals(2 * density, data.getBorderRadius()[0], 0.01);
        assertEquals(4 * density, data.getBorderRadius()[1], 0.01);
        assertEquals(0, data.getBackgroundColor());
        assertEquals((int) density, data.getBorderWidth());
        assertEquals(0, ComponentData.parseColor("rgb(1,2)"));
    }
}
