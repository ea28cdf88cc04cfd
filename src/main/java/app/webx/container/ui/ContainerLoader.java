/*
 * Loads a pool of containers of a given size, either of the default type or of a given container
 * class.
 */
package app.webx.container.ui;

import com.bytedance.webx.core.webview.WebViewContainer;

import media.plugin.ComponentKinds;

//实现容器的加载流程
public interface ContainerLoader extends ComponentKinds.Observer2 {

    void loadContainer(int size, boolean isDestroyWhenLowMem);

    void loadContainerOfType(int size, boolean isDestroyWhenLowMem,
                             Class<? extends WebViewContainer> clz);
}
