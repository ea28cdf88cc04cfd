/*
 * Item selection listener that hands back results through a nested callback.
 */
package app.dislike;

/**
 * 每个item被选择的监听器
 */
public interface ItemSelectListener {
  void onItemSelected(ResultCallback onResult);

  /**
   * 用于返回结果的回调函数
   */
  interface ResultCallback {
    void onResult(Object param);
  }
}
