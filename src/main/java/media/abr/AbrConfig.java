/*
 * Mutable holder for one adaptive-bitrate configuration: session, media id, height, bitrate and
 * level are written through setters, no getters are declared, and level is also a public field.
 */
package media.abr;

public class AbrConfig {
    private String session = "";
    private String mediaId;
    private int height;
    private int bitrate;
    public int level;

    // region setters
    public void setSession(String session) {
        this.session = session;
    }

    public void setMediaId(String id) {
        this.mediaId = id;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

    public void setLevel(int level) {
        this.level = level;
    }
    // endregion
}
