/*
 * Wraps one file from the resource cache so that filters and queries can pass it around.
 */
package lucky.download;

import java.io.File;

public class CacheEntity {

    private File file;

    public CacheEntity(File file) {
        this.file = file;
    }

    public File getFile() {
        return file;
    }

}
