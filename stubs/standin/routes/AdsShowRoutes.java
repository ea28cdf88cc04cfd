/*
 * Stand-in for the reward SDK's offline H5 resource host (the resource list that LizardHelper's resource
 * manager asks for, h5_resource/query_list for its project "pangle_reward", and the packages it lists).
 * Answers come from the request and this file's own state: each resource group (media, css, js)
 * holds one file at a version kept here; the index lists each group's package with the check value
 * the resource downloader verifies; a package is a zip (stored entries) of the group's file, its
 * text made from the group and version.
 */
package standin.routes;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.CRC32;

import standin.Request;
import standin.Response;
import standin.Routes;

public final class AdsShowRoutes {
    /** Each group's file name and its current version. */
    private static final Map<String, String> FILES = new LinkedHashMap<>();
    private static final Map<String, Integer> VERSIONS = new LinkedHashMap<>();

    static {
        FILES.put("media", "task_bg.svg");
        FILES.put("css", "task.css");
        FILES.put("js", "task.js");
        for (String group : FILES.keySet()) {
            VERSIONS.put(group, 1);
        }
    }

    private AdsShowRoutes() {
    }

    public static void register(Routes.Table t) {
        t.add("GET", "/alvenix/open/v1/h5_resource/query_list", AdsShowRoutes::index);
        t.add("GET", "/feoffline/package/*", AdsShowRoutes::pack);
    }

    private static synchronized Response index(Request req) throws Exception {
        String base = "http://" + req.headers.get("Host");
        JSONObject resources = new JSONObject();
        if (!"pangle_reward".equals(req.query.get("lizard_project"))) {
            return Response.json(new JSONObject().put("data", new JSONObject().put("resource_list", resources)));
        }
        for (Map.Entry<String, Integer> e : VERSIONS.entrySet()) {
            byte[] zip = zip(e.getKey(), e.getValue());
            resources.put(e.getKey(), new JSONArray().put(new JSONObject()
                    .put("version", e.getValue())
                    .put("url", base + "/feoffline/package/" + e.getKey() + "?version=" + e.getValue())
                    .put("size", zip.length)
                    .put("md5", checkValue(zip, e.getKey()))
                    // Packages fit the SDK version that asks, and later ones.
                    .put("sdk_version_range", new JSONObject().put("min", req.query.get("lizard_sdk_version")).put("max", "all"))));
        }
        return Response.json(new JSONObject().put("data", new JSONObject().put("resource_list", resources)));
    }

    private static synchronized Response pack(Request req) throws Exception {
        String group = req.path.substring(req.path.lastIndexOf('/') + 1);
        Integer version = VERSIONS.get(group);
        if (version == null || !String.valueOf(version).equals(req.query.get("version"))) {
            return Response.status(404, "{\"code\":404,\"message\":\"no package " + group + "\"}");
        }
        // The stored zip's bytes are all below 0x80 (see zip), so they pass the text body unchanged.
        return Response.text("application/zip", new String(zip(group, version), StandardCharsets.ISO_8859_1));
    }

    /** The group's file text; it names the group and version (and a pad that zip picks). */
    static String content(String group, int version, int pad) {
        String text = "task page " + group + " v" + version + " #" + pad;
        switch (group) {
            case "css":
                return "/* " + text + " */ .task{color:#333}";
            case "js":
                return "window.taskResource='" + text + "';";
            default:
                return "<svg xmlns='http://www.w3.org/2000/svg'><text>" + text + "</text></svg>";
        }
    }

    /**
     * The group's folder and its file as stored entries in local headers, which is all a streamed
     * unzip reads. The pad in the text is the first that makes every CRC byte ASCII, as the server
     * sends text.
     */
    static byte[] zip(String group, int version) {
        for (int pad = 0; ; pad++) {
            byte[] data = content(group, version, pad).getBytes(StandardCharsets.US_ASCII);
            CRC32 crc = new CRC32();
            crc.update(data);
            long value = crc.getValue();
            if ((value & 0x80808080L) != 0) {
                continue;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            entry(out, group + "/", 0, new byte[0]);
            entry(out, group + "/" + FILES.get(group), value, data);
            return out.toByteArray();
        }
    }

    private static void entry(ByteArrayOutputStream out, String entryName, long crc, byte[] data) {
        byte[] name = entryName.getBytes(StandardCharsets.US_ASCII);
        writeLe(out, 0x04034b50L, 4);
        writeLe(out, 10, 2);
        writeLe(out, 0, 2);
        writeLe(out, 0, 2);
        writeLe(out, 0, 4);
        writeLe(out, crc, 4);
        writeLe(out, data.length, 4);
        writeLe(out, data.length, 4);
        writeLe(out, name.length, 2);
        writeLe(out, 0, 2);
        out.write(name, 0, name.length);
        out.write(data, 0, data.length);
    }

    private static void writeLe(ByteArrayOutputStream out, long value, int bytes) {
        for (int i = 0; i < bytes; i++) {
            out.write((int) (value >> (8 * i)) & 0xff);
        }
    }

    /**
     * The downloader's check value: "100", the hex of md5(hex(first 1024 bytes) + b + a), then a and
     * b, where a and b are two 32-digit halves (here the package's md5 and the group's).
     */
    static String checkValue(byte[] zip, String group) throws Exception {
        String a = md5Hex(zip);
        String b = md5Hex(group.getBytes(StandardCharsets.UTF_8));
        String key = md5Hex((hex(Arrays.copyOf(zip, 1024)) + b + a).getBytes(StandardCharsets.UTF_8));
        return "100" + hex(key.getBytes(StandardCharsets.UTF_8)) + a + b;
    }

    private static String md5Hex(byte[] bytes) throws Exception {
        return hex(MessageDigest.getInstance("MD5").digest(bytes));
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte x : bytes) {
            sb.append(Character.forDigit((x >> 4) & 0xf, 16)).append(Character.forDigit(x & 0xf, 16));
        }
        return sb.toString();
    }
}
