/*
 * Like button callbacks: a boolean pre-like check, then like and unlike notifications.
 */
package app.like.gesture;

import com.bytedance.sdk.dp.core.business.view.like.DPLikeButton;

public interface LikeButtonCallback {

  boolean onBeforeLike(DPLikeButton likeButton);

  void onLike(DPLikeButton likeButton);

  void onUnlike(DPLikeButton likeButton);
}
