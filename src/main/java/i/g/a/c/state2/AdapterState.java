/*
 * Holds private static state only: a Provider, a Callback and two flags, and it declares no
 * methods.
 */
package i.g.a.c.state2;

public final class AdapterState {

	private static volatile Provider provider = null;

	private static volatile Callback callback = null;

	private static volatile boolean loaded = false;

	private static boolean enabled = false;

}
