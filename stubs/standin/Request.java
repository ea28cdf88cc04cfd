/* Stand-in server (see StandInServer): one HTTP request as a route sees it. */
package standin;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.GZIPInputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class Request {
    public final String method;
    public final String path;
    public final Map<String, String> query;
    public final Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    public final byte[] rawBody;
    public final String body;

    Request(String method, URI uri, Map<String, List<String>> headers, byte[] rawBody) throws IOException {
        this.method = method;
        this.path = uri.getPath();
        this.query = decodeForm(uri.getRawQuery());
        for (Map.Entry<String, List<String>> e : headers.entrySet()) {
            if (e.getKey() != null && !e.getValue().isEmpty()) {
                this.headers.put(e.getKey(), e.getValue().get(0));
            }
        }
        this.rawBody = "gzip".equalsIgnoreCase(this.headers.get("Content-Encoding")) ? gunzip(rawBody) : rawBody;
        this.body = new String(this.rawBody, StandardCharsets.UTF_8);
    }

    /**
     * The body as JSON: a JSON body as it is (one the client sealed, opened), a form body as its
     * fields, an empty body as {}.
     */
    public JSONObject json() throws JSONException {
        String text = body.trim();
        if (text.startsWith("{")) {
            JSONObject json = new JSONObject(text);
            String sealed = json.length() == 1 ? json.optString("alvenix_message") : "";
            return sealed.startsWith("1") ? new JSONObject(openV1(sealed)) : json;
        }
        JSONObject json = new JSONObject();
        for (Map.Entry<String, String> e : decodeForm(text).entrySet()) {
            json.put(e.getKey(), e.getValue());
        }
        return json;
    }

    /** A parameter from the query, else from the body's fields, else null. */
    public String param(String name) throws JSONException {
        if (query.containsKey(name)) {
            return query.get(name);
        }
        JSONObject json = json();
        return json.has(name) ? String.valueOf(json.get(name)) : null;
    }

    /**
     * Opens a body the client sealed with its v1 strategy (app.net.encrypt.AesGcmStrategy, which
     * the client's EncryptManager picks by the message's first character): "1", the IV, the key's
     * second half, its first half, then the AES-GCM cipher text, all in hex.
     */
    private static String openV1(String message) throws JSONException {
        try {
            HexFormat hex = HexFormat.of();
            byte[] key = hex.parseHex(message.substring(33, 49) + message.substring(17, 33));
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"),
                    new GCMParameterSpec(128, hex.parseHex(message.substring(1, 17))));
            return new String(cipher.doFinal(hex.parseHex(message.substring(49))), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | RuntimeException e) {
            throw new JSONException("sealed body does not open: " + e);
        }
    }

    private static Map<String, String> decodeForm(String raw) {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return map;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return map;
    }

    private static byte[] gunzip(byte[] data) throws IOException {
        try (InputStream in = new GZIPInputStream(new ByteArrayInputStream(data))) {
            return in.readAllBytes();
        }
    }
}
