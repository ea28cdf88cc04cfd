/*
 * Plain record of one adaptive-bitrate sample (tag, label, width, height, bitrate, buffer in ms
 * and quality) filled through setters; quality is also a public field.
 */
package media.abr;

public class AbrSnapshot {
    /**
     * tag starts as an empty string while label starts as null, so code reading both must handle
     * two kinds of unset value.
     */
    private String tag = "";
    private String label;
    private int width;
    private int height;
    private int bitrate;
    private int bufferMs;
    public int quality;

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

    public void setBufferMs(int bufferMs) {
        this.bufferMs = bufferMs;
    }

    public void setQuality(int quality) {
        this.quality = quality;
    }
}
