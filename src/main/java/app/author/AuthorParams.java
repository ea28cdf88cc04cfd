/*
 * Carries the widget parameters for an author page and resolves each setting from whichever
 * parameter object is present. The getters check drawParams first, then gridParams, and then, for
 * some settings, profileParams. They fall back to null or false, so a set drawParams hides the
 * values in the other two.
 */
package app.author;

import com.bytedance.sdk.dp.DPWidgetDrawParams;
import com.bytedance.sdk.dp.DPWidgetGridParams;
import com.bytedance.sdk.dp.DPWidgetUserProfileParam;
import com.bytedance.sdk.dp.IDPAdListener;
import com.bytedance.sdk.dp.IDPDrawListener;

public class AuthorParams {
    /**
     * Defaults are pageType 1 and fromSource "others" when the setters are not called.
     */
    public int pageType = 1;
    public DPWidgetDrawParams drawParams;
    public DPWidgetGridParams gridParams;
    public DPWidgetUserProfileParam profileParams;
    public String fromSource = "others";

    /**
     * Private, so instances come only from create().
     */
    private AuthorParams() {
    }

    public static AuthorParams create() {
        return new AuthorParams();
    }

    public AuthorParams setPageType(int type) {
        this.pageType = type;

        return this;
    }

    public AuthorParams setDrawParams(DPWidgetDrawParams params) {
        this.drawParams = params;
        return this;
    }

    public AuthorParams setProfileParams(DPWidgetUserProfileParam params) {
        this.profileParams = params;
        return this;
    }

    public AuthorParams setFromSource(String fromSource) {
        this.fromSource = fromSource;

        return this;
    }

    /**
     * Only draw and grid parameters carry ad code ids, so with only profileParams set this returns
     * null.
     */
    public String getAdCodeId() {
        if (drawParams != null) {
            return drawParams.mAdCodeId;
        } else if (gridParams != null) {
            return gridParams.mDrawAdCodeId;
        }
        return null;
    }

    public String getNativeAdCodeId() {
        if (drawParams != null) {
            return drawParams.mNativeAdCodeId;
        } else if (gridParams != null) {
            return gridParams.mDrawNativeAdCodeId;
        }

        return null;
    }

    /**
     * This getter, getScene and isDisableLuckView are the only ones that also fall through to
     * profileParams.
     */
    public IDPDrawListener getDrawListener() {
        if (drawParams != null) {
            return drawParams.mListener;
        } else if (gridParams != null) {
            return gridParams.mListener;
        } else if (profileParams != null) {
            return profileParams.mIDPDrawListener;
        }
        return null;
    }

    /**
     * Only drawParams can hide the follow control; grid or profile parameters alone give false.
     */
    public boolean isHideFollow() {
        if (drawParams != null) {
            return drawParams.mIsHideFollow;
        }
        return false;
    }

    /**
     * With only profileParams set, no ad listener is returned.
     */
    public IDPAdListener getAdListener() {
        if (drawParams != null) {
            return drawParams.mAdListener;
        } else if (gridParams != null) {
            return gridParams.mAdListener;
        }
        return null;
    }

    public String getScene() {
        if (drawParams != null) {
            return drawParams.mScene;
        } else if (gridParams != null) {
            return gridParams.mScene;
        } else if (profileParams != null) {
            return profileParams.mScene;
        }
        return null;
    }

    public boolean isDisableLuckView() {
        if (drawParams != null) {
            return drawParams.mDisableLuckView;
        } else if (gridParams != null) {
            return gridParams.mDisableLuckView;
        } else if (profileParams != null) {
            return profileParams.mDisableLuckView;
        }
        return false;
    }
}
