/*
 * Subclass of CompositeException that passes its throwable list straight through.
 */
package i.d.q.error;

import java.util.List;

public class ListCompositeException extends CompositeException {
    public ListCompositeException(List<Throwable> throwables) {
        super(throwables);
    }
}
