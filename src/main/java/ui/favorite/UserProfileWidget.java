/*
 * Wraps a user profile fetch for a widget factory callback. Until requestUserProfile succeeds,
 * getUserProfile returns a placeholder whose three fields are all null. A valid fetched profile
 * replaces it, and the callback's onSuccess receives this widget. Failures reach onError with the
 * server code, or with -1 and "parse error" when the response is null or invalid.
 */
package ui.favorite;

import android.support.annotation.Nullable;
import android.view.View;

import com.bytedance.sdk.dp.IDPUserProfile;
import com.bytedance.sdk.dp.IDPWidgetFactory;

import app.core.BaseWidget;
import app.model.UserProfile;
import app.net.NewsLoadCallback;
import dp.api.request.UserProfileApi;

public class UserProfileWidget extends BaseWidget {

    /**
     * Not final because requestUserProfile swaps in a new profile on success. Callers should read
     * it after onSuccess.
     */
    private IDPUserProfile userProfile;
    private final IDPWidgetFactory.Callback callback;

    public UserProfileWidget(IDPWidgetFactory.Callback callback) {
        this.callback = callback;
        userProfile = new IDPUserProfile() {
            @Override
            public String getAvatar() {
                return null;
            }

            @Override
            public String getCover() {
                return null;
            }

            @Override
            public String getName() {
                return null;
            }
        };
    }

    @Override
    public View getView() {
        // This widget supplies no view.
        return null;
    }

    @Override
    public IDPUserProfile getUserProfile() {
        return userProfile;
    }

    public void requestUserProfile() {
        UserProfileApi.fetchUserProfile(new NewsLoadCallback<UserProfile>() {
            @Override
            public void onSuccess(final UserProfile profile) {
                // The profile is replaced before onSuccess fires, so the callback sees the new
                // values. A null callback skips notification but the profile is still stored.
                if (profile != null && profile.isValid()) {
                    userProfile = new IDPUserProfile() {
                        @Override
                        public String getAvatar() {
                            return profile.getAvatar();
                        }

                        @Override
                        public String getCover() {
                            return profile.getCover();
                        }

                        @Override
                        public String getName() {
                            return profile.getNickname();
                        }
                    };
                    if (callback != null) {
                        callback.onSuccess(UserProfileWidget.this);
                    }
                } else {
                    if (callback != null) {
                        callback.onError(-1, "parse error");
                    }
                }
            }

            @Override
            public void onError(int code, String message, @Nullable UserProfile data) {
                if (callback != null) {
                    callback.onError(code, message);
                }
            }
        });
    }
}
