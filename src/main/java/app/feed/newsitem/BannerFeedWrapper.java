/*
 * Wraps a BaseNativeData as a banner item and reads its private mFeed field by reflection to
 * expose it as a FavoriteItem.
 */
package app.feed.newsitem;

import com.bytedance.sdk.dp.core.business.bunative.BaseNativeData;
import com.bytedance.sdk.dp.core.business.view.DPBanner;
import com.alralin.nounsdk.api.utils.Reflector;

import app.entity.FavoriteItem;

/**
 * 通过反射读取 banner 原生数据里的 feed
 */
public class BannerFeedWrapper implements DPBanner.Item<FavoriteItem> {
  public BaseNativeData nativeData;

  public BannerFeedWrapper(BaseNativeData m) {
    nativeData = m;
  }

  /**
   * Returns null when the reflective lookup throws Reflector.DPReflectedException; the stack trace
   * is printed and the error is not rethrown.
   */
  public FavoriteItem getFeedItem() {
    FavoriteItem feed = null;
    try {
      feed = (FavoriteItem) Reflector.on("com.bytedance.sdk.dp.core.business.bunative.BaseNativeData", true, getClass().getClassLoader())
          .field("mFeed")
          .get(nativeData);
    } catch (Reflector.DPReflectedException e) {
      e.printStackTrace();
    }

    return feed;
  }
}
