package app.web.extension.container;

import android.content.Context;
import android.support.annotation.Nullable;

import com.bytedance.webx.core.webview.WebViewContainer;

import app.web.extension.ExtensionManager;
import media.plugin.ComponentConfig;
import media.plugin.ComponentContext;

/**
 * Makes web containers for an extension manager: of a given class, the default one, or from a
 * component config.
 */
public interface ContainerFactory {

    void setHost(ExtensionManager host);

    <T extends ComponentContext> T create(Context context, @Nullable Class<T> clazz);

    WebViewContainer createDefault(Context context);

    WebViewContainer createFromConfig(Context context, @Nullable ComponentConfig componentConfig);
}
