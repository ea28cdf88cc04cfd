package lucky.download;

/**
 * 文件过滤器，用以过滤ResourceCache内的文件
 */
public interface FileFilter {
    /**
     * 定义接收过滤的对象，返回true则该对象被保留，返回false则该对象被过滤
     * @param entity 过滤的对象
     * @return 是否保留该对象
     */
    boolean accept(CacheEntity entity);
}
