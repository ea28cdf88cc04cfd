/*
 * Plugin message holding an integer type and an optional Bundle of extras; the string constants
 * are key names for values stored in that Bundle. The one-argument constructor leaves extras null,
 * so getData returns null until setData or the two-argument constructor supplies a Bundle.
 */
package app.video.event;

import android.os.Bundle;

import video.plugin.PluginMessage;

public class TypedEvent implements PluginMessage {

    public static final String DURATION = "duration";
    public static final String POSITION = "position";
    public static final String FULLSCREEN = "fullscreen";
    public static final String PERCENT = "percent";
    public static final String POSTER = "poster";
    public static final String POSTER_SCALE_TYPE = "poster_scale_type";
    public static final String ORIENTATION = "orientation";


    public int type;
    public Bundle extras;

    public TypedEvent(int type) {
        this.type = type;
    }

    public TypedEvent(int type, Bundle data) {
        this.type = type;
        this.extras = data;
    }

    @Override
    public Bundle getData() {
        return extras;
    }

    @Override
    public int getType() {
        return type;
    }

    @Override
    public void setData(Bundle data) {
        this.extras = data;
    }
}
