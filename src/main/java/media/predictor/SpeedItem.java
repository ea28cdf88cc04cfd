/*
 * Read-only accessors for one speed entry's id, speed, URL and level; nothing in this class
 * assigns them.
 */
package media.predictor;

public class SpeedItem {
    private String id;
    private float speed;
    private String url;
    private int level;

    public String getId() {
        return id;
    }

    public float getSpeed() {
        return speed;
    }

    public String getUrl() {
        return url;
    }

    public int getLevel() {
        return level;
    }
}
