package lizard.core;

import java.io.File;
import java.io.IOException;

/**
 * File helpers of the offline-resource cache: make folders and files, delete trees, visit the
 * files under a folder.
 */
public class FileUtils {

    public interface FileVisitor {
        void visit(File file);
    }

    public static boolean createDirectory(File dir) {
        return dir.isDirectory() || dir.mkdirs();
    }

    public static boolean createFile(File file) throws IOException {
        File parent = file.getParentFile();
        if (parent != null) {
            createDirectory(parent);
        }
        return file.exists() || file.createNewFile();
    }

    /** Deletes the file, or the folder with everything under it. */
    public static boolean delete(File file) {
        if (file == null || !file.exists()) {
            return true;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete();
    }

    /** Calls the visitor for every plain file under dir, depth first. */
    public static void traverse(File dir, FileVisitor visitor) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                traverse(child, visitor);
            } else {
                visitor.visit(child);
            }
        }
    }
}
