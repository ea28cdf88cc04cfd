package app.feed.core.module.ad;

import java.util.List;

import app.ad.AdView;

/**
 * Loading the ads of a mixed news list (see app.ad.AdManager).
 */
public final class AdLoader {
    private AdLoader() {
    }

    /** The ads loaded for one request, or why none were. */
    public interface AdLoadCallback {
        void onLoaded(List<AdView> ads);

        void onError(int errCode, String errMsg);
    }
}
