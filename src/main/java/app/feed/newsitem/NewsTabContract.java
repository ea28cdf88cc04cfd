/*
 * Pairs a view contract that receives channel list changes with a presenter contract bound to that
 * view type.
 */
package app.feed.newsitem;

import app.mvp.BaseContract;

import java.util.List;

public interface NewsTabContract {

  interface ContentListener extends BaseContract.BaseView {
    void onChannelsChanged(boolean refresh, List items);
  }

  interface ContentView extends BaseContract.BasePresenter<ContentListener> {
  }

}
