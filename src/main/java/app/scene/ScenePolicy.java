package app.scene;

/**
 * Names a host's scene for the event logs: the scene the host set is the name, and an unset scene
 * gives an empty name (callers then use their default).
 */
public class ScenePolicy {

    public static String getSceneName(String scene) {
        return scene == null ? "" : scene.trim();
    }

    /**
     * The event category of a scene: the scene itself, as for the name.
     */
    public static String getCategory(String scene) {
        return getSceneName(scene);
    }
}
