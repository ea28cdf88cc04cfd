/*
 * Lets an object report whether it is currently valid.
 */
package i.g.a.c.callback3;

public interface Verifiable {

    boolean isValid();
}
