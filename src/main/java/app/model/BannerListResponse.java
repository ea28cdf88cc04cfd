/*
 * An ApiResult whose payload is a list of Banner. It adds an enabled flag, a count and a list of
 * Drama, each stored and returned as given through plain accessors.
 */
package app.model;

import app.entity.Drama;
import app.sdk.shop.core.base.ApiResult;
import app.sdk.shop.core.entity.Banner;

import java.util.List;

public class BannerListResponse extends ApiResult<List<Banner>> {

    private boolean enabled;
    private int count;
    /**
     * Kept apart from the inherited Banner payload; nothing here fills one from the other.
     */
    private List<Drama> dramaList;

    public void setCount(int count) {
        this.count = count;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /** The dramas of a drama search page. */
    public List<Drama> getDramaList() {
        return dramaList;
    }

    public void setDramaList(List<Drama> dramaList) {
        this.dramaList = dramaList;
    }

    public int getCount() {
        return count;
    }
}
