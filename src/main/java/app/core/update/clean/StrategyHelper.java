package app.core.update.clean;

import android.content.Context;

import app.core.update.listener.UpdateListener;
import gecko.zip.StreamUtils;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * Applies the server's clean strategies: channels the server names under an access key are
 * deleted from the local cache folder.
 */
public class StrategyHelper {

    public static void applyV4(Context context, Map<String, List<String>> strategies, File cacheDir, UpdateListener listener) {
        if (strategies == null || cacheDir == null) {
            return;
        }
        for (Map.Entry<String, List<String>> e : strategies.entrySet()) {
            clean(new File(cacheDir, e.getKey()), e.getKey(), e.getValue(), listener);
        }
    }

    public static void applyV3(Context context, Map<String, List<String>> strategies, Map<String, String> cacheDirs, UpdateListener listener) {
        if (strategies == null || cacheDirs == null) {
            return;
        }
        for (Map.Entry<String, List<String>> e : strategies.entrySet()) {
            String dir = cacheDirs.get(e.getKey());
            if (dir != null) {
                clean(new File(dir, e.getKey()), e.getKey(), e.getValue(), listener);
            }
        }
    }

    private static void clean(File accessKeyDir, String accessKey, List<String> channels, UpdateListener listener) {
        if (channels == null) {
            return;
        }
        for (String channel : channels) {
            File channelDir = new File(accessKeyDir, channel);
            // Only a plain child of the access key folder is removed.
            if (channel.isEmpty() || !accessKeyDir.equals(channelDir.getParentFile()) || channel.contains("..")) {
                continue;
            }
            if (channelDir.exists()) {
                StreamUtils.deleteRecursively(channelDir);
                if (listener != null) {
                    listener.onClean(accessKey, channel);
                }
            }
        }
    }
}
