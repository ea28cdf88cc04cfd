package com.ss.android.socialbase.downloader.constants;

/**
 * Outcome of one download run, covering success, failure, pause, cancel and intercept. Success has
 * three variants: finished at once, finished with async handling pending, or the file already
 * existed.
 */
public enum RunStatus {

  /* 下载状态还未更改 */
  RUN_STATUS_NONE,

  /* 下载被暂停  */
  RUN_STATUS_PAUSE,

  /* 下载被取消 */
  RUN_STATUS_CANCELED,

  /* 下载错误结束 */
  RUN_STATUS_ERROR,

  /* 下载成功立刻结束 */
  RUN_STATUS_END_RIGHT_NOW,

  /* 下载成功并且在异步处理中 */
  RUN_STATUS_WAITING_ASYNC_HANDLER,

  /* 文件已经存在过了 */
  RUN_STATUS_END_FOR_FILE_EXIST,

  /*拦截下载*/
  RUN_STATUS_INTERCEPT
}
