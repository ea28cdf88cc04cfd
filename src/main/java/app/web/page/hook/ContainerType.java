package app.web.page.hook;

/**
 * 容器类型
 */
public enum ContainerType {
    /**
     * h5容器
     */
    H5,
    /**
     * 预渲染容器
     */
    PRE_RENDER
}
