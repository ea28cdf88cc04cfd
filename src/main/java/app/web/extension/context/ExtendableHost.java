package app.web.extension.context;

import media.plugin.extension.Extendable;

/**
 * A host that extensions can be added to: a WebView client or a container factory, each holding
 * its own ExtendableContext.
 */
public interface ExtendableHost extends Extendable {
}
