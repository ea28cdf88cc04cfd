/*
 * Checked exception that bundles several throwables and replaces its own stack trace with all of
 * their frames merged into one list. The constructor passes each throwable to appendCauses, which
 * copies its frames in order and then walks its cause chain the same way. The first frame of each
 * throwable is rewritten so that its class name carries a "Caused by:" header with that
 * throwable's message.
 */
package i.d.q.error;

import java.util.ArrayList;
import java.util.List;

/**
 * Class CompositeException
 */
public class CompositeException extends Exception {
    public List<Throwable> throwables;

    public CompositeException(List<Throwable> throwables) {
        this.throwables = throwables;
        // With a null or empty list, the stack trace filled in at construction is kept.
        if (throwables == null || throwables.isEmpty())
            return;
        List<StackTraceElement> stackTrace = new ArrayList<StackTraceElement>();
        for (Throwable throwable : throwables) {
            appendCauses(throwable, stackTrace);
        }
        StackTraceElement[] traceElements = new StackTraceElement[stackTrace.size()];
        stackTrace.toArray(traceElements);
        setStackTrace(traceElements);
    }

    /**
     * Two throwables with three and two frames and no causes yield five elements. A throwable with
     * no frames adds nothing, but its cause is still visited.
     */
    private void appendCauses(Throwable throwable, List<StackTraceElement> list) {
        if (throwable == null)
            return;
        StackTraceElement[] elements = throwable.getStackTrace();
        for (int i = 0, length = elements.length ; i<length ; ++i) {
            StackTraceElement element = elements[i];
            if (i== 0) {
                String message = throwable.getMessage();
                if (message == null)
                    message = "";
                String caused = "\b\b\b\nCaused by:"+message+"\n\t"+element.getClassName();
                list.add(new StackTraceElement(caused, element.getMethodName(), element.getFileName(), element.getLineNumber()));
            } else {
                list.add(element);
            }
        }
        appendCauses(throwable.getCause(), list);
    }

    public List<Throwable> getThrowables() {
        return throwables;
    }
}
