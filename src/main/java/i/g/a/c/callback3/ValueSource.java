/*
 * Supplies a string value and resolves an int and a string into another string, possibly throwing.
 */
package i.g.a.c.callback3;

public interface ValueSource {

    String getValue();

    String resolve(int object, String value) throws Exception;
}
