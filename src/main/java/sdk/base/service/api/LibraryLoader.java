package sdk.base.service.api;

/**
 * Loads a native library by its short name.
 */
public interface LibraryLoader {
    void loadLibrary(String name);
}
