package app.core;

import com.bytedance.sdk.dp.IDPElement;
import com.bytedance.sdk.dp.IDPNativeData;
import com.bytedance.sdk.dp.IDPUserProfile;

import java.util.ArrayList;
import java.util.List;

/**
 * A content element handed to the host; it may carry a user profile. The host may ask it to
 * refresh, tell it that it was shown, take its items as native data, and destroy it.
 */
public abstract class BaseWidget implements IDPElement {

    /**
     * Null for elements without a profile.
     */
    public IDPUserProfile getUserProfile() {
        return null;
    }

    /** Items for a host that draws them itself; none by default. */
    public List<IDPNativeData> getApiDatas() {
        return new ArrayList<>();
    }

    /** The shown item's comment count, publish time (ms), title and author name; none by default. */
    public int getCommentCount() {
        return 0;
    }

    public long getPublishTime() {
        return 0;
    }

    public String getTitle() {
        return "";
    }

    public String getUserName() {
        return "";
    }

    public void refresh() {
    }

    public void reportShow() {
    }

    public void destroy() {
    }
}
