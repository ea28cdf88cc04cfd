/*
 * Empty marker interface shared by the callback, provider and named JSON types.
 */
package bridge.json;

public interface JsonMarker {
}
