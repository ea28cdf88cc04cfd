package app.h5.timing;

import android.net.Uri;
import android.text.TextUtils;

/**
 * One web page an ad or pay page opens: its address and how the container shows it (title bar,
 * status bar, colours, loading, modal or full page). Built empty and filled by the bridge, or from
 * a page link whose query parameters carry the same names the bridge takes.
 */
public class AdItem {
    public String url;
    public String title;
    public String hideStatusBar = "0";
    public String backgroundColor = "";
    public String statusBarTextStyle = "";
    public String backButtonColor = "";
    public String backButtonIcon = "";
    public String titleTextColor = "";
    public String titleBarBgColor = "";
    public String hideTitleBar = "0";
    public int canvasMode;
    public int showLoading;
    public int enableFontScale = 1;
    public int enableAnimation;
    public int fullPage;
    public boolean isModal;

    public AdItem() {
    }

    public AdItem(Uri uri) {
        this.url = uri.toString();
        this.title = param(uri, "title", title);
        this.hideStatusBar = param(uri, "hide_status_bar", hideStatusBar);
        this.backgroundColor = param(uri, "background_color", backgroundColor);
        this.statusBarTextStyle = param(uri, "status_bar_text_style", statusBarTextStyle);
        this.backButtonColor = param(uri, "back_button_color", backButtonColor);
        this.backButtonIcon = param(uri, "back_button_icon", backButtonIcon);
        this.titleTextColor = param(uri, "title_text_color", titleTextColor);
        this.titleBarBgColor = param(uri, "title_bar_bg_color", titleBarBgColor);
        this.hideTitleBar = param(uri, "hide_title_bar", hideTitleBar);
        this.canvasMode = intParam(uri, "canvas_mode", canvasMode);
        this.showLoading = intParam(uri, "show_loading", showLoading);
    }

    private static String param(Uri uri, String name, String fallback) {
        if (!uri.isHierarchical()) {
            return fallback;
        }
        String value = uri.getQueryParameter(name);
        return TextUtils.isEmpty(value) ? fallback : value;
    }

    private static int intParam(Uri uri, String name, int fallback) {
        try {
            return Integer.parseInt(param(uri, name, String.valueOf(fallback)));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
