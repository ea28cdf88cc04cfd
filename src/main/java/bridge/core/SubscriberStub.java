/*
 * Declares an empty class with no fields or methods.
 */
package bridge.core;

public class SubscriberStub {
}
