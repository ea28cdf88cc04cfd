/*
 * Marker subtype that exposes a name through a single getter.
 */
package bridge.json;

public interface Named extends JsonMarker {
    String getName();
}
