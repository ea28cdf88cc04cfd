package app.web.gecko;

import java.io.File;

/** The offline-package settings: the folder the packages are kept in. */
public class UpdateConfig {
    private final File resourceDir;

    public UpdateConfig(File resourceDir) {
        this.resourceDir = resourceDir;
    }

    public File getResourceDir() {
        return resourceDir;
    }
}
