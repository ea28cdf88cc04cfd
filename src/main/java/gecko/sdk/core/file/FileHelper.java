package gecko.sdk.core.file;

import java.io.File;

/**
 * File helpers of the offline-package code.
 */
public class FileHelper {

    /** Deletes a file or a whole folder; true when nothing is left at the path. */
    public static boolean delete(File file) {
        if (file == null || !file.exists()) {
            return true;
        }
        File[] children = file.isDirectory() ? file.listFiles() : null;
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete() || !file.exists();
    }
}
