package app.player;

/**
 * 缓冲进度监听
 */
public interface PercentListener {
  /**
   * 缓冲进度回调
   * @param percent 缓冲百分比
   */
  void onBufferingUpdate(int percent);

}
