package com.bytedance.ies.xbridge.network.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bytedance.ies.xbridge.XBridgeMethod;
import com.bytedance.ies.xbridge.XBridgePlatformType;
import com.bytedance.ies.xbridge.platform.web.inner.ReadableMapImpl;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import app.bridge.web.BridgeHandler;

/** x.request as initBridges registers it: a page's request goes out through the host network depend. */
@RunWith(RobolectricTestRunner.class)
public class XRequestMethodTest {
    private HttpServer server;
    private String base;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Echoes method, query and body; /fail answers 500.
        server.createContext("/", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            for (int n; (n = in.read(buf)) > 0; ) {
                bytes.write(buf, 0, n);
            }
            JSONObject echo = new JSONObject();
            try {
                echo.put("method", exchange.getRequestMethod());
                echo.put("query", String.valueOf(exchange.getRequestURI().getQuery()));
                echo.put("body", bytes.toString("UTF-8"));
                echo.put("type", String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type")));
            } catch (Exception ignored) {
            }
            byte[] out = echo.toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("x-tt-logid", "log-42");
            exchange.sendResponseHeaders(exchange.getRequestURI().getPath().equals("/fail") ? 500 : 200, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        BridgeHandler.INSTANCE.initBridges();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> call(String params) throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        AtomicReference<Map<String, Object>> answer = new AtomicReference<>();
        new XRequestMethod().handle(new ReadableMapImpl(new JSONObject(params)), result -> {
            answer.set(result);
            done.countDown();
        }, XBridgePlatformType.WEB);
        assertTrue("answered", done.await(10, TimeUnit.SECONDS));
        return answer.get();
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> map(Object o) {
        return (Map<String, Object>) o;
    }

    @Test
    public void postSendsTheBodyAndAnswersTheResponseWithItsLogId() throws Exception {
        Map<String, Object> result = call("{\"url\":\"" + base + "/echo\",\"method\":\"POST\","
                + "\"header\":{\"Content-Type\":\"application/json\"},\"body\":{\"coins\":5}}");
        assertEquals(String.valueOf(result), 1, result.get("code"));
        Map<String, Object> data = map(result.get("data"));
        assertEquals(200, data.get("httpCode"));
        Map<String, Object> response = map(data.get("response"));
        assertEquals("POST", response.get("method"));
        assertTrue(((String) response.get("type")).startsWith("application/json"));
        assertEquals(5, new JSONObject((String) response.get("body")).getInt("coins"));
        assertEquals("log-42", response.get("_Header_RequestID"));
    }

    @Test
    public void getAppendsTheParamsToTheQuery() throws Exception {
        Map<String, Object> result = call("{\"url\":\"" + base + "/q\",\"method\":\"get\",\"params\":{\"page\":2}}");
        Map<String, Object> response = map(map(result.get("data")).get("response"));
        assertEquals("GET", response.get("method"));
        assertEquals("page=2", response.get("query"));
    }

    @Test
    public void failuresAnswerWithTheStatusOrRefuseBadParams() throws Exception {
        Map<String, Object> failed = call("{\"url\":\"" + base + "/fail\",\"method\":\"DELETE\"}");
        assertEquals(0, failed.get("code"));
        assertEquals(String.valueOf(failed), 500, map(map(failed.get("data")).get("response")).get("errCode"));

        Map<String, Object> noMethod = call("{\"url\":\"" + base + "/q\"}");
        assertEquals(-3, noMethod.get("code"));

        // A method it does not send (PATCH) still answers the page.
        assertEquals(0, call("{\"url\":\"" + base + "/q\",\"method\":\"patch\"}").get("code"));
    }
}
