package app.model;

import app.sdk.shop.core.base.ApiResult;
import app.sdk.shop.core.entity.Banner;

import java.util.List;

public class BannerListResponse extends ApiResult<List<Banner>> {

    /**
     * Starts as false and count starts at 0 until the setters run.
     */
    private boolean enabled;
    private int count;

    public void setCount(int count) {
        this.count = count;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public int getCount() {
        return count;
    }
}
