package app.web.extension.hint;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import media.plugin.context.PluginContext;

/**
 * A one-line strip laid over the extended host view (a web container) that shows the URL being
 * loaded. Without a host view it only keeps the text.
 */
public class HintView {

    private final PluginContext context;
    private TextView textView;
    private String text;

    public HintView(PluginContext context) {
        this.context = context;
    }

    /** Adds the strip to the host view, showing the given text. */
    public void show(String url) {
        text = url;
        Object host = context == null ? null : context.getHost();
        if (!(host instanceof ViewGroup) || textView != null) {
            update(url);
            return;
        }
        ViewGroup parent = (ViewGroup) host;
        textView = new TextView(parent.getContext());
        textView.setSingleLine(true);
        textView.setTextSize(10);
        textView.setTextColor(Color.WHITE);
        textView.setBackgroundColor(0x99000000);
        textView.setText(url);
        textView.setTextIsSelectable(false);
        textView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        parent.addView(textView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void update(String url) {
        text = url;
        if (textView != null) {
            textView.setText(url);
        }
    }

    public String getText() {
        return text;
    }
}
