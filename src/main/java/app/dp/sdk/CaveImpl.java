/*
 * Singleton IDPCave that does nothing: a() returns null and b ignores its map. The instance lives
 * in InstanceHolder and is built when that class is first loaded.
 */
package app.dp.sdk;

import com.bytedance.sdk.dp.IDPCave;

import java.util.Map;

public class CaveImpl implements IDPCave {

    public static CaveImpl getInstance() {
        return InstanceHolder.getInstance();
    }

    @Override
    public String a() {
        return null;
    }

    @Override
    public void b(Map<String, String> extMap) {

    }

    public static class InstanceHolder {
        private static final CaveImpl INSTANCE = new CaveImpl();

        public static CaveImpl getInstance() {
            return INSTANCE;
        }
    }
}
