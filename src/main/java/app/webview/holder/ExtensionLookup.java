package app.webview.holder;

import java.util.List;

import app.web.extension.context.ExtendableContext;
import media.plugin.BaseComponent;
import media.plugin.context.PluginContext;
import media.plugin.log.LogPayload;

/**
 * Finds the links of an extension chain: the first holder registered under a callback name, and
 * the one after a given holder. Holders whose extension is switched off are passed over.
 */
public class ExtensionLookup {

    public static ContainerHolder findFirst(PluginContext context, String name) {
        return findAfter(context, null, name);
    }

    public static ContainerHolder findNext(PluginContext context, ContainerHolder current, String name) {
        if (current == null) {
            return null;
        }
        return findAfter(context, current, name);
    }

    private static ContainerHolder findAfter(PluginContext context, ContainerHolder current, String name) {
        if (!(context instanceof ExtendableContext) || name == null) {
            return null;
        }
        List<LogPayload> hooks = ((ExtendableContext) context).getHooks(name);
        boolean passed = current == null;
        for (LogPayload hook : hooks) {
            if (!passed) {
                passed = hook == current;
                continue;
            }
            if (hook instanceof ContainerHolder && isOn(hook.getOwner())) {
                return (ContainerHolder) hook;
            }
        }
        return null;
    }

    private static boolean isOn(BaseComponent owner) {
        return owner == null || (owner.isEnabled() && owner.isActive());
    }
}
