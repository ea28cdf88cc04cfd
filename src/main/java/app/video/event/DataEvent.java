/*
 * Carries an integer event code and an arbitrary payload object, which getType and getData hand
 * back unchanged to player event consumers.
 */
package app.video.event;

import video.plugin.PlayerEvent;

public class DataEvent implements PlayerEvent {
    public int code;
    public Object payload;

    public DataEvent(int code, Object payload) {
        this.code = code;
        this.payload = payload;
    }


    @Override
    public int getType() {
        return code;
    }

    @Override
    public Object getData() {
        return payload;
    }


}
