/*
 * A single-method contract returning the URLs to be cached.
 */
package app.preload.core;

import java.util.List;

public interface UrlListProvider {
    /**
     * 供外部提供需要缓存的url
     *
     * @return 数据集合
     */
    List<String> getUrls();
}
