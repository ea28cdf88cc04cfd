package i.g.a.c.model;

/**
 * A result that hands out the object it carries.
 */
public interface PayloadProvider {
    Object getPayload();
}
