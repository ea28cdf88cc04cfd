/*
 * Stand-in server routes of the part "start" (the drama SDK's hub): the boot drama a device opens
 * at its first launch.
 */
package standin.routes;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import standin.Request;
import standin.Response;
import standin.Routes;

public final class StartRoutes {
    /** Dramas a first launch may be sent to (from the content catalogue); a device keeps the one it was given. */
    private static final long[] BOOT_DRAMAS = {1001L, 1002L, 1003L, 1004L, 1005L};
    private static final Map<String, Long> bootDramaByDevice = new HashMap<>();

    private StartRoutes() {
    }

    public static void register(Routes.Table t) {
        // POST /sp/api/init/boot_skit {bd_did, roa_id?}: the drama for this device's first launch.
        t.add("POST", "/sp/api/init/boot_skit", StartRoutes::bootSkit);
    }

    private static Response bootSkit(Request req) throws Exception {
        String did = req.param("bd_did");
        if (did == null || did.isEmpty() || "null".equals(did)) {
            return CoreRoutes.spError(10001, "bd_did is empty");
        }
        long skitId;
        synchronized (bootDramaByDevice) {
            Long known = bootDramaByDevice.get(did);
            if (known == null) {
                known = BOOT_DRAMAS[Math.floorMod(did.hashCode(), BOOT_DRAMAS.length)];
                bootDramaByDevice.put(did, known);
            }
            skitId = known;
        }
        return Response.json(new JSONObject().put("err_no", 0).put("message", "success")
                .put("data", new JSONObject().put("skit_id", skitId)));
    }
}
