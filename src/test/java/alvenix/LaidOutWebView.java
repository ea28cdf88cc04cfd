package alvenix;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.view.View;
import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * The host's WebView laid out as on a device: WebView hands its frame to its provider (Chromium,
 * which sets the view's frame), and Robolectric's has none, so a page's web view stays 0x0 and is
 * never on screen. This shadow sets the frame as View does. Add it with @Config(shadows = ...).
 */
@Implements(WebView.class)
public class LaidOutWebView extends ShadowWebView {
    @RealObject
    private WebView realWebView;

    @Implementation
    protected boolean setFrame(int left, int top, int right, int bottom) {
        return reflector(ViewFrame.class, realWebView).setFrame(left, top, right, bottom);
    }

    @ForType(View.class)
    private interface ViewFrame {
        @Direct
        boolean setFrame(int left, int top, int right, int bottom);
    }
}
