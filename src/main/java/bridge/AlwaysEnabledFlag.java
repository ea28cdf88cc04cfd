/*
 * Verifiable implementation whose isValid check always passes, returning true.
 */
package bridge;

import i.g.a.c.callback3.Verifiable;

public class AlwaysEnabledFlag implements Verifiable {
    @Override
    public boolean isValid() {
        return true;
    }
}
