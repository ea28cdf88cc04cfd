package com.bytedance.sdk.dp.core.business.buhomepage.viewmodel;

import android.arch.lifecycle.MutableLiveData;
import android.support.annotation.Nullable;

import com.bytedance.sdk.dp.core.business.base.BaseViewModel;

import java.util.ArrayList;
import java.util.List;

import app.entity.AuthorInfo;
import app.entity.FavoriteItem;
import app.model.CouponIdList;
import app.model.FeedList;
import app.model.ProductReviewPage;
import app.model.UserProfile;
import app.net.NewsLoadCallback;
import dp.api.request.FavoriteApi;
import dp.api.request.PageParams;
import dp.api.request.SocialApi;
import dp.api.request.UserProfileApi;

// Stand-in for the content SDK's view model of the user home page (the content SDK can't be
// had): it loads the viewer's profile counts, the favourite videos and the followed authors page
// by page through the content requests, clears invalid favourites, and hands each result to the
// pages through LiveData. Members carry the names the pages call them by.
public class DPHomePageViewModel extends BaseViewModel {
    private static final int PAGE_SIZE = 20;

    // The profile (like, follow and drama counts); null after a failed load.
    public final MutableLiveData<UserProfile> l_3 = new MutableLiveData<>();
    // Pages of favourite videos; the extra says whether more follow.
    public final MutableLiveData<Resource<List<FavoriteItem>>> i_3 = new MutableLiveData<>();
    // The result of clearing invalid favourites.
    public final MutableLiveData<Resource<CouponIdList>> m = new MutableLiveData<>();
    // Pages of followed authors; the extra says whether more follow.
    public final MutableLiveData<Resource<List<AuthorInfo>>> j = new MutableLiveData<>();

    private int favoriteOffset;
    private boolean favoritesLoading;
    private int followCursor;
    private boolean followsLoading;

    // Loads the profile.
    public void d() {
        UserProfileApi.fetchUserProfile(new NewsLoadCallback<UserProfile>() {
            @Override
            public void onSuccess(UserProfile data) {
                dispatch(l_3, data);
            }

            @Override
            public void onError(int code, String msg, @Nullable UserProfile data) {
                dispatch(l_3, null);
            }
        });
    }

    // Loads the next page of favourites, or the first one when refresh is set; a call while a
    // page is loading is dropped.
    public void g(boolean refresh) {
        if (favoritesLoading) {
            return;
        }
        favoritesLoading = true;
        if (refresh) {
            favoriteOffset = 0;
        }
        FavoriteApi.fetchFavoriteVideos(PAGE_SIZE, favoriteOffset, new NewsLoadCallback<FeedList>() {
            @Override
            public void onSuccess(FeedList data) {
                favoritesLoading = false;
                List<FavoriteItem> list = data.getData() == null ? new ArrayList<FavoriteItem>() : data.getData();
                favoriteOffset += data.getSize() > 0 ? data.getSize() : list.size();
                Resource<List<FavoriteItem>> resource = new Resource<>(list);
                resource.setEnabled(data.isHasMore());
                dispatch(i_3, resource);
            }

            @Override
            public void onError(int code, String msg, @Nullable FeedList data) {
                favoritesLoading = false;
                Resource<List<FavoriteItem>> resource = new Resource<>(null);
                resource.setResult(ResultCode.FAILED);
                dispatch(i_3, resource);
            }
        });
    }

    // Where the next favourites page starts: what the play page continues from.
    public int j() {
        return favoriteOffset;
    }

    // Removes the given invalid favourites on the server.
    public void f(List<FavoriteItem> items) {
        FavoriteApi.removeInvalidFavorites(new ArrayList<>(items), new NewsLoadCallback<CouponIdList>() {
            @Override
            public void onSuccess(CouponIdList data) {
                dispatch(m, new Resource<>(data));
            }

            @Override
            public void onError(int code, String msg, @Nullable CouponIdList data) {
                Resource<CouponIdList> resource = new Resource<>(data);
                resource.setResult(ResultCode.FAILED);
                dispatch(m, resource);
            }
        });
    }

    // Loads the next page of followed authors, or the first one when refresh is set.
    @SuppressWarnings("unchecked")
    public void o(boolean refresh) {
        if (followsLoading) {
            return;
        }
        followsLoading = true;
        if (refresh) {
            followCursor = 0;
        }
        PageParams params = new PageParams().setCount(PAGE_SIZE).setCursor(followCursor);
        SocialApi.fetchFollowList(params, new NewsLoadCallback<ProductReviewPage>() {
            @Override
            public void onSuccess(ProductReviewPage data) {
                followsLoading = false;
                List<AuthorInfo> list = data.getData() == null ? new ArrayList<AuthorInfo>() : (List<AuthorInfo>) (List) data.getData();
                followCursor += list.size();
                Resource<List<AuthorInfo>> resource = new Resource<>(list);
                resource.setEnabled(data.isHasMore());
                dispatch(j, resource);
            }

            @Override
            public void onError(int code, String msg, @Nullable ProductReviewPage data) {
                followsLoading = false;
                Resource<List<AuthorInfo>> resource = new Resource<>(null);
                resource.setResult(ResultCode.FAILED);
                dispatch(j, resource);
            }
        });
    }
}
