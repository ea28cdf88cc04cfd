/*
 * Holds a list of banner items together with a mutable current position and a map of checked flags
 * keyed by integer.
 */
package app.feed.newsitem;

import com.bytedance.sdk.dp.core.business.view.DPBanner;

import java.util.HashMap;
import java.util.List;

public class BannerCache {
  public int position = 0;
  public HashMap<Integer, Boolean> checkedStates = new HashMap<>();
  public List<DPBanner.Item> banners;

  public BannerCache(List<DPBanner.Item> list) {
    banners = list;
  }
}
