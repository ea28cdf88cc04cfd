package app.webx.intercept;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.webkit.WebResourceResponse;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/** Page loads answered from the offline files the resource provider names, then from memory. */
@RunWith(RobolectricTestRunner.class)
public class RequestInterceptorTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private static String read(WebResourceResponse response) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = response.getData()) {
            byte[] buf = new byte[256];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
        }
        return out.toString("UTF-8");
    }

    @Test
    public void offlineFileServesTheUrlAndStaysCachedAfterItIsGone() throws Exception {
        File js = folder.newFile("main.js");
        try (FileOutputStream out = new FileOutputStream(js)) {
            out.write("var a=1;".getBytes(StandardCharsets.UTF_8));
        }
        String url = "https://h5.example/task/main.js?v=" + System.nanoTime();
        RequestInterceptor interceptor = new RequestInterceptor();
        interceptor.setResourceProvider(u -> u.equals(url) && js.exists() ? js : null);

        WebResourceResponse first = interceptor.shouldInterceptRequest(null, url);
        assertTrue(first.getMimeType().endsWith("/javascript"));
        assertEquals("var a=1;", read(first));
        js.delete();
        assertEquals("var a=1;", read(interceptor.shouldInterceptRequest(null, url)));

        assertNull(interceptor.shouldInterceptRequest(null, "https://h5.example/other.css"));
        interceptor.setEnabled(false);
        assertNull(interceptor.shouldInterceptRequest(null, url));
    }
}
