package app.core;

import com.bytedance.sdk.dp.IDPElement;
import com.bytedance.sdk.dp.IDPUserProfile;

/**
 * A content element handed to the host; it may carry a user profile.
 */
public abstract class BaseWidget implements IDPElement {

    /**
     * Null for elements without a profile.
     */
    public IDPUserProfile getUserProfile() {
        return null;
    }
}
