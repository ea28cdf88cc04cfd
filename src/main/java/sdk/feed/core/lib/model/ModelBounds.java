/*
 * Abstract base giving subclasses public, mutable width and height fields.
 */
package sdk.feed.core.lib.model;

public abstract class ModelBounds {
    public int height;
    public int width;
}
