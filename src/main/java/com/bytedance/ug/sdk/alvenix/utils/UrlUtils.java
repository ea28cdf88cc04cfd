package com.bytedance.ug.sdk.alvenix.utils;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;

import com.bytedance.ug.sdk.alvenix.api.model.SchemaModel;

import app.config.BackendSwitch;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class UrlUtils {

    private static final String PARAMETER_SEPARATOR = "&";
    private static final String NAME_VALUE_SEPARATOR = "=";
    /**
     * Charset that encode uses when the caller passes null.
     */
    private static final String DEFAULT_CONTENT_CHARSET = "ISO-8859-1";

    public static String appendParams(String url, Map<String, String> params) {
        if (params == null) return url;
        Uri oldUri = Uri.parse(url);
        Set<String> originParamNames = oldUri.getQueryParameterNames();
        Uri.Builder newUriBuilder = new Uri.Builder()
                .scheme(oldUri.getScheme())
                .encodedAuthority(oldUri.getEncodedAuthority())
                .path(oldUri.getPath())
                .fragment(oldUri.getFragment());
        //添加旧有参数
        for (String originParamName : originParamNames) {
            // Only the first value of a repeated name survives, and a key present in both the URL
            // and params appears twice instead of being overwritten.
            String originParamValue = oldUri.getQueryParameter(originParamName);
            newUriBuilder.appendQueryParameter(originParamName, originParamValue);
        }
        //添加增加的参数
        Set<String> newParams = params.keySet();
        for (String newParamName : newParams) {
            String newParamValue = params.get(newParamName);
            newUriBuilder.appendQueryParameter(newParamName, newParamValue);
        }
        return newUriBuilder.build().toString();
    }

    private static String encode(final String content, final String charset) {
        try {
            return URLEncoder.encode(content, charset != null ? charset : DEFAULT_CONTENT_CHARSET);
        } catch (UnsupportedEncodingException ex) {
            throw new IllegalArgumentException(ex);
        }
    }

    public static String format(final List<Pair<String, String>> parameters, final String charset) {
        final StringBuilder result = new StringBuilder();
        for (final Pair<String, String> parameter : parameters) {
            final String encodedName = encode(parameter.first, charset);
            final String value = parameter.second;
            // A null value becomes empty, so [(a,1),(b,null)] formats as a=1&b= with no leading or
            // trailing separator.
            final String encodedValue = value != null ? encode(value, charset) : "";
            if (result.length() > 0) {
                result.append(PARAMETER_SEPARATOR);
            }
            result.append(encodedName);
            result.append(NAME_VALUE_SEPARATOR);
            result.append(encodedValue);
        }
        return result.toString();
    }

    public static boolean isTaskPageUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        // Compares the path exactly and ignores scheme, host and query; a trailing slash makes it
        // false.
        return "/alvenix/open_fission_falcon/page/task".equals(uri.getPath());
    }

    public static String replace(String oStr, String ptnStr, String replace) {
        if (!TextUtils.isEmpty(oStr) && !TextUtils.isEmpty(ptnStr)) {
            // The lookbehind anchors the name at the start or after ? or &, so
            // replace("a?x=1&xx=2", "x", "9") gives a?x=9&xx=2, and every match is rewritten;
            // ptnStr is read as a regex, and $ or a backslash in the replacement keep their
            // replaceAll meaning.
            String content = "((?<=^|[?&])" + ptnStr + "=[^&]*)";
            return oStr.replaceAll(content, ptnStr + "=" + replace);
        }
        return oStr;
    }

    public static String replaceBoeHost(String oStr, boolean isBoe) {
        if (!isBoe) {
            return oStr;
        }
        try {
            // With the switch on, an empty input yields null rather than the input.
            if (TextUtils.isEmpty(oStr)) {
                return null;
            } else {
                Uri uri = Uri.parse(oStr.trim());
                Uri.Builder builder = new Uri.Builder();
                // Only the scheme and authority come from the switched base; the path and encoded
                // query are kept, the fragment is dropped, and any failure returns the input
                // unchanged.
                Uri boe = Uri.parse(BackendSwitch.url("http://boe.testhost.example"));
                builder.scheme(boe.getScheme());
                builder.encodedPath(uri.getPath());
                builder.encodedAuthority(boe.getEncodedAuthority());
                builder.encodedQuery(uri.getEncodedQuery());
                return builder.build().toString();
            }
        } catch (Throwable th) {
            return oStr;
        }
    }

    public static String toSchema(SchemaModel schemaModel, String originUrl, String params) {
        String url;
        if (schemaModel.getPageType() > 0) {
            switch (schemaModel.getPageType()) {
                case 1:
                    url = originUrl + "page/invitation_code";
                    break;
                case 2:
                    // 直接使用传入的url
                    url = params;
                    break;
                case 3:
                    url = originUrl + "page/profits";
                    break;
                case 4:
                    url = originUrl + "page/profits?record_active_type=gold";
                    break;
                case 5:
                    url = originUrl + "page/profits?record_active_type=cash";
                    break;
                case 6:
                    url = originUrl + "page/apprentices";
                    break;
                case 7:
                    url = originUrl + "page/feedback";
                    break;
                case 8:
                    url = originUrl + "page/questions";
                    break;
                case 9:
                    url = originUrl + "page/withdraw";
                    break;
                case 10:
                    url = originUrl + "page/apprentices";
                    break;
                case 12:
                    url = originUrl + "pop_up/treasure";
                    break;
                case 13:
                    url = originUrl + "page/task_meal";
                    break;
                case 14:
                    url = originUrl + "page/playlet_withdraw";
                    break;
                case 15:
                    url = originUrl + "page/playlet_level_withdraw";
                    break;
                default:
                    url = "";
                    break;
            }
        } else {
            url = schemaModel.getUrl();
        }

        String pageSource = schemaModel.getEnterFrom();

        Uri.Builder uriBuilder = null;
        if (schemaModel.isNeedEncode()) {
            uriBuilder = Uri.parse("sslocal://polaris").buildUpon();
            Uri.Builder originUrlBuilder = Uri.parse(url).buildUpon();
            if (!TextUtils.isEmpty(pageSource)) {
                originUrlBuilder.appendQueryParameter("page_source", pageSource);
            }
            uriBuilder.appendQueryParameter("url", originUrlBuilder.toString());
        } else {
            uriBuilder = Uri.parse(url).buildUpon();
            if (!TextUtils.isEmpty(pageSource)) {
                uriBuilder.appendQueryParameter("page_source", pageSource);
            }
        }

        if (uriBuilder == null) return "";

        if (schemaModel.isHideBar()) {
            uriBuilder.appendQueryParameter("hide_bar", String.valueOf(1));
        }
        if (schemaModel.isHideStatusBar()) {
            uriBuilder.appendQueryParameter("hide_status_bar", String.valueOf(1));
        }
        // Both color parameters are always written, and each is white unless the model asks for
        // dark.
        if (schemaModel.isBackButtonDarkColor()) {
            uriBuilder.appendQueryParameter("back_button_color", "black");
        } else {
            uriBuilder.appendQueryParameter("back_button_color", "white");
        }
        if (schemaModel.isStatusBarTextDarkColor()) {
            uriBuilder.appendQueryParameter("status_bar_text_color", "black");
        } else {
            uriBuilder.appendQueryParameter("status_bar_text_color", "white");
        }

        return uriBuilder.toString();
    }

    /**
     * 判断 url 中的 host 是否符合 host 结构
     */
    public static boolean verifyHost(String urlHost, String host) {
        if (TextUtils.isEmpty(urlHost)) {
            return false;
        }
        // Accepts the exact host or any subdomain: with host a.com, m.a.com passes but evila.com
        // fails because the dot is required.
        return TextUtils.equals(urlHost, host) || urlHost.endsWith("." + host);
    }
}
