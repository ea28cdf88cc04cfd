/*
 * Tracks which users are followed and sends follow or unfollow requests for them. follow,
 * followWithCallback and unfollow first drop a user whose request is still pending. Otherwise they
 * mark the user pending and update the shared FollowState set at once, before the server answers.
 * The two private senders handle the reply: both clear the pending mark, cache the returned
 * AuthorInfo by user id and post a CommentEvent. On failure they also undo the FollowState change
 * and give the author the opposite follow flag.
 */
package follow;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.bytedance.sdk.dp.utils.NetworkUtils;

import app.util2.AppContextHolder;
import app.net.NewsLoadCallback;
import app.entity.AuthorInfo;
import app.entity.FollowResult;
import app.model.SkuStockResponse;
import app.model2.CommentEvent;
import dp.api.request.SocialApi;
import dp.api.request.FollowParams;
import sdk.dp.app.core.utils.FollowState;
import app.utils.ToastUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FollowManager {
    /**
     * volatile so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile FollowManager instance;
    /**
     * Maps a user id to TRUE while that user's request is in flight; entries are removed, never
     * set to FALSE, so presence alone means pending.
     */
    private final Map<String, Boolean> pending = new ConcurrentHashMap<>();
    /**
     * Last known AuthorInfo per user id, filled from responses and read back as the badge of each
     * CommentEvent.
     */
    private final Map<String, AuthorInfo> itemsById = new ConcurrentHashMap<>();

    public static FollowManager getInstance() {
        if (instance == null) {
            synchronized (FollowManager.class) {
                if (instance == null) {
                    instance = new FollowManager();
                }
            }
        }
        return instance;
    }

    private FollowManager() {
    }

    /**
     * Fire-and-forget request: the outcome reaches the UI only through FollowState, the author
     * cache, a failure toast and a posted CommentEvent.
     */
    private void sendRequest(final boolean follow, final FollowParams params) {
        SocialApi.fetchUserList(follow, params, new NewsLoadCallback<SkuStockResponse>() {
            @Override
            public void onSuccess(SkuStockResponse response) {
                // Clearing first lets the user act again as soon as any answer arrives, whatever
                // the rest of the handler does.
                clearPending(params.userId);
                FollowResult data = response.getData();
                AuthorInfo author = data.getUserInfo();
                // cacheItem skips a null author or one with an empty user id, so the badge below
                // may still be an older cached entry.
                cacheItem(author);
                // Example: a successful unfollow of user "42" posts selected true, pinned true
                // (the negated follow flag), title "42" and the cached author of "42".
                new CommentEvent()
                        .setSelected(true)
                        .setPinned(!follow)
                        .setTitle(params.userId)
                        .setBadge(getItem(params.userId))
                        .requeue();
            }

            @Override
            public void onError(int code, String msg, @Nullable SkuStockResponse response) {
                clearPending(params.userId);
                //失败就取反
                if (follow) {
                    // Undoes the optimistic add made by follow, so isFollowed again reports the
                    // state before the tap.
                    FollowState.getInstance().remove(params.userId);
                } else {
                    FollowState.getInstance().add(params.userId);
                }

                // A null context makes showToast fall back to the application context.
                showError(FollowManager.this, null, follow);
                // Prefers the author from the error response, then the cache; if both are null,
                // nothing is cached and the event carries a null badge.
                AuthorInfo author = null;
                if (response != null && response.getData() != null) {
                    author = response.getData().getUserInfo();
                }
                if (author == null) {
                    author = getItem(params.userId);
                }
                if (author != null) {
                    // Puts the author's flag back to the state before the request, matching the
                    // FollowState rollback.
                    author.setFollowed(!follow);
                }
                cacheItem(author);

                new CommentEvent()
                        .setSelected(false)
                        .setPinned(!follow)
                        .setTitle(params.userId)
                        .setBadge(author)
                        .requeue();
            }
        });
    }


    /**
     * Same flow as sendRequest, but it reports to the optional callback and shows no toast.
     */
    private void sendRequestWithCallback(final boolean follow, final FollowParams params, final ActionCallback callback) {
        SocialApi.fetchUserList(follow, params, new NewsLoadCallback<SkuStockResponse>() {
            @Override
            public void onSuccess(SkuStockResponse response) {
                clearPending(params.userId);
                FollowResult data = response.getData();
                AuthorInfo author = data.getUserInfo();
                cacheItem(author);
                if (callback != null) {
                    // Success also reaches the callback through onError, carrying the response's
                    // code, so callers tell outcomes apart by that value.
                    callback.onError(response.getCode());
                }
                AuthorInfo item = getItem(params.userId);
                if (item != null) {
                    // Unlike sendRequest, the cached author is marked with the requested follow
                    // state here before it is sent as the badge.
                    item.setFollowed(follow);
                }
                new CommentEvent()
                        .setSelected(true)
                        .setPinned(!follow)
                        .setTitle(params.userId)
                        .setBadge(item)
                        .requeue();
            }

            @Override
            public void onError(int code, String msg, @Nullable SkuStockResponse response) {
                clearPending(params.userId);
                //失败就取反
                if (follow) {
                    FollowState.getInstance().remove(params.userId);
                } else {
                    FollowState.getInstance().add(params.userId);
                }


                // Both branches hand the error code unchanged to the callback; with a null
                // callback nothing is reported.
                if (code == 11) {
                    if (callback != null) {
                        callback.onError(11);
                    }
                } else {
                    if (callback != null) {
                        callback.onError(code);
                    }
                }

                AuthorInfo author = null;

                if (response != null && response.getData() != null) {
                    author = response.getData().getUserInfo();
                }

                if (author == null) {
                    author = getItem(params.userId);
                }

                if (author != null) {
                    author.setFollowed(!follow);
                }
                cacheItem(author);


                new CommentEvent()
                        .setSelected(false)
                        .setPinned(!follow)
                        .setTitle(params.userId)
                        .setBadge(author)
                        .requeue();
            }
        });
    }


    private void showToast(Context context, boolean follow) {
        String tip;
        if (follow) {
            tip = "关注失败，请重试";
        } else {
            tip = "取关失败，请重试";
        }

        // ToastUtils gets the given context, or the application context when it is null.
        ToastUtils.show(context == null ? AppContextHolder.getContext() : context, tip);
    }

    @Nullable
    public AuthorInfo getItem(String userId) {
        // Null or empty ids return null without touching the map, which would throw on a null key.
        if (!TextUtils.isEmpty(userId)) {
            return itemsById.get(userId);
        }
        return null;
    }

    /**
     * 关注某人
     *
     * @param userId 哪个人
     * @param source 从哪里点击的关注
     */
    public void follow(long gid, String userId, int source, String categoryName) {
        // A second tap while the first request for this user is in flight is dropped, not queued.
        if (isPending(userId)) {
            return;
        }
        markPending(userId);
        // Optimistic update: isFollowed turns true now and is rolled back only if the request
        // fails.
        FollowState.getInstance().add(userId);

        sendRequest(true, FollowParams.create().setCategoryName(categoryName).setFromGid(gid).setUserId(userId).setSource(source));
    }

    /**
     * 关注某人
     *
     * @param userId 哪个人
     * @param source 从哪里点击的关注
     */
    public void followWithCallback(long gid, String userId, int source, String categoryName, ActionCallback callback) {
        if (isPending(userId)) {
            return;
        }
        markPending(userId);
        FollowState.getInstance().add(userId);
        // Only following has a callback form; unfollow always uses the toast-reporting sender.
        sendRequestWithCallback(true, FollowParams.create().setCategoryName(categoryName).setFromGid(gid).setUserId(userId).setSource(source), callback);
    }

    public void cacheItem(AuthorInfo item) {
        // Entries are keyed by the author's own id, so a response about a different user updates
        // that user's entry.
        if (item != null && !TextUtils.isEmpty(item.getUserId())) {
            itemsById.put(item.getUserId(), item);
        }
    }

    /**
     * 判断网络，无网时 toast 提示
     *
     * @return true=无网络, false=有网络
     */
    public boolean checkNetworkAndToast(@Nullable Context context, boolean follow) {
        // Network state is read from the application context; the passed context is used only for
        // the toast.
        if (NetworkUtils.isActive(AppContextHolder.getContext())) {
            return false;
        } else {
            showToast(context, follow);
            return true;
        }
    }

    /**
     * 取关某人
     *
     * @param userId 哪个人
     * @param source 从哪里点击的取关
     */
    public void unfollow(long gid, String userId, int source, String categoryName) {
        if (isPending(userId)) {
            return;
        }
        markPending(userId);
        // Optimistic removal, restored by the error handler if the unfollow fails.
        FollowState.getInstance().remove(userId);
        sendRequest(false, FollowParams.create().setCategoryName(categoryName).setFromGid(gid).setUserId(userId).setSource(source));
    }

    /**
     * 是否关注了某人
     *
     * @return true 表示已经关注了
     */
    public boolean isFollowed(String userId) {
        return FollowState.getInstance().contains(userId);
    }


    public boolean isPending(String userId) {
        // Empty ids are never pending, so follow and unfollow with an empty id always send a
        // request.
        if (TextUtils.isEmpty(userId)) {
            return false;
        }
        Boolean b = pending.get(userId);
        return b != null && b;
    }

    public void markPending(String userId) {
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        // Ignores empty ids, as clearPending does, matching isPending; a null key would throw
        // here.
        pending.put(userId, Boolean.TRUE);
    }

    public void clearPending(String userId) {
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        pending.remove(userId);
    }

    /**
     * Static wrapper around the private showToast, used by sendRequest's error path.
     */
    public static void showError(FollowManager followManager, Context context, boolean follow) {
        followManager.showToast(context, follow);
    }
}
