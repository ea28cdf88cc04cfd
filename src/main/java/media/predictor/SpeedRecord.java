/*
 * Mutable sample of one transfer (host, type, byte count, timestamp and duration in ms) that
 * implements ISpeedRecordOld. Only bytes and costMs have getters here, and host starts empty and
 * type at 0.
 */
package media.predictor;

import com.bytedance.vcloud.networkpredictor.ISpeedRecordOld;

public class SpeedRecord implements ISpeedRecordOld {
    private String host = "";
    private int type = 0;
    private long bytes;
    private long timestamp;
    private long costMs;

    public void setHost(String host) {
        this.host = host;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setBytes(long bytes) {
        this.bytes = bytes;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setCostMs(long costMs) {
        this.costMs = costMs;
    }

    public long getBytes() {
        return bytes;
    }

    public long getCostMs() {
        return costMs;
    }
}
