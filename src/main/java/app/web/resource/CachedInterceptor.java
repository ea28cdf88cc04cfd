package app.web.resource;

import android.webkit.MimeTypeMap;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import app.web.webx.cache.WebResourceCache;

/**
 * Serves a request from the provider's local file and keeps the file's bytes in
 * {@link WebResourceCache}, so the next load of the url is answered from memory.
 */
public class CachedInterceptor {
    private final ResourceProvider provider;

    public CachedInterceptor(ResourceProvider provider) {
        this.provider = provider;
    }

    /** The local file's response, or null when the provider has none or it can't be read. */
    public WebResourceResponse intercept(WebView view, String url) {
        File file = provider.getResourceFile(url);
        if (file == null || !file.isFile()) {
            return null;
        }
        byte[] bytes;
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            bytes = out.toByteArray();
        } catch (IOException e) {
            return null;
        }
        WebResourceCache.getInstance().put(url, mimeType(file.getName()), bytes);
        return WebResourceCache.getInstance().get(url);
    }

    private static String mimeType(String name) {
        int dot = name.lastIndexOf('.');
        String ext = dot < 0 ? "" : name.substring(dot + 1).toLowerCase();
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        if (mime == null) {
            switch (ext) {
                case "js":
                    return "application/javascript";
                case "css":
                    return "text/css";
                case "html":
                case "htm":
                    return "text/html";
                default:
                    return "application/octet-stream";
            }
        }
        return mime;
    }
}
