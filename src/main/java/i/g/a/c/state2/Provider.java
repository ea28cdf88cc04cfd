/*
 * Declares no methods, so it serves only as a type to implement.
 */
package i.g.a.c.state2;

public interface Provider {
}
