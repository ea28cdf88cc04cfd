/*
 * Builder-style parameters for a drama search widget: instances come only from obtain(), and each
 * setter stores its value and returns the same object so calls can be chained.
 */
package com.bytedance.sdk.dp;

import android.support.annotation.NonNull;

public class DPWidgetDramaSearchParams extends DPWidgetParam {

  public DPDramaDetailConfig mDetailConfig;
  public boolean isFuzzy = false;

  private DPWidgetDramaSearchParams() {
  }

  public static DPWidgetDramaSearchParams obtain() {
    return new DPWidgetDramaSearchParams();
  }

  public DPWidgetDramaSearchParams detailConfig(@NonNull DPDramaDetailConfig config) {
    this.mDetailConfig = config;
    return this;
  }

  /**
   * 是否模糊搜索
   */
  public DPWidgetDramaSearchParams isFuzzy(boolean isFuzzy) {
    this.isFuzzy = isFuzzy;
    return this;
  }
}
