package app.concurrent.executor;

/**
 * @Description 线程池类型。
 */


public enum  ExecutorType {
    //预置线程池
    IO,
    DEFAULT,
    BACKGROUND,
    SCHEDULED,

    //可定制参数的线程池
    SERIAL, //串行
    /**
     * Core equals max equals maxSize.
     */
    FIXED,//固定
    /**
     * Also the type given to every options object passed to getNewExecutor.
     */
    CUSTOM //自定义
}
