package app.config;

/**
 * The one setting that points the program's own backends at another server: the system property
 * {@code noun.backend}, a base URL such as {@code http://127.0.0.1:8080} (the stand-in server on this
 * machine). Unset, every host switch keeps the code's own host.
 */
public final class BackendSwitch {
    public static final String SETTING = "noun.backend";

    private BackendSwitch() {
    }

    /** The setting's base URL when it is set, else {@code defaultBase} (scheme and host, no path). */
    public static String url(String defaultBase) {
        String base = System.getProperty(SETTING);
        return base == null || base.isEmpty() ? defaultBase : base;
    }
}
