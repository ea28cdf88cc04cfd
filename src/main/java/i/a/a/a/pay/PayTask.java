/*
 * One payment attempt that can be started, given its channel result string, and cancelled.
 */
package i.a.a.a.pay;

import pay.report.PayResIdException;

public interface PayTask {
    void handleCallback(String result);

    void start() throws PayResIdException;
    void cancel();
}
