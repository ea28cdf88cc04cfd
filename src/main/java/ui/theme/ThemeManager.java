/*
 * Decides between light, dark and "lark" styling for pages, and exposes style values parsed from a
 * JSON string in SettingsManager. applyPageTheme (status bar) and switchTheme (activity style)
 * resolve in the same order: AdConfig2.themeMode if it is non-empty, then the system night mode
 * when followSystemNightMode is set, then the parsed ThemeConfig. switchTheme records the chosen
 * type per activity class in activityThemes, which isLightTheme reads back. The config is parsed
 * on first use and cached, and a built-in path list plus a configured one decide which URLs are
 * whitelisted.
 */
package ui.theme;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.app.AppCompatDelegate;
import android.text.TextUtils;
import android.view.View;

import app.config.SettingsManager;
import app.monitor.AdConfig2;
import com.alralin.nounsdk.noun_lite.R;
import i.g.a.c.statusbar.StatusBarUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 暗黑模式逻辑管理类
 */
public class ThemeManager {
    public static ThemeManager instance;
    /**
     * Null until getThemeConfig first runs, and null again after a failed parse, because a null
     * result is not cached.
     */
    private ThemeConfig config;
    /**
     * Keyed by activity class name and holding the last type applied, so all instances of one
     * activity class share a single entry.
     */
    private HashMap<String, String> activityThemes = new HashMap<>();

    private ThemeManager() {
    }

    /**
     * The outer check skips the lock once the instance exists. The inner check stops two threads
     * that both saw null from each creating an instance.
     */
    public static ThemeManager getInstance() {
        if (instance == null) {
            synchronized (ThemeManager.class) {
                if (instance == null) {
                    instance = new ThemeManager();

                }
            }
        }
        return instance;
    }


    /**
     * When getSetting is false, the status bar is always made light without reading any setting.
     * The boolean passed to StatusBarUtils is true for light and false for dark.
     */
    public void applyPageTheme(Activity activity, View topView, boolean getSetting) {
        ThemeManager.ThemeConfig themeConfig;
        if (getSetting) {
            // A non-empty themeMode other than light or dark leaves the status bar untouched here,
            // while switchTheme falls back to light for the same value.
            if (!TextUtils.isEmpty(AdConfig2.themeMode)) {
                if ("light".equals(AdConfig2.themeMode)) {
                    StatusBarUtils.setLightStatusBarWithPadding(activity, topView, true);
                } else if ("dark".equals(AdConfig2.themeMode)) {
                    StatusBarUtils.setLightStatusBarWithPadding(activity, topView, false);
                }
            } else {
                if (AdConfig2.followSystemNightMode) {
                    // Only MODE_NIGHT_YES gives a dark bar. MODE_NIGHT_NO and every other mode
                    // give a light one.
                    if (AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES) {
                        StatusBarUtils.setLightStatusBarWithPadding(activity, topView, false);
                    } else if (AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_NO) {
                        StatusBarUtils.setLightStatusBarWithPadding(activity, topView, true);
                    } else {
                        StatusBarUtils.setLightStatusBarWithPadding(activity, topView, true);
                    }
                } else {
                    // Here "lark", unknown types and a null config all give a light bar. Unlike
                    // switchTheme, isSpecialModel is not checked.
                    themeConfig = getThemeConfig();
                    if (themeConfig != null) {
                        String themeType = themeConfig.themeType;
                        if ("light".equals(themeType)) {
                            StatusBarUtils.setLightStatusBarWithPadding(activity, topView, true);
                        } else if ("dark".equals(themeType)) {
                            StatusBarUtils.setLightStatusBarWithPadding(activity, topView, false);
                        } else if ("lark".equals(themeType)) {
                            StatusBarUtils.setLightStatusBarWithPadding(activity, topView, true);
                        } else {
                            StatusBarUtils.setLightStatusBarWithPadding(activity, topView, true);
                        }
                    } else {
                        StatusBarUtils.setLightStatusBarWithPadding(activity, topView, true);
                    }
                }


            }
        } else {
            StatusBarUtils.setLightStatusBarWithPadding(activity, topView, true);
        }
        if (topView != null) {
            // Read from the activity's current theme, so switchTheme should already have run for
            // the color to match. If the attribute is missing, the color is -1.
            topView.setBackgroundColor(ThemeAttrs.getThemeColor(activity, R.attr.cj_pay_page_bg_color));
        }
    }

    /**
     * Calls Activity.setTheme, which only affects views inflated afterwards, so this belongs
     * before setContentView. swipe selects the swipe variant of each style.
     */
    public void switchTheme(Activity activity, boolean getSetting, boolean swipe) {
        ThemeConfig themeConfig;

        if (getSetting) {
            if (!TextUtils.isEmpty(AdConfig2.themeMode)) {
                if ("light".equals(AdConfig2.themeMode)) {
                    applyTheme(activity, "light", swipe);
                } else if ("dark".equals(AdConfig2.themeMode)) {
                    applyTheme(activity, "dark", swipe);
                } else {
                    applyTheme(activity, "light", swipe);
                }
            } else {
                if (AdConfig2.followSystemNightMode) {
                    if (AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES) {
                        applyTheme(activity, "dark", swipe);
                    } else if (AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_NO) {
                        applyTheme(activity, "light", swipe);
                    } else {
                        applyTheme(activity, "light", swipe);
                    }
                } else {
                    // With nothing stored, the default config has themeType dark, so dark is
                    // applied. If stored JSON lacks theme_type, optString gives an empty string
                    // and light is applied.
                    themeConfig = getThemeConfig();
                    if (themeConfig != null) {
                        String themeType = themeConfig.themeType;
                        if ("light".equals(themeType)) {
                            applyTheme(activity, "light", swipe);
                        } else if ("dark".equals(themeType)) {
                            applyTheme(activity, "dark", swipe);
                        } else if ("lark".equals(themeType)) {
                            applyTheme(activity, "lark", swipe);
                        } else {
                            applyTheme(activity, "light", swipe);
                        }
                    } else {
                        // Reached only when parsing the stored JSON failed, because otherwise
                        // loadThemeConfig returns a config.
                        if (isSpecialModel()) {
                            applyTheme(activity, "dark", swipe);
                        } else {
                            applyTheme(activity, "light", swipe);

                        }
                    }
                }


            }
        } else {
            applyTheme(activity, "light", swipe);
        }
    }

    /**
     * "theme_type": "lark"
     *
     */
    private void applyTheme(Activity activity, String type, boolean swipe) {
        switch (type) {
            case "light":
                if (swipe) {
                    activity.setTheme(R.style.CJ_Pay_Swipe_Theme_Light);
                } else {
                    activity.setTheme(R.style.CJ_Pay_Theme_Light);
                }
                // Recorded after setTheme, so isLightTheme reflects the style that was just
                // applied.
                activityThemes.put(activity.getClass().getName(), "light");
                break;
            case "dark":
                if (swipe) {
                    activity.setTheme(R.style.CJ_Pay_Swipe_Theme_Dark);
                } else {
                    activity.setTheme(R.style.CJ_Pay_Theme_Dark);
                }
                activityThemes.put(activity.getClass().getName(), "dark");
                break;
            case "lark":

                if (swipe) {
                    activity.setTheme(R.style.CJ_Pay_Swipe_Theme_Lark);
                } else {
                    activity.setTheme(R.style.CJ_Pay_Theme_Lark);
                }
                activityThemes.put(activity.getClass().getName(), "lark");
                break;
            default:
                if (swipe) {
                    activity.setTheme(R.style.CJ_Pay_Swipe_Theme_Light);
                } else {
                    activity.setTheme(R.style.CJ_Pay_Theme_Light);
                }
                activityThemes.put(activity.getClass().getName(), "light");
                break;
        }
    }

    /**
     * Built-in exact paths. They are used when no configured list exists, and every new
     * ThemeConfig shares this same list object, so adding to it affects those configs too.
     */
    public static List<String> whitelistPaths = new ArrayList<String>() {{
        add("/usercenter/paymng");
        add("/usercenter/member/info");
        add("/cardbind/personal/info");
        add("/usercenter/paymng/mobilepass");
        add("/usercenter/cards");
        add("/usercenter/cards/detail");
        add("/usercenter/help/walletFaq");
        add("/activity/protocol/usercenter/help/protocol");
        add("/activity/protocol/year");
        add("/activity/protocol/account");
        add("/activity/protocol/cancelAccount");
        add("/activity/protocol/privacy");
        add("/activity/protocol/psbc");
        add("/activity/protocol/quickpay");
        add("/activity/protocol/auth");
        add("/activity/protocol/CMB");
        add("/activity/protocol/hzAccount");
        add("/activity/protocol/sms");
        add("/cashdesk_withdraw");
        add("/cashdesk_withdraw/error");
        add("/cashdesk_withdraw/orderStatus");
        add("/cashdesk_withdraw/alipaybind");
        add("/cashdesk_withdraw/faq");
        add("/cashdesk_withdraw/recordList");
        add("/usercenter/balance/detail");
        add("/usercenter/balance/list");
        add("/usercenter/paymng/protocol");
        add("/cashdesk_withdraw/balance");
        add("/usercenter/bindphone/relationInfo");
        add("/usercenter/home");
        add("/usercenter/balance/list");
        add("/usercenter/balance/detail");
        add("/usercenter/member");
        add("/usercenter/cards");
        add("/usercenter/cards/detail");
        add("/usercenter/paymng");
        add("/finance_union_passport");
        add("/usercenter/bindphone/confirmIdentity");
        add("/cashdesk/balance_recharge");
        add("/withdraw/faq");
    }};


    /**
     * Compares only the path of url and ignores scheme, host and query. For example, a url whose
     * path is /usercenter/cards and that has a query string matches. A url with no path matches
     * nothing.
     */
    public static boolean isInWhitelist(String url) {
        boolean isWhitelist = false;
        Uri uri = Uri.parse(url);
        String pathSegment = uri.getPath();
        // The configured list is checked before the built-in one, so configured paths add to the
        // defaults rather than replace them. This may trigger the lazy load.
        if (ThemeManager.getInstance().getThemeConfig() != null && ThemeManager.getInstance().getThemeConfig().whitelistPaths != null) {
            isWhitelist = ThemeManager.getInstance().getThemeConfig().whitelistPaths.contains(pathSegment);
            if (isWhitelist) {
                return isWhitelist;
            }
            isWhitelist = whitelistPaths.contains(pathSegment);

        } else {
            isWhitelist = whitelistPaths.contains(pathSegment);
        }
        return isWhitelist;
    }

    /**
     * A null result is not stored in the cache, so a stored string that fails to parse is parsed
     * again on every call.
     */
    public ThemeConfig getThemeConfig() {
        if (config == null) {
            config = loadThemeConfig();
        }
        return config;
    }

    private boolean isSpecialModel() {
        // Returns true only for the two listed codes. An empty or null code gives false.
        String code = AdConfig2.specialModel;
        return !TextUtils.isEmpty(code) && ("1128".equals(code) || "2329".equals(code));
    }

    /**
     * Returns a default ThemeConfig when nothing is stored and null when parsing throws. Otherwise
     * each style section keeps the constructor's defaults unless its JSON object is present.
     */
    private ThemeConfig loadThemeConfig() {
        String theme = SettingsManager.getInstance().getString("new_galtanor_theme_info");
        ThemeConfig themeConfig = null;
        if (theme != null && !theme.isEmpty()) {
            try {
                themeConfig = new ThemeConfig();
                JSONObject jsonObject = new JSONObject(theme);
                themeConfig.themeType = jsonObject.optString("theme_type");
                JSONObject buttonObject = jsonObject.optJSONObject("button_info");
                // A present object overwrites every field, and a missing key reads as an empty
                // string. For example, button_info without text_color leaves textColor empty
                // instead of #FFFFFF, and a missing disable_alpha becomes NaN through optDouble.
                ButtonStyle buttonStyle = new ButtonStyle();
                if (buttonObject != null) {
                    buttonStyle.startBgColor = buttonObject.optString("start_bg_color");
                    buttonStyle.endBgColor = buttonObject.optString("end_bg_color");
                    buttonStyle.disableStartColor = buttonObject.optString("disable_start_color");
                    buttonStyle.disableEndColor = buttonObject.optString("disable_end_color");
                    buttonStyle.textColor = buttonObject.optString("text_color");
                    buttonStyle.corner = buttonObject.optString("corner");
                    buttonStyle.disableAlpha = buttonObject.optDouble("disable_alpha");
                    // If button_info is absent, the ButtonStyle created by the ThemeConfig
                    // constructor stays and this local object is dropped. The sections below
                    // follow the same rule.
                    themeConfig.buttonStyle = buttonStyle;
                }

                JSONObject checkboxObject = jsonObject.optJSONObject("checkbox_info");
                CheckboxStyle checkboxStyle = new CheckboxStyle();
                if (checkboxObject != null) {
                    checkboxStyle.bgColor = checkboxObject.optString("bg_color");
                    themeConfig.checkboxStyle = checkboxStyle;
                }

                JSONObject linkObject = jsonObject.optJSONObject("link_text_info");
                LinkTextStyle linkStyle = new LinkTextStyle();
                if (linkObject != null) {
                    linkStyle.textColor = linkObject.optString("text_color");
                    themeConfig.linkTextStyle = linkStyle;
                }

                JSONObject cursorObject = jsonObject.optJSONObject("cursor_info");
                CursorStyle cursorStyle = new CursorStyle();
                if (cursorObject != null) {
                    cursorStyle.cursorColor = cursorObject.optString("cursor_color");
                    themeConfig.cursorStyle = cursorStyle;
                }
                JSONObject agreementObject = jsonObject.optJSONObject("agreement_text_info");
                ThemeManager.AgreementTextStyle agreementTextStyle = new ThemeManager.AgreementTextStyle();
                if (agreementObject != null) {
                    agreementTextStyle.textColor = agreementObject.optString("text_color");
                    themeConfig.agreementTextStyle = agreementTextStyle;
                }

                // A non-empty array replaces the shared built-in list for this config only. A
                // missing or empty array keeps the built-in list.
                JSONArray paths = jsonObject.optJSONArray("is_support_multiple_h5_path");
                if (paths != null && paths.length() > 0) {
                    List<String> whitelistPaths = new ArrayList<>();
                    for (int i = 0; i < paths.length(); i++) {
                        String value = paths.getString(i);
                        whitelistPaths.add(value);
                    }
                    themeConfig.whitelistPaths = whitelistPaths;
                }

            } catch (Exception e) {
                // The partly filled config is discarded, so no values from an unreadable string
                // are ever used.
                return null;
            }
            return themeConfig;
        } else {
            // Nothing stored gives all defaults, with themeType dark unless the constructor's
            // specialModel check switches it to light.
            return new ThemeConfig();
        }

    }

    /**
     * The fixed color is used only when there is no config or the text color is empty. A default
     * config returns its own #04498D, and a stored string that Color.parseColor cannot read makes
     * it throw IllegalArgumentException.
     */
    public int getAgreementTextColor() {
        int color = Color.parseColor("#155494");
        if (getThemeConfig() == null || getThemeConfig().agreementTextStyle == null || TextUtils.isEmpty(getThemeConfig().agreementTextStyle.textColor)) {
            return color;
        }
        color = Color.parseColor(getThemeConfig().agreementTextStyle.textColor);
        return color;
    }

    public boolean isLightTheme(Context context) {
        // Gives false for any class that switchTheme has not handled, and for a context that is
        // not one of those activities.
        return TextUtils.equals(activityThemes.get(context.getClass().getName()), "light");

    }

    /**
     * An inner class, so it needs a ThemeManager instance to be created, as loadThemeConfig
     * provides.
     */
    public class ThemeConfig {
        public String themeType = "dark"; // light,dark,lark
        public CheckboxStyle checkboxStyle;
        public ButtonStyle buttonStyle;
        public LinkTextStyle linkTextStyle;
        public AgreementTextStyle agreementTextStyle;
        public CursorStyle cursorStyle;
        public List<String> whitelistPaths;

        public ThemeConfig() {
            checkboxStyle = new ThemeManager.CheckboxStyle();
            buttonStyle = new ThemeManager.ButtonStyle();
            linkTextStyle = new ThemeManager.LinkTextStyle();
            agreementTextStyle = new ThemeManager.AgreementTextStyle();
            cursorStyle = new ThemeManager.CursorStyle();
            // Shares the static list object rather than copying it, so changes through either
            // reference are visible in both.
            whitelistPaths = ThemeManager.whitelistPaths;
            // A matching code only changes the default. Stored JSON overwrites themeType in either
            // case.
            if ("6589".equals(AdConfig2.specialModel)) {
                themeType = "light";
            }
        }
    }

    public static class CheckboxStyle {
        public String bgColor = "#FE2C55";
    }

    public static class ButtonStyle {
        /**
         * Color strings are #RRGGBB, or #AARRGGBB where they include alpha, as the disabled colors
         * do.
         */
        public String startBgColor = "#FE2C55";
        public String endBgColor = "#FE2C55";
        public String disableStartColor = "#4D8F8E8F";
        public String disableEndColor = "#4D8F8E8F";
        public String textColor = "#FFFFFF";
        public String corner = "2";
        public double disableAlpha = 0.5;

    }

    public static class LinkTextStyle {
        public String textColor = "#FE2C55";
    }

    public static class AgreementTextStyle {
        public String textColor = "#04498D";
    }

    public static class CursorStyle {
        public String cursorColor = "#FE2C55";

    }
}
