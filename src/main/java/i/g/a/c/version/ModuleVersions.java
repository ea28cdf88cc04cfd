/*
 * Static table of optional modules. For each entry, SettingsManager loads the class named by the
 * package, a dot and className, reads its public static VERSION_NAME, and reports the packed
 * number under versionKey. Entries whose class or field is absent are skipped.
 */
package i.g.a.c.version;

public class ModuleVersions {

    public static class ModuleVersion {
        public ModuleVersion(String packageName, String className, String versionKey) {
            this.packageName = packageName;
            this.className = className;
            this.versionKey = versionKey;
        }
        public String packageName;
        public String className;
        public String versionKey;
    }

    public static ModuleVersion[] modules = {
            new ModuleVersion("com.ss.ttm", "player.TTVersion", "player_v"),
            new ModuleVersion("com.ss.ttvideoengine", "BuildConfig", "vod_v"),
            new ModuleVersion("com.ss.videoarch.liveplayer", "BuildConfig", "live_v"),
            new ModuleVersion("com.ss.ttvesdk", "BuildConfig", "ve_v"),
            new ModuleVersion("com.ss.ttuploader", "BuildConfig", "uploader_v") };
}
