/*
 * Decides whether a URL may be loaded: only http or https URLs whose host ends with an entry of a
 * domain list pass. The list is rebuilt on each check from a JSON array held in a settings value,
 * followed by built-in suffixes and, in debug mode, the debug URL's host.
 */
package wallet.webview.monitor;

import android.net.Uri;
import android.text.TextUtils;

import app.monitor.AdConfig2;
import cashier.util.UrlConfig;
import app.config.SettingsManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class UrlWhitelistChecker {
    /**
     * Entries from the settings value come first and the defaults follow. If the value is empty or
     * not a valid JSON array, only the defaults are returned and any entries parsed before the
     * error are discarded.
     */
    private static List<String> getDomainWhiteList() {
        String urlListJson = SettingsManager.getInstance().getString("galtanor_sec_domain");
        List<String> domainList = new ArrayList<>();
        List<String> defaultDomainList = new ArrayList<>();
        defaultDomainList.add(".pay-api.example");
        defaultDomainList.add(".pay-partner.example");
        defaultDomainList.add(".loan-service.example");
        defaultDomainList.add(".insurance-service.example");
        defaultDomainList.add(".corp-net.example");
        defaultDomainList.add(".corp-org.example");
        defaultDomainList.add(".news-portal.example");
        defaultDomainList.add(".static-docs.example");

        if (UrlConfig.isDebugMode()) {
            try {
                defaultDomainList.add(Uri.parse(AdConfig2.debugUrl).getHost());
            } catch (Exception ignored) {

            }
        }

        if (TextUtils.isEmpty(urlListJson)) {
            return defaultDomainList;
        }

        try {
            JSONArray arr = new JSONArray(urlListJson);
            for (int i = 0; i < arr.length(); i++) {
                domainList.add(arr.getString(i));
            }
            domainList.addAll(defaultDomainList);
            return domainList;
        } catch (Exception e) {
            return defaultDomainList;
        }
    }

    public static boolean isAllowedUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        if (uri == null) {
            return false;
        }
        String domain = uri.getHost();
        // The scheme is compared case-sensitively as given, and a URL that has no host fails.
        String schema = uri.getScheme();
        if ("http".equals(schema)
                || "https".equals(schema)) {
            if (domain != null) {
                List<String> domainList = getDomainWhiteList();
                if (domainList != null) {
                    for (String item : domainList) {
                        //在域名白名单中，放行
                        if (domain.endsWith(item)) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }
}
