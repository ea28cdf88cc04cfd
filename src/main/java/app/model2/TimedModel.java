/*
 * Event carrying a timestamp and a retry count, set at construction as public fields.
 */
package app.model2;

import app.base2.Event2;

public class TimedModel extends Event2 {

    public long timestamp;

    public int retries;

    public TimedModel(long timeStamp, int retries) {
        super();

        this.timestamp = timeStamp;
        this.retries = retries;
    }
}
