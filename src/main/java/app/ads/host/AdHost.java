/*
 * Declares what an ad host offers its callers: config, session id, source and page URL; event
 * reporting and parameter maps; setters for status, result, tags, mode, URL, title and session; a
 * URL permission check; and show, hide, finish and release.
 */
package app.ads.host;

import android.content.Intent;

import app.h5.timing.AdItem;
import app.h5.timing.H5InitTimeStatistics;
import app.monitor.AdConfig2;
import app.bridge.AdSession;

import java.util.List;
import java.util.Map;

public interface AdHost {
    void release();

    AdConfig2 getConfig();

    String getSessionId();

    void clearSession();

    void reportEvent(String event, String category, int action, String tag, String label, String value);

    Map<String, String> buildParams(String category, String action);

    void setStatus(int status);

    /**
     * Takes a result code together with the session id and URL it belongs to.
     */
    void setResult(int result, String sessionId, String url);

    void setTags(List<String> tags);

    void setMode(int mode);

    void setUrl(String url);

    boolean isAllowed(String url);

    String getSource();

    void onItemClick(AdItem item);

    void setTitle(String title);

    void setSession(AdSession session);

    void finish();

    H5InitTimeStatistics getState();

    void show();

    String getPageUrl();

    void hide();

    Intent createIntent(AdItem item, AdConfig2 config);
}
