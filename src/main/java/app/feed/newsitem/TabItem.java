/*
 * Wraps one tab's page as either a BaseFragment or a support Fragment. The other getter returns
 * null, and isFragment tells which constructor was used.
 */
package app.feed.newsitem;

import android.support.v4.app.Fragment;

import app.mvp.BaseFragment;

// 这个Tab所对应的类，要么是 BaseFragment，要么是 Fragment，这个类用于包装这样的一个类
public class TabItem {
  private BaseFragment view = null;
  private Fragment fragment = null;
  private boolean isFragment = false;

  public BaseFragment getBaseFragment() {
    return view;
  }

  public Fragment getFragment() {
    return fragment;
  }

  public boolean isFragment() {
    return isFragment;
  }

  public TabItem(Fragment f) {
    fragment = f;
    isFragment = true;
  }

  public TabItem(BaseFragment v) {
    view = v;
    isFragment = false;
  }
}
