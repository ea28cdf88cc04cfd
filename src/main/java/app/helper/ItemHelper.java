package app.helper;

import app.config.AppConfig;

/**
 * Ad placing rules of the news lists.
 */
public final class ItemHelper {
    private ItemHelper() {
    }

    /**
     * Whether a category's list gets no ads: under ad policy 1 only the "__all__" channel takes an
     * ad key (see NewsPresenter), so the others preload none.
     */
    public static boolean isAdDisabled(String category) {
        return AppConfig.getInstance().getAdPolicy() == 1 && !"__all__".equals(category);
    }
}
