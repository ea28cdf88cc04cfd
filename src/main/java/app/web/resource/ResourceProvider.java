package app.web.resource;

import java.io.File;

/** Gives the local (offline package) file that serves a page's request, or null when there is none. */
public interface ResourceProvider {
    File getResourceFile(String url);
}
