/*
 * Holds a labelled start and end time; the times and ratio begin at -1 until set, and ratio has no
 * setter.
 */
package media.abr;

public class AbrStats {
    private String label = "";
    private long startTime = -1;
    private long endTime = -1;
    private float ratio = -1;

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }
}
