/*
 * Supplies URLs to preload, with the type names html, css and js.
 */
package app.webres.cache;

import java.util.List;

public interface PreloadResources {

    String TYPE_HTML = "html";
    String TYPE_CSS = "css";
    String TYPE_JS = "js";
    
    List<String> getUrls();
}
