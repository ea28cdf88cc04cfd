package app.webx.service;

import media.plugin.ComponentFactory;

/**
 * 用于获取提供各种服务的 ComponentFactory
 */
public interface ServiceLocator {

    /**
     * 获取一个指定的服务接口
     */
    <T extends ComponentFactory> T getService(Class<T> serviceClass);

}
