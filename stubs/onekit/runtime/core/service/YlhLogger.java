/* Stand-in for the OneKit runtime's (onekit.runtime, can't be had) host executor service: a named IO executor. */
package onekit.runtime.core.service;

import java.util.concurrent.ExecutorService;

public interface YlhLogger {
    ExecutorService getIOExcutor(String name);
}
