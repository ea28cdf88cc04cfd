package alvenix;

import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/** Finds a view on screen for the tests: the first one, depth first from the given root, or null. */
public final class TestViews {
    private TestViews() {
    }

    /** The first view of this type. */
    public static <T extends View> T find(View root, Class<T> type) {
        return find(root, type, view -> true);
    }

    /** The first view of this type that passes the test. */
    public static <T extends View> T find(View root, Class<T> type, Predicate<? super T> test) {
        if (type.isInstance(root) && test.test(type.cast(root))) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type, test);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The first text view that shows exactly this text. */
    public static TextView findText(View root, String text) {
        return find(root, TextView.class, view -> text.contentEquals(view.getText()));
    }

    /** The views of this type added as windows of their own (WindowManager.addView) in this process. */
    @SuppressWarnings("unchecked")
    public static <T extends View> List<T> windows(Class<T> type) throws ReflectiveOperationException {
        Class<?> global = Class.forName("android.view.WindowManagerGlobal");
        Field views = global.getDeclaredField("mViews");
        views.setAccessible(true);
        List<T> found = new ArrayList<>();
        for (View v : (List<View>) views.get(global.getMethod("getInstance").invoke(null))) {
            if (type.isInstance(v)) {
                found.add(type.cast(v));
            }
        }
        return found;
    }

    /** The first web view whose last loaded URL holds this part. */
    public static WebView findWebView(View root, String urlPart) {
        return find(root, WebView.class, view -> String.valueOf(shadowOf(view).getLastLoadedUrl()).contains(urlPart));
    }
}
