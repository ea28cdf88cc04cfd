package data;

/**
 * 默认的缓存配置
 */
public class DefaultCacheConfig {

    /**
     * 默认最大缓存量为30
     */
    public static int defaultMaxCache = 30;
}
