/*
 * Implements LibraryLoader by passing the library name to System.loadLibrary.
 */
package app.applog.adapter;

import sdk.base.service.api.LibraryLoader;

public class NativeLoader implements LibraryLoader {
    @Override
    public void loadLibrary(String name) {
        System.loadLibrary(name);
    }
}
