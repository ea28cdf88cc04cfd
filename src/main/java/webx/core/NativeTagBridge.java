/*
 * Six operations on native tags, each receiving its parameters as a single string.
 */
package webx.core;

public interface NativeTagBridge {
    void insertNativeTag(String params);

    void deleteNativeTag(String params);

    void updateNativeTag(String params);

    void deleteAllNativeTag(String param);

    void nativeTagAction(String params);

    void dispatchAction(String param);
}
